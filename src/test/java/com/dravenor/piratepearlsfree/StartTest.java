/*
 * Starts MainActivity on the Device and draws one frame. It then checks that the game reached the
 * main menu with its strings loaded, three levels each holding a track of at least two points, and
 * the first level unlocked.
 */
package com.dravenor.piratepearlsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravenor.piratepearls.ZUMA;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void mainActivityReachesTheMainMenu() {
		Device device = Device.start();
		device.frame();

		assertEquals("PLAY", ZUMA.strings.get("PLAY"));
		assertEquals("FULL VERSION", ZUMA.strings.get("FULL VERSION"));
		assertEquals(3, ZUMA.zuma.levels.size());
		for (int i = 0; i < 3; i++) assertTrue(ZUMA.zuma.levels.get(i).track.size() > 1);
		assertTrue(ZUMA.zuma.levels.get(0).unlocked);
		assertEquals(ZUMA.GameState.MAINMENU, ZUMA.zuma.gameState);
	}
}

/*
 * Checks the coin's timing and pickup. With Utils.random seeded, frames run until Reward shows a
 * coin, and at 17 ms a frame that must happen after 20 to 39 seconds. A slingshot shot at the
 * coin's centre must then add one coin and hide it.
 */
package com.dravenor.piratepearls.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravenor.piratepearls.data.Utils;
import com.dravenor.piratepearls.menu.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

/** In a class of its own: the coin's countdown is static, so it starts fresh only in a new JVM. */
@RunWith(RobolectricTestRunner.class)
public class CoinTest {
	@Test
	public void aCoinAppearsAfter20To39SecondsAndShootingItAddsOne() {
		Utils.random = new Random(11);
		Player player = new Player();
		player.startLevel(1);
		int coins = Reward.coins;
		int frames = 0;
		// 2400 frames are 40.8 seconds, just past the 39-second bound.
		while (!Reward.coinVisible && frames < 2400) {
			player.device.frame();
			frames++;
		}
		float seconds = frames * 0.017f;
		assertTrue(seconds + " s", seconds >= 20 && seconds <= 39 + 0.1f);

		player.shootAt(Reward.coinSprite.getX() + 32, Reward.coinSprite.getY() + 32);
		assertTrue(player.playUntil(() -> Reward.coins > coins, 60));
		assertEquals(coins + 1, Reward.coins);
		assertFalse(Reward.coinVisible);
	}
}

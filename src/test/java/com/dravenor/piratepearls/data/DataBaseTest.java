/*
 * Checks that DataBase.loadData turns the stored preference values into per-level arrays, Level
 * unlock flags, Reward.coins and the ZUMA switches. It also checks that saveData after a finished
 * level writes unlock flags, best scores and best times back. Each test builds a fresh ZUMA
 * holding Level.totalLevels plain levels and points DataBase at a Robolectric SharedPreferences
 * file, so both calls run without a started game.
 */
package com.dravenor.piratepearls.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dravenor.piratepearls.ZUMA;
import com.dravenor.piratepearls.game.Level;
import com.dravenor.piratepearls.game.Reward;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts no engine: the levels are plain Level objects, as Loader makes them. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {
	@Before
	public void newGame() {
		ZUMA.zuma = new ZUMA();
		// The level list is filled before any load, because loadData sets unlocked on these
		// entries by index.
		for (int i = 0; i < Level.totalLevels; i++) ZUMA.zuma.levels.add(new Level(i, null, null, null, 0, 0, 2, 8, 3, 20));
		DataBase.sharedPrefs = RuntimeEnvironment.getApplication().getSharedPreferences("database", Context.MODE_PRIVATE);
	}

	@Test
	public void loadDataReadsTheStoredStrings() {
		// Each string holds one entry per level, separated by semicolons: "1;0;1;" unlocks levels
		// 0 and 2. The two-entry score and time strings leave level 2 at score 0 and time 99999,
		// as asserted below.
		DataBase.sharedPrefs.edit().putInt("availablelevels", 2).putString("unlockedlevels", "1;0;1;")
				.putString("highscores", "120;340;").putString("time", "75.0;99999.0;")
				.putInt("coins", 9).putInt("sound", 0).putInt("music", 1).putInt("light", 0).commit();
		DataBase.loadData();
		assertArrayEquals(new int[] {120, 340, 0}, DataBase.highscores);
		assertArrayEquals(new float[] {75, 99999, 99999}, DataBase.timeElapsed, 0);
		assertTrue(ZUMA.zuma.levels.get(0).unlocked && ZUMA.zuma.levels.get(2).unlocked);
		assertFalse(ZUMA.zuma.levels.get(1).unlocked);
		assertEquals(9, Reward.coins);
		// The stored 0 for sound and light turns those flags off, and the stored 1 turns music on.
		assertFalse(ZUMA.zuma.soundEnabled || ZUMA.zuma.lightswitch);
		assertTrue(ZUMA.zuma.musicEnabled);
	}

	@Test
	public void aWonLevelUnlocksTheNextAndKeepsItsBest() {
		DataBase.loadData();
		// The state is set as it stands after a finished level, before each save.
		ZUMA.zuma.gameState = ZUMA.GameState.TRANSITION;
		Level.currentLevel = 0;
		Reward.gatheredPoints = 100;
		Reward.timeElapsed = 50.7f;
		DataBase.saveData();
		assertTrue(ZUMA.zuma.levels.get(1).unlocked);
		assertEquals("1;1;0;", DataBase.sharedPrefs.getString("unlockedlevels", null));
		assertEquals("100;", DataBase.sharedPrefs.getString("highscores", null));
		// The 50.7 seconds of play are kept as 50.0, a whole-second best time.
		assertEquals("50.0;", DataBase.sharedPrefs.getString("time", null));

		Level.currentLevel = 1;
		Reward.gatheredPoints = 80;
		DataBase.saveData();
		assertEquals("1;1;1;", DataBase.sharedPrefs.getString("unlockedlevels", null));
		// availablelevels is the index of the won level plus one: 2 after index 1 and 3 after
		// index 2.
		assertEquals(2, DataBase.sharedPrefs.getInt("availablelevels", 0));

		Level.currentLevel = 2;
		Reward.gatheredPoints = 10;
		Reward.timeElapsed = 40;
		DataBase.saveData();
		assertEquals(3, DataBase.sharedPrefs.getInt("availablelevels", 0));
		assertEquals("the last level is saved too", "100;80;10;", DataBase.sharedPrefs.getString("highscores", null));

		Level.currentLevel = 0;
		Reward.gatheredPoints = 90;
		Reward.timeElapsed = 60;
		DataBase.saveData();
		assertEquals("a lower score and a longer time keep the best", "100;80;10;", DataBase.sharedPrefs.getString("highscores", null));
		// Level 0 keeps 100 against 90 and 50 against 60. Level 1 got 50 because
		// Reward.timeElapsed still held 50.7 when it was saved.
		assertEquals("50.0;50.0;40.0;", DataBase.sharedPrefs.getString("time", null));
	}
}

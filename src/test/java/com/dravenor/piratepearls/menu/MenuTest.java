/*
 * Drives the menus by tapping items where they are drawn. It covers main-menu navigation and store
 * intents, the Back key, option toggles and their saving, and the return from options to the pause
 * menu. It also covers which taps in the level list start a level, pause freezing the chain and
 * music, and a new Player loading saved data. Each Player starts MainActivity and draws one frame,
 * so every test begins on the main menu.
 */
package com.dravenor.piratepearls.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import com.dravenor.piratepearls.ZUMA;
import com.dravenor.piratepearls.ZUMA.GameState;
import com.dravenor.piratepearls.data.DataBase;
import com.dravenor.piratepearls.data.SoundAndMusic;
import com.dravenor.piratepearls.game.Level;
import com.dravenor.piratepearls.game.Reward;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private final Player player = new Player();

	@Test
	public void mainMenuOpensEachScreenAndExits() {
		player.tap("PLAY");
		assertEquals(GameState.LEVELLIST, ZUMA.zuma.gameState);
		// BACK in the level list returns to the main menu; without it the OPTIONS lookup would
		// throw an AssertionError.
		player.tap("BACK");
		player.tap("OPTIONS");
		assertEquals(GameState.OPTIONS, ZUMA.zuma.gameState);
		player.device.back();
		assertEquals(GameState.MAINMENU, ZUMA.zuma.gameState);
		player.tap("RATE");
		player.assertStorePage("https://play.google.com/store/apps/details?id=YOUR_FREE_APP_ID");
		player.tap("MORE GAMES");
		player.assertStorePage("https://play.google.com/store/apps/developer?id=YOUR_DEVELOPER_ID");
		// The activity is not finishing before EXIT, so the later true comes from EXIT itself.
		assertFalse(player.device.activity.isFinishing());
		player.tap("EXIT");
		assertTrue(player.device.activity.isFinishing());
	}

	@Test
	public void backOnTheMainMenuFinishes() {
		player.device.back();
		assertTrue(player.device.activity.isFinishing());
	}

	@Test
	public void optionsToggleAndBackSavesThem() {
		player.tap("OPTIONS");
		// Labels show the current state, so tapping "SOUND ON" turns sound off and relabels the
		// item.
		player.tap("SOUND ON");
		player.tap("MUSIC ON");
		player.tap("BLOOM ON");
		assertEquals("SOUND OFF", ZUMA.zuma.options.items.get(0).name);
		assertEquals("MUSIC OFF", ZUMA.zuma.options.items.get(1).name);
		assertEquals("BLOOM OFF", ZUMA.zuma.options.items.get(2).name);
		assertFalse(ZUMA.zuma.soundEnabled || ZUMA.zuma.musicEnabled || ZUMA.zuma.lightswitch);
		player.tap("SOUND OFF");
		assertTrue(ZUMA.zuma.soundEnabled);
		assertEquals("SOUND ON", ZUMA.zuma.options.items.get(0).name);

		// Leaving the options saves the three switches as 1 or 0. The last two asserts check that
		// this save does not count as a level win.
		player.tap("BACK");
		assertEquals(GameState.MAINMENU, ZUMA.zuma.gameState);
		assertEquals(1, DataBase.sharedPrefs.getInt("sound", -1));
		assertEquals(0, DataBase.sharedPrefs.getInt("music", -1));
		assertEquals(0, DataBase.sharedPrefs.getInt("light", -1));
		assertFalse("leaving the options unlocks nothing", ZUMA.zuma.levels.get(1).unlocked);
		assertEquals("and sets no best time", 99999f, DataBase.timeElapsed[0], 0);
	}

	@Test
	public void optionsReturnToThePauseMenuThatOpenedThem() throws ReflectiveOperationException {
		player.startLevel(1);
		// tapPauseButton reads HUD's private pause sprite through reflection and taps its centre.
		player.tapPauseButton();
		player.tap("OPTIONS");
		assertEquals(GameState.OPTIONS, ZUMA.zuma.gameState);
		player.tap("BACK");
		// Options return to the pause menu that opened them, whether left by the BACK item or the
		// Back key.
		assertEquals(GameState.PAUSE, ZUMA.zuma.gameState);
		player.tap("OPTIONS");
		player.device.back();
		assertEquals(GameState.PAUSE, ZUMA.zuma.gameState);
	}

	@Test
	public void levelListStartsUnlockedLevelsOnly() {
		player.tap("PLAY");
		assertFalse(ZUMA.zuma.levels.get(1).unlocked);
		// Tapping a locked level leaves the list on screen.
		player.tap("LEVEL 2");
		assertEquals(GameState.LEVELLIST, ZUMA.zuma.gameState);

		MenuItem first = player.item("LEVEL 1");
		float y = Player.screenY(first.drawy);
		// Down, move and up each get a frame, so the game sees a 7-pixel drag as three separate
		// touch steps.
		player.device.down(Device.WIDTH / 2f, y);
		player.device.frame();
		player.device.move(Device.WIDTH / 2f, y + 7);
		player.device.frame();
		player.device.up(Device.WIDTH / 2f, y + 7);
		player.device.frame();
		assertEquals("a drag of more than 6 pixels selects nothing", GameState.LEVELLIST, ZUMA.zuma.gameState);

		// 0.1 × 747 = 74.7 game units above the row's drawy, which is 80 screen pixels at 800
		// pixels per 747 units.
		player.device.tap(Device.WIDTH / 2f, Player.screenY(first.drawy + 0.1f * 747));
		assertEquals("a tap between rows selects nothing", GameState.LEVELLIST, ZUMA.zuma.gameState);

		player.tap("LEVEL 1");
		assertEquals(GameState.PLAYING, ZUMA.zuma.gameState);
		assertEquals(0, Level.currentLevel);
	}

	@Test
	public void levelListBackReturnsToTheMainMenu() {
		player.tap("PLAY");
		player.tap("BACK");
		assertEquals(GameState.MAINMENU, ZUMA.zuma.gameState);
		player.tap("PLAY");
		player.device.back();
		assertEquals(GameState.MAINMENU, ZUMA.zuma.gameState);
	}

	@Test
	public void tapOnNoItemDoesNothing() {
		assertNull(ZUMA.zuma.mainmenu.whichTouched(0));
		// Screen y 0 is game y 373.5, the top edge, where no item is drawn.
		player.device.tap(Device.WIDTH / 2f, 0);
		assertEquals(GameState.MAINMENU, ZUMA.zuma.gameState);
		assertNull(shadowOf(player.device.activity).getNextStartedActivity());
	}

	@Test
	public void pauseStopsAndResumesPlayAndMusic() throws ReflectiveOperationException {
		player.startLevel(1);
		assertTrue(SoundAndMusic.music.isPlaying());
		player.tapPauseButton();
		assertEquals(GameState.PAUSE, ZUMA.zuma.gameState);
		assertFalse(SoundAndMusic.music.isPlaying());
		int index = ZUMA.zuma.goingSnakes.get(0).balls.get(0).trackPointIndex;
		player.device.frames(10);
		// While paused, ten frames leave the crab's track index unchanged.
		assertEquals(index, ZUMA.zuma.goingSnakes.get(0).balls.get(0).trackPointIndex);

		player.tap("RESUME");
		assertEquals(GameState.PLAYING, ZUMA.zuma.gameState);
		assertTrue(SoundAndMusic.music.isPlaying());

		// Back during play opens the pause menu; a second Back from there reaches the main menu.
		player.device.back();
		assertEquals(GameState.PAUSE, ZUMA.zuma.gameState);
		player.tap("QUIT");
		assertEquals(GameState.MAINMENU, ZUMA.zuma.gameState);

		player.startLevel(1);
		player.device.back();
		player.device.back();
		assertEquals(GameState.MAINMENU, ZUMA.zuma.gameState);
	}

	@Test
	public void aNewStartShowsTheSavedData() {
		player.tap("OPTIONS");
		player.tap("MUSIC ON");
		player.tap("BACK");
		// Saved as wins of levels 1 and 2 save it.
		ZUMA.zuma.gameState = GameState.TRANSITION;
		Level.currentLevel = 0;
		// This save uses whatever Reward holds for level index 0. The second save below gives
		// level 1 score 240 and time 75.5, which is stored as 75.
		DataBase.saveData();
		Level.currentLevel = 1;
		Reward.gatheredPoints = 240;
		Reward.timeElapsed = 75.5f;
		Reward.coins = 7;
		DataBase.saveData();
		SharedPreferences saved = DataBase.sharedPrefs;

		// A new Player starts a new activity, so DataBase.sharedPrefs is rebuilt, and the asserts
		// check that it holds the same values.
		Player again = new Player();
		assertTrue(DataBase.sharedPrefs != null && saved.getAll().equals(DataBase.sharedPrefs.getAll()));
		assertEquals("MUSIC OFF", ZUMA.zuma.options.items.get(1).name);
		assertEquals("SOUND ON", ZUMA.zuma.options.items.get(0).name);
		assertTrue(ZUMA.zuma.levels.get(1).unlocked && ZUMA.zuma.levels.get(2).unlocked);
		assertEquals(240, DataBase.highscores[1]);
		assertEquals(75f, DataBase.timeElapsed[1], 0);
		assertEquals(7, Reward.coins);
		again.tap("PLAY");
		// Level 3 was unlocked by the saved win of level index 1, and it starts as index 2.
		again.tap("LEVEL 3");
		assertEquals(GameState.PLAYING, ZUMA.zuma.gameState);
		assertEquals(2, Level.currentLevel);
	}
}

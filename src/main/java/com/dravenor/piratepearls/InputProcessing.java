/*
 * Turns libGDX touch polling and a back-key flag into game actions, with one method per screen
 * that acts on the shared ZUMA.zuma state. Each menu handler works in two phases: while the screen
 * is touched it records the button label under the finger in chosenButton, and on the first
 * untouched poll it acts on that label and clears it. A button therefore fires on release, and
 * dragging onto another row before lifting changes the choice. Handlers switch screens by writing
 * gameState, and previousGameState lets the options screen return to whichever screen opened it.
 */
package com.dravenor.piratepearls;

import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.dravenor.piratepearls.ZUMA.GameState;
import com.dravenor.piratepearls.data.DataBase;
import com.dravenor.piratepearls.data.SoundAndMusic;
import com.dravenor.piratepearls.game.Level;

// Класс для обработки ввода
public class InputProcessing {
	/**
	 * Last polled touch position, kept after release so the shot goes where the finger was lifted.
	 */
	public int inx, iny;
	public String chosenButton = null;
	/**
	 * Set while a touch away from the turret and pause area is being held; the release that
	 * follows fires a shot.
	 */
	public boolean aimed = false;
	/**
	 * Marks a touch that began on the turret before any aiming; its release calls rollBalls.
	 */
	public boolean turretclicked = false;
	public ZUMA zuma = null;

	boolean touchstarted = false;
	/**
	 * Vertical drag distance for the level list, measured as startY minus the current Y, so it is
	 * positive when the finger moves up.
	 */
	int startY, touchdeltaY = 0;

	public void processPlayingInput() {
		//Если экран нажат то
		if (Gdx.input.isTouched()) {
			inx = Gdx.input.getX();
			iny = Gdx.input.getY();

			// если есть нажатие на паузу
			if (inx > ZUMA.zuma.screenWidth * 0.85F
					&& iny < ZUMA.zuma.screenHeight * 0.08F) {
				if (ZUMA.zuma.soundEnabled) {
					SoundAndMusic.buttonClicked.play();
				}
				if (ZUMA.zuma.musicEnabled)
					SoundAndMusic.pauseMusic();
				ZUMA.zuma.pauseBackground.setScale(0);
				ZUMA.zuma.gameState = GameState.PAUSE;
			} else {

				// если пушка нажата до начала прицеливания
				if (ZUMA.zuma.turret.clicked(inx, iny, 32) && !aimed) {
					turretclicked = true;
				} else {

					// прицеливаемся и проигрываем звук нацеливания
					aimed = true;
					ZUMA.zuma.turret.aim(inx, iny);

					if (ZUMA.zuma.musicEnabled
							&& !SoundAndMusic.laserAim.isPlaying()) {
						SoundAndMusic.laserAim.play();
					}
				}
			}
		} else {
			if (ZUMA.zuma.musicEnabled && SoundAndMusic.laserAim.isPlaying())
				SoundAndMusic.laserAim.pause();

			// иначе нету нажатия, но если мы прицелились, то выстрел
			if (aimed) {
				aimed = false;
				ZUMA.zuma.turret.shoot(inx, iny);
			} else {

				// если нажата кнопка Back
				if (ZUMA.zuma.backPressed) {
					ZUMA.zuma.backPressed = false;
					if (ZUMA.zuma.musicEnabled)
						SoundAndMusic.pauseMusic();
					ZUMA.zuma.pauseBackground.setScale(0);
					ZUMA.zuma.gameState = GameState.PAUSE;
				} else {
					if (turretclicked) {
						turretclicked = false;
						ZUMA.zuma.turret.rollBalls();
					}
				}
			}
		}
	}

	// Обработка паузы
	public void processPauseInput() {
		if (Gdx.input.isTouched()) {
			chosenButton = ZUMA.zuma.pausemenu.whichTouched(Gdx.input.getY());
		} else {
			if (chosenButton != null) {
				if (ZUMA.zuma.soundEnabled) {
					SoundAndMusic.buttonClicked.play();
				}
				// Labels from ZUMA.strings serve as button identifiers, so comparisons follow the
				// active language.
				if (chosenButton.equals(ZUMA.strings.get("RESUME").toString())) {
					if (ZUMA.zuma.musicEnabled)
						SoundAndMusic.resumeMusic();
					ZUMA.zuma.gameState = GameState.PLAYING;
				} else if (chosenButton.equals(ZUMA.strings.get("OPTIONS")
						.toString())) {
					// Saving the pause state lets BACK in options return here.
					ZUMA.zuma.previousGameState = ZUMA.zuma.gameState;
					ZUMA.zuma.gameState = GameState.OPTIONS;

				} else if (chosenButton
						.equals(ZUMA.strings.get("QUIT").toString())) {
					ZUMA.zuma.gameState = GameState.MAINMENU;
				}
				chosenButton = null;
			} else {
				// Back on the pause screen goes straight to the main menu without resuming music.
				if (ZUMA.zuma.backPressed) {
					ZUMA.zuma.backPressed = false;

					ZUMA.zuma.gameState = GameState.MAINMENU;

				}
			}
		}

	}

	// Обработка экрана настроек
	public void processOptionsInput() {
		if (Gdx.input.isTouched()) {
			chosenButton = ZUMA.zuma.options.whichTouched(Gdx.input.getY());
		} else {
			if (chosenButton != null) {
				if (ZUMA.zuma.soundEnabled) {
					SoundAndMusic.buttonClicked.play();
				}
				// Each toggle rewrites its row label to the opposite text, so the next tap matches
				// the other branch. Row 0 is sound, row 1 music and row 2 bloom.
				if (chosenButton.equals(ZUMA.strings.get("SOUND ON").toString())) {
					
					ZUMA.zuma.options.items.get(0).name = ZUMA.strings.get("SOUND OFF").toString();
					ZUMA.zuma.soundEnabled = false;

				} else if (chosenButton.equals(ZUMA.strings.get("SOUND OFF")
						.toString())) {
					
					ZUMA.zuma.options.items.get(0).name = ZUMA.strings.get("SOUND ON").toString();
					ZUMA.zuma.soundEnabled = true;

				} else if (chosenButton.equals(ZUMA.strings.get("MUSIC ON")
						.toString())) {
					
					ZUMA.zuma.options.items.get(1).name = ZUMA.strings.get("MUSIC OFF").toString();
					SoundAndMusic.pauseMusic();
					ZUMA.zuma.musicEnabled = false;

				} else if (chosenButton.equals(ZUMA.strings.get("MUSIC OFF")
						.toString())) {
					
					ZUMA.zuma.options.items.get(1).name = ZUMA.strings.get("MUSIC ON").toString();
					ZUMA.zuma.musicEnabled = true;

				} else if (chosenButton.equals(ZUMA.strings.get("BLOOM OFF")
						.toString())) {
					ZUMA.zuma.options.items.get(2).name = ZUMA.strings.get("BLOOM ON").toString();
					ZUMA.zuma.lightswitch = true;

				} else if (chosenButton.equals(ZUMA.strings.get("BLOOM ON")
						.toString())) {
					ZUMA.zuma.options.items.get(2).name = ZUMA.strings.get("BLOOM OFF").toString();
					ZUMA.zuma.lightswitch = false;

				} else if (chosenButton.equals(ZUMA.strings.get("BACK")
						.toString())) {
					// Settings are saved whenever options is left, by the BACK row or by the back
					// key.
					DataBase.saveData();
					ZUMA.zuma.gameState = ZUMA.zuma.previousGameState;
				}
				chosenButton = null;
			} else {
				if (ZUMA.zuma.backPressed) {
					DataBase.saveData();
					ZUMA.zuma.backPressed = false;
					ZUMA.zuma.gameState = ZUMA.zuma.previousGameState;
				}
			}
		}

	}

	// Экран списка уровней
	public void processLevelListInput() {
		if (Gdx.input.isTouched()) {
			// The first touched poll records where the drag began; later polls measure how far it
			// moved.
			if (!touchstarted) {
				touchstarted = true;
				startY = Gdx.input.getY();
			} else {
				touchdeltaY = startY - Gdx.input.getY();

			}
			// Within 6 pixels the touch selects a row. A drag from Y 400 to 390 gives 10, which
			// clears the choice so scrolling selects nothing.
			if (Math.abs(touchdeltaY) <= 6) {
				chosenButton = ZUMA.zuma.levelmenu.whichTouched(Gdx.input
						.getY());
			} else {
				chosenButton = null;
			}
		} else {
			// Drag values reset on every release.
			touchdeltaY = startY = 0;

			// если нажата кнопка Назад, вернуться в главное меню
			if (ZUMA.zuma.backPressed) {
				ZUMA.zuma.backPressed = false;
				ZUMA.zuma.gameState = GameState.MAINMENU;
			} else {

				touchstarted = false;
				if (chosenButton != null) {
					if (ZUMA.zuma.soundEnabled) {
						SoundAndMusic.buttonClicked.play();
					}
					if (chosenButton.equals(ZUMA.strings.get("BACK").toString())) {
						ZUMA.zuma.gameState = GameState.MAINMENU;
					} else {
						// Row labels read as the LEVEL text plus a 1-based number, so level 3
						// matches i = 2. Locked levels are ignored, and i runs up to levelamount
						// inclusive.
						for (int i = 0; i <= ZUMA.zuma.levelmenu.levelamount; i++) {

							if (chosenButton.equals(ZUMA.strings.get("LEVEL").toString()+ " " + (i + 1))
									&& ZUMA.zuma.levels.get(i).unlocked) {
								Level.currentLevel = i;
								ZUMA.zuma.startGame(Level.currentLevel);
							}
						}

					}
					chosenButton = null;
				}

			}
		}
	}

	// Обработака окна перехода между уровнями (завершения уровня)
	public void processTransitionInput() {
		if (Gdx.input.isTouched()) {
			chosenButton = ZUMA.zuma.transitionmenu.whichTouched(Gdx.input
					.getY());
		} else {
			if (chosenButton != null) {
				if (ZUMA.zuma.soundEnabled) {
					SoundAndMusic.buttonClicked.play();
				}
				if (chosenButton.equals(ZUMA.strings.get("RESTART").toString())) {
					ZUMA.zuma.startGame(Level.currentLevel);
				} else if (chosenButton.equals(ZUMA.strings.get("FULL VERSION")
						.toString())) {
					// Opens an external store page through the platform activity with a VIEW
					// intent.
					Intent myIntent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=YOUR_FULL_APP_ID"));
					ZUMA.androidActivity.startActivity(myIntent);

				} else if (chosenButton.equals(ZUMA.strings.get("NEXT LEVEL")
						.toString())) {
					// Pre-increment advances currentLevel before the next level starts.
					ZUMA.zuma.startGame(++Level.currentLevel);
				} else if (chosenButton.equals(ZUMA.strings.get("MAIN MENU")
						.toString())) {
					ZUMA.zuma.gameState = GameState.MAINMENU;
				}
				chosenButton = null;
			} else {
				if (ZUMA.zuma.backPressed) {
					ZUMA.zuma.backPressed = false;
					ZUMA.zuma.gameState = GameState.MAINMENU;
				}
			}
		}
	}

	// Обработка главного меню
	public void processMainMenuInput() {
		if (Gdx.input.isTouched()) {
			chosenButton = ZUMA.zuma.mainmenu.whichTouched(Gdx.input.getY());
		} else {
			if (chosenButton != null) {
				if (ZUMA.zuma.soundEnabled) {
					SoundAndMusic.buttonClicked.play();
				}
				if (chosenButton.equals(ZUMA.strings.get("PLAY").toString())) {
					jumpToGameState(GameState.LEVELLIST);

				} else if (chosenButton
						.equals(ZUMA.strings.get("OPTIONS").toString())) {
					jumpToGameState(GameState.OPTIONS);

				} else if (chosenButton.equals(ZUMA.strings.get("MORE GAMES").toString())) {
					Intent myIntent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/developer?id=YOUR_DEVELOPER_ID"));
					ZUMA.androidActivity.startActivity(myIntent);

				} else if (chosenButton.equals(ZUMA.strings.get("RATE").toString())) {
					Intent myIntent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=YOUR_FREE_APP_ID"));
					ZUMA.androidActivity.startActivity(myIntent);

				} else if (chosenButton.equals(ZUMA.strings.get("EXIT").toString())) {
					// Finishing the activity ends the app.
					ZUMA.androidActivity.finish();
				}
				chosenButton = null;
			} else {
				// On the main menu the back key exits and does not clear the flag.
				if (ZUMA.zuma.backPressed) {
					ZUMA.androidActivity.finish();
				}
			}
		}

	}

	/**
	 * Records the screen being left so options can later return to it.
	 */
	public void jumpToGameState(GameState gs) {
		ZUMA.zuma.previousGameState = ZUMA.zuma.gameState;
		ZUMA.zuma.gameState = gs;
	}
}

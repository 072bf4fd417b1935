package com.dravenor.piratepearls.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.dravenor.piratepearls.ZUMA;
import com.dravenor.piratepearls.game.Ball;
import com.dravenor.piratepearls.game.HUD;
import com.dravenor.piratepearls.game.Turret;

import device.Device;

/**
 * Plays as a person would: MainActivity on the device stand-in, with every place it taps found from
 * the game's own state.
 */
public class Player {
	public final Device device = Device.start();

	public Player() {
		device.frame();
	}

	/** Taps the item of the menu on screen that reads label. */
	public void tap(String label) {
		device.tap(Device.WIDTH / 2f, screenY(item(label).drawy));
	}

	public MenuItem item(String label) {
		ZUMA zuma = ZUMA.zuma;
		MenuList menu = zuma.gameState == ZUMA.GameState.MAINMENU ? zuma.mainmenu
				: zuma.gameState == ZUMA.GameState.OPTIONS ? zuma.options
				: zuma.gameState == ZUMA.GameState.PAUSE ? zuma.pausemenu
				: zuma.gameState == ZUMA.GameState.TRANSITION ? zuma.transitionmenu : zuma.levelmenu;
		if (menu == zuma.levelmenu && zuma.levelmenu.backbutton.name.equals(label)) return zuma.levelmenu.backbutton;
		for (MenuItem item : menu.items) {
			if (item.name.equals(label)) return item;
		}
		throw new AssertionError(label + " is not on the " + zuma.gameState + " screen");
	}

	/** From the main menu, opens the level list and taps level number (counted from 1). */
	public void startLevel(int number) {
		tap("PLAY");
		tap("LEVEL " + number);
	}

	public void tapPauseButton() throws ReflectiveOperationException {
		java.lang.reflect.Field field = HUD.class.getDeclaredField("pause");
		field.setAccessible(true);
		Sprite pause = (Sprite) field.get(ZUMA.zuma.hud);
		device.tap(screenX(pause.getX() + pause.getWidth() / 2), screenY(pause.getY() + pause.getHeight() / 2));
	}

	/** Aims with a slingshot pull away from (x, y), in the game's units, and lets go. */
	public void shootAt(float x, float y) {
		float dx = x - Turret.x, dy = y - Turret.y, length = (float) Math.hypot(dx, dy);
		float pullX = Turret.x - 60 * dx / length, pullY = Turret.y - 60 * dy / length;
		device.down(screenX(pullX), screenY(pullY));
		device.frame();
		device.up(screenX(pullX), screenY(pullY));
		device.frame();
	}

	public void shootAt(Ball ball) {
		shootAt(ball.physicalball.getPosition().x * ZUMA.PTM_RATIO, ball.physicalball.getPosition().y * ZUMA.PTM_RATIO);
	}

	/** Plays frames until done holds, at most limit frames; true when it came. */
	public boolean playUntil(java.util.function.BooleanSupplier done, int limit) {
		for (int i = 0; i < limit && !done.getAsBoolean(); i++) device.frame();
		return done.getAsBoolean();
	}

	/** Checks that the game started a view of the store page at address. */
	public void assertStorePage(String address) {
		Intent intent = shadowOf(device.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(address, intent.getDataString());
	}

	public static float screenX(float x) {
		return (x + 240) * Device.WIDTH / 480f;
	}

	public static float screenY(float y) {
		return (373.5f - y) * Device.HEIGHT / 747f;
	}
}

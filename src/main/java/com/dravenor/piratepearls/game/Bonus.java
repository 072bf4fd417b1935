/*
 * Runs the power-up cycle. A bonus is attached to a random ball on a moving snake, blinks on that
 * ball while its visible timer runs, and becomes the active bonus once activateBonus is called,
 * until its active timer runs out. Static fields hold one spawned and one active bonus.
 * initBonuses builds the pool of bonuses; it must run after the static sprites are assigned and
 * before resetBonuses or processBonuses. processBonuses and drawBonusIfSpawned reduce every timer
 * by the frame delta, so they are meant to run each frame.
 */
package com.dravenor.piratepearls.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.dravenor.piratepearls.ZUMA;

import java.util.ArrayList;
import java.util.Random;

public class Bonus {
	public static enum BonusType {
		FIREBALL,TURNBACK,LASER,FAST,SLOW
	};

	public static Sprite fireballSprite;
	public static Sprite fireballSprite1;
	public static Sprite turnbackSprite;
	public static Sprite turnbackSprite1;
	public static Sprite laserSprite;
	public static Sprite laserSprite1;
	
	public static Bonus currentSpawnedBonus = null;
	public static Bonus currentActiveBonus = null;
	
	private static ArrayList<Bonus> bonuses = null;
	public BonusType type = null;
	private Ball ballAttached = null;
	private boolean active = false;
	private float sleepTimer = 0, visibleTimer = 0, activeTimer = 0;
	/**
	 * The setter fields are the values in seconds that the timers are reset to; spawnProbability
	 * is the chance per spawn attempt.
	 */
	private float sleepTimerSetter = 0, visibleTimerSetter = 0, activeTimerSetter = 0, spawnProbability = 0, drawTimer = 0;
	public Sprite sprite = null;
	public Sprite sprite2 = null;

	public Bonus(BonusType type, Sprite sprite, Sprite sprite2, float sleepTimerSetter, float visibleTimerSetter, float activeTimerSetter, float spawnProbability) {
		this.sprite = sprite;
		this.sprite2 = sprite2;
		this.type = type;
		this.sleepTimerSetter = sleepTimerSetter;
		this.visibleTimerSetter = visibleTimerSetter;
		this.activeTimerSetter = activeTimerSetter;
		this.spawnProbability = spawnProbability;
	}

	public static void initBonuses() {
		bonuses = new ArrayList<Bonus>();
		// Fireball: 7 s asleep, 10 s visible, 7 s active, and a 4% chance per attempt.
		bonuses.add(new Bonus(BonusType.FIREBALL, fireballSprite, fireballSprite1, 7, 10, 7, .04f));
		bonuses.add(new Bonus(BonusType.TURNBACK, turnbackSprite, turnbackSprite1, 7, 10, 1, .04f));
		bonuses.add(new Bonus(BonusType.LASER, laserSprite, laserSprite1, 7, 10, 11, .04f));
	}

	public static void processBonuses() {
		for (int i = 0; i < ZUMA.zuma.goingSnakes.size(); i++) {
			// Needs more than one ball, because tryToSpawnRandomBonus picks an index from 1 to
			// size - 1.
			if (ZUMA.zuma.goingSnakes.get(i).balls.size() > 1) {
				tryToSpawnRandomBonus(ZUMA.zuma.goingSnakes.get(i));
			}
		}
		
		if (currentActiveBonus != null) {
			currentActiveBonus.activeTimer -= Gdx.graphics.getDeltaTime();
			if (currentActiveBonus.activeTimer <= 0) {
				currentActiveBonus = null;
			}
		}
		// A spawned bonus that is not matched within its visible time leaves its ball.
		if (currentSpawnedBonus != null) {
			currentSpawnedBonus.visibleTimer -= Gdx.graphics.getDeltaTime();
			if (currentSpawnedBonus.visibleTimer <= 0) {
				// The ball's link is cleared as well, so ball and bonus no longer point at each
				// other.
				currentSpawnedBonus.ballAttached.bonus = null;
				currentSpawnedBonus.ballAttached = null;
				currentSpawnedBonus = null;
			}
		}
	}

	public static void resetBonuses() {
		for (int i = 0; i < bonuses.size(); i++) {
			bonuses.get(i).ballAttached = null;
			bonuses.get(i).sleepTimer = bonuses.get(i).sleepTimerSetter;
			bonuses.get(i).visibleTimer = bonuses.get(i).visibleTimerSetter;
			bonuses.get(i).activeTimer = bonuses.get(i).activeTimerSetter;
			bonuses.get(i).active = false;
		}
		if (currentSpawnedBonus != null) {
			if (currentSpawnedBonus.ballAttached != null) {
				currentSpawnedBonus.ballAttached.bonus = null;
			}
			currentSpawnedBonus.ballAttached = null;
		}
		currentSpawnedBonus = null;
		currentActiveBonus = null;
	}

	public static void tryToSpawnRandomBonus(Snake snake) {
		// No spawn while a bonus is shown or while a non-fireball bonus is active; an active
		// fireball still allows spawning.
		if (currentSpawnedBonus != null || (currentActiveBonus != null && currentActiveBonus.type != BonusType.FIREBALL)) {
			return;
		}
		// Sleep timers tick only once the guard passes, and once per snake per frame, so with two
		// snakes they run down twice as fast.
		for (int i = 0; i < bonuses.size(); i++) {
			bonuses.get(i).sleepTimer -= Gdx.graphics.getDeltaTime();
		}

		Random r = new Random();

		// Example: with 5 balls, nextInt(4) + 1 picks 1 to 4, never the first ball.
		int randomBall = r.nextInt(snake.balls.size() - 1) + 1;
		int randomBonus = r.nextInt(bonuses.size());

		if (bonuses.get(randomBonus).sleepTimer <= 0) {
			// With 0.04, about one call in 25 spawns the bonus once its sleep has ended.
			if (bonuses.get(randomBonus).spawnProbability > r.nextFloat()) {
				bonuses.get(randomBonus).visibleTimer = bonuses.get(randomBonus).visibleTimerSetter;
				bonuses.get(randomBonus).ballAttached = snake.balls.get(randomBall);
				snake.balls.get(randomBall).bonus = bonuses.get(randomBonus);
				currentSpawnedBonus = bonuses.get(randomBonus);
			}
		}
	}

	/**
	 * Expects a spawned bonus with a ball attached. Resetting every sleep timer keeps any new
	 * bonus from appearing for 7 s.
	 */
	public static void activateBonus() {
		for (int i = 0; i < bonuses.size(); i++) {
			bonuses.get(i).sleepTimer = bonuses.get(i).sleepTimerSetter;
			bonuses.get(i).activeTimer = bonuses.get(i).activeTimerSetter;
		}
		currentActiveBonus = currentSpawnedBonus;
		if (currentActiveBonus.type == BonusType.FIREBALL) {
			ZUMA.zuma.turret.activateFireballs();
		}
		currentSpawnedBonus.ballAttached.bonus = null;
		currentSpawnedBonus.ballAttached = null;
		currentSpawnedBonus = null;
	}

	public static void drawBonusIfSpawned() {
		if (currentSpawnedBonus != null) {
			currentSpawnedBonus.drawTimer += Gdx.graphics.getDeltaTime();
			// Example: drawTimer 0.3 gives 3 and the first sprite, 0.7 gives 7 and the second, 1.2
			// gives 12 % 10 = 2 and the first again, so the sprites swap every half second.
			if ((int) (currentSpawnedBonus.drawTimer * 10) % 10 < 5) {
				currentSpawnedBonus.sprite.setPosition(currentSpawnedBonus.ballAttached.sprite.getX() + 3, currentSpawnedBonus.ballAttached.sprite.getY() + 5);
				currentSpawnedBonus.sprite.draw(ZUMA.zuma.spriteBatch);
			} else {
				currentSpawnedBonus.sprite2.setPosition(currentSpawnedBonus.ballAttached.sprite.getX() + 3, currentSpawnedBonus.ballAttached.sprite.getY() + 5);
				currentSpawnedBonus.sprite2.draw(ZUMA.zuma.spriteBatch);
			}
		}
	}

}

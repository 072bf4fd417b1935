/*
 * Plays level 1 through Player to check the in-game rules: the chain's movement and the HUD's
 * burned percentage, matches of three, gravity closing gaps, the turret's ball rotation and
 * colours, misses, the side a shot goes in on, bonuses, coins, and winning and losing. Helpers
 * read ball positions from the physics bodies scaled by ZUMA.PTM_RATIO and aim with
 * Player.shootAt. Most tests repaint the chain first, so their outcome does not rest on the random
 * colours.
 */
package com.dravenor.piratepearls.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.dravenor.piratepearls.ZUMA;
import com.dravenor.piratepearls.ZUMA.GameState;
import com.dravenor.piratepearls.data.DataBase;
import com.dravenor.piratepearls.data.Utils;
import com.dravenor.piratepearls.menu.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private final Player player;

	public GameTest() {
		// The seed is set before the Player starts the game, so whatever the game draws from
		// Utils.random repeats on every run.
		Utils.random = new Random(5);
		player = new Player();
	}

	private static Snake snake() {
		return ZUMA.zuma.goingSnakes.get(0);
	}

	private static Turret turret() {
		return ZUMA.zuma.turret;
	}

	/** Colours the chain 0, 2, 0, 2 ... from its first ball after the crab, then colours from index first on. */
	private static void paint(Snake snake, int first, int... colors) {
		// Alternating 0 and 2 leaves no two neighbours alike, so no run of three exists until
		// colors is laid over it.
		for (int k = 1; k < snake.balls.size(); k++) snake.balls.get(k).changeColor(k % 2 == 0 ? 2 : 0);
		for (int k = 0; k < colors.length; k++) snake.balls.get(first + k).changeColor(colors[k]);
	}

	/** The chain ball nearest the turret, among indices from..to, other than skip. */
	private static Ball nearest(Snake snake, int from, int to, int skip) {
		Ball best = null;
		for (int k = from; k <= to; k++) {
			Ball ball = snake.balls.get(k);
			// On equal distances the lower index wins. A skip of -1 excludes no ball.
			if (k != skip && (best == null || distance(ball) < distance(best))) best = ball;
		}
		return best;
	}

	private static float distance(Ball ball) {
		return (float) Math.hypot(ball.physicalball.getPosition().x * ZUMA.PTM_RATIO - Turret.x,
				ball.physicalball.getPosition().y * ZUMA.PTM_RATIO - Turret.y);
	}

	/**
	 * Colours the chain 0 but its ball odd 2, loads the turret with 0 and shoots at the nearest ball of
	 * colour 0 until done holds (a shot may meet the coin instead).
	 */
	private void shootUntil(BooleanSupplier done, int odd) {
		Snake snake = snake();
		// Each attempt repaints the chain and reloads colour 0, because the last shot's insertion
		// and match changed both the chain and the turret.
		for (int shots = 0; shots < 3 && !done.getAsBoolean(); shots++) {
			for (int k = 1; k < snake.balls.size(); k++) snake.balls.get(k).changeColor(k == odd ? 2 : 0);
			turret().turretballs.get(0).changeColor(0);
			// The target is picked after these 40 frames, so it is the ball nearest the turret at
			// the moment of the shot.
			player.device.frames(40);
			player.shootAt(nearest(snake, 1, snake.balls.size() - 1, odd));
			player.playUntil(done, 300);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Waits until the chain is in sight and shoots it away in one run. */
	private void clearChain() {
		// Game x runs from -240 to 240, as Player.screenX maps it, so the chain is within 200
		// units of the screen's middle column before any shot.
		player.playUntil(() -> !ZUMA.zuma.goingSnakes.isEmpty() && snake().balls.size() > 1
				&& Math.abs(nearest(snake(), 1, snake().balls.size() - 1, -1).sprite.getX()) < 200, 400);
		Snake snake = snake();
		// With odd at -1 every ball is colour 0, so the shot joins a run covering the whole chain;
		// done holds once this snake has left goingSnakes.
		shootUntil(() -> !ZUMA.zuma.goingSnakes.contains(snake), -1);
	}

	@Test
	public void playRollsShootsMatchesAndClosesGaps() {
		player.startLevel(1);
		Snake snake = snake();
		// The snake follows its level's path: its last track point has the same x as level 0's.
		Float[] end = ZUMA.zuma.levels.get(0).track.get(ZUMA.zuma.levels.get(0).track.size() - 1);
		assertEquals(end[0], snake.track.get(snake.track.size() - 1)[0]);
		int tail = snake.balls.get(0).trackPointIndex;
		// 260 frames are about 4.4 seconds, enough for the crab to move along the track and the
		// HUD value to rise.
		player.device.frames(260);
		assertTrue(snake.balls.get(0).trackPointIndex > tail);
		float burned = ZUMA.zuma.hud.lontburnedpercent;
		assertTrue(burned > 0);

		// Picking from 4 to size-5 keeps indices i-3 to i+3, used by paint, inside the chain.
		int i = snake.balls.indexOf(nearest(snake, 4, snake.balls.size() - 5, -1));
		// Around i the colours read 0, 2, 2, 1, 1, 2, 1. A 1 shot at ball i joins i and i+1 on
		// either side, so three 1s go. Closing that gap brings i-2, i-1 and i+2 together, three
		// 2s, for the second match.
		paint(snake, i - 3, 0, 2, 2, 1, 1, 2, 1);
		Ball shot = turret().turretballs.get(0);
		shot.changeColor(1);
		int balls = snake.balls.size();
		player.shootAt(snake.balls.get(i));
		assertTrue(player.playUntil(() -> Reward.gatheredPoints > 0, 100));
		assertEquals("a run of 3 scores 60", 60, Reward.gatheredPoints);
		assertEquals(balls + 1 - 3, snake.balls.size());
		// The shot is among the removed balls, and their removal leaves a gap, which starts
		// gravity.
		assertTrue(snake.dyingBalls.contains(shot));
		assertTrue(snake.isGravity);

		assertTrue(player.playUntil(() -> Reward.gatheredPoints > 60, 300));
		assertEquals("the closed gap matched again", 120, Reward.gatheredPoints);
		assertEquals(balls + 1 - 6, snake.balls.size());
		// Five frames after the second match let gravity come to its end.
		player.device.frames(5);
		assertFalse(snake.isGravity);
		assertTrue(ZUMA.zuma.hud.lontburnedpercent > burned);
	}

	/** Takes the balls from..to off the chain, as a match does, and lets gravity find the gap. */
	private static void openGap(Snake snake, int from, int to) {
		// Removing at from each time works because the list shifts left after each removal;
		// to-from+1 balls go.
		for (int k = from; k <= to; k++) snake.dyingBalls.add(snake.balls.remove(from));
		snake.checkGravity();
		assertTrue(snake.isGravity);
	}

	@Test
	public void gravityClosesAGapWithoutPullingTheChainBack() {
		player.startLevel(1);
		player.device.frames(260);
		Snake snake = snake();
		paint(snake, 0);
		// The crab's track index is taken before the gap opens, so any pull back by gravity shows
		// against it.
		int crab = snake.balls.get(0).trackPointIndex;
		// Seven balls off the straight lead-in: gravity is near full speed by the time the gap closes.
		openGap(snake, 3, 9);
		assertTrue(player.playUntil(() -> !snake.isGravity, 300));
		assertTrue("pulled back by one push at most", snake.balls.get(0).trackPointIndex >= crab - 9 * snake.currentspeed);
	}

	@Test
	public void gravityClosesAGapWithTheCrabAtTheTracksStart() {
		player.startLevel(1);
		Snake snake = snake();
		// The crab starts at track point 0, so gravity has no track behind the chain to pull into.
		// The test only requires that it still ends within 300 frames.
		assertEquals(0, snake.balls.get(0).trackPointIndex);
		paint(snake, 0);
		openGap(snake, 3, 3);
		assertTrue(player.playUntil(() -> !snake.isGravity, 300));
	}

	@Test
	public void gravityEndsWhenALaterMatchLeavesNoGap() {
		player.startLevel(1);
		Snake snake = snake();
		paint(snake, 0);
		openGap(snake, 3, 3);
		while (snake.balls.size() > 3) snake.dyingBalls.add(snake.balls.remove(3));
		snake.checkGravity();
		assertFalse(snake.isGravity);
		player.device.frames(5);
	}

	@Test
	public void tappingTheTurretRollsItsBalls() {
		player.startLevel(1);
		Ball front = turret().turretballs.get(0);
		float x = front.sprite.getX(), y = front.sprite.getY();
		// The tap lands on the turret's centre point: the front ball moves to the back, index 2 of
		// 3, and no shot is fired.
		player.device.tap(Player.screenX(Turret.x), Player.screenY(Turret.y));
		assertSame(front, turret().turretballs.get(2));
		assertEquals(3, turret().turretballs.size());
		assertEquals(GameState.PLAYING, ZUMA.zuma.gameState);
		// x and y were read before the tap, so the ball that is now first must be drawn at the old
		// front ball's place.
		assertEquals("the new front ball is drawn in the front slot", x, turret().turretballs.get(0).sprite.getX(), 0.01f);
		assertEquals(y, turret().turretballs.get(0).sprite.getY(), 0.01f);
	}

	@Test
	public void aMissSpeedsTheChainUp() {
		player.startLevel(1);
		player.device.frames(260);
		Snake snake = snake();
		// Without a miss, the chain runs at a quarter of highspeed after 260 frames.
		assertEquals(snake.highspeed / 4, snake.currentspeed);
		// y = -400 lies below the screen's bottom edge at -373.5, so the shot meets no ball and
		// the turret drops it.
		player.shootAt(Turret.x, -400);
		assertTrue(player.playUntil(() -> turret().shootingball == null, 60));
		assertEquals(snake.highspeed, snake.currentspeed);
		assertTrue(snake.highspeedTimer > 0);
	}

	@Test
	public void aShotGoesInOnTheSideItCameFrom() {
		player.startLevel(1);
		player.device.frames(260);
		Snake snake = snake();
		int i = snake.balls.indexOf(nearest(snake, 4, snake.balls.size() - 5, -1));
		paint(snake, 0);
		Ball target = snake.balls.get(i);

		// At -80 degrees the shot sits 10 degrees ahead of the perpendicular into the track, and
		// at -100 degrees 10 degrees behind it. That side decides whether it goes in after or
		// before target in the list. Matching target's colour makes a pair, which scores nothing.
		Ball ahead = place(target, -80, target.icolor);
		assertTrue(player.playUntil(() -> snake.balls.contains(ahead), 40));
		assertEquals(snake.balls.indexOf(target) + 1, snake.balls.indexOf(ahead));
		assertEquals("a run of two stays", 0, Reward.gatheredPoints);

		Ball behind = place(target, -100, 1);
		assertTrue(player.playUntil(() -> snake.balls.contains(behind), 40));
		assertEquals(snake.balls.indexOf(target) - 1, snake.balls.indexOf(behind));
	}

	/** Puts a shot ball 30 units from target, at degrees from its direction of travel (negative: inside level 1's clockwise track, on the turret's side). */
	private Ball place(Ball target, float degrees, int color) {
		float angle = (target.sprite.getRotation() + degrees) * MathUtils.degreesToRadians;
		Ball shot = new Ball(0, 0, color);
		shot.sprite.setPosition(target.sprite.getX() + 30 * MathUtils.cos(angle), target.sprite.getY() + 30 * MathUtils.sin(angle));
		// The body is moved to the sprite's centre, 32 units in, scaled down by PTM_RATIO. Setting
		// shootingball then hands the ball to the turret as if it had been fired.
		shot.physicalball.setTransform((shot.sprite.getX() + 32) / ZUMA.PTM_RATIO, (shot.sprite.getY() + 32) / ZUMA.PTM_RATIO, 0);
		turret().shootingball = shot;
		return shot;
	}

	@Test
	public void turretBallsTakeOnlyColoursLeftInTheChains() {
		player.startLevel(1);
		paint(snake(), 0);
		turret().turretballs.get(0).changeColor(1);
		turret().turretballs.get(1).changeColor(1);
		turret().turretballs.get(2).changeColor(7);
		// After paint only colours 0 and 2 remain in the chain, so the two 1s must be replaced. 7,
		// the value the fireball bonus gives every turret ball, is left as it is.
		turret().updateBallColors();
		assertNotEquals(1, turret().turretballs.get(0).icolor);
		assertNotEquals(1, turret().turretballs.get(1).icolor);
		assertEquals(7, turret().turretballs.get(2).icolor);
	}

	@Test
	public void bonusesAppearAndActWhenTheirBallIsMatched() {
		player.startLevel(1);
		// Up to 2000 frames, about 34 seconds, to wait for a bonus to appear on a chain ball.
		assertTrue(player.playUntil(() -> Bonus.currentSpawnedBonus != null, 2000));
		Snake snake = snake();
		Bonus bonus = Bonus.currentSpawnedBonus;
		int b = 1;
		while (snake.balls.get(b).bonus != bonus) b++;
		// odd is the one ball kept at colour 2. It is the last ball when the bonus sits at index
		// 1, and index 1 otherwise. The match takes every 0 ball, the bonus ball too, so only the
		// crab and odd remain.
		shootUntil(() -> Bonus.currentActiveBonus != null, b == 1 ? snake.balls.size() - 1 : 1);
		assertSame(bonus, Bonus.currentActiveBonus);
		assertEquals(2, snake.balls.size());

		if (bonus.type == Bonus.BonusType.FIREBALL) {
			for (Ball ball : turret().turretballs) assertEquals(7, ball.icolor);
		} else if (bonus.type == Bonus.BonusType.TURNBACK) {
			int index = snake.balls.get(0).trackPointIndex;
			player.device.frames(5);
			assertTrue(snake.balls.get(0).trackPointIndex < index);
		} else {
			assertEquals(Bonus.BonusType.LASER, bonus.type);
			// A press 100 units right of the turret, held for one frame, must leave the turret
			// aiming under the laser.
			player.device.down(Player.screenX(Turret.x + 100), Player.screenY(Turret.y));
			player.device.frame();
			assertTrue(turret().aiming);
			player.device.up(Player.screenX(Turret.x + 100), Player.screenY(Turret.y));
		}
		// 700 frames are about 11.9 seconds.
		assertTrue("the active bonus runs out", player.playUntil(() -> Bonus.currentActiveBonus == null, 700));
	}

	@Test
	public void coinsSpawnOutsideTheTurretsSquare() {
		player.startLevel(1);
		SpriteBatch batch = ZUMA.zuma.spriteBatch;
		batch.begin();
		// Each visible coin is checked and then hidden, so the next drawCoin calls must place a
		// new one, until 40 placements have been seen.
		for (int spawns = 0; spawns < 40; ) {
			Reward.drawCoin(batch);
			if (Reward.coinVisible) {
				spawns++;
				float x = Reward.coinSprite.getX(), y = Reward.coinSprite.getY();
				assertFalse(x + " " + y, Math.abs(x - Turret.x) < 80 && Math.abs(y - Turret.y) < 80);
				Reward.coinVisible = false;
			}
		}
		batch.end();
	}

	@Test
	public void clearingEveryChainWinsAndUnlocksTheNextLevel() {
		player.startLevel(1);
		// Level 1 runs two chains: clearing the first leaves play going, and clearing the second
		// wins within 5 frames.
		clearChain();
		assertEquals(GameState.PLAYING, ZUMA.zuma.gameState);
		clearChain();
		assertTrue(player.playUntil(() -> ZUMA.zuma.gameState == GameState.TRANSITION, 5));
		assertEquals("YOU WIN!", ZUMA.zuma.transitionmenu.items.get(0).name);
		assertEquals("NEXT LEVEL", ZUMA.zuma.transitionmenu.items.get(1).name);
		// The win of level index 0 has already been saved: index 1 unlocked, one score and the
		// current coins.
		assertEquals("1;1;0;", DataBase.sharedPrefs.getString("unlockedlevels", null));
		assertEquals(Reward.gatheredPoints + ";", DataBase.sharedPrefs.getString("highscores", null));
		assertEquals(Reward.coins, DataBase.sharedPrefs.getInt("coins", -1));

		player.tap("NEXT LEVEL");
		assertEquals(GameState.PLAYING, ZUMA.zuma.gameState);
		assertEquals(1, Level.currentLevel);
		clearChain();
		clearChain();
		player.tap("NEXT LEVEL");
		assertEquals(2, Level.currentLevel);
		clearChain();
		clearChain();
		assertEquals(GameState.TRANSITION, ZUMA.zuma.gameState);
		// After the last level the second item offers the full version instead of a next level.
		assertEquals("FULL VERSION", ZUMA.zuma.transitionmenu.items.get(1).name);
		assertEquals("1;1;1;", DataBase.sharedPrefs.getString("unlockedlevels", null));
		assertEquals("the last level's score is kept too", 3, DataBase.sharedPrefs.getString("highscores", null).split(";").length);
		assertEquals(3, ZUMA.zuma.levels.size());
		player.tap("FULL VERSION");
		player.assertStorePage("https://play.google.com/store/apps/details?id=YOUR_FULL_APP_ID");
		assertEquals(GameState.TRANSITION, ZUMA.zuma.gameState);
		player.tap("MAIN MENU");
		assertEquals(GameState.MAINMENU, ZUMA.zuma.gameState);
	}

	@Test
	public void aChainAtTheEndLosesAndRestartReplaysTheLevel() {
		player.startLevel(1);
		// Without any shot, the chain reaches the end of the track within 5000 frames, about 85
		// seconds.
		assertTrue(player.playUntil(() -> ZUMA.zuma.gameState == GameState.TRANSITION, 5000));
		assertEquals("YOU LOSE!", ZUMA.zuma.transitionmenu.items.get(0).name);
		assertEquals("RESTART", ZUMA.zuma.transitionmenu.items.get(1).name);
		Snake lost = snake();

		player.tap("RESTART");
		assertEquals(GameState.PLAYING, ZUMA.zuma.gameState);
		assertEquals(0, Level.currentLevel);
		// Restart builds a new snake from the start of the track, with its full chain of more than
		// 20 balls.
		assertNotSame(lost, snake());
		assertEquals(0, snake().balls.get(0).trackPointIndex);
		assertTrue(snake().balls.size() > 20);

		assertTrue(player.playUntil(() -> ZUMA.zuma.gameState == GameState.TRANSITION, 5000));
		player.tap("MAIN MENU");
		assertEquals(GameState.MAINMENU, ZUMA.zuma.gameState);
	}
}

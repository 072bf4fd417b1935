/*
 * Instances are floating score labels that rise and fade, while the static part runs one
 * collectible coin shared by the whole game. init must run first to supply the coin frames. After
 * that, each drawCoin call is either in a visible phase that expires after ten seconds or in a
 * hidden phase that counts down to the next spawn. gatherCoin ends the visible phase early, counts
 * the coin and starts a fly-off that drawCoin plays while the coin is hidden.
 */
package com.dravenor.piratepearls.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.dravenor.piratepearls.data.Utils;

public class Reward {
	public static Sprite coinSprite;
	private static TextureRegion[] coinregions;
	public float alpha = 1;
	private static final float minimalCoinSpawnTime = 20;
	public static float timeElapsed = 0;
	public static int coins = 12;
	private static int currentCoinRegion = 0;
	private static float coinSpawnTimeRemaining = minimalCoinSpawnTime;
	private static float coinVisibilityTime = 10;
	public static boolean coinVisible = false;
	public static int gatheredPoints = 0;
	private static boolean animateCoinFlow = false;
	int points;
	float x;
	float y;
	public Reward (int points, float x, float y){
		this.points = points;
		this.x = x;
		this.y = y;
	}

	public static void init(TextureRegion[] coinRegions ) {
		coinregions = coinRegions;
		coinSprite = new Sprite(coinregions[0]);
		// The first spawn comes after 20 to 39 seconds, the same range used for every later
		// respawn.
		coinSpawnTimeRemaining+=Utils.random.nextInt(20); 
	}
	public void flyUp (){
		y++;
		// A label rises one unit per call, and its alpha falls by half the frame time, so it fades
		// out in two seconds.
		alpha-=Gdx.graphics.getDeltaTime()/2;
	}
	public void draw(SpriteBatch spriteBatch) {
		Utils.font.setScale(0.4f);
		Utils.font.setColor(1,1,1,alpha);
		if (alpha>0){
			Utils.font.draw(spriteBatch,points+"", x, y);
		}
	}
	public static void drawCoin(SpriteBatch spriteBatch) {
		if (coinVisible){
			// Frames advance by one, two or three per call as the visibility time drops below 6.67
			// and 3.33 seconds. The index is taken modulo 128, so init needs at least 128 regions.
			currentCoinRegion++;
			if (coinVisibilityTime<6.67f){
				currentCoinRegion++;
			}
			if (coinVisibilityTime<3.33f){
				currentCoinRegion++;
			}

			coinSprite.setRegion(coinregions[currentCoinRegion%128]);
			coinSprite.draw(spriteBatch);
			coinVisibilityTime-=Gdx.graphics.getDeltaTime();
			if (coinVisibilityTime<0){
				coinVisibilityTime =10;
				coinVisible = false;
			}
		}else{
			if (animateCoinFlow){
				// Steers toward (180, -250): the sin and cos of this angle reduce to the
				// normalized x and y offsets to that point. For example, a coin at (180, 0) gets
				// xadd 0 and yadd -5.
				float atan = (float) (Math.atan2(-((-250)-coinSprite.getY()),(180)-coinSprite.getX())+Math.PI/2);
				float speed = 5;
				float xadd = speed*MathUtils.sin(atan);
				float yadd = speed*MathUtils.cos(atan);
				coinSprite.setPosition(coinSprite.getX()+xadd, coinSprite.getY()+yadd);
				if ((coinSprite.getY()< -250)){
					animateCoinFlow = false;
				}
				if (coinSprite.getScaleX()-0.007f>0){
					coinSprite.setScale(coinSprite.getScaleX()-0.007f);
				}
				coinSprite.setRegion(coinregions[(++currentCoinRegion)%128]);
				coinSprite.draw(spriteBatch);
			}
			coinSpawnTimeRemaining-=Gdx.graphics.getDeltaTime();
			if (coinSpawnTimeRemaining<=0){
				coinSpawnTimeRemaining = minimalCoinSpawnTime;
				coinSpawnTimeRemaining+=Utils.random.nextInt(20); 
				coinVisibilityTime = 10;
				coinVisible = true;
				// Spawn x lies in -120..119.5 and y in -186.5..186.5. Positions inside the
				// 160-wide square around the turret are redrawn.
				float newposx = (Utils.random.nextInt(480)-240)/2f;
				float newposy = (Utils.random.nextInt(747)-373)/2f;
				while(coinCollidesWithTurret(newposx,newposy,160)){
					newposx = (Utils.random.nextInt(480)-240)/2f;
					newposy = (Utils.random.nextInt(747)-373)/2f;
				}
				coinSprite.setScale(1);
				coinSprite.setPosition(newposx, newposy);
			}
		}
	}
	private static boolean coinCollidesWithTurret(float newposx, float newposy, int howFarFromTurret) {
		if (newposx>Turret.x-(howFarFromTurret/2) && newposx<Turret.x+(howFarFromTurret/2)){
			if (newposy>Turret.y-(howFarFromTurret/2) && newposy<Turret.y+(howFarFromTurret/2)){
				return true;
			}
		}
		return false;
	}
	public static void gatherCoin() {
		coinVisible = false;
		coins++;
		animateCoinFlow=true;
	}
}

/*
 * Draws the in-game overlay. It shows a background scaled to 480 pixels wide, a pause button, the
 * level, score and coin text, and a burning fuse whose visible length follows the percentage set
 * through calculateLontBurning. A flickering flame sprite moves along lontTrack beside the fuse.
 * The fuse is clipped with the stencil buffer, so draw ends and restarts the sprite batch several
 * times. It expects the batch to be begun on entry and leaves it begun.
 */
package com.dravenor.piratepearls.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.dravenor.piratepearls.ZUMA;
import com.dravenor.piratepearls.data.Utils;

import java.util.ArrayList;

public class HUD {
	BitmapFont font;
	Sprite hud;
	Sprite pause;
	Sprite lont;
	Sprite fire;
	
	TextureRegion[] lontregions=null;
	
	float lontburnedpercent=0;
	
	ArrayList<Float[]> lontTrack;
	
	public HUD(BitmapFont afont, TextureAtlas.AtlasRegion hudRegion, TextureAtlas.AtlasRegion pauseRegion,TextureRegion[] lontregions,ArrayList<Float[]> lontTrack){
		font=afont;
		this.lontTrack=lontTrack;
		
		hud=new Sprite(hudRegion);
		// Example: a region 960 pixels wide gives a scale of 0.5.
		float bgscale = 480f/hud.getWidth();
		// A sprite built from a region has its origin at its centre, so scaling keeps the
		// background centred on (0, 0).
		hud.setPosition(-hud.getWidth()/2f,-hud.getHeight()/2f);
		hud.setScale(bgscale);
		hud.setColor(1,1,1,1);
		
		pause=new Sprite(pauseRegion);
		pause.setPosition(200-pause.getWidth()/2f, 350-pause.getHeight()/2f);
		
		this.lontregions=lontregions;
		lont=new Sprite(lontregions[0]);
		lont.setPosition(-80-lont.getWidth()/2f, -440+124-lont.getHeight()/2f);
		lont.setColor(1,1,1,1);
		
		
		fire=new Sprite(lontregions[1]);
		fire.setColor(1,1,1,.85f);
		fire.setPosition(-150-fire.getWidth()/2f, -440+110-fire.getHeight()/2f);
		
	}
	
	public void calculateLontBurning(float percentage){
		lontburnedpercent=percentage;
		// Example: with 200 track points and 0.5, the index is 100; at 1.0 the index equals the
		// size, so the flame stays where it was.
		int index=(int)(lontTrack.size()*percentage);
		if(index<lontTrack.size())
			fire.setPosition(lontTrack.get(index)[0]-155-fire.getWidth()/2f, lontTrack.get(index)[1]+lont.getHeight()/2f-fire.getHeight()/6f);
	}
	
	public void draw(SpriteBatch spritebatch){
		hud.draw(spritebatch);
		pause.draw(spritebatch);
		
		// The flame turns to a random angle every other frame and stays still while the game is
		// paused.
		if(Utils.counter%2==0 &&ZUMA.zuma.gameState!=ZUMA.GameState.PAUSE)
			fire.setRotation(Utils.random.nextFloat()*360);
		
		// At 1 or above, neither fuse nor flame is drawn.
		if (lontburnedpercent < 1) {
			// The batch is flushed before GL state changes, so sprites queued earlier are not
			// drawn with the stencil settings.
			spritebatch.end();
			if (ZUMA.zuma.useGL2) {
				Gdx.gl20.glColorMask(false, false, false, true); //Only draw on alpha
				Gdx.gl20.glDepthMask(false); //Don't write to depth buffer.
				Gdx.gl20.glClearStencil(0);
				Gdx.gl20.glEnable(GL20.GL_STENCIL_TEST);
				
				//Write 1 to the stencil wherever something is drawn.
				Gdx.gl20.glStencilFunc(GL20.GL_ALWAYS, 1, 1);
				Gdx.gl20.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_REPLACE);
			} else {
				Gdx.gl10.glColorMask(false, false, false, true); //Only draw on alpha
				Gdx.gl10.glDepthMask(false); //Don't write to depth buffer.
				Gdx.gl10.glClearStencil(0);
				Gdx.gl10.glEnable(GL10.GL_STENCIL_TEST);
				
				//Write 1 to the stencil wherever something is drawn.
				Gdx.gl10.glStencilFunc(GL10.GL_ALWAYS, 1, 1);
				Gdx.gl10.glStencilOp(GL10.GL_KEEP, GL10.GL_KEEP, GL10.GL_REPLACE);
			}
	
			spritebatch.begin();
			// Mask pass, with only alpha writes enabled: this copy is shifted left by (1 - p) *
			// width, so it overlaps the real fuse only over its left p fraction; p = 0.25 marks
			// the left quarter.
			spritebatch.draw(lont,lont.getX()-(1-lontburnedpercent)*lont.getWidth(),lont.getY());
			spritebatch.draw(fire,fire.getX()-fire.getWidth()/2f,fire.getY());
			spritebatch.end();
					
	
			if (ZUMA.zuma.useGL2) {
				Gdx.gl20.glColorMask(true, true, true, true);
				Gdx.gl20.glDepthMask(true);
				// The real fuse is now drawn only where the mask pass wrote a 1.
				Gdx.gl20.glStencilFunc(GL20.GL_EQUAL, 1, 1);
				Gdx.gl20.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_KEEP);
			} else {
				Gdx.gl10.glColorMask(true, true, true, true);
				Gdx.gl10.glDepthMask(true);
				Gdx.gl10.glStencilFunc(GL10.GL_EQUAL, 1, 1);
				Gdx.gl10.glStencilOp(GL10.GL_KEEP, GL10.GL_KEEP, GL10.GL_KEEP);
			}
	
			spritebatch.begin();
			lont.draw(spritebatch);
			spritebatch.end();
			// The stencil test is turned off before the flame and text are drawn, so they are not
			// clipped.
			spritebatch.begin();
			if (ZUMA.zuma.useGL2) {
				Gdx.gl20.glDisable(GL20.GL_STENCIL_TEST);
			} else {
				Gdx.gl10.glDisable(GL10.GL_STENCIL_TEST);
			}
			fire.draw(spritebatch);	
		}
		font.setColor(1,1,1,1);
		font.setScale(.28f,.4f);
		// currentLevel is zero-based, so the level is shown plus one.
		font.draw(spritebatch, ZUMA.strings.get("LEVEL").toString()+" "+(Level.currentLevel+1), -183, 346+12.5f);
		font.draw(spritebatch, Reward.gatheredPoints+"", 30, 346+12.5f);
		
		font.setColor(1,1,1,1);
		font.draw(spritebatch, Reward.coins+"", 190, -208.5f);
		
		
	}
	
	

}

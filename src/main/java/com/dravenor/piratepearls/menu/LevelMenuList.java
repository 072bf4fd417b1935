/*
 * Builds the level-select screen: one entry per level, plus a back button kept outside the item
 * list. draw first writes two background bands into the stencil buffer. It then draws the scrolled
 * level rows only outside those bands, and finally draws the arrows and back button with no
 * clipping. Locked levels are faded and get a lock icon, while unlocked ones show their highscore
 * and any best time from DataBase.
 */
package com.dravenor.piratepearls.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dravenor.piratepearls.ZUMA;
import com.dravenor.piratepearls.data.DataBase;
import com.dravenor.piratepearls.data.Utils;

public class LevelMenuList extends MenuList
{	
	public static Sprite arrow=null;
	public static Sprite locked=null;
	public static Sprite unlocked=null;
	public static Sprite star=null;
	public int levelamount=1;
	
	MenuItem backbutton;
	
	/**
	 * Items get indexes 0..levelamount-1. The back button takes index levelamount but is never
	 * added to items, so the item loops never see it.
	 */
	public LevelMenuList(int levelamount)
	{
		this.levelamount=levelamount;
		for (int i=0; i<levelamount;i++)
		{
			add(ZUMA.strings.get("LEVEL").toString()+" "+(i+1));
		}
		backbutton=new MenuItem(ZUMA.strings.get("BACK").toString(),items.size(),this);
	}
	
	public String whichTouched(int touchedY)
	{
		// Screen y grows downward here, so this catches the bottom 13.5% of the screen. With
		// screenHeight 800, any touch below y 692 is the back button, and it is checked before the
		// level rows.
		if (touchedY>ZUMA.zuma.screenHeight*0.865f)
		{
			return backbutton.name;
		}
		for (int i=0; i<items.size(); i++)
		{
			if (items.get(i).isTouched(touchedY))
			{
				return items.get(i).name;
			}
		}
		return null;
	}
	
	public void draw(int middleX, int middleY, SpriteBatch spriteBatch, float bias)
	{
		this.bias=bias;
		background.setColor(1,1,1,0.15f);
		// The batch must be flushed before GL state changes, or sprites already queued would be
		// drawn under the new mask settings.
		spriteBatch.end();
		// Mask pass: colour writes are off except alpha, and every fragment drawn sets the stencil
		// to 1.
		if (ZUMA.zuma.useGL2)
		{
			Gdx.gl20.glColorMask(false,false,false,true);
			Gdx.gl20.glDepthMask(false);
			Gdx.gl20.glClearStencil(0);
			Gdx.gl20.glEnable(GL10.GL_STENCIL_TEST);//requires an available stencilbuffer
			Gdx.gl20.glStencilFunc(GL10.GL_ALWAYS,1,1);
			Gdx.gl20.glStencilOp(GL10.GL_KEEP,GL10.GL_KEEP,GL10.GL_REPLACE);
		}
		else
		{
			Gdx.gl10.glColorMask(false,false,false,true);
			Gdx.gl10.glDepthMask(false);
			Gdx.gl10.glClearStencil(0);
			Gdx.gl10.glEnable(GL10.GL_STENCIL_TEST);//requires an available stencilbuffer
			Gdx.gl10.glStencilFunc(GL10.GL_ALWAYS,1,1);
			Gdx.gl10.glStencilOp(GL10.GL_KEEP,GL10.GL_KEEP,GL10.GL_REPLACE);
		}
		spriteBatch.begin();
		// The stretched draw marks a band near the top and the second draw marks one near the
		// bottom. These marks become the regions the rows are hidden under.
		background.setRotation(2.5f);
		background.setScale(1,2.5f);
		background.setPosition(-background.getWidth()/2.0f, 315.0f-background.getHeight()/2.0f );
		background.draw(spriteBatch);
		background.setScale(1,1f);
		background.setPosition(-background.getWidth()/2.0f, -373.5f-background.getHeight()/2.0f+15.0f);
		background.draw(spriteBatch);
		spriteBatch.end();
		
		
		// Only pixels not marked by the bands pass, so rows scroll out of sight beneath them.
		if (ZUMA.zuma.useGL2)
		{
			Gdx.gl20.glColorMask(true,true,true,true);
			Gdx.gl20.glDepthMask(true);
			Gdx.gl20.glStencilFunc(GL10.GL_NOTEQUAL,1,1);
			Gdx.gl20.glStencilOp(GL10.GL_KEEP,GL10.GL_KEEP,GL10.GL_KEEP);
		}
		else
		{
			Gdx.gl10.glColorMask(true,true,true,true);
			Gdx.gl10.glDepthMask(true);
			Gdx.gl10.glStencilFunc(GL10.GL_NOTEQUAL,1,1);
			Gdx.gl10.glStencilOp(GL10.GL_KEEP,GL10.GL_KEEP,GL10.GL_KEEP);
		}
		spriteBatch.begin();
		
		
		for (int i=0;i<parent.levels.size();i++)
		{
			// Each index moves the row down by bias times the current line height, and scrollY
			// shifts every row together.
			frame.setPosition(middleX-frame.getWidth()/2.0f,middleY-Utils.font.getBounds(items.get(i).name).height*(bias*i)-scrollY-frame.getHeight()*frame.getScaleY()+5.0f);
			frame.draw(spriteBatch);
			
			if (!parent.levels.get(i).unlocked)
			{
				Utils.font.setColor(0, 0, 0, 0.4f);
				// Locked rows are drawn at 40% alpha, with the lock icon to the left of the text.
				items.get(i).drawLeft(middleX+110,middleY-Utils.font.getBounds(items.get(i).name).height*(bias*i)-scrollY-5.0f,0.35f,spriteBatch);
				Utils.font.setScale(1.0f);
				locked.setPosition(middleX-locked.getWidth()/2.0f-154.0f, middleY-Utils.font.getBounds(items.get(i).name).height*(bias*i)-scrollY-locked.getHeight()/2.0f);
				locked.draw(spriteBatch);
			}
			else
			{
				Utils.font.setColor(0, 0, 0, 1);
				items.get(i).drawLeft(middleX+110,middleY-Utils.font.getBounds(items.get(i).name).height*(bias*i)-scrollY-5.0f,0.35f,spriteBatch);
				Utils.font.setScale(1.0f);
				Utils.font.setScale(0.27f);
				Utils.font.draw(spriteBatch, (ZUMA.strings.get("HIGHSCORE").toString())+":"+DataBase.highscores[i], 
						middleX+140-Utils.font.getBounds((ZUMA.strings.get("HIGHSCORE").toString())+":"+DataBase.highscores[i]).width, 
						middleY-Utils.font.getBounds(items.get(i).name).height*5.0f*(0.7407f)*(bias*i)-scrollY+7.0f);
				// A stored time of 99999 means no time is recorded. The int cast binds before %,
				// so 125.7 seconds shows as 2:5, with the seconds not zero-padded.
				if (DataBase.timeElapsed[i]!=99999f)
				{
					Utils.font.draw(spriteBatch,
						(ZUMA.strings.get("BEST TIME").toString())+":"+(int)(DataBase.timeElapsed[i]/60f)+":"+(int)DataBase.timeElapsed[i]%60, 
						middleX+140-Utils.font.getBounds((ZUMA.strings.get("BEST TIME").toString())+":"+(int)(DataBase.timeElapsed[i]/60f)+":"+(int)DataBase.timeElapsed[i]%60).width, 
						middleY-Utils.font.getBounds(items.get(i).name).height*5.0f*(0.7407f)*(0.6666f+i*bias)-scrollY+7.0f);
				}
			}
			
			
			// Resets the shared font scale so the next row measures its height at scale 1.
			Utils.font.setScale(1.0f);
		}
		
		// Flushes the rows while the stencil test is still on, before it is disabled for the
		// unclipped arrows and back button.
		spriteBatch.end();
		spriteBatch.begin();
		
		if (ZUMA.zuma.useGL2)
		{
			Gdx.gl20.glDisable(GL10.GL_STENCIL_TEST);//requires an available stencilbuffer
		}
		else
		{
			Gdx.gl10.glDisable(GL10.GL_STENCIL_TEST);//requires an available stencilbuffer
		}
		
		arrow.setRotation(0.0f);
		arrow.setPosition(180-arrow.getWidth()/2.0f, -177.0f);
		arrow.draw(spriteBatch);
		arrow.setRotation(180.0f);
		arrow.setPosition(180-arrow.getWidth()/2.0f,-23.0f);
		arrow.draw(spriteBatch);
		Utils.font.setColor(0, 0, 0, 1);
		Utils.font.setScale(0.9f);
		backbutton.drawMiddle(0.0f,-373.5f+(1.75f)*Utils.font.getBounds("B").height,0.8f, spriteBatch);
		Utils.font.setScale(1.0f);
	}
	
}

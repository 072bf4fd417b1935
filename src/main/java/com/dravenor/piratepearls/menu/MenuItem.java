/*
 * Holds one labelled menu entry and draws it with the shared font, either centred or offset left.
 * It remembers the y it was last drawn at, so touch tests match what is on screen.
 */
package com.dravenor.piratepearls.menu;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dravenor.piratepearls.ZUMA;
import com.dravenor.piratepearls.data.Utils;

public class MenuItem
{
	protected boolean drawBackground=false;
	
	public String name;
	int index;
	MenuList parent;
	float drawy=0;
	
	public MenuItem(String name,int index,MenuList parent)
	{
		this.name=name;
		this.index=index;
		this.parent=parent;
	}
	
	boolean isTouched(float touchedY)
	{
		// Flips the top-down touch y into a bottom-up fraction and compares it with drawy mapped
		// from the -373.5..373.5 range. With drawy 0 and screenHeight 800, touches between y 360
		// and 440 hit. Before any draw, drawy is 0.
		return (-touchedY+ZUMA.zuma.screenHeight)/ZUMA.zuma.screenHeight > (drawy+373.5f)/747.0f-0.05f && (-touchedY+ZUMA.zuma.screenHeight)/ZUMA.zuma.screenHeight < (drawy+373.5f)/747.0f+0.05f;
	}
	
	void drawMiddle(float drawX, float drawY,float scale, SpriteBatch spriteBatch)
	{
		if (drawBackground)
		{
			MenuList.background.setScale(0.5f, 0.5f);
			MenuList.background.setPosition(drawX-MenuList.background.getWidth()/2.0f, drawY-MenuList.background.getHeight()/2.0f-Utils.font.getBounds(name).height/2.0f);
			MenuList.background.draw(spriteBatch);
		}
		
		Utils.font.setScale(scale);
		Utils.font.draw(spriteBatch, name, drawX-Utils.font.getBounds(name).width/2.0f, drawY);
		drawy=drawY;
	}
	
	public void drawLeft(float drawX, float drawY,float scale, SpriteBatch spriteBatch)
	{
		if (drawBackground)
		{
			MenuList.background.setScale(1.0f, 1.0f);
			MenuList.background.setPosition(drawX-MenuList.background.getWidth()/2.0f, drawY-MenuList.background.getHeight()/2.0f-Utils.font.getBounds(name).height/2.0f);
			MenuList.background.draw(spriteBatch);
		}
		drawy=drawY;
		Utils.font.setScale(scale);
		Utils.font.draw(spriteBatch, name, drawX-240, drawY);
	}
}

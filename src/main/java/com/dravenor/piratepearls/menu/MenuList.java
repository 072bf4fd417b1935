/*
 * Keeps an ordered list of menu items and draws them as a vertical stack of framed labels. Rows
 * are spaced by bias times the height of an L at the current font scale and shifted by scrollY.
 * The sprites and game reference are static, so every list shares them, and they must be set
 * before draw.
 */
package com.dravenor.piratepearls.menu;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dravenor.piratepearls.ZUMA;
import com.dravenor.piratepearls.data.Utils;

import java.util.ArrayList;

public class MenuList {
	
	public static Sprite background=null;
	public static Sprite frame=null;
	public static ZUMA parent=null;
	
	float bias=1.0f;
	
	public ArrayList<MenuItem> items=new ArrayList<MenuItem>();
	public int scrollY=0;
	int ybiasing=0;
	
	public void addArray(String[] items)
	{
		for (int i=0; i<items.length;i++)
		{
			this.items.add(new MenuItem(items[i],this.items.size(),this));
		}
	}
	
	public void add(String item)
	{
		items.add(new MenuItem(item,this.items.size(),this));
	}
	
	/**
	 * Returns the name of the first item whose band contains the touch, so where bands overlap the
	 * lower index wins. Returns null when nothing matches.
	 */
	public String whichTouched(int touchedY)
	{
		for (int i=0; i<items.size(); i++)
		{
			if (items.get(i).isTouched(touchedY))
			{
				return items.get(i).name;
			}
		}
		return null;
	}
	
	public void draw(int middleX, int middleY, int ybias, SpriteBatch spriteBatch, float bias)
	{
		this.ybiasing=ybias;
		draw(middleX, middleY+ybias, spriteBatch,bias);
	}
	
	public void draw(int middleX, int middleY, SpriteBatch spriteBatch, float bias)
	{
		this.bias=bias;
		for (int i=0;i<items.size();i++)
		{
			frame.setPosition(middleX-frame.getWidth()/2.0f,middleY-(i*bias)*Utils.font.getBounds("L").height-scrollY-frame.getHeight()*frame.getScaleY());
			// Result banners are drawn without a frame.
			if (!items.get(i).name.equals(ZUMA.strings.get("YOU WIN!")) && !items.get(i).name.equals(ZUMA.strings.get("YOU LOSE!")))
			{
				frame.draw(spriteBatch);
			}
			
			items.get(i).drawMiddle(middleX,middleY-(i*bias)*Utils.font.getBounds("L").height-scrollY,0.55f,spriteBatch);
		}
	}
}

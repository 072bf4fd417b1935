/*
 * Describes one playable level: its track point lists, background, turret position, price, unlock
 * flag and a Difficulty. The static currentLevel is a zero-based index, and totalLevels starts
 * equal to originalLevels, which is 3.
 */
package com.dravenor.piratepearls.game;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;

public class Level {
	public ArrayList<Float[]> track=null;
	public ArrayList<Float[]> trackb=null;
	
	public static int currentLevel=0;
	public static int originalLevels=3;
	public static int totalLevels=originalLevels;
	
	
	public int price=0;
	public boolean unlocked=false;
	public int levelIndex=0;
	public Sprite background;
	public int turretX, turretY;
	
	public Difficulty difficulty;
	
	public Level(int levelIndex, ArrayList<Float[]> track, ArrayList<Float[]> trackb, Sprite background, int turretX, int turretY, int snakes, int speed, int colors, int ballamount) {
		this.levelIndex = levelIndex;
		this.unlocked = false;
		this.track = track;
		this.trackb = trackb;
		this.background = background;
		this.turretX = turretX;
		this.turretY = turretY;
		this.difficulty = new Difficulty(snakes, speed, colors, ballamount);
	}
	
	/**
	 * The copy shares the track lists and background sprite with lev, builds a new Difficulty from
	 * the given numbers and starts locked.
	 */
	public Level(Level lev, int snakes, int speed, int highspeed, int colors, int ballamount) {
		this.levelIndex = lev.levelIndex;
		this.price = lev.price;
		if(price>0)
			this.unlocked = false;
		this.track = lev.track;
		this.trackb = lev.trackb;
		this.background = lev.background;
		this.turretX = lev.turretX;
		this.turretY = lev.turretY;
		this.difficulty = new Difficulty(snakes, speed, colors, ballamount);
	}

}

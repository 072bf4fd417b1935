/*
 * Holds one level's snake count, speed, colour count and ball amount.
 */
package com.dravenor.piratepearls.game;

public class Difficulty {
	public int snakes;
	public int speed;
	public int colors;
	public int ballamount;
	
	public Difficulty(int snakes, int speed, int colors, int ballamount) {
		this.snakes = snakes;
		this.speed = speed;
		this.colors = colors;
		this.ballamount = ballamount;
	}
}

package com.dravenor.piratepearls.data;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;

import java.util.Random;

/**
 * Shared font, random source and frame counter.
 */
public class Utils {
	public static BitmapFont font = null;
	public static Random random = new Random();
	public static int counter = 0;
	
	/**
	 * Difference of two angles in radians, folded into 0..PI: 0.1 and 2PI-0.1 give 0.2.
	 */
	public static float angleSubtraction(float a, float b){
		float difference = Math.abs(a - b) % MathUtils.PI2;
		if(difference > MathUtils.PI) difference = MathUtils.PI2 - difference;
		return difference;
	}
}

/*
 * Holds the game's shared music and sound handles, which Loader.load fills, and pauses or resumes
 * the looping ones as a group. pauseMusic records which clips it stopped so that resumeMusic
 * restarts only those. The fields start as null, so these calls need Loader.load to have run.
 */
package com.dravenor.piratepearls.data;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.ArrayList;

public class SoundAndMusic {
	public static Music music = null;
	public static Music ballRoll = null;
	public static Music laserAim = null;
	/**
	 * Set only by pauseMusic; true means the clip was playing when the pause began.
	 */
	public static boolean ballRollPaused = false;
	public static boolean laserAimPaused = false;
	
	public static Sound intro = null;
	public static Sound snakeAppear = null;
	public static Sound buttonClicked = null;
	public static Sound turretShot = null;
	public static Sound fireballShot = null;
	public static Sound ballCollision = null;
	public static ArrayList<Sound> ballDisappear = new ArrayList<Sound>();
	public static Sound bonusActivation = null;
	public static Sound gatherCoin = null;
	public static Sound youWin = null;
	public static Sound youLose = null;
	
	public static void pauseMusic(){
		music.pause();
		// Cleared first so that a clip that was not playing this time is not restarted because of
		// an earlier pause.
		ballRollPaused = false;
		laserAimPaused = false;
		if(ballRoll.isPlaying()) {
			ballRoll.stop();
			ballRollPaused = true;
		}
		if(laserAim.isPlaying()) {
			laserAim.stop();
			laserAimPaused = true;
		}
	}
	public static void resumeMusic(){
		// Restarts only the clips that the last pauseMusic stopped; they begin again from the start.
		if(ballRollPaused) ballRoll.play();
		if(laserAimPaused) laserAim.play();
		music.play();
	}
}

/*
 * Keeps the player's progress and settings in the static fields here and mirrors them into
 * SharedPreferences under fixed keys. Per-level lists are stored as strings with one entry per
 * level, each followed by ';', so high scores 120 and 340 become "120;340;". saveData first folds
 * the finished level's result into the fields and then writes every key. loadData fills the fields
 * and the levels' unlocked flags from those keys, so it needs sharedPrefs set and ZUMA.zuma.levels
 * already filled. Both methods do nothing while sharedPrefs is null.
 */
package com.dravenor.piratepearls.data;

import android.content.SharedPreferences;

import com.dravenor.piratepearls.ZUMA;
import com.dravenor.piratepearls.game.Level;
import com.dravenor.piratepearls.game.Reward;

public class DataBase {
	
	public static int availableLevels = 0;
	public static SharedPreferences sharedPrefs = null; 
	/**
	 * Indexed by level number; saveData writes only the first availableLevels entries.
	 */
	public static int[] highscores = new int[Level.totalLevels];
	/**
	 * Best time per level, where a lower value replaces the stored one; loadData starts every
	 * entry at 99999 so any first win beats it.
	 */
	public static float[] timeElapsed = new float[Level.totalLevels];
	
	public static void saveData(){
		if(sharedPrefs != null){
			SharedPreferences.Editor editor = sharedPrefs.edit();
			
			// Progress counts only for a won level (TRANSITION); leaving the options saves here too.
			boolean won = ZUMA.zuma.gameState == ZUMA.GameState.TRANSITION;
			// availableLevels, the count of won levels, grows by at most one per save, and only
			// when the next level is beyond the current count.
			if(won && Level.currentLevel+1>availableLevels) availableLevels++;
			editor.putInt("availablelevels", availableLevels);
			// The last level has no following level to unlock.
			if(won && Level.currentLevel+1<Level.totalLevels){
				ZUMA.zuma.levels.get(Level.currentLevel+1).unlocked = true;
				
				// One "1" or "0" per level in list order, so three levels with the first two open
				// give "1;1;0;".
				String unlockedlevels = "";
				for(int i = 0; i < Level.totalLevels; i++){
					if(ZUMA.zuma.levels.get(i).unlocked) unlockedlevels += "1";
					else unlockedlevels += "0";
					unlockedlevels += ";";
				}
				editor.putString("unlockedlevels", unlockedlevels);
			}
			
			if(won && Reward.gatheredPoints > highscores[Level.currentLevel]){
				highscores[Level.currentLevel] = Reward.gatheredPoints;
			}
			
			String shighscores = "";
			for(int i = 0; i < availableLevels; i++){
				shighscores += highscores[i];
				shighscores += ";";
			}
			editor.putString("highscores", shighscores);
			
			// The new time is truncated to whole units both for the comparison and for the stored
			// value.
			if(won && (int)Reward.timeElapsed < timeElapsed[Level.currentLevel]){
				timeElapsed[Level.currentLevel] = (int)Reward.timeElapsed;
			}
			String time = "";
			for(int i = 0; i < availableLevels; i++){
				time += timeElapsed[i];
				time += ";";
			}
			editor.putString("time", time);
			editor.putInt("coins", Reward.coins);
			
			int sound = 0;
			int music = 0;
			int light = 0;
			if(ZUMA.zuma.soundEnabled) sound=1;
			if(ZUMA.zuma.musicEnabled) music=1;
			if(ZUMA.zuma.lightswitch) light=1;
			editor.putInt("sound",sound);
			editor.putInt("music",music);
			editor.putInt("light",light);
			
			// commit writes the staged keys synchronously in one batch.
			editor.commit();
		}
	}
	
	public static void loadData(){
		if(sharedPrefs != null){
			availableLevels = sharedPrefs.getInt("availablelevels", 0);
			int sound = sharedPrefs.getInt("sound", 1);
			int music = sharedPrefs.getInt("music", 1);
			int light = sharedPrefs.getInt("light", 1);
			if(sound == 1) ZUMA.zuma.soundEnabled = true;
			else ZUMA.zuma.soundEnabled = false;
			if(music == 1) ZUMA.zuma.musicEnabled = true;
			else ZUMA.zuma.musicEnabled = false;
			if(light == 1) ZUMA.zuma.lightswitch = true;
			else ZUMA.zuma.lightswitch = false;
			// The first level is opened whatever the saved data holds.
			ZUMA.zuma.levels.get(0).unlocked = true;
			for(int i = 1; i<availableLevels-1; i++){
				ZUMA.zuma.levels.get(i).unlocked = true;
			}
			Reward.coins = sharedPrefs.getInt("coins", 0);
			//========highscores=========
			String shighscores = sharedPrefs.getString("highscores", null);
			// Zeroing first means levels missing from the stored list read as score 0. split drops
			// the trailing empty entry after the last ';', so "120;340;" parses as exactly two
			// scores.
			for(int i=0; i < highscores.length; i++) highscores[i] = 0;
			if(shighscores != null){
				String[] splitscores = shighscores.split(";");
				for(int i=0; i < splitscores.length; i++){
					highscores[i] = Integer.parseInt(splitscores[i]);
				}
			}
			//===========time============
			String time = sharedPrefs.getString("time", null);
			for(int i=0; i < timeElapsed.length; i++){
				timeElapsed[i] = 99999;
			}
			if(time != null){
				String[] times = time.split(";");
				for(int i=0; i < times.length; i++){
					timeElapsed[i] = Float.parseFloat(times[i]);
				}
			}
			
			String unlockedlevels = sharedPrefs.getString("unlockedlevels", null);
			if(unlockedlevels != null){
				String[] unlockedlevelssplit = unlockedlevels.split(";");
				for(int i = 0; i < unlockedlevelssplit.length; i++){
					// Entries equal to 0 leave the flag as it was, so they never lock a level.
					if(Integer.parseInt(unlockedlevelssplit[i]) == 1) ZUMA.zuma.levels.get(i).unlocked = true;
				}
			}
		}
	}
	
}

/*
 * Loads every sound, atlas, sprite and the font at startup and hands them to static fields of the
 * game and menu classes. It then reads the track coordinate files and builds the level list on
 * ZUMA.zuma. loadBackgroundAndTrack fills backgrounds and tracks for each level index, and the
 * level loop reads them back by the same index, so list order must match level number. Track files
 * are text with one "x;y" integer pair per line. A malformed number throws NumberFormatException,
 * and a read failure surfaces as IOException.
 */
package com.dravenor.piratepearls.data;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.dravenor.piratepearls.ZUMA;
import com.dravenor.piratepearls.game.Ball;
import com.dravenor.piratepearls.game.Bonus;
import com.dravenor.piratepearls.game.HUD;
import com.dravenor.piratepearls.game.Level;
import com.dravenor.piratepearls.game.Reward;
import com.dravenor.piratepearls.game.Turret;
import com.dravenor.piratepearls.menu.LevelMenuList;
import com.dravenor.piratepearls.menu.MenuList;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

public class Loader {
	/**
	 * Filled by loadBackgroundAndTrack in level order, so entry i belongs to level i.
	 */
	private static ArrayList<Sprite> backgrounds = new ArrayList<Sprite>();
	/**
	 * One point list per level; each point is a two-element {x, y} array in game coordinates.
	 */
	private static ArrayList<ArrayList<Float[]>> tracks = new ArrayList<ArrayList<Float[]>>();
	/**
	 * Only level index 5 adds a second track, so it is read back at index 0.
	 */
	private static ArrayList<ArrayList<Float[]>> tracksb = new ArrayList<ArrayList<Float[]>>();
	/**
	 * Level backgrounds with index up to 8 come from bgatlas, later ones from bgatlas2.
	 */
	public static TextureAtlas bgatlas;
	public static TextureAtlas bgatlas2;
	/**
	 * Applied to backgrounds, frames and the pause screen and also to track coordinates in
	 * loadBackgroundAndTrack, so sprites and tracks line up.
	 */
	public static final float bgscale = 0.7294833f;
	public static void load(ZUMA zuma) throws NumberFormatException, IOException{
		//==========Music and sounds===============
		SoundAndMusic.music = Gdx.audio.newMusic(Gdx.files.getFileHandle("data/sound/music.ogg", Files.FileType.Internal));
		SoundAndMusic.ballRoll = Gdx.audio.newMusic(Gdx.files.getFileHandle("data/sound/ballrollstart.mp3", Files.FileType.Internal));
		SoundAndMusic.laserAim = Gdx.audio.newMusic(Gdx.files.getFileHandle("data/sound/laser3.mp3", Files.FileType.Internal));
		
		// Only the background music plays below full volume; SoundAndMusic stops and restarts the
		// two looping clips on pause and resume.
		SoundAndMusic.music.setLooping(true);
		SoundAndMusic.music.setVolume(0.75f);
		SoundAndMusic.ballRoll.setLooping(true);
		SoundAndMusic.laserAim.setLooping(true);
		
		SoundAndMusic.intro = Gdx.audio.newSound(Gdx.files.getFileHandle("data/sound/intro.ogg", Files.FileType.Internal));
		SoundAndMusic.snakeAppear = Gdx.audio.newSound(Gdx.files.getFileHandle("data/sound/ballrollstart0.mp3", Files.FileType.Internal));
		SoundAndMusic.ballCollision = Gdx.audio.newSound(Gdx.files.getFileHandle("data/sound/hit1.mp3", Files.FileType.Internal));
		// Fills ballDisappear with hit1 to hit7, so index k plays file hit(k+1); hit1 and hit7 are
		// also loaded on their own for collision and bonus.
		for(int i = 0; i < 7; i++){
			SoundAndMusic.ballDisappear.add(Gdx.audio.newSound(Gdx.files.getFileHandle("data/sound/hit" + (i+1) + ".mp3", Files.FileType.Internal)));
		}
		SoundAndMusic.bonusActivation = Gdx.audio.newSound(Gdx.files.getFileHandle("data/sound/hit7.mp3", Files.FileType.Internal));
		SoundAndMusic.buttonClicked = Gdx.audio.newSound(Gdx.files.getFileHandle("data/sound/click.mp3", Files.FileType.Internal));
		SoundAndMusic.fireballShot = Gdx.audio.newSound(Gdx.files.getFileHandle("data/sound/bomb.mp3", Files.FileType.Internal));
		SoundAndMusic.gatherCoin = Gdx.audio.newSound(Gdx.files.getFileHandle("data/sound/coincollision.mp3", Files.FileType.Internal));
		SoundAndMusic.turretShot = Gdx.audio.newSound(Gdx.files.getFileHandle("data/sound/shot4.mp3", Files.FileType.Internal));
		SoundAndMusic.youLose = Gdx.audio.newSound(Gdx.files.getFileHandle("data/sound/youlose.mp3", Files.FileType.Internal));
		SoundAndMusic.youWin = Gdx.audio.newSound(Gdx.files.getFileHandle("data/sound/youwin.mp3", Files.FileType.Internal));
		//=============textures====================
		bgatlas = new TextureAtlas(Gdx.files.internal("data/bgs.atlas"));
		TextureAtlas bonusturretatlas = new TextureAtlas(Gdx.files.internal("data/bonusyiturret.atlas"));
		TextureAtlas menuatlas = new TextureAtlas(Gdx.files.internal("data/menu.atlas"));
		LevelMenuList.star = new Sprite(menuatlas.findRegion("star"));
		LevelMenuList.locked = new Sprite(menuatlas.findRegion("locked"));
		LevelMenuList.unlocked = new Sprite(menuatlas.findRegion("unlocked"));
		LevelMenuList.arrow = new Sprite(menuatlas.findRegion("arrow"));
		
		MenuList.frame = new Sprite(menuatlas.findRegion("buttonbg"));
		MenuList.frame.setScale(bgscale);
		
		ZUMA.zuma.pauseBackground = new Sprite(menuatlas.findRegion("pausescreen"));
		ZUMA.zuma.pauseBackground.setScale(bgscale);
		// A Sprite's origin defaults to its centre, so scaling keeps it centred, and this position
		// puts that centre at (0,0).
		ZUMA.zuma.pauseBackground.setPosition(-zuma.pauseBackground.getWidth()/2 , -zuma.pauseBackground.getHeight()/2);
		
		ZUMA.zuma.mainMenuBackground = new Sprite(bgatlas.findRegion("mainmenu"));
		ZUMA.zuma.mainMenuBackground.setScale(bgscale);
		ZUMA.zuma.mainMenuBackground.setPosition(-zuma.mainMenuBackground.getWidth()/2 , -zuma.mainMenuBackground.getHeight()/2);
		
		ZUMA.zuma.levelListBackground = new Sprite(bgatlas.findRegion("levele"));
		ZUMA.zuma.levelListBackground.setScale(bgscale);
		ZUMA.zuma.levelListBackground.setPosition(-zuma.levelListBackground.getWidth()/2 , -zuma.levelListBackground.getHeight()/2);
		
		TextureRegion[] lontRegions = new TextureRegion[2];
		TextureAtlas lontatlas = new TextureAtlas(Gdx.files.internal("data/lontiskra.atlas"));
		lontRegions[0] = lontatlas.findRegion("lont");
		lontRegions[1] = lontatlas.findRegion("iskra");
		
		String regionname;
		TextureRegion[] partsRegions = new TextureRegion[6];
		TextureAtlas partsatlas = new TextureAtlas(Gdx.files.internal("data/parts.atlas"));
		// Region names are "0" plus zero padding plus the index, four digits in all: 3 becomes
		// "0003", 12 becomes "0012" and 100 becomes "0100".
		for(int i = 0; i<6; i++){
			regionname = "0";
			if(i<10) regionname += "0";
			if(i<100) regionname += "0";
			regionname += i;
			partsRegions[i] = partsatlas.findRegion(regionname);
		}
		
		TextureRegion[] crabRegions = new TextureRegion[4];
		TextureAtlas crabatlas = new TextureAtlas(Gdx.files.internal("data/crab.atlas"));
		for(int i = 0; i<4; i++){
			regionname = "0";
			if(i<10) regionname += "0";
			if(i<100) regionname += "0";
			regionname += i;
			crabRegions[i] = crabatlas.findRegion(regionname);
		}
		
		TextureRegion[] coinRegions = new TextureRegion[128];
		TextureAtlas coinatlas = new TextureAtlas(Gdx.files.internal("data/coin.atlas"));
		for(int i = 0; i<128; i++){
			regionname = "0";
			if(i<10) regionname += "0";
			if(i<100) regionname += "0";
			regionname += i;
			coinRegions[i] = coinatlas.findRegion(regionname);
		}
		// Reward.init receives all 128 coin frames at once.
		Reward.init(coinRegions);
		
		Turret.turrettexture = bonusturretatlas.findRegion("turret");
		Bonus.turnbackSprite = new Sprite(bonusturretatlas.findRegion("turnback"));
		Bonus.turnbackSprite.setScale(Ball.scale);
		Bonus.laserSprite = new Sprite(bonusturretatlas.findRegion("laser"));
		Bonus.laserSprite.setScale(Ball.scale);
		Bonus.fireballSprite = new Sprite(bonusturretatlas.findRegion("fireball"));
		Bonus.fireballSprite.setScale(Ball.scale);
		Bonus.turnbackSprite1 = new Sprite(bonusturretatlas.findRegion("turnback1"));
		Bonus.turnbackSprite1.setScale(Ball.scale);
		Bonus.laserSprite1 = new Sprite(bonusturretatlas.findRegion("laser1"));
		Bonus.laserSprite1.setScale(Ball.scale);
		Bonus.fireballSprite1 = new Sprite(bonusturretatlas.findRegion("fireball1"));
		Bonus.fireballSprite1.setScale(Ball.scale);
		
		MenuList.background = new Sprite(bonusturretatlas.findRegion("button"));
		MenuList.background.setColor(0.1f, 0.1f, 0.1f, 0.9f);
		
		Utils.font = new BitmapFont(Gdx.files.internal("data/immortal.fnt"), false);
		Utils.font.setColor(0.0f, 0.0f, 0.0f, 1.0f);
		
		TextureRegion[] ballRegions = new TextureRegion[Ball.ballRegionsAmount];
		TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("data/zuma.atlas"));
		// Same four-digit scheme behind the prefix "zuma", so index 5 gives "zuma0005".
		for(int i = 0 ; i < ballRegions.length; i++){
			regionname = "zuma0";
			if(i<10) regionname += "0";
			if(i<100) regionname += "0";
			regionname += i;
			ballRegions[i] = atlas.findRegion(regionname);
		}
		// Crab and parts frames go to Ball together with the ball frames.
		Ball.init(ballRegions, crabRegions, partsRegions);

		FileHandle file = Gdx.files.internal("data/torLontu.txt");
		BufferedReader br = file.reader(8192);
		String line;
		float biasx = -70.0f;
		float biasy = -348.0f;
		ArrayList<Float[]> lontTrack = new ArrayList<Float[]>();
		// Each point keeps file order; x becomes value - 256 - 70 and y is flipped to -(value -
		// 128) - 348, so "256;128" maps to (-70, -348).
		while((line = br.readLine())!= null){
			String[] coords = line.split(";");
			Float[] icoords = new Float[2];
			icoords[0] = Integer.parseInt(coords[0]) - 256 + biasx;
			icoords[1] = - (Integer.parseInt(coords[1]) - 128) + biasy;
			lontTrack.add(icoords);
		}
		br.close();
		
		// The HUD needs both the font and the track points, so it is built only after both are
		// loaded.
		ZUMA.zuma.hud = new HUD(Utils.font, bgatlas.findRegion("hud"), bonusturretatlas.findRegion("pause"), lontRegions, lontTrack);
		// Backgrounds and tracks must exist before the level loop below reads them by index.
		for(int i = 0; i < Level.originalLevels; i++){
			loadBackgroundAndTrack(i);
		}
		
		// With j running only from 0 to 0, speed is (int)(8 * 1.2^0) = 8, j+3 is 3, and each last
		// argument is just its constant, such as 6*0+20 = 20 for index 0.
		double speedcoef = 1.2f;
		for (int j = 0; j <= 0; j++){
			for(int i = 0; i < Level.originalLevels; i++){
				int speed = (int)(8*Math.pow(speedcoef, j));
				// Each index gets its own pair of numbers after the background. Only index 5
				// passes a second track, the one stored at tracksb index 0, and an index above 14
				// adds no level.
				switch(i){
					case 0:
						zuma.levels.add(new Level(i, tracks.get(i), null, backgrounds.get(i), 60, 40, 2, speed, j+3, 6*j+20));
					break;
					case 1:
						zuma.levels.add(new Level(i, tracks.get(i), null, backgrounds.get(i), 40, 180, 2, speed, j+3, 6*j+24));
					break;
					case 2:
						zuma.levels.add(new Level(i, tracks.get(i), null, backgrounds.get(i), 120, 50, 2, speed, j+3, 3*j+26));
					break;
					case 3:
						zuma.levels.add(new Level(i, tracks.get(i), null, backgrounds.get(i), -100, 0, 2, speed, j+3, 3*j+17));
					break;
					case 4:
						zuma.levels.add(new Level(i, tracks.get(i), null, backgrounds.get(i), 20, 20, 2, speed, j+3, 3*j+21));
					break;
					case 5:
						zuma.levels.add(new Level(i, tracks.get(i), tracksb.get(0), backgrounds.get(i), -50, 50, 2, speed, j+3, 2*j+5));
					break;
					case 6:
						zuma.levels.add(new Level(i, tracks.get(i), null, backgrounds.get(i), -30, 170, 2, speed, j+3, 3*j+21));
					break;
					case 7:
						zuma.levels.add(new Level(i, tracks.get(i), null, backgrounds.get(i), -80, -15, 2, speed, j+3, 3*j+21));
					break;
					case 8:
						zuma.levels.add(new Level(i, tracks.get(i), null, backgrounds.get(i), -10, 120, 2, speed, j+3, 3*j+21));
					break;
					case 9:
						zuma.levels.add(new Level(i, tracks.get(i), null, backgrounds.get(i), -130, -130, 2, speed, j+3, 3*j+25));
					break;
					case 10:
						zuma.levels.add(new Level(i, tracks.get(i), null, backgrounds.get(i), -70, -220, 2, speed, j+3, 3*j+31));
					break;
					case 11:
						zuma.levels.add(new Level(i, tracks.get(i), null, backgrounds.get(i), 170, 200, 2, speed, j+3, 3*j+25));
					break;
					case 12:
						zuma.levels.add(new Level(i, tracks.get(i), null, backgrounds.get(i), -90, 180, 2, speed, j+3, 3*j+25));
					break;
					case 13:
						zuma.levels.add(new Level(i, tracks.get(i), null, backgrounds.get(i), -30, 100, 2, speed, j+3, 3*j+21));
					break;
					case 14:
						zuma.levels.add(new Level(i, tracks.get(i), null, backgrounds.get(i), -70, -200, 2, speed, j+3, 3*j+15));
					break;
				}
			}
		}
		

	}
	/**
	 * Loads background "tor" + (i+1) and its track file for level index i, appending to
	 * backgrounds and tracks. Calls must go in index order so that both lists stay aligned with
	 * level numbers.
	 */
	private static void loadBackgroundAndTrack(int i) throws NumberFormatException, IOException {
		String filenumber = "" + (i+1);
		Sprite bg;
		if(i<=8){
			bg = new Sprite(bgatlas.findRegion("tor" + filenumber));
		} else {
			bg = new Sprite(bgatlas2.findRegion("tor" + filenumber));
		}
		bg.setScale(bgscale);
		// Fixed corner position shared by every level background.
		bg.setPosition(-329.0f, -512.0f);
		backgrounds.add(bg);
		
		FileHandle file = Gdx.files.internal("data/tor" + filenumber + ".jpg.txt");
		BufferedReader br = file.reader(8192);
		String line;
		float snakebiasx = -272.0f;
		float snakebiasy = 341.5f;
		// Tracks for index 9 and up are shifted 5 further in both x and y.
		if(i>8){
			snakebiasx += 5;
			snakebiasy += 5;
		}
		ArrayList<Float[]> track = new ArrayList<Float[]>();
		while((line = br.readLine())!= null){
			String[] coords = line.split(";");
			Float[] icoords = new Float[2];
			// Each value is centred by subtracting 256 or 128, doubled, scaled by bgscale, flipped
			// in y and then offset. "256;128" lands exactly on (snakebiasx, snakebiasy), and
			// "257;128" on x = -272 + 1.459 = -270.54 for an index up to 8.
			icoords[0] = (Integer.parseInt(coords[0]) - 256) * 2 * bgscale + snakebiasx;
			icoords[1] = - (Integer.parseInt(coords[1]) - 128) * 2 * bgscale + snakebiasy;
			track.add(icoords);
		}
		br.close();
		tracks.add(track);
		
		// level 6 has a second track
		if(i == 5){
			ArrayList<Float[]> trackb = new ArrayList<Float[]>();
			// The second track comes from the file with "b" before the extension and uses the same
			// conversion.
			file = Gdx.files.internal("data/tor" + filenumber + "b.jpg.txt");
			br = file.reader(8192);
			snakebiasx = -272.0f;
			snakebiasy = 341.5f;
			while((line = br.readLine())!= null){
				String[] coords = line.split(";");
				Float[] icoords = new Float[2];
				icoords[0] = (Integer.parseInt(coords[0]) - 256) * 2 * bgscale + snakebiasx;
				icoords[1] = - (Integer.parseInt(coords[1]) - 128) * 2 * bgscale + snakebiasy;
				trackb.add(icoords);
			}
			br.close();
			tracksb.add(trackb);
		}
		
	}
	
}

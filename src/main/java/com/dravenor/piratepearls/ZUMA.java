/*
 * Runs the game as a libGDX application listener: create loads assets, saved data and menus, and
 * render paces frames to about 60 per second before driving a state machine over the GameState
 * screens. Each frame first processes logic and input for the current state, then draws that
 * state's screen in one SpriteBatch pass, with the pause and transition screens drawn over the
 * live playing scene. startGame builds a level: a fresh Box2D world and light handler, a resampled
 * and extended track with smoothed angles for each path, and a queue of snakes of which one per
 * path starts at once. processGameLogic advances snakes, turret and physics, starts queued snakes
 * as the board empties and switches to the win screen when none remain. The static zuma field
 * exposes the running instance once create has run.
 */
package com.dravenor.piratepearls;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import box2dLight.RayHandler;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.dravenor.piratepearls.data.DataBase;
import com.dravenor.piratepearls.data.Loader;
import com.dravenor.piratepearls.data.SoundAndMusic;
import com.dravenor.piratepearls.data.Utils;
import com.dravenor.piratepearls.game.Ball;
import com.dravenor.piratepearls.game.Bonus;
import com.dravenor.piratepearls.game.HUD;
import com.dravenor.piratepearls.game.Level;
import com.dravenor.piratepearls.game.Reward;
import com.dravenor.piratepearls.game.Snake;
import com.dravenor.piratepearls.game.Turret;
import com.dravenor.piratepearls.menu.LevelMenuList;
import com.dravenor.piratepearls.menu.MenuList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ZUMA implements ApplicationListener {
    //sterowanie global state i przelaczanie ekranow itp.
    public enum GameState{MAINMENU,PLAYING,TRANSITION,OPTIONS,LEVELLIST,PAUSE};
    public static float trackDensity=0.1f;// co ile punkt punkt sciezka przy tworzeniu czystej sciezki(czyli po pociagnieciu linii tylko a po aplikacji sznura)
    public InputProcessing inputProcessing;//upraszcza pisanie obslugi inputow
    public GameState gameState;//aktualny ekran
    public World world;//box2D swiat
    public RayHandler rayHandler;//swiatlo
    public static float PTM_RATIO = 64f; //pixels to meters ratio - 64 piksele to 1 metr b2d
    public static ZUMA zuma = null;//na samym poczatku instancja siebie
    public SpriteBatch spriteBatch;//obowiazkowe - rysuje
    public ShapeRenderer shapeRenderer;
    Camera camera;//obowiazkowe kamera
    Box2DDebugRenderer debugRenderer;//obowiazkowe - rysuje kontury b2d
    public ArrayList<Level> levels;//lista wszystkich leveli
    public Turret turret;//zmiennaod turrtu
    public Sprite  mainMenuBackground;
    public Sprite  levelListBackground;
    public Sprite pauseBackground;
    public MenuList mainmenu;
    public MenuList pausemenu;
    public MenuList transitionmenu;//ekran transition tez ma menu
    public MenuList options;
    public LevelMenuList levelmenu; //menu do table view - podglad leveli
    public boolean soundEnabled;
    public boolean musicEnabled;
    public ArrayList<Snake> pendingSnakes;//obiekty snake'a - te przychodzace a  pozniej goingsnakes
    public ArrayList<Snake> goingSnakes;
    public static float timespeed=1;
    public HUD hud;//hud
    public boolean backPressed;//do przechwycenia back na androidzie
    public boolean useGL2=true;
    public float lightbias = 32f;
    /**
     * Display texts looked up by key; initMenus and processGameLogic call toString on every
     * lookup, so each key they use must be present or a NullPointerException follows.
     */
    public static HashMap strings=null;
    /**
     * Must be set before startGame is asked for an index past the last level, since that branch
     * starts an activity on it.
     */
    public static Activity androidActivity=null;
    public GameState previousGameState;//do przywracania po pause
    public final int RAYS_PER_BALL = 180;//ilosc promieni swiatla
    public final float radius = 19.2f;
    public boolean lightswitch=true;//czy swiatla caly czas wlaczone

    double lastRender;
    public long mPreferredFrameLengthNanoseconds = 16666666; //60 FPS - domyslna dlugosc klatki
    /**
     * -1 means unset: create then reads the size from Gdx.graphics, while the two-argument
     * constructor sets it directly.
     */
    public float screenWidth=-1;
    public float screenHeight=-1;
    /**
     * Only sets defaults; every graphics object is built later in create.
     */
    public ZUMA(){
    	backPressed=false;
        useGL2=true;
        levels=new ArrayList<Level>();
        soundEnabled=true;
        musicEnabled=true;
        previousGameState = GameState.MAINMENU;//MAINMENU jako domyslna
        gameState = GameState.MAINMENU;
        pendingSnakes=new ArrayList<Snake>();
        goingSnakes=new ArrayList<Snake>();
        lightswitch=true;
    }
    public ZUMA(int w,int h){
        this();
        screenWidth=w;
        screenHeight=h;
    }
	@Override
	public void create() {
        if(screenWidth==-1)
        {
            screenWidth=Gdx.graphics.getWidth();
            screenHeight=Gdx.graphics.getHeight();
        }
		zuma = this;
		inputProcessing = new InputProcessing();
        debugRenderer = new Box2DDebugRenderer(true, true, true, true, true, true);
        float zoomout=1;//skala - mozna by od niej wywalic
        // Viewport of 480 by 747 units centred on the origin; getTrackBeginning uses the same
        // bounds (plus or minus 240 and 373.5) to find the first visible track point.
        camera = new OrthographicCamera(480*zoomout,747*zoomout);
        camera.position.x = 0;
        camera.position.y = 0;
        shapeRenderer = new ShapeRenderer();
		shapeRenderer.setProjectionMatrix(camera.combined);
        try{
        // Loader must fill levels before the next line, which unlocks index 0 and so needs at
        // least one level; a failed load is only printed, leaving the list empty and the next line
        // throwing IndexOutOfBoundsException.
        Loader.load(this);
        }catch(IOException e)
        {
            e.printStackTrace();
        }
        zuma.levels.get(0).unlocked=true;//odlokowany 1 level
		spriteBatch = new SpriteBatch();
        lastRender=new Date().getTime();
        // Menus are built after the saved data is read, so the option labels show the sound, music
        // and bloom flags as they stand at that point.
        DataBase.loadData();//laduje z lokalnej bazy
        this.initMenus();
        this.gameState= GameState.MAINMENU;
            if(soundEnabled)
                SoundAndMusic.intro.play();

    }
    @Override
    public void resume() {
    }
    @Override
	public void pause() {
	}
	@Override
	public void dispose () {
        // world and rayHandler exist only after startGame has run, hence the null checks.
        spriteBatch.dispose();
        shapeRenderer.dispose();
        debugRenderer.dispose();
        if(rayHandler!=null)
        rayHandler.dispose();
        if(world!=null)
        world.dispose();
	}
	@Override
	public void resize (int width, int height) {

	}

	@Override
	public void render()
	{
        // Sleeps away what remains of the 60 FPS budget, measured from the previous frame's delta:
        // a 10 ms delta leaves 6,666,666 ns, truncated to a 6 ms sleep; a delta of 16.7 ms or more
        // skips the sleep.
        long deltaFrameLengthNanoseconds = mPreferredFrameLengthNanoseconds - (long)(Gdx.graphics.getDeltaTime() * 1000000000);
        if (deltaFrameLengthNanoseconds <= 0) {
            //czas trwania klatki jest duzy wiec leci sobie bez sleep
            mainLoop();
        } else {
            //bo mamy czas (deltaFrameLength > 0)
            int sleepTimeMilliseconds = (int)(deltaFrameLengthNanoseconds / 1000000);
            try {
                Thread.sleep(sleepTimeMilliseconds);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            mainLoop();
        }
	}
    private void mainLoop ()
	{
        if(useGL2)
        {
            // Either flag value clears colour, depth and stencil and turns on standard alpha
            // blending before anything is drawn.
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | GL20.GL_STENCIL_BUFFER_BIT);
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }else
        {
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | GL20.GL_STENCIL_BUFFER_BIT);
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }
		//statemachine
		switch(this.gameState)
		{
		// Only PLAYING advances game logic; every other state just handles its input, so pause and
		// transition freeze the board.
		case PLAYING:
			this.processGameLogic();
            this.inputProcessing.processPlayingInput();
            break;
        case TRANSITION:
            this.inputProcessing.processTransitionInput();
            break;
        case MAINMENU:
            this.inputProcessing.processMainMenuInput();
            break;
        case OPTIONS:
            this.inputProcessing.processOptionsInput();
            break;
        case LEVELLIST:
            this.inputProcessing.processLevelListInput();
            break;
        case PAUSE:
            this.inputProcessing.processPauseInput();
            break;
		}
        // Logic runs before drawing, so a frame shows the result of this frame's input; the camera
        // matrix is rebuilt here every frame, which also undoes the in-place scaling applied for
        // the lights in drawPlayingElements.
        camera.update();
        spriteBatch.setProjectionMatrix(camera.combined);
        spriteBatch.begin();
        {
        switch(gameState)
        {
        // Pause and transition draw the game scene first and the overlay second, so the overlay
        // sits on top.
        case PAUSE:
            this.drawPlayingElements();//najpierw rysuje w tle - tlo ze sprawdzonymi promieniami i siatlami
            this.drawPauseScreen();//nakladam na to przyciemnione tlo
            break;
        case PLAYING://tylko w grze
            this.drawPlayingElements();
            break;
        case TRANSITION:
            this.drawPlayingElements();
            this.drawTransitionScreen();
            break;
        case MAINMENU:
            this.drawMainMenuScreen();
            break;
        case OPTIONS:
            this.drawOptionsScreen();
            break;
        case LEVELLIST:
            this.drawLevelListScreen();
            break;
        
        }
        
        }
        spriteBatch.end();
        // The laser is drawn only after the batch has ended and only while playing.
        if(gameState==GameState.PLAYING){
            turret.drawLaserFromTurret();
        }

	}
    private void drawPauseScreen()
    {
        // Grows the overlay by 0.015 per frame until it reaches Loader.bgscale, a zoom-in; from
        // scale 0 to a target of 1 that takes 67 frames.
        if(pauseBackground.getScaleX()<Loader.bgscale)
            pauseBackground.setScale(pauseBackground.getScaleX()+0.015f);
        pauseBackground.draw(spriteBatch);
        Utils.font.setColor(0,0,0,1);
        this.pausemenu.draw(0, 133, spriteBatch, 3f);
    }
    private void drawOptionsScreen()
    {
        levelListBackground.draw(spriteBatch);
        Utils.font.setColor(0,0,0,1);
        this.options.draw(0, 373, -250, spriteBatch, 1.85f);
    }
    private void drawLevelListScreen()
    {
        levelListBackground.draw(spriteBatch);
        Utils.font.setColor(0,0,0,1);
        this.levelmenu.draw(0, 123, spriteBatch,1.5f);
    }
    private void drawTransitionScreen()
    {
        // Same zoom-in as the pause overlay but at 0.01 per frame; the win branch of
        // processGameLogic sets the scale to 0 just before entering this state.
        if(pauseBackground.getScaleX()<Loader.bgscale)
            pauseBackground.setScale(pauseBackground.getScaleX()+0.01f);
        pauseBackground.draw(spriteBatch);
        Utils.font.setColor(0,0,0,1);
        this.transitionmenu.draw(0, 373, -240, spriteBatch,2.3f);
    }
    private void drawMainMenuScreen()
    {
        mainMenuBackground.draw(spriteBatch);
        Utils.font.setColor(0,0,0,1);
        this.mainmenu.draw(0, 373, -300, spriteBatch, 1.85f);
    }
    private void drawPlayingElements()
    {
        levels.get(Level.currentLevel).background.draw(spriteBatch);
        if(lightswitch){//mozna wylaczyc bloom - przydale
        //no i musze to rozdzielic - go teraz nie mamy spritebatch.end()
            spriteBatch.end();
            rayHandler.update();
            // Matrix4.scl changes camera.combined in place, turning the pixel projection into one
            // over Box2D metres at 64 pixels per metre; camera.update at the start of the next
            // frame rebuilds it.
            rayHandler.setCombinedMatrix(camera.combined.scl(ZUMA.PTM_RATIO));
            rayHandler.render();
            spriteBatch.begin();
        }
        for(int i=0;i<goingSnakes.size();i++)
            goingSnakes.get(i).draw();
        Bonus.drawBonusIfSpawned();
        turret.draw(spriteBatch);
        hud.draw(spriteBatch);
        Reward.drawCoin(spriteBatch);
        // Progress along the track feeds the HUD fuse: the first snake with more than one ball
        // gives its head ball's index over the track length, e.g. index 1500 on a 6000-point track
        // gives 0.25; with no such snake it stays 1.
        float procent=1;//procent drogi
        for(int i=0;i<goingSnakes.size();i++)
        {
            if(goingSnakes.get(i).balls.size()>1)
            {
                procent = (float)goingSnakes.get(i).balls.get(0).trackPointIndex/goingSnakes.get(i).track.size();
                break;
            }
        }
        hud.calculateLontBurning(procent);
    }
    private void initMenus()
    {
        MenuList.parent = this;
        mainmenu = new MenuList();
        transitionmenu = new MenuList();
        levelmenu = new LevelMenuList(Level.totalLevels);
        options = new MenuList();
        pausemenu = new MenuList();
        mainmenu.add(strings.get("PLAY").toString());
        mainmenu.add(strings.get("OPTIONS").toString());
        mainmenu.add(strings.get("RATE").toString());
        mainmenu.add(strings.get("MORE GAMES").toString());
        mainmenu.add(strings.get("EXIT").toString());
        //opcje pokazuja aktualny stan ustawien
        if(soundEnabled)
            options.add(strings.get("SOUND ON").toString());
        else
            options.add(strings.get("SOUND OFF").toString());
        if(musicEnabled)
            options.add(strings.get("MUSIC ON").toString());
        else
            options.add(strings.get("MUSIC OFF").toString());
        if(lightswitch)
            options.add(strings.get("BLOOM ON").toString());
        else
            options.add(strings.get("BLOOM OFF").toString());
        options.add(strings.get("BACK").toString());
        pausemenu.add(strings.get("RESUME").toString());
        pausemenu.add(strings.get("OPTIONS").toString());
        pausemenu.add(strings.get("QUIT").toString());
        // Item order fixes each entry's index; processGameLogic later renames transitionmenu items
        // 0 and 1 by index.
        transitionmenu.add(strings.get("YOU WIN!").toString());
        transitionmenu.add(strings.get("NEXT LEVEL").toString());
        transitionmenu.add(strings.get("MAIN MENU").toString());
    }
	public void startGame(int chosenLevel)
	{
        // An index past the last loaded level goes to the else branch, which opens the game's
        // store page through androidActivity instead of starting a level.
        if(chosenLevel<this.levels.size()){
            // The previous level's world and light handler are released before new ones replace
            // them.
            if(world!=null)
            world.dispose();
            if(rayHandler!=null)
            rayHandler.dispose();
            Bonus.initBonuses();
            Level.currentLevel=chosenLevel;
            // Zero-gravity world, so no body falls; continuous physics is turned on against fast
            // bodies passing through each other.
            world = new World(new Vector2(0,0), true);
            world.setContinuousPhysics(true);
            rayHandler = new RayHandler(world);
            rayHandler.setCulling (true);
            rayHandler.setShadows (false);
            camera.update(true);
            rayHandler.setCombinedMatrix(camera.combined, camera.position.x,camera.position.y, camera.viewportWidth, camera.viewportHeight);
            rayHandler.setAmbientLight(0f,0f,0f, 1); //wylacz ambient - calkowicie czarny
            Bonus.resetBonuses();
            Reward.timeElapsed=0;
            Reward.coinVisible=false;
            Reward.gatheredPoints=0;
            pendingSnakes.clear();//czyszcze stare listy wezy jezeli byly jakies
            goingSnakes.clear();
            // Set before any Turret or Snake is constructed below.
            Ball.COLORS = levels.get(chosenLevel).difficulty.colors;//kolory z trudnosci levelu
            
            turret = new Turret(levels.get(chosenLevel).turretX,
            levels.get(chosenLevel).turretY);
            // Every entry gets the same value, 0.4 plus a tenth of currentLevel divided by
            // originalLevels; a quotient of 1 gives 0.5.
            float[] multiply = new float[Level.totalLevels];//multiply - do liczby balli
            ArrayList<Float[]> trackOne = createDenseTrack(levels.get(chosenLevel).track,trackDensity);//oryginalna sciezka jako parametr lvl.track
            int indexOfBeginning = getTrackBeginning(trackOne);
            for(int i =0;i<Level.totalLevels;i++){
            multiply[i]=0.4f+((Level.currentLevel/Level.originalLevels)/10f);
            }
            // Ball count for the path: points from the first visible one to the end, divided by
            // points per ball (Ball.scale*64 pixels over trackDensity), times the factor. With
            // scale 0.5 that is 32/0.1 = 320 points per ball; 32,000 points give 100, times 0.4 =
            // 40 balls.
            int ballAmountA = (int)((trackOne.size()-indexOfBeginning)/((((Ball.scale*64f))/trackDensity))*(multiply[Level.currentLevel]));//jedna kulka co kulke
            // Resizes the off-screen lead-in to fit that many balls; the beginning index is looked
            // up again because points were added or removed at the front, and angles are built
            // only after, so they line up with the final point list.
            stretchTrackBeginning(trackOne,indexOfBeginning,ballAmountA);
            indexOfBeginning = getTrackBeginning(trackOne);
            ArrayList<Float> trackOneAngles = createTrackAngles(trackOne);//dba o dluga sciezke
            gameState=GameState.PLAYING;
            // Every snake on a path shares the same point and angle lists; one snake per path
            // starts at once and the rest wait in pendingSnakes.
            for(int i=0;i<levels.get(chosenLevel).difficulty.snakes;i++)
            {
            pendingSnakes.add(new Snake(indexOfBeginning,trackOneAngles,turret,trackOne,levels.get(chosenLevel).difficulty.speed,ballAmountA));
            }
            goingSnakes.add(pendingSnakes.remove(0));//pierwszego dodaje odrazu
            
           
            if(levels.get(chosenLevel).trackb!=null){//jezeli jest druga sciezka 
                ArrayList<Float[]> trackTwo = createDenseTrack(levels.get(chosenLevel).trackb,trackDensity);
                int indexOfBeginning2 = getTrackBeginning(trackTwo);
                int ballAmountB = (int)((trackTwo.size()-indexOfBeginning2)/((((Ball.scale*64f))/trackDensity))*(multiply[Level.currentLevel]));//jedna kulka co kulke
                stretchTrackBeginning(trackTwo,indexOfBeginning2,ballAmountB);              
                ArrayList<Float> trackTwoAngles = createTrackAngles(trackTwo);
                indexOfBeginning2 = getTrackBeginning(trackTwo);
                for(int i=0;i<levels.get(chosenLevel).difficulty.snakes;i++)
                {
                pendingSnakes.add(new Snake(indexOfBeginning2,trackTwoAngles,turret,trackTwo,levels.get(chosenLevel).difficulty.speed,ballAmountB));
                }
                // Takes from the end, which holds a track-B snake because those were appended
                // after the track-A ones.
                goingSnakes.add(pendingSnakes.remove(pendingSnakes.size()-1));//dodaj z konca
               
            }
            // Balls are placed only after every starting snake is chosen, and the turret's balls
            // come after that.
            for(int i=0;i<goingSnakes.size();i++)
            goingSnakes.get(i).addBallsToTrack();
            turret.newTurretBalls();
            if(this.soundEnabled)
                SoundAndMusic.snakeAppear.play();
            if(this.musicEnabled){
                SoundAndMusic.music.play();
            }
        }else//jak koncza sie lewle
        {
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dravenor.piratepearls"));
            androidActivity.startActivity(myIntent);
        }
	}
    
	

	/**
	 * Makes the off-screen lead-in exactly ballamount times points-per-ball long. With 320 points
	 * per ball and 40 balls, a lead-in of 15,000 points loses 2,200 from the front; one of 500
	 * points gains 12,300 plus a fixed 1,100 extra. Both tests use the index passed in, so at most
	 * one branch runs.
	 */
	private void stretchTrackBeginning(ArrayList<Float[]> track,int beginningIndex,int ballamount)
	{
            if(beginningIndex>(((Ball.scale*64)*(ballamount))/trackDensity))
            { //za dlugi poczatek - obcinam punkty z przodu
                int nextPointIndex = beginningIndex-(int)((Ball.scale*64f)*(ballamount)/trackDensity);
                for(;nextPointIndex>0;nextPointIndex--)
                track.remove(0);
            }
	if(beginningIndex<((Ball.scale*64)*(ballamount))/trackDensity)
	{
        
        int nextNumberOfPointsToAdd =(int)(Math.abs(((Ball.scale*64)*(ballamount))/trackDensity-beginningIndex));
        //dodaje punkty przedluzajace tor przed jego poczatkiem
        nextNumberOfPointsToAdd+=1100;
        for(;nextNumberOfPointsToAdd>0;nextNumberOfPointsToAdd--)
        {
            // Each new point extends the first segment backwards, first point plus (first minus
            // second), so at least two points are needed and spacing matches the first segment.
            Float[] newfloat={track.get(0)[0]-track.get(1)[0],track.get(0)[1]-track.get(1)[1]};
            newfloat[0]=track.get(0)[0]+newfloat[0];
            newfloat[1]=track.get(0)[1]+newfloat[1];
            track.add(0, newfloat);
        }
    }
	}

	//pierwszy punkt toru widoczny na ekranie
	private int getTrackBeginning(ArrayList<Float[]> track)
	{
		int i;
		for(i=0;i<track.size();i++)
		{
			if(track.get(i)[0]<240f&&track.get(i)[0]>-240f
                    &&track.get(i)[1]>-373.5f&&track.get(i)[1]<373.5f )
			{
			return i;
			}
		}
		return 0;
	}
    /**
     * Returns one heading per track point in three passes: raw direction to the point 10 ahead, a
     * circular mean over 40 neighbours, then a step of 0.01 radian from the preceding smoothed
     * value. The first 20 entries of each pass pass through unchanged and are also appended at the
     * end, which keeps the count equal to the track's for tracks of at least 40 points; fewer than
     * 20 points throws.
     */
    private ArrayList<Float> createTrackAngles(ArrayList<Float[]> track)
    {//katy toru, wygladzane srednia
        ArrayList<Float> returnAngles = new ArrayList<Float>();
        ArrayList<Float> returnAngles2 = new ArrayList<Float>();
        ArrayList<Float> returnAngles3 = new ArrayList<Float>();
        int step=10;//krok co ktory
        int i;
        float angle;
        for(i=0;i<track.size()-step;i++)//uciete
        {
            // atan2 of the vector from point i to point i+10, a heading in -pi..pi; the last 10
            // points have no point that far ahead and get 0.
            angle = (float)Math.atan2(track.get(i + step)[1] - track.get(i)[1], track.get(i + step)[0] - track.get(i)[0]);
            returnAngles.add(angle);
        }
        for(i=0;i<step;i++)//powinny byc 0
        {
            returnAngles.add(0f);
        }
        
        //skopiuj pierwsze
        for(i=0;i<20;i++)
        {
            returnAngles2.add(returnAngles.get(i));
        }
        //usredniam katy z 40 sasiednich punktow
        for(i=step*2;i<returnAngles.size()-20;i++)
        {
            float sredniaSin=0,sredniaCos=0;//by sin and cos, since the angles wrap at +-PI
            int j;
            for(j=0;j<40;j++)
            {
                // Window runs from i-19 to i+20; summing sines and cosines before atan2 avoids the
                // wrap jump, so pi-0.1 and -pi+0.1 average to pi rather than 0.
                sredniaSin+=Math.sin(returnAngles.get(i-j+20));
                sredniaCos+=Math.cos(returnAngles.get(i-j+20));
            }
            returnAngles2.add((float)Math.atan2(sredniaSin,sredniaCos));
        }
        //dopisz pierwsze na koniec
        for(i=0;i<20;i++)
        {
            returnAngles2.add(returnAngles.get(i));
        }
        for(i=0;i<20;i++)//skopiuj pierwsze
        {
            returnAngles3.add(returnAngles2.get(i));
        }
        
        //zmiana kata najwyzej o 0.01 na punkt
        for(i=step*2;i<returnAngles2.size()-20;i++)
        {
            // Each output is the previous smoothed angle moved 0.01 radian toward the current one,
            // e.g. 1.00 followed by 1.30 yields 1.01; equal values step down.
            if(returnAngles2.get(i)>returnAngles2.get(i-1)) {
                returnAngles3.add(returnAngles2.get(i-1)+0.01f);
            } else {
                returnAngles3.add(returnAngles2.get(i-1)-0.01f);
            }
        }
        for(i=0;i<20;i++)//dopisz pierwsze na koniec
        {
            returnAngles3.add(returnAngles2.get(i));
        }
        return returnAngles3;
    }
	/**
	 * Resamples a polyline so consecutive points lie about dist apart: each segment longer than
	 * dist gets points at dist, 2*dist and so on from its start, added while the distance counted
	 * so far is below the segment length, then its end vertex; shorter segments keep only the end.
	 * Needs at least one point.
	 */
	private ArrayList<Float[]> createDenseTrack(ArrayList<Float[]> dirtytrack,float dist)
    {//dist - odleglosc co ktora dodajemy nowy
        ArrayList<Float[]> returnTrack = new ArrayList<Float[]>();
        returnTrack.add(dirtytrack.get(0));
        for(int i=1;i<dirtytrack.size();i++)
        {
            //odleglosc i kat miedzy nowymi
            float angle;
            float distToMake;
            float dy,dx;
            dx = dirtytrack.get(i)[0]-dirtytrack.get(i-1)[0];
            dy = dirtytrack.get(i)[1]-dirtytrack.get(i-1)[1];
            distToMake = (float) Math.sqrt(dx*dx+dy*dy);
            angle = (float)Math.atan2(dy, dx);
            //kat wyznaczony
            int iter = 1;
            float xadd,yadd;
            float distMade=0;//licznik pomocniczy jednczesnie
            if(distToMake>dist){
            while(distMade < distToMake)
            {//korzystajac z funkcji trygonometrycznych wyznaczam punkty posrednie
                // sin(a+pi/2) is cos a and cos(a+pi/2) is -sin a, so subtracting iter*yadd adds
                // iter*dist*sin a: each step moves dist along the segment's heading.
                xadd = dist * MathUtils.sin((float)(angle+1.5707963267948966));
                yadd = dist * MathUtils.cos((float)(angle+1.5707963267948966));
                Float []f ={(dirtytrack.get(i-1)[0] + iter* xadd),(dirtytrack.get(i-1)[1] - iter* yadd)};
                returnTrack.add(f);
                distMade+=dist;//zmiana dist
                iter++;
            }
            }
            Float []f ={dirtytrack.get(i)[0],dirtytrack.get(i)[1]};
            returnTrack.add(f);
        }
        return returnTrack;
    }

    private void processGameLogic()
	{
        Utils.counter+=1;
        Reward.timeElapsed+=Gdx.graphics.getDeltaTime();
        Bonus.processBonuses();//spawns bonuses on the chains and runs out the active one
        for(int i=0;i<goingSnakes.size();i++)
        {
            // A snake with no balls is dropped only once its dying balls are gone; i-- keeps the
            // loop from skipping the element that shifts into the freed slot.
            if(goingSnakes.get(i).balls.size()==0)
            {//waz bez kulek usuwam dopiero gdy nie ma umierajacych kulek
                if(goingSnakes.get(i).dyingBalls.size()==0)
                    goingSnakes.remove(i--);
            }
            else
            {
                goingSnakes.get(i).moveAlong();
                goingSnakes.get(i).extending();
            }
        }
        turret.animateShot();
        turret.collidesWithCoin();
        turret.collidesWithSnakes();
        // Fixed step of 0.017 s per frame, about 1/60, independent of the real frame delta, with 8
        // velocity and 5 position iterations.
        world.step(0.017f, 8,5);
        // A queued snake enters only once the board holds no snakes at all.
        if(goingSnakes.size()==0){//jak nie ma weza na planszy to tworze nowego
        if(pendingSnakes.size()==0)
        {//jak koniec planszy to daje wygrana plansza
            transitionmenu.items.get(0).name = strings.get("YOU WIN!").toString();
            // Items are renamed by index, relying on the order set in initMenus; the level with
            // index 2 shows the full-version entry in place of next level.
            if(Level.currentLevel==2)
            {
                transitionmenu.items.get(1).name=strings.get("FULL VERSION").toString();
            }
            else
            {
                transitionmenu.items.get(1).name=strings.get("NEXT LEVEL").toString();
            }
            // Scale 0 restarts the zoom-in that drawTransitionScreen grows each frame.
            pauseBackground.setScale(0);
            ZUMA.zuma.gameState = GameState.TRANSITION;
            SoundAndMusic.pauseMusic();
            //zapisuje dane do bazy
            DataBase.saveData();
            if(soundEnabled)
                SoundAndMusic.youWin.play();
        }
        else
        {//ogolnie przelacza na nwoy ze wszystkimi ballami
            // goingSnakes is empty here, so the added snake sits at index 0, which is why get(0)
            // receives the balls.
            goingSnakes.add(pendingSnakes.remove(0));//pierwszego dodaje odrazu
            goingSnakes.get(0).addBallsToTrack();
        }
        }
	}

}

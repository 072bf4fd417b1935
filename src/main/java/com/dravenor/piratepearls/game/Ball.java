/*
 * Represents one pearl, either on a track or in flight. Each pearl is a tinted sprite, a kinematic
 * Box2D body at the same spot divided by ZUMA.PTM_RATIO, and a point light attached to that body.
 * Ball.init must supply the shared texture regions before any constructor runs, because the
 * constructors read ballRegions or crabRegions. The colour index icolor drives both the sprite
 * tint, through chooseColor, and the light colour; index 7 is a crab that uses crabRegions and a
 * black light. Collision and distance checks compare sprite positions in pixels, while getSpeed
 * reads the physics body.
 */
package com.dravenor.piratepearls.game;

import box2dLight.Light;
import box2dLight.PointLight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.dravenor.piratepearls.ZUMA;
import com.dravenor.piratepearls.data.Utils;

import java.util.ArrayList;

public class Ball {
	static TextureRegion[] ballRegions=null;
	static TextureRegion[] crabRegions=null;
	static Sprite[] ballparts=new Sprite[6];
	public static float scale=.6f;
	public static int ballRegionsAmount=256;
	public static int COLORS=4;
	public Light balllight;
	public Snake snake=null;
	public Bonus bonus=null;
	public Body physicalball=null;
	public int trackPointIndex=0;
	
	int currentRegion=0;
	/**
	 * Computed from scale when the ball is built, 32 * 0.6 = 19.2 pixels, and used only by the
	 * pixel collision checks.
	 */
	float radius=32f*scale;
	boolean visible=true;
	public Sprite sprite;
	int icolor;
	ArrayList<Float[]> track;
	/**
	 * Angle in radians of the first track segment, from point 0 to point 1.
	 */
	float atan;
	
	public Ball(float x,float y,int icolor){
		sprite = new Sprite(ballRegions[0]);
		sprite.setScale(scale);
		this.icolor=icolor;
		sprite.setColor(chooseColor());
		addLightToBall(x,y);
	}
	
	/**
	 * The copy shares snake, track and physics body with the source and creates no body or light
	 * of its own; only the sprite is a new object, with the rotation copied across.
	 */
	public Ball(Ball ball) {
		this.snake=ball.snake;
		this.track=ball.track;
		this.atan=ball.atan;
		this.sprite = new Sprite(ball.sprite);
		this.sprite.setRotation(ball.sprite.getRotation());
		this.icolor=ball.icolor;
		this.radius=ball.radius;
		this.trackPointIndex=ball.trackPointIndex;
		this.visible=ball.visible;
		this.physicalball=ball.physicalball;
	}
	public Ball(Snake s, float x, float y, int icolor, ArrayList<Float[]> track){
		this.snake=s;
		this.track=track;
		this.icolor=icolor;
		// The crab sprite is neither tinted nor scaled, unlike ordinary pearls.
		if(icolor==7){
			sprite = new Sprite(crabRegions[0]);
		}
		else{
			// Random index from 0 to 255, so ballRegions must hold at least ballRegionsAmount
			// regions.
			currentRegion=Utils.random.nextInt(ballRegionsAmount);
			sprite = new Sprite(ballRegions[currentRegion]);
			sprite.setColor(chooseColor());
			sprite.setScale(scale);
		}
			
		sprite.setPosition(x, y);
		
		// Needs at least two track points.
		atan=(float)Math.atan2(track.get(1)[1]-track.get(0)[1], track.get(1)[0]-track.get(0)[0]);
		addLightToBall(x,y);
		
		
	}
	
	
	Ball(Snake s,float x,float y,ArrayList<Float[]> track){
		snake=s;
		this.track=track;
		
		currentRegion=Utils.random.nextInt(ballRegionsAmount);
		sprite = new Sprite(ballRegions[currentRegion]);
		sprite.setPosition(x, y);
		sprite.setScale(scale);
		
		// Random colour from 0 to COLORS - 1, that is 0 to 3 while COLORS is 4.
		icolor=Utils.random.nextInt(COLORS);
		sprite.setColor(chooseColor());
		
		atan=(float)Math.atan2(track.get(1)[1]-track.get(0)[1], track.get(1)[0]-track.get(0)[0]);
		addLightToBall(x,y);
	}
	
	/**
	 * Only the first six parts regions are used; each becomes a sprite scaled like the pearls.
	 */
	public static void init(TextureRegion[] pballRegions, TextureRegion[] pcrabRegions, TextureRegion[] ppartsRegions){
		ballRegions=pballRegions;
		crabRegions=pcrabRegions;
		for(int i=0;i<6;i++){
			ballparts[i]=new Sprite(ppartsRegions[i]);
			ballparts[i].setScale(scale);
		}
	}
	
	private void addLightToBall(float x,float y){
		CircleShape ballShape = new CircleShape();
		// ZUMA's radius, 19.2, equals 32 * 0.6 pixels, converted to Box2D units. It is fixed, so
		// changing scale does not resize the body.
		ballShape.setRadius(ZUMA.zuma.radius/ZUMA.PTM_RATIO);
		FixtureDef def = new FixtureDef();
		def.restitution = 0.0f;
		def.friction = 0.0f;

		def.shape = ballShape;
		def.density = 1.0f;
		
		BodyDef physicalballDef=new BodyDef();
		// A kinematic body is moved by setting its velocity and is not pushed by collisions.
		physicalballDef.type = BodyDef.BodyType.KinematicBody;
		physicalballDef.fixedRotation=true;
		physicalballDef.position.x = x/ZUMA.PTM_RATIO;
		physicalballDef.position.y = y/ZUMA.PTM_RATIO;
		physicalball=ZUMA.zuma.world.createBody(physicalballDef);
		physicalball.createFixture(def);
		
		balllight = new PointLight(ZUMA.zuma.rayHandler, ZUMA.zuma.RAYS_PER_BALL);
		// The light takes a copy of the sprite tint at full alpha, so this method must run after
		// the sprite colour is set, which is why each constructor calls it last.
		Color c2=sprite.getColor().cpy();
		c2.a=1;
		// The crab sprite keeps its untinted colour, so the light colour is zeroed to black here.
		if(icolor==7){
			c2.r=0;
			c2.g=0;
			c2.b=0;
		}
		
		balllight.setColor(c2);
		balllight.setDistance(1.25f);
		
		balllight.setXray(true);  
	    balllight.attachToBody(physicalball,0, 0);
	    // Box2D copies the shape into the fixture, so the shape can be released once the fixture
	    // exists.
	    ballShape.dispose();
	}
	
	boolean collidesWith(Ball ball){
		return collidesWith(ball, 0f);
	}
	
	/**
	 * Example: two balls of radius 19.2 with pradius 0 collide when their sprite positions are
	 * within 38.4 pixels.
	 */
	public boolean collidesWith(Ball ball,float pradius){
		return Math.sqrt(((ball.sprite.getX()-sprite.getX())*(ball.sprite.getX()-sprite.getX()))+((ball.sprite.getY()-sprite.getY())*(ball.sprite.getY()-sprite.getY())))<=radius+ball.radius+pradius;
	}
	
	  public float getDistance(Ball ball) {
	    return (float)Math.sqrt(((ball.sprite.getX()-sprite.getX())*(ball.sprite.getX()-sprite.getX()))+((ball.sprite.getY()-sprite.getY())*(ball.sprite.getY()-sprite.getY())));
	  }
	
	public boolean collidesWith(float x, float y, float radius){
		return Math.sqrt(((x-sprite.getX())*(x-sprite.getX()))+((y-sprite.getY())*(y-sprite.getY())))<=this.radius+radius;
	}
	
	/**
	 * Bounds in pixels are 340 either side on x and 423 either side on y.
	 */
	public boolean outOfBorders() {
		boolean out=false;
		if (sprite.getX()<-340) {
			out=true;
		} else if(sprite.getX()>340) {
			out=true;
		} else if(sprite.getY()>423) {
			out=true;
		} else if(sprite.getY()<-423) {
			out=true;
		}
		return out;
	}
	
    /**
     * Example: case 0 gives red 0.85, green 0.15, blue 0.15.
     */
    private Color chooseColor() {
    	Color color=null;
    	float intensityBias=.15f;
    	
		switch (icolor) {
			case 0:
				color=new Color(1-intensityBias,intensityBias,intensityBias,1);
				break;
			case 1:
				color=new Color(intensityBias,1-intensityBias,intensityBias,1);
				break;
			case 2:
				color=new Color(intensityBias,intensityBias,1-intensityBias,1);
				break;
			case 3:
				color=new Color(1-intensityBias,1-intensityBias,intensityBias,1);
				break;
			case 4:
				color=new Color(.35f,.35f,.35f,1);
				break;
			case 5:
				color=new Color(1,1,1,1);
				break;
			case 6:
				color=new Color(.6f,intensityBias,1,1);
				break;
			case 7:
				color=new Color(0,0,0,1);
				break;
		}
		
		return color;
	}

    /**
     * Sets the tint and the light colour together so the two stay matched.
     */
    public void changeColor(int color) {
    	icolor=color;
    	sprite.setColor(chooseColor());
    	balllight.setColor(sprite.getColor());
    }

    public boolean collidesWithCoin(float x, float y) {
    	return collidesWith(x, y, 32f);
    }
    
    /**
     * Magnitude of the body's linear velocity, in Box2D units per second.
     */
    public float getSpeed() {
    	return (float)Math.sqrt(physicalball.getLinearVelocity().x*physicalball.getLinearVelocity().x+physicalball.getLinearVelocity().y*physicalball.getLinearVelocity().y);
    }
    
}

/*
 * Runs the player's cannon. It keeps three queued balls around a centre point, turns them to
 * follow touch input, fires the front ball, moves it each call to animateShot, and resolves its
 * hits against the coin and the snakes. Positions are stored in physics bodies that are moved
 * directly with setTransform, in pixels divided by ZUMA.PTM_RATIO, and draw copies them back onto
 * sprites. Touch coordinates are scaled to a 480 by 747 view whose origin is the screen centre.
 * The colors list tracks the colours that snake balls still use, so that refills match the board.
 */
package com.dravenor.piratepearls.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.dravenor.piratepearls.ZUMA;
import com.dravenor.piratepearls.data.SoundAndMusic;
import com.dravenor.piratepearls.data.Utils;

import java.util.ArrayList;

public class Turret
{
	/**
	 * Must be loaded before any Turret is built, because the constructor sizes and places the
	 * sprite from it.
	 */
	public static TextureAtlas.AtlasRegion turrettexture;
	/**
	 * Ball currently in flight, or null when there is none; each collision path that uses it up
	 * sets it back to null.
	 */
	public Ball shootingball=null;
	/**
	 * Both values are in seconds: shoot resets the timer to reloadtime, and animateShot counts it
	 * down by the frame delta.
	 */
	float reloadtime=0.65f,reloadSleepTimer=0;
	/**
	 * Static, so every instance and drawLaserFromTurret share the centre that the last constructor
	 * set.
	 */
	public static float x=0,y=0;
	/**
	 * Direction fixed when the shot fires, so later aiming does not bend a ball already in flight.
	 */
	float shotatan;
	Sprite turretsprite;
	/**
	 * Radians. Offsets use sin for x and cos for y, so 0 places the front ball straight along +y.
	 */
	float aimatan=0;
	float speed=18f;
	TextureRegion region;
	boolean aiming=false;
	/**
	 * Colour indices that new turret balls may draw from. It starts with every colour and is
	 * narrowed by updateBallColors.
	 */
	ArrayList<Integer> colors=new ArrayList<Integer>();
	ArrayList<Sprite> destructionParts=new ArrayList<Sprite>();
	/**
	 * Always three balls; index 0 is the next one fired.
	 */
	public ArrayList<Ball> turretballs;

	public Turret(float x,float y)
	{
		this.x=x;
		this.y=y;
		region=Ball.ballRegions[0];
		// Scaled to 0.75, but placed using the unscaled region size so that the region is centred
		// on (x, y).
		turretsprite=new Sprite(turrettexture);
		turretsprite.setScale(0.75f);
		turretsprite.setPosition(x-turrettexture.getRegionWidth()/2,y-turrettexture.getRegionHeight()/2);
		
		
		turretballs=new ArrayList<Ball>();
		for(int i=0;i<3;i++)
		{
			// These starting positions are only temporary, because setTurretBallsPosition below
			// moves the bodies into the fan layout.
			turretballs.add(new Ball(i*region.getRegionWidth()*Ball.scale+x,y,Utils.random.nextInt(Ball.COLORS)));
		}
		setTurretBallsPosition();

		for(int i=0;i<Ball.COLORS;i++)
			colors.add(i);
	}
	
	

	public void aim(int x,int y)
	{
		aiming=true;
		// Worked example: a touch straight below the centre gives dy > 0 and dx = 0, so atan2
		// returns π/2 and aimatan becomes 0.
		aimatan=(float) (Math.atan2((y*(747f/ZUMA.zuma.screenHeight))-(-this.y+373.5f), (x*(480f/ZUMA.zuma.screenWidth))-(this.x+240))
				-1.5707963267948966);
		// Re-lays the queued balls so that they turn with the barrel.
		setTurretBallsPosition();

	}
	public boolean clicked(int inx,int iny,int radius)
	{
		
		// Square hit test with strict bounds, half-width radius, done in the 480×747 view around
		// the turret centre.
		if(inx*(480f/ZUMA.zuma.screenWidth)>x+240-radius&&inx*(480f/ZUMA.zuma.screenWidth)<x+240+radius&&
				iny*(747f/ZUMA.zuma.screenHeight)>-y+373.5f-radius&&iny*(747f/ZUMA.zuma.screenHeight)<-y+373.5f+radius)
		{
			return true;
		}
		return false;
	}
	private void setTurretBallsPosition()
	{
		// The front ball sits 44 units along the aim. The other two sit 22 units out at ±3π/4 from
		// it, behind the barrel.
		float xadd=44*MathUtils.sin(aimatan),yadd=44*MathUtils.cos(aimatan);
		turretballs.get(0).physicalball.setTransform((x+xadd)/ZUMA.PTM_RATIO, (y+yadd)/ZUMA.PTM_RATIO, 0);
		int dist=22;
		xadd=dist*MathUtils.sin(aimatan-2.3561945f);yadd=dist*MathUtils.cos(aimatan-2.3561945f);
		turretballs.get(1).physicalball.setTransform((x+xadd)/ZUMA.PTM_RATIO, (y+yadd)/ZUMA.PTM_RATIO, 0);
		xadd=dist*MathUtils.sin(aimatan+2.3561945f);yadd=dist*MathUtils.cos(aimatan+2.3561945f);
		turretballs.get(2).physicalball.setTransform((x+xadd)/ZUMA.PTM_RATIO, (y+yadd)/ZUMA.PTM_RATIO, 0);
	}
	public void shoot(int x,int y)
	{
		aiming=false;
		for(int i=0;i<ZUMA.zuma.goingSnakes.size();i++)
		{
			// No shot is taken while any snake is in its gravity state. The aiming flag is still
			// cleared first.
			if(ZUMA.zuma.goingSnakes.get(i).isGravity)
				return;
		}
		if(reloadSleepTimer<=0)
		{
			if(ZUMA.zuma.soundEnabled)
			{
				if(turretballs.get(0).icolor!=7)
					SoundAndMusic.turretShot.play();
				else SoundAndMusic.fireballShot.play();
			}
			// Equals aimatan plus 2π, so sin and cos point the same way as the barrel.
			shotatan=(float) (Math.atan2((y*(747f/ZUMA.zuma.screenHeight))-(-this.y+373.5f), (x*(480f/ZUMA.zuma.screenWidth))-(this.x+240))
					+4.71238898038469);
			reloadSleepTimer=reloadtime;
			// Each queued ball shifts forward one slot before the front ball is taken off the
			// list. Ball 2's body is moved first so that ball 1's position is read before it
			// changes.
			turretballs.get(2).physicalball.setTransform(turretballs.get(1).physicalball.getPosition(), 0);
			turretballs.get(1).physicalball.setTransform(turretballs.get(0).physicalball.getPosition(), 0);
			shootingball=turretballs.remove(0);
			// After the removal this is the new front ball. Colour 7 is the fireball colour set by
			// activateFireballs, and it skips the refresh.
			if(turretballs.get(0).icolor!=7)
				updateBallColors();
			// Falls back to colour 1 if no snake colour is known.
			int randomcolor=1;
			if(colors.size()>0) randomcolor=colors.get(Utils.random.nextInt(colors.size()));
			float xadd=22*MathUtils.sin(shotatan+2.3561945f),yadd=22*MathUtils.cos(shotatan+2.3561945f);
			// The refill takes the slot that was vacated at +3π/4 behind the barrel.
			turretballs.add(new Ball(this.x+xadd,this.y+yadd,randomcolor));
		}
	}
	public void animateShot()
	{
		if(reloadSleepTimer>0)
		{
			reloadSleepTimer-=Gdx.graphics.getDeltaTime();
		}
		if(shootingball!=null)
		{
			// Each call moves timespeed × 18 pixels along shotatan, so the step depends on calls
			// and not on delta time.
			float xadd=ZUMA.timespeed*speed*(MathUtils.sin(shotatan))/ZUMA.PTM_RATIO,
					yadd=ZUMA.timespeed*speed*(MathUtils.cos(shotatan))/ZUMA.PTM_RATIO;
			shootingball.physicalball.setTransform(shootingball.physicalball.getPosition().x+xadd, shootingball.physicalball.getPosition().y+yadd, 0);
		}
	}
	public void collidesWithCoin()
	{
		// Hitting the coin uses up the shot. Its light and body are released before the reference
		// is dropped.
		if(Reward.coinVisible&&shootingball!=null&&shootingball.collidesWithCoin(Reward.coinSprite.getX(),Reward.coinSprite.getY()))
		{
			Reward.gatherCoin();
			shootingball.balllight.remove();
			ZUMA.zuma.world.destroyBody(shootingball.physicalball);
			shootingball=null;
			if(ZUMA.zuma.soundEnabled)
				SoundAndMusic.gatherCoin.play();
		}
	}
	public void collidesWithSnakes()
	{
		for(int s=0;s<ZUMA.zuma.goingSnakes.size();s++)
		{
			if(shootingball!=null)
			{
				// A fireball scans from index 1, so a snake's first ball is never removed this
				// way. Faded balls with alpha below 0.99 are ignored on both paths.
				if(shootingball.icolor==7)
				{
					for(int i=1;i<ZUMA.zuma.goingSnakes.get(s).balls.size();i++)
					{
						if(ZUMA.zuma.goingSnakes.get(s).balls.get(i).sprite.getColor().a>=0.99f)
						if(shootingball.collidesWith(ZUMA.zuma.goingSnakes.get(s).balls.get(i)))
						{
							destroyBall(ZUMA.zuma.goingSnakes.get(s),i);
							shootingball.balllight.remove();
							ZUMA.zuma.world.destroyBody(shootingball.physicalball);
							shootingball=null;
							// Removal may split the snake, so its gravity state is checked again.
							ZUMA.zuma.goingSnakes.get(s).checkGravity();
							return;
						}
					}
				}else
					for(int i=0;i<ZUMA.zuma.goingSnakes.get(s).balls.size();i++)
					{
						if(ZUMA.zuma.goingSnakes.get(s).balls.get(i).sprite.getColor().a>=0.99f)
							if(shootingball.collidesWith(ZUMA.zuma.goingSnakes.get(s).balls.get(i)))
							{
								addBallToSnake(ZUMA.zuma.goingSnakes.get(s),i);
								return;
							}
					}
			}
			// A missed shot leaves the board here. It also speeds the snakes up.
			if(shootingball!=null&&shootingball.outOfBorders())
			{
				destroyShootingBall();
			}
		}
	}
	private void destroyShootingBall()
	{
		// Runs first, so the queue is recoloured while the board's colours are known.
		updateBallColors();
		shootingball.balllight.remove();
		ZUMA.zuma.world.destroyBody(shootingball.physicalball);
		shootingball.physicalball=null;
		shootingball=null;
		for(int i=0;i<ZUMA.zuma.goingSnakes.size();i++)
		{
			ZUMA.zuma.goingSnakes.get(i).currentspeed=ZUMA.zuma.goingSnakes.get(i).highspeed;
			// Fires on every miss, so every snake gets a burst of high speed, and the timers add
			// up over repeated misses.
			ZUMA.zuma.goingSnakes.get(i).highspeedTimer+=0.4f;// so that the highspeed will persist for at least another 0.4 secs
		}
	}
	private void addBallToSnake(Snake snake,int i)
	{
		if(snake.balls.size()>1)
		{
			if(ZUMA.zuma.soundEnabled)
				SoundAndMusic.ballCollision.play();
			float angle=(float) (Math.atan2(snake.balls.get(i).sprite.getY()-shootingball.sprite.getY(), snake.balls.get(i).sprite.getX()-shootingball.sprite.getX()) +1.5707963267948966); 
			//angle between the hit ball's direction and the incoming shot decides on which side the shot is inserted
			if(snake.balls.size()>1)
			{
				// The ends of the snake are always extended at that end. Only middle hits use the
				// angle test below.
				if(i==0)snake.startExtension(shootingball,0,false);
				else if(i==snake.balls.size()-1) snake.startExtension(shootingball,snake.balls.size()-1,false);
				else
				{
				// The ball's sprite rotation in degrees is turned into radians and offset by π/2.
				// A difference under π/2 passes false as the final flag; otherwise it passes true.
				float subtraction=Utils.angleSubtraction(angle, (float)(snake.balls.get(i).sprite.getRotation()/57.29578f-1.5707963267948966));
				if(subtraction<1.5707963267948966)	snake.startExtension(shootingball,i+1,false);
				else snake.startExtension(shootingball,i+1,true);
				}
			}
			// The snake now owns the ball, so the turret stops moving it.
			shootingball=null;
		}
	}
	public void destroyBall(Snake snake,int i)
	{
		if(snake.balls.size()>1)
		{
			// Six fragments take the destroyed ball's position and colour, and draw animates them.
			for(int k=0;k<6;k++)
			{
				destructionParts.add(new Sprite(Ball.ballparts[k]));
				destructionParts.get(destructionParts.size()-1).setPosition(snake.balls.get(i).sprite.getX(), snake.balls.get(i).sprite.getY());
				destructionParts.get(destructionParts.size()-1).setColor(snake.balls.get(i).sprite.getColor());
			}
			if(snake.balls.get(i).balllight!=null)
				snake.balls.get(i).balllight.remove();
			ZUMA.zuma.world.destroyBody(snake.balls.get(i).physicalball);
			snake.balls.remove(i);
			// A snake left with one ball is cleared completely, so no single-ball snake is left
			// behind.
			if(snake.balls.size()==1)
			{
				for(int k=0;k<6;k++)
				{
					destructionParts.add(new Sprite(Ball.ballparts[k]));
					destructionParts.get(destructionParts.size()-1).setPosition(snake.balls.get(0).sprite.getX(), snake.balls.get(0).sprite.getY());
					destructionParts.get(destructionParts.size()-1).setColor(snake.balls.get(0).sprite.getColor());
				}
				if(snake.balls.get(0).balllight!=null)
					snake.balls.get(0).balllight.remove();
				ZUMA.zuma.world.destroyBody(snake.balls.get(0).physicalball);
				snake.balls.remove(0);
			}
		}
	}
	public void draw(SpriteBatch spriteBatch)
	{
		// While any snake is in gravity, the front ball is hidden.
		int balli=0;
		for(int j=0;j<ZUMA.zuma.goingSnakes.size();j++)
		{
			if(ZUMA.zuma.goingSnakes.get(j).isGravity)
			{
				balli=1;
			}
		}
		// Draws from index 2 down, so the front ball is drawn over the others. The turret sprite
		// drawn after them covers all of them.
		for(int i=2;i>=balli;i--)
		{				turretballs.get(i).sprite.setPosition(turretballs.get(i).physicalball.getPosition().x*ZUMA.PTM_RATIO-region.getRegionWidth()/2	, turretballs.get(i).physicalball.getPosition().y*ZUMA.PTM_RATIO-region.getRegionWidth()/2	);
		turretballs.get(i).sprite.draw(spriteBatch);
						}
			
				if(shootingball!=null)
		{
			shootingball.sprite.setPosition(shootingball.physicalball.getPosition().x*ZUMA.PTM_RATIO-region.getRegionWidth()/2	, shootingball.physicalball.getPosition().y*ZUMA.PTM_RATIO-region.getRegionWidth()/2	);
			shootingball.sprite.draw(spriteBatch);
		}
		
		turretsprite.setRotation(-aimatan*57.29578f);
		turretsprite.draw(spriteBatch);
		
		for (int i = 0; i < destructionParts.size(); i++) {
			// Fragment i flies out at i·60° plus up to 0.2 rad of jitter, moving 4.41 units and
			// turning 4° per frame. Every part after the first six is offset by 30°, so a second
			// burst lands between the first.
			float angle = (float) (i * Math.PI / 3 + 0.2f * Utils.random.nextFloat());
			if (i > 5)
				angle += Math.PI / 6;
			float xadd = 4.41f * MathUtils.sin(angle), yadd = 4.41f * MathUtils.cos(angle);
			destructionParts.get(i).setRotation(destructionParts.get(i).getRotation() + 4.0f);
			destructionParts.get(i).setPosition(destructionParts.get(i).getX() + xadd, destructionParts.get(i).getY() + yadd);
			destructionParts.get(i).draw(spriteBatch);
		}
	}
	public void drawLaser(float x,float y,float aimatan,int length,boolean changecolor)
	{
		// Starts and ends its own Line batch on the shared renderer, so the caller must not
		// already have it begun.
		ZUMA.zuma.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		// Green only when the colour check is requested and the reload is done; red otherwise.
		if(changecolor)
		{
			if(reloadSleepTimer<=0)
			{
				ZUMA.zuma.shapeRenderer.setColor(0.1f, 0.9f, 0.1f, 1);
			}else ZUMA.zuma.shapeRenderer.setColor(0.9f, 0.1f, 0.1f, 1);
		}else ZUMA.zuma.shapeRenderer.setColor(0.9f, 0.1f,0.1f, 1);
		float xadd=length*MathUtils.sin(aimatan),yadd=length*MathUtils.cos(aimatan);
		ZUMA.zuma.shapeRenderer.line(x,y,x+xadd,y+yadd);
		// Four more lines start one unit off in each direction to thicken the beam.
		ZUMA.zuma.shapeRenderer.line(x,y+1,x+xadd,y+yadd);
		ZUMA.zuma.shapeRenderer.line(x,y-1,x+xadd,y+yadd);
		ZUMA.zuma.shapeRenderer.line(x+1,y,x+xadd,y+yadd);
		ZUMA.zuma.shapeRenderer.line(x-1,y,x+xadd,y+yadd);

		ZUMA.zuma.shapeRenderer.end();
	}
	public void drawLaserFromTurret()
	{
		// Aiming is set by aim and cleared by shoot, so the laser shows only while aiming under
		// the LASER bonus.
		if(Bonus.currentActiveBonus!=null&&Bonus.currentActiveBonus.type==Bonus.BonusType.LASER&&aiming)
		drawLaser(x,y,aimatan,200,true);
	}
	public void updateBallColors()
	{
		boolean[] snakecolors=new boolean[Ball.COLORS];
		for(int i=0;i<snakecolors.length;i++) snakecolors[i]=false;
		for(int s=0;s<ZUMA.zuma.goingSnakes.size();s++)
		{
			// Index 0 of each snake is skipped. Example: if balls 1 onward hold colours 2 and 4,
			// colors becomes [2, 4].
			for(int b=1;b<ZUMA.zuma.goingSnakes.get(s).balls.size();b++)
				snakecolors[ZUMA.zuma.goingSnakes.get(s).balls.get(b).icolor]=true;
		}
		ArrayList<Integer> colorsforturret=new ArrayList<Integer>();
		for(int i=0;i<snakecolors.length;i++)
			if(snakecolors[i]) colorsforturret.add(i);
		colors=colorsforturret;
		updateTurretBalls();
	}
	public void newTurretBalls()//recolours every non-fireball turret ball from the current colour list
	{
		// When the list is empty, nothing changes.
		if(colors.size()>0)
		for(int i=0;i<turretballs.size();i++)
		{
			int randomcolor=colors.get(Utils.random.nextInt(colors.size()));
			if(turretballs.get(i).icolor!=7)
				turretballs.get(i).changeColor(randomcolor);
		}
	}
	private void updateTurretBalls()
	{
		// Only balls whose colour has left the board are redrawn. When colors is empty they keep
		// their old colour.
		for(int i=0;i<turretballs.size();i++)
			if(!isColorInList(turretballs.get(i).icolor))
			{
				if(colors.size()>0)
				{
					int randomcolor=colors.get(Utils.random.nextInt(colors.size()));
					if(turretballs.get(i).icolor!=7)
						turretballs.get(i).changeColor(randomcolor);
				}
			}
	}
	private boolean isColorInList(int color)
	{
		// Fireballs always count as valid, so refreshes never turn them back into normal colours.
		if(color==7)
			return true;
		for(int i=0;i<colors.size();i++)
			if(color==colors.get(i))
				return true;
		return false;
	}
	/**
	 * The body positions rotate 0→1, 2→0 and 1→2 (draw places the sprites on the bodies), and the
	 * list is rotated so the old front ball goes last.
	 */
	public void rollBalls()
	{
		// Ball 1's coordinates are kept before its body is moved onto ball 0's spot.
		float pos[]={turretballs.get(1).physicalball.getPosition().x,turretballs.get(1).physicalball.getPosition().y};
		turretballs.get(1).physicalball.setTransform(turretballs.get(0).physicalball.getPosition(), 0);
		turretballs.get(0).physicalball.setTransform(turretballs.get(2).physicalball.getPosition(), 0);
		turretballs.get(2).physicalball.setTransform(pos[0], pos[1], 0);
		turretballs.add(turretballs.remove(0));
	}
	public void activateFireballs()
	{
		for(int i=0;i<turretballs.size();i++)
			turretballs.get(i).changeColor(7);
	}
}

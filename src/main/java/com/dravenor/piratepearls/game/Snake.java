/*
 * Moves a chain of balls along a track of points. Index 0 is a crab that pushes from the rear, and
 * each later ball sits further along, so the highest index is nearest the end. moveAlong advances
 * the chain each tick, moving it backward under the TURNBACK bonus or gravity, and it stands still
 * while startExtension and twenty extending calls insert a shot ball. Insertion ends in
 * checkColors, which removes runs of three or more, awards points and looks for gaps that gravity
 * must close. Any ball reaching the track end triggers the lose state.
 */
package com.dravenor.piratepearls.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.dravenor.piratepearls.ZUMA;
import com.dravenor.piratepearls.data.SoundAndMusic;
import com.dravenor.piratepearls.data.Utils;

import java.util.ArrayList;

public class Snake {
	private int newBallIndex;
	private int trackBeginIndex = 0;
	public ArrayList<Ball> balls = new ArrayList<Ball>();
	public ArrayList<Ball> dyingBalls = new ArrayList<Ball>();
	private ArrayList<Reward> points = new ArrayList<Reward>();
	private int dominoEffectCounter = 0;
	public float highspeedTimer = 3.4f;
	public int	currentspeed;
	public int lastBallMovingIndex = 0;
	private boolean extendBackward = true;
	private boolean isExtending = false;
	private int extensionSteps = 20;
	private int currentExtStep = 0;
	private Ball newBall = null;
	private Float[] newBallAim = new Float[2];
	private float extDistance = 0;
	private float extAtan = 0;
	private float extXadd = 0;
	private float extYadd = 0;
	private int extTrackPointIndex = 0;
	public boolean isGravity = false;
	private int gravityBallIndex   = 0;
	private float currentgravity  = 0;
	private float maxgravity   = 9f;
	private float mingravity   = 2f;
	private ArrayList<Float> trackAngles;
	private Turret turret;
	private int ballamount;
	private int normalspeed;
	public int highspeed;
	public ArrayList<Float[]> track;
	public Snake(int trackBeginIndex_,ArrayList<Float> trackangles_, Turret turret_, ArrayList<Float[]> track_,int speed, int ballamount_) {
		currentspeed = highspeed;
		trackBeginIndex = trackBeginIndex_;
		trackAngles = trackangles_;
		turret = turret_;
		ballamount = ballamount_;
		normalspeed = speed;
		// Balls start at four times the normal speed until highspeedTimer runs out.
		highspeed = normalspeed*4;
		if (Level.currentLevel==5){
			highspeedTimer  = 1.4f;
		}else{
			highspeedTimer  = 3.4f;
		}
		currentspeed = highspeed;
		track = track_;
	}
	public void addBallsToTrack() {
		balls.add(new Ball(this, track.get(0)[0], track.get(0)[1],7, track));
		for (int i =0; i<ballamount; i++){
			balls.add(new Ball(this, track.get(0)[0], track.get(0)[1], track));
		}
		// Ball k is moved k ball-widths of track points from point 0. For example, with a width of
		// 5 points, ball 3 starts at point 15, which the push rules count as touching.
		for (int k = 0; k<balls.size();k++){
			addDistance(balls.get(k),(int)(balls.get(k).sprite.getWidth()*Ball.scale*k/ZUMA.trackDensity));
		}
	}
	public void moveAlong() {
		if (highspeedTimer>0){
			// Counts down a fixed 0.017 per call rather than frame time, so 3.4 lasts about 200
			// calls and 1.4 about 83.
			highspeedTimer-=0.017f;
		}else{
			currentspeed = normalspeed;
		}
		if (!isExtending){
			if (Bonus.currentActiveBonus!=null && Bonus.currentActiveBonus.type == Bonus.BonusType.TURNBACK){
				pushSnakeBackward(5);
			}else if (isGravity){
				pushSnakeBackward(currentgravity);
				processGravity();
			}else{
				pushSnakeForward();
			}
		}
	}
	private void pushSnakeForward() {
		for (int i = 0; i<balls.size();i++){
			if (i==0){
				addDistance(balls.get(i),(int)(ZUMA.timespeed*currentspeed));
			}else if (balls.get(i).trackPointIndex-balls.get(i-1).trackPointIndex < ((balls.get(i).sprite.getWidth()*Ball.scale/ZUMA.trackDensity))+10){
				addDistance(balls.get(i),(int)(ZUMA.timespeed*currentspeed));
			}else{
				break;
			}
			// Records the highest index pushed, which drawBalls uses to decide which balls roll.
			lastBallMovingIndex = i;
		}
		modifyAlphaForHiding();
	}
	private void pushSnakeBackward(float  speedMultiplier) {
		// The last ball and the balls touching it, as they stand before the push, move backward,
		// and only if the lowest of them would stay above index 0.
		int first = balls.size()-1;
		while (first>0 && balls.get(first).trackPointIndex-balls.get(first-1).trackPointIndex < ((balls.get(first-1).sprite.getWidth()*Ball.scale/ZUMA.trackDensity))+10){
			first--;
		}
		if (balls.get(first).trackPointIndex+((int)(-speedMultiplier*ZUMA.timespeed*currentspeed))>0){
			for (int i = balls.size()-1; i>=first;i--){
				addDistance(balls.get(i),(int)(-speedMultiplier*ZUMA.timespeed*currentspeed));
				lastBallMovingIndex = i;
			}
			modifyAlphaForHiding();
		}
	}
	private void addDistance (Ball ball, int length) {
		if ( ZUMA.zuma.gameState!=ZUMA.GameState.TRANSITION){
			// Coming within 3 points of the track end loses the level. turret.destroyBall is
			// called for each ball from index 1 of every going snake, the transition menu is
			// relabelled, and the state becomes TRANSITION, after which addDistance moves nothing.
			// The losing move itself is not applied.
			if (ball.trackPointIndex+length>track.size()-3 ){
				for (int s=0; s<ZUMA.zuma.goingSnakes.size(); s++) {
					for (int i = 1; i<ZUMA.zuma.goingSnakes.get(s).balls.size();i++){
						ZUMA.zuma.turret.destroyBall(ZUMA.zuma.goingSnakes.get(s),i);
					}
				}
				Bonus.resetBonuses();
				ZUMA.zuma.transitionmenu.items.get(0).name = ZUMA.strings.get("YOU LOSE!").toString();
				ZUMA.zuma.transitionmenu.items.get(1).name = ZUMA.strings.get("RESTART").toString();
				if (ZUMA.zuma.gameState == ZUMA.GameState.PLAYING){
					if (ZUMA.zuma.soundEnabled)SoundAndMusic.youLose.play();
				}
				SoundAndMusic.pauseMusic();
				ZUMA.zuma.pauseBackground.setScale(0);
				ZUMA.zuma.gameState = ZUMA.GameState.TRANSITION;
				return;
			}
			ball.trackPointIndex +=length;
			// The body goes to the track point offset by twice the scaled radius and divided by
			// PTM_RATIO; drawing multiplies by PTM_RATIO again to place the sprite.
			float x = (track.get(ball.trackPointIndex)[0]+2*ZUMA.zuma.radius*Ball.scale)/ZUMA.PTM_RATIO;
			float y = (track.get(ball.trackPointIndex)[1]+2*ZUMA.zuma.radius*Ball.scale)/ZUMA.PTM_RATIO;
			ball.physicalball.setTransform(x,y,0);
		}
	}
	public void startExtension(Ball shootingball, int i, boolean isupper) {
		isExtending = true;
		newBall = shootingball;
		extendBackward = false;
		int index = i;
		newBallIndex = i;
		// If the hit ball is separated from the one behind it by a gap, the slot moves back one.
		// An upper-side hit on a touching pair also shifts it back. A hit at index 1 is left as
		// is.
		if (index>1 && index<balls.size()-1 && balls.get(index).trackPointIndex-balls.get(index-1).trackPointIndex >  ((balls.get(index).sprite.getWidth()*Ball.scale/ZUMA.trackDensity))+10){
			index--;
			newBallIndex = index;
		}
		if (index>1){
			if (isupper && balls.get(index).trackPointIndex-balls.get(index-1).trackPointIndex <=  ((balls.get(index).sprite.getWidth()*Ball.scale/ZUMA.trackDensity))+10){
				index--;
				newBallIndex = index;
			}
		}else if (index ==0){
			index = 1;
			newBallIndex = 1;
			if (balls.get(1).trackPointIndex-balls.get(0).trackPointIndex >  ((balls.get(0).sprite.getWidth()*Ball.scale/ZUMA.trackDensity))+10){
				extendBackward = true;
				index = 0;
				newBallIndex = 1;
			}
		}
		extTrackPointIndex = balls.get(index).trackPointIndex;
		newBallAim[0] = balls.get(index).physicalball.getPosition().x;
		newBallAim[1] = balls.get(index).physicalball.getPosition().y;
		float x = newBallAim[0]-newBall.physicalball.getPosition().x;
		float y = newBallAim[1]-newBall.physicalball.getPosition().y;
		extDistance=(float)Math.sqrt(x*x+y*y);
		extAtan =(float)(Math.atan2(y, x)+Math.PI/2);
		// These reduce to the x and y offsets divided by 20 steps. For example, a target 40 units
		// to the right gives 2 per step along x and 0 along y, so the ball arrives on the last
		// step.
		extXadd = (extDistance*MathUtils.sin(extAtan))/extensionSteps;
		extYadd = (-extDistance*MathUtils.cos(extAtan))/extensionSteps;
		currentExtStep = 0;
	}
	public void extending() {
		if (isExtending ==true){
			newBall.physicalball.setTransform(newBall.physicalball.getPosition().add(extXadd,extYadd),0);
			if (extendBackward){
				// Each step moves the neighbouring touching group by a twentieth of a ball width,
				// truncated to whole points. This opens roughly one ball of space by the end.
				for (int i = newBallIndex-1; i >=0; i--){
					if (i == newBallIndex-1){
						addDistance(balls.get(i),(int)(balls.get(i).sprite.getWidth()*-1f*Ball.scale/(ZUMA.trackDensity*extensionSteps)));
					}else if (balls.get(i+1).trackPointIndex-balls.get(i).trackPointIndex < ((balls.get(i).sprite.getWidth()*Ball.scale/ZUMA.trackDensity))+10){
						addDistance(balls.get(i),(int)(balls.get(i).sprite.getWidth()*-1f*Ball.scale/(ZUMA.trackDensity*extensionSteps)));
					}else{
						break;
					}
				}
			}else{
				for (int i = newBallIndex; i <balls.size();i++ ){
					if (i == newBallIndex){
						addDistance(balls.get(i),(int)(balls.get(i).sprite.getWidth()*Ball.scale/(ZUMA.trackDensity*extensionSteps)));
					}else if (balls.get(i).trackPointIndex-balls.get(i-1).trackPointIndex < ((balls.get(i).sprite.getWidth()*Ball.scale/ZUMA.trackDensity))+10){
						addDistance(balls.get(i),(int)(balls.get(i).sprite.getWidth()*Ball.scale/(ZUMA.trackDensity*extensionSteps)));
					}else{
						break;
					}
				}
			}
			currentExtStep++;
			if (currentExtStep == extensionSteps){
				// The ball takes the aimed track point, and addDistance with 0 snaps its body onto
				// it. Inserting at newBallIndex shifts the old occupant and all later balls up by
				// one.
				newBall.trackPointIndex = extTrackPointIndex;
				addDistance(newBall,0);
				balls.add(newBallIndex,newBall);
				isExtending=false;
				newBall = null;
				checkColors(newBallIndex);
			}
		}
	}
	private void checkColors(int newBallIndex) {
		int i = newBallIndex;
		int maxIndex = i;
		int minIndex = i;
		// Walks forward and then back from the new ball over touching same-coloured balls to find
		// the run's bounds. The backward walk starts from the forward end.
		while (i<balls.size()-1 && balls.get(i).icolor==balls.get(i+1).icolor && balls.get(i).collidesWith(balls.get(i+1),8)){
			i++;	
			maxIndex = i;
		}
		while (i>0 && balls.get(i).icolor==balls.get(i-1).icolor && balls.get(i).collidesWith(balls.get(i-1),8)){
			i--;	
			minIndex = i;
		}

		if (maxIndex-minIndex>=2){
			// Earlier balls of the run are worth more: a run of three adds 30, 20 and 10, 60 in
			// total. Removing at minIndex each time takes the whole run, since later balls shift
			// down.
			int pointsToAdd = (maxIndex+1 - minIndex)*10; 
			for (int k = minIndex; k<=maxIndex;k++){
				Reward.gatheredPoints+=pointsToAdd;
				points.add(new Reward(pointsToAdd, this.balls.get(minIndex).sprite.getX(), this.balls.get(minIndex).sprite.getY()));
				pointsToAdd-=10;
				if (this.balls.get(minIndex).bonus!=null){
					boolean activate = true;
					int ballsToRemove = maxIndex+1-k;
					// The bonus is not activated when removing the rest of the run would leave
					// only the crab and the spawned bonus is TURNBACK.
					if (this.balls.size()-ballsToRemove ==1&&Bonus.currentSpawnedBonus.type == Bonus.BonusType.TURNBACK){
						activate = false;
					}
					if (activate){
						Bonus.activateBonus();
					}
				}
				this.dyingBalls.add(this.balls.remove(minIndex));
			}
			// The sound index steps through seven domino sounds for consecutive matches and resets
			// to 0 when an insertion matches nothing.
			if (ZUMA.zuma.soundEnabled)SoundAndMusic.ballDisappear.get(dominoEffectCounter).play();
			dominoEffectCounter=(dominoEffectCounter+1)%7;
			turret.updateBallColors();
			// Once only the crab remains, it is removed too.
			if (balls.size()==1){
				Bonus.resetBonuses();
				this.dyingBalls.add(this.balls.remove(0));
			}
		}else{
			dominoEffectCounter = 0;
		}
		checkGravity();
	}
	void checkGravity(){
			// Starts at 1 to skip the crab. If several gaps match, the last one found wins; with
			// none, gravity ends.
			isGravity = false;
			for (int i = 1; i<balls.size()-1;i++){
				if (!balls.get(i).collidesWith(balls.get(i+1), 4) && balls.get(i).icolor==balls.get(i+1).icolor){
					isGravity = true;
					currentgravity = mingravity;
					gravityBallIndex = i+1;
				}
			}
	}
	private void processGravity() {
		if (isGravity){
			// Gravity eases toward 9 by a sixtieth of the remaining difference each call; for
			// example, 2 becomes about 2.117 on the first call. When the gap closes, checkColors
			// runs at the joining ball, which can chain further matches and gaps.
			currentgravity+=(maxgravity-currentgravity)/60f;
			if (balls.get(gravityBallIndex).collidesWith(balls.get(gravityBallIndex-1),4)){
				currentgravity = 0;
				isGravity = false;
				checkColors(gravityBallIndex);
			}
		}
	}

	public void draw() {
		drawKrab();
		drawBalls();
		drawDisappearingBalls();
	}
	private void drawDisappearingBalls() {
		int i = 0;
		while (i<dyingBalls.size()){
			Color color = this.dyingBalls.get(i).sprite.getColor();
			// Each ball fades by 0.0085 alpha per call, about 118 calls from full, while its light
			// loses a third of its alpha. A fully faded ball loses its light and physics body, and
			// the i-- keeps the index on the next entry.
			if (color.a-0.0085f<=0){
				destroyBall(this.dyingBalls.get(i));
				this.dyingBalls.remove(i--);
			}else{
				color.a-=0.0085f;
				Color c = dyingBalls.get(i).balllight.getColor();
				dyingBalls.get(i).balllight.setColor(c.r,c.g,c.b,c.a-c.a/3f);
				dyingBalls.get(i).sprite.setColor(color);
				dyingBalls.get(i).sprite.draw(ZUMA.zuma.spriteBatch);
			}
			i++;
		}
		i=0;
		while (i<points.size()){
			points.get(i).flyUp();
			points.get(i).draw(ZUMA.zuma.spriteBatch);
			// Score labels are dropped once their alpha falls below zero, using the same index
			// step-back.
			if (points.get(i).alpha <0){
				points.remove(i--);
			}
			i++;
		}
	}
	private void destroyBall(Ball ball) {
		ball.balllight.remove();
		ZUMA.zuma.world.destroyBody(ball.physicalball);
	}
	private void drawBalls() {
		if (newBall!=null){
			newBall.sprite.setPosition(newBall.physicalball.getPosition().x*ZUMA.PTM_RATIO-ZUMA.zuma.lightbias, newBall.physicalball.getPosition().y*ZUMA.PTM_RATIO-ZUMA.zuma.lightbias);
			newBall.sprite.draw(ZUMA.zuma.spriteBatch);
		}
		if (ZUMA.zuma.gameState!=ZUMA.GameState.TRANSITION){
			for (int i =1; i<balls.size();i++){
				// Rolling frames advance by currentspeed/6 in integer division, or move 2 backward
				// under TURNBACK. Java's remainder keeps the sign, so negative results are wrapped
				// up.
				int add = currentspeed/6;
				if (Bonus.currentActiveBonus!=null&&Bonus.currentActiveBonus.type==Bonus.BonusType.TURNBACK){
					add = -2;
				}
				balls.get(i).currentRegion = (balls.get(i).currentRegion+add)% Ball.ballRegionsAmount;
				if (balls.get(i).currentRegion<0){
					balls.get(i).currentRegion+=Ball.ballRegionsAmount;
				}
				// Only balls up to lastBallMovingIndex change frame and rotation; positions are
				// refreshed for all balls.
				if (i<=lastBallMovingIndex){
					balls.get(i).sprite.setRegion(Ball.ballRegions[balls.get(i).currentRegion]);
					balls.get(i).sprite.setRotation(trackAngles.get(balls.get(i).trackPointIndex)*MathUtils.radiansToDegrees);
				}
				balls.get(i).sprite.setPosition(balls.get(i).physicalball.getPosition().x*ZUMA.PTM_RATIO-ZUMA.zuma.lightbias, balls.get(i).physicalball.getPosition().y*ZUMA.PTM_RATIO-ZUMA.zuma.lightbias);
				balls.get(i).sprite.draw(ZUMA.zuma.spriteBatch);
			}
		}
	}
	private void drawKrab() {
		if (balls.size()>0){
			if (!isExtending){
				// The crab's frame advances by Utils.counter/8 and cycles through four regions,
				// and its sprite is turned 180 degrees from the track direction. Both stay frozen
				// during an insertion.
				balls.get(0).currentRegion+=Utils.counter/8;
				balls.get(0).sprite.setRegion(Ball.crabRegions[balls.get(0).currentRegion%4]);
				balls.get(0).sprite.setRotation(trackAngles.get(balls.get(0).trackPointIndex)*MathUtils.radiansToDegrees+180);
			}
			balls.get(0).sprite.setPosition(balls.get(0).physicalball.getPosition().x*ZUMA.PTM_RATIO-ZUMA.zuma.lightbias, balls.get(0).physicalball.getPosition().y*ZUMA.PTM_RATIO-ZUMA.zuma.lightbias);
			balls.get(0).sprite.draw(ZUMA.zuma.spriteBatch);
		}
	}
	private void modifyAlphaForHiding() {
		// The levels listed here hide balls over a stretch of track, given as distances from the
		// track end.
		switch (ZUMA.zuma.levels.get(Level.currentLevel).levelIndex) {
		case 3:
			updateBallsAlpha(2800, 1800);
			break;
		case 7:
			updateBallsAlpha(14468, 13000);
			break;
		case 8:
			updateBallsAlpha(12000, 11000);
			break;
		case 12:
			updateBallsAlpha(99999, 23740);
			break; 
		case 13:
			updateBallsAlpha(99999, 20000);
			break; 
		case 14:
			updateBallsAlpha(99999, 19000);
			break; 
		default:
			break;
		}
	}
	private void updateBallsAlpha(int maxDistance, int minDistance) {
		for (int i=0; i<balls.size();i++){
			// A ball whose distance to the end is below maxDistance and above minDistance fades
			// out by 0.033 per call, about 30 calls. Within minDistance it fades back in, and from
			// maxDistance on it is shown at once. For level index 3, balls vanish between 2800 and
			// 1800 points from the end.
			if (track.size()-balls.get(i).trackPointIndex<maxDistance){
				if (track.size()-balls.get(i).trackPointIndex>minDistance){
					Color c = balls.get(i).sprite.getColor();
					if (c.a > 0 ){
						c.a-=0.033f;
					}
					if (c.a<0){
						c.a = 0;
					}
					balls.get(i).sprite.setColor(c);
					balls.get(i).balllight.setColor(c);
					// The bonus sprites follow the ball's alpha so they hide along with it.
					if (this.balls.get(i).bonus!=null){
						Color c2 = balls.get(i).bonus.sprite.getColor();
						c2.a=c.a;
						this.balls.get(i).bonus.sprite .setColor(c2);
						this.balls.get(i).bonus.sprite2.setColor(c2);
					}
				}else{
					Color c = balls.get(i).sprite.getColor();
					if (c.a < 1 ){
						c.a+=0.033f;
					}
					if (c.a>1){
						c.a = 1;
					}
					balls.get(i).sprite.setColor(c);
					balls.get(i).balllight.setColor(c);
					if (this.balls.get(i).bonus!=null){
						Color c2 = balls.get(i).bonus.sprite.getColor();
						c2.a=c.a;
						this.balls.get(i).bonus.sprite .setColor(c2);
						this.balls.get(i).bonus.sprite2.setColor(c2);
					}
				}
			}else{
				Color c = balls.get(i).sprite.getColor();
				c.a = 1;
				balls.get(i).sprite.setColor(c);
				balls.get(i).balllight.setColor(c);
				if (this.balls.get(i).bonus!=null){
					Color c2 = balls.get(i).bonus.sprite.getColor();
					c2.a=c.a;
					this.balls.get(i).bonus.sprite .setColor(c2);
					this.balls.get(i).bonus.sprite2.setColor(c2);
				}
			}
		}
	}
}

/*
 * Turns a finger stroke into a fire spell. addPoint samples the stroke, endPoint closes it, and
 * isCircle tests whether the points trace a loop; a loop spends mana and launches a fireball at
 * the loop's center. A fixed pool of MAX_FIRE FireEffect slots holds the fireball and ground-fire
 * sprites. showFire claims a free slot and schedules showExplode and hideFireBall. update ages
 * burning fires, frees expired slots, and ignites enemies near a fire or near an enemy that is
 * already burning. update also throttles sampling through canMark, so addPoint records at most one
 * point each time more than 0.01 s has built up. init must run before any other method.
 */
package com.fenbenia.FatChickiDreamCn;

import static org.cocos2d.types.CCPoint.ccp;
import static org.cocos2d.types.CCPoint.ccpCross;
import static org.cocos2d.types.CCPoint.ccpLength;
import static org.cocos2d.types.CCPoint.ccpNormalize;
import static org.cocos2d.types.CCPoint.ccpSub;

import com.fenbenia.FatChickiDreamCn.Enemy.EnemyState;
import com.fenbenia.FatChickiDreamCn.SoundMgr.SoundEffect;
import com.fenbenia.framework.AnimateFS;
import com.fenbenia.framework.SpriteFS;

import org.cocos2d.actions.base.Action;
import org.cocos2d.actions.base.RepeatForever;
import org.cocos2d.actions.instant.CallFuncND;
import org.cocos2d.actions.interval.DelayTime;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.types.CCPoint;

public class Fire {
	
	/**
	 * Size of the slot pool; at most this many fireballs or fires can be active at once.
	 */
	static int MAX_FIRE = 10;
	int numPoint;
	float interval;
	boolean canMark;
	boolean isEnd;
	
	MainGameLayer _layer;
	CCPoint[] p;
	FireEffect[] fireEffect;
	
	public void init(MainGameLayer layer){
		
		int i;
		// Stroke buffer. addPoint and endPoint clamp numPoint to 999, so once the buffer is full
		// each new point overwrites p[999].
		p = new CCPoint[1000];
		fireEffect = new FireEffect[MAX_FIRE];
		
		interval = 0;
		numPoint = 0;
		canMark = false;
		isEnd = false;
		
		for (i=0;i<MAX_FIRE;i++){
			fireEffect[i] = new FireEffect();
			fireEffect[i].isOn = false;
			fireEffect[i].isExplode = false;
			fireEffect[i].interval = 0;
			fireEffect[i].sprite = SpriteFS.spriteFS("fire_1");
			// The ground fire goes on layer.root, whose children showFire reorders by height. The
			// ball goes on the layer itself at z 300.
			layer.root.addChild(fireEffect[i].sprite, 10);
			fireEffect[i].sprite._alphaBlendMode = 2;
			
			
			fireEffect[i].ballSprite = SpriteFS.spriteFS("NF01");
			layer.addChild( fireEffect[i].ballSprite, 300 );
			fireEffect[i].ballSprite.setScaleX(-1);
			fireEffect[i].ballSprite._alphaBlendMode = 2;
		}

		// hide only touches the slots, so it can run before _layer is assigned.
		hide();
		
		_layer = layer;
	}
	
	public void update(float dt){
		
		// canMark becomes true once more than 0.01 s has built up, and stays true until addPoint
		// consumes it.
		interval +=dt;
		if (interval>0.01){
			interval = 0;
			canMark = true;
		}
		
		MainGameLogic logic = MainGameLogic.sharedMainGameLogic();
		
		int i;
		for (i=0;i<MAX_FIRE;i++){
			if (fireEffect[i].isExplode){
				fireEffect[i].interval +=dt;

				// fireLevel is used 1-based, so level 1 reads FireLevelTime[0]. In rain a fire
				// expires after 1 s, even when its level time is longer.
				if (fireEffect[i].interval > AppDef.FireLevelTime[logic.fireLevel-1] || (logic.raining && fireEffect[i].interval>1)){
					fireEffect[i].interval = 0;

					fireEffect[i].isOn = false;
					fireEffect[i].isExplode = false;
					fireEffect[i].sprite.setVisible(false);
					fireEffect[i].sprite.stopAllActions();
					
					continue;
				}
				
				// Rain stops a fire from igniting enemies, but the spreading pass below still
				// runs.
				if (!logic.raining){
					// check damage
					for (int j=0;j<AppDef.MAX_ENEMY;j++)
					{
						Enemy e = _layer.getEnemy(j);
						if (e.state != EnemyState.ENEMY_HIDE.ordinal() && e.state != EnemyState.ENEMY_DISAPPEAR.ordinal() && !e.isFiring){
							
							float	len = ccpLength( ccp(e.getPosition().x-fireEffect[i].sprite.getPositionX(), e.getPosition().y-fireEffect[i].sprite.getPositionY() ) );

							// Enemies at x 475 or beyond are never ignited, either here or in the
							// spreading pass.
							if (e.getPosition().x < 475 && len < AppDef.FireRange){
								e.startBurn();
							}
								
							
						}
					}
				}
			}
		}
		
		// check if other enemy got burnt
		for (i=0;i<AppDef.MAX_ENEMY;i++)
		{
			Enemy ee = _layer.getEnemy(i);
			// Only enemies that have burned for more than 0.2 s spread fire. They ignite any
			// unburnt enemy within FireRange that is not hidden or disappearing.
			if (ee.state != EnemyState.ENEMY_HIDE.ordinal() && ee.isFiring && ee._fireInterval>0.2){
				
				for (int j=0;j<AppDef.MAX_ENEMY;j++)
				{
					Enemy e = _layer.getEnemy(j);
					if (e.state != EnemyState.ENEMY_HIDE.ordinal() && e.state != EnemyState.ENEMY_DISAPPEAR.ordinal() && !e.isFiring){

						float	len = ccpLength( ccp(e.getPosition().x-ee.getPosition().x, e.getPosition().y-ee.getPosition().y) );
						
						if (e.getPosition().x < 475 && len < AppDef.FireRange){
							e.startBurn();

						}
					}
				}
			}
		}
		
		
	}
	
	public void hide(){
		numPoint = 0;
		
		for (int i=0;i<MAX_FIRE;i++){
			fireEffect[i].isOn = false;
			fireEffect[i].isExplode = false;
			
			fireEffect[i].sprite.setVisible(false);
			fireEffect[i].ballSprite.setVisible(false);
			
			fireEffect[i].sprite.stopAllActions();
			fireEffect[i].ballSprite.stopAllActions();
		}
		
	}
	
	/**
	 * A new stroke begins lazily: the first point after endPoint resets the buffer. A point closer
	 * than 10 units to the previous one is dropped, but it still uses up the canMark token.
	 */
	public void addPoint( CCPoint point ) {
		
		if (isEnd){
			isEnd = false;
			numPoint = 0;
		}
	
		if (!canMark)
			return;
		canMark = false;
		
		if (numPoint > 0 ){
			
				if (ccpLength( ccpSub( p[numPoint-1], point)) < 10) {
					
					return;
				}
			}
		
		p[numPoint] = point;
		numPoint++;
		
		if (numPoint>999)
			numPoint=999;
	}
	
	float crossProduct(CCPoint v1, CCPoint v2){
		return v1.x*v2.y-v1.y*v2.x;
	}
	
	// returns the center of the drawn stroke if it forms a circle, otherwise (0,0)
	CCPoint isCircle(){
		CCPoint pos;
		
		if (numPoint < 5){
			pos = new CCPoint(0,0);
			return pos;
		}

		double	arcSum = 0;
		float	Cw = 0;
		float	Ccw = 0;
		
		// Each interior point adds the asin of the cross product of its two unit direction
		// vectors, which is the signed turn angle there. The closing term after the loop is built
		// from the first and last points.
		for (int i=1; i< numPoint-1; i++){
			CCPoint ctd = ccpNormalize( ccpSub(p[i], p[i-1]) );
			CCPoint ctu = ccpNormalize( ccpSub(p[i+1], p[i]) );
			
			arcSum += Math.asin(ccpCross(ctd, ctu));
			if (ccpCross(ctd, ctu) > 0 )
				Ccw++;
			else
				Cw++;
		}

		CCPoint ctd = ccpNormalize( ccpSub(p[numPoint-1], p[0]) );
		CCPoint ctu = ccpNormalize( ccpSub(p[0], p[1]) );
		arcSum += Math.asin(ccpCross(ctd, ctu));
		if (ccpCross(ctd, ctu) > 0 )
			Ccw++;
		else
			Cw++;
		
		

		
		// A full loop turns about 2π (≈6.28) radians, so a stroke needs at least 5 radians of
		// total turning, in either direction, to pass.
		if ((arcSum) < 5 && (arcSum) > -5){
			pos = new CCPoint(0,0);
			return pos;
		}
			
		CCPoint minP = new CCPoint(p[0].x, p[0].y);
		CCPoint maxP = new CCPoint(p[0].x, p[0].y);
		CCPoint center = new CCPoint(0,0);
		
		for (int i=0; i< numPoint; i++){
			if (minP.x > p[i].x)
				minP.x = p[i].x;

			if (minP.y > p[i].y)
				minP.y = p[i].y;

			if (maxP.x < p[i].x)
				maxP.x = p[i].x;

			if (maxP.y < p[i].y)
				maxP.y = p[i].y;
		}
		
		
		// The center is the bounding-box midpoint and r is the mean half-size; every point must
		// lie within 60% of r from the center. For x 100..200 and y 50..150, the center is
		// (150,100), r is 50, and distances from 20 to 80 pass.
		pos = new CCPoint( (maxP.x+minP.x)/2.0f, (maxP.y+minP.y)/2.0f);
		double r = ((maxP.x-pos.x)+(maxP.y-pos.y))/2.0f;
		double allowedErr = r*0.60;
		
		for (int i=0; i< numPoint; i++){
			double len = ccpLength( ccp(pos.x-p[i].x, pos.y-p[i].y) );
			
			if (len < r - allowedErr || len > r + allowedErr){
				pos = new CCPoint(0,0);
				break;
			}
		}
		return pos;
	}
	
	/**
	 * Called by the CallFuncND in showFire with the slot index as an Integer. The isExplode check
	 * makes a repeat call do nothing.
	 */
	public void showExplode( CocosNode node, Object data){
		int index = ((Integer)data).intValue();
		if (fireEffect[index].isExplode)
			return;
		
		SoundMgr.sharedSoundMgr().playSound( SoundEffect.SE_FIREBALL_LAND );
		
		fireEffect[index].isExplode = true;
		fireEffect[index].interval = 0;
		
		MainGameLogic logic = MainGameLogic.sharedMainGameLogic();
		// In rain the slot still counts as exploding, but invisibly, until update frees it after 1
		// s.
		if (logic.raining){
			fireEffect[index].sprite.setVisible( false);
			return;
		}
		
		fireEffect[index].sprite.setVisible( true);
		   		 		
		Action action =  RepeatForever.action( AnimateFS.action(EffectAnimation.getFireAnimation()));
		fireEffect[index].sprite.runAction( action);
   
	}
	
	public void hideFireBall( CocosNode node, Object data){
		int index = ((Integer)data).intValue();
		
		fireEffect[index].ballSprite.setVisible(false);
		fireEffect[index].ballSprite.stopAllActions();
		
	}
	
	public void showFire(CCPoint pos){
		int i;
		
		// Takes the first free slot. When all MAX_FIRE slots are in use, nothing happens and no
		// sound plays, though endPoint has already taken the mana.
		for (i=0;i<MAX_FIRE;i++){
			if (!fireEffect[i].isOn){
				SoundMgr.sharedSoundMgr().playSound( SoundEffect.SE_FIREBALL );
				
				fireEffect[i].isOn = true;
				fireEffect[i].isExplode = false;
				fireEffect[i].interval = 0;
				
				fireEffect[i].sprite.setVisible( false );
				fireEffect[i].sprite.setPosition(pos.x, pos.y);
				
				// Lower points get a higher z: y 100 gives z 221, and y 300 gives z 21.
				_layer.root.reorderChild(fireEffect[i].sprite, (int)(320-pos.y+1) );
				
				fireEffect[i].ballSprite.setVisible(true);
				fireEffect[i].ballSprite.setPosition(pos.x, pos.y);

				fireEffect[i].ballSprite.runAction( AnimateFS.action(EffectAnimation.getFireBallAnimation()));
				
				// After 1.2 s the ground fire starts and the ball is hidden; both callbacks
				// receive the slot index i.
				fireEffect[i].ballSprite.runAction(Sequence.actions(
	   				 DelayTime.action(1.2f),
	   				
	   				 CallFuncND.action( this,"showExplode", Integer.valueOf(i)),
	   				 CallFuncND.action( this,"hideFireBall", Integer.valueOf(i))
	   		 ));
				
				break;
			}
		}
	}
	
	public void endPoint( CCPoint point ) {
		MainGameLogic logic = MainGameLogic.sharedMainGameLogic();
		// Casting needs MP strictly above FireMana. Otherwise the stroke ends without adding its
		// final point.
		if (logic.MP <= AppDef.FireMana){
			isEnd = true;
			return;
		}
		
		p[numPoint] = point;
		numPoint++;
		
		if (numPoint>999)
			numPoint=999;
		
		CCPoint pos = isCircle();
		// (0,0) is the no-circle result of isCircle, and only x is tested.
		if ( pos.x != 0){
			
			logic.changeMP( (int) -AppDef.FireMana );
			
			showFire(pos);
			
			_layer.showAttack();
			
		}
		
		// Marks the stroke finished; numPoint is reset by the next addPoint or by hide.
		isEnd = true;
	}

}

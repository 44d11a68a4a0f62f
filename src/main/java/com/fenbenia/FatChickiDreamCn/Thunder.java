/*
 * Draws a lightning stroke traced point by point, charges its pixel length against MP and strikes
 * enemies whose bounding boxes a stroke segment crosses. init must run first, since it creates the
 * stroke, two end spots and five branch sprites on the game layer and stores that layer. update
 * opens a 0.05 s gate that each accepted addPoint closes, and addPoint forces endPoint once the
 * stroke would grow longer than the MP left. endPoint marks the ends, flashes the branches,
 * deducts MP, runs collision and triggers the attack display and sound.
 */
package com.fenbenia.FatChickiDreamCn;

import com.fenbenia.framework.AnimationFS;
import com.fenbenia.framework.FrameStruct;
import com.fenbenia.framework.SpriteFS;

import org.cocos2d.actions.instant.CallFunc;
import org.cocos2d.actions.interval.DelayTime;
import org.cocos2d.actions.interval.FadeTo;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.types.CCPoint;

public class Thunder {

	
	/**
	 * Sizes the branch sprite array and the five-entry branchLen and branchPos tables in endPoint,
	 * so changing it means extending those tables too.
	 */
	static int NUMBranch = 5;
	/**
	 * Index 0 marks where the stroke begins and index 1 where it ends, and endPoint writes both by
	 * index.
	 */
	static int NUMSpot = 2;
	
	ThunderSprite thunderSprite;

	
	SpriteFS spotSprite[];
	SpriteFS branchSprite[];
	
	float interval;
	boolean canMark;
	public void init (MainGameLayer layer){
		spotSprite = new SpriteFS[NUMSpot];
		branchSprite = new SpriteFS[NUMBranch];

		interval = 0;
		canMark = false;
		
		thunderSprite = ThunderSprite.thunderSpriteFS("thunder_01");
		thunderSprite._alphaBlendMode = 1;
		layer.addChild(thunderSprite,310);
		
		int i=0;
		for (i=0 ; i< NUMSpot ; i++){
			spotSprite[i] =  SpriteFS.spriteFS("thunder_04");
			spotSprite[i]._alphaBlendMode = 1;
			layer.addChild(spotSprite[i], 310);
		}

		//Make a flash effect for the branches
		AnimationFS flash = new AnimationFS("a", 0.5f);		
		flash.addFrame(new FrameStruct("thunder_02"));
		flash.addFrame(new FrameStruct("thunder_03"));
		
		
		for (i=0 ; i< NUMBranch ; i++){
			branchSprite[i] =  SpriteFS.spriteFS("thunder_03");
			branchSprite[i]._alphaBlendMode = 1;
			branchSprite[i].addAnimation(flash);
			layer.addChild(branchSprite[i],310);
		}
		
		hide();
		
		
		
		_layer = layer;
		
		
				
	}
	
	public void update(float dt){
		interval+= dt;
		// With a steady dt of 0.02, the third frame brings interval to 0.06 and opens the gate for
		// one point.
		if(interval>0.05){
			interval = 0;
			canMark = true;
		}
	}
	
	public boolean addPoint (CCPoint point){
		boolean result;
		
		MainGameLogic logic = MainGameLogic.sharedMainGameLogic();
		
		//Cannot be casted anymore;
		if(logic.MP<=0){
			result = false;
		}else{
			if(canMark){
				canMark = false;
				// Add a point to the curve
				result = thunderSprite.addPoint(point);
				
				int len = thunderSprite.getLength();
				float plen = (float) thunderSprite.getPixelLength();
				
				// When the point is not taken but the stroke has points, the gap from the last
				// point is added so the MP check still counts it: a length of 80 plus a jump from
				// (0,0) to (30,40) gives 130, which ends the stroke if MP is 100.
				if (result == false && len >0){
					plen = (float) thunderSprite.getPixelLength();
					CCPoint pp = thunderSprite.getPoint(len-1);
					plen += CCPoint.ccpLength(CCPoint.ccpSub(pp, point));
				}
				
				
				
				//Force end curve
				if(plen>logic.MP){
					endPoint(point);
				}
			}else{
				result = false;
			}
		}
		
		return result;
	}
	
	public void hide(){
		for (int i=0 ; i< NUMSpot  ; i++){
			spotSprite[i].setVisible(false);
		}
		
		for (int i=0 ; i<NUMBranch ; i++){
			branchSprite[i].setVisible(false);
		}
	}
	
	public void collision(){
		int len = thunderSprite.getLength();
		
		// Tests each segment between consecutive points against every enemy slot, so a stroke with
		// fewer than two points strikes nothing.
		for (int i=1 ; i< len ; i++){
			CCPoint p1 = thunderSprite.getPoint(i-1);
			CCPoint p2 = thunderSprite.getPoint(i);
		
			Enemy e;
			for (int j=0 ; j< AppDef.MAX_ENEMY ; j++){
				e = _layer.getEnemy(j);
				
				if(e.state == Enemy.EnemyState.ENEMY_HIDE.ordinal()
						|| e.state == Enemy.EnemyState.ENEMY_DISAPPEAR.ordinal()
						|| e.state == Enemy.EnemyState.ENEMY_THUNDER.ordinal()){
					// Skips enemies that are hidden, disappearing or already struck.
					continue;
				}
				
				
				cpBB tbb = e.getBB();
				
				//the 4 corners of the enemy's bounding box
				iResult result = Intersection.Intersection_LineSegment_Rect(
						p1, p2, 
						new CCPoint(tbb.l,tbb.t), 
						new CCPoint(tbb.r,tbb.t), 
						new CCPoint(tbb.r,tbb.b), 
						new CCPoint(tbb.l,tbb.b));
		
				if(result.across){
					e.startThunder();
				}
			}
		}
	}
	
	public void endPoint(CCPoint point){
		// A stroke that has already ended is not charged or struck again.
		if(thunderSprite.isEnded)
			return;
		thunderSprite.endPoint(CCPoint.ccp(point.x,point.y));
		
		CCPoint tmp;
		
		//mark the source
		tmp= thunderSprite.getBeginPoint();
		spotSprite[0].setPosition(tmp.x, tmp.y);
		tmp= thunderSprite.getEndPoint();
		spotSprite[1].setPosition(tmp.x, tmp.y);
		
		
		for (int i=0 ; i< NUMSpot  ; i++){
			spotSprite[i].setVisible(true);
		}
		
		
		int[] branchLen = new int[NUMBranch];
		branchLen[0] = 3;
		branchLen[1] = 5;
		branchLen[2] = 8;
		branchLen[3] = 12;
		branchLen[4] = 15;
		
		int[] branchPos = new int[NUMBranch];
		branchPos[0] = 2;
		branchPos[1] = 4;
		branchPos[2] = 6;
		branchPos[3] = 9;
		branchPos[4] = 10;
		
		//Showing Branch
		for (int i=0 ; i< NUMBranch ; i++){
			// Each branchLen entry exceeds its branchPos entry, so a shown branch always sits on
			// an existing point; with 4 or more points the first branch appears at point 2.
			if(thunderSprite.getLength() > branchLen[i]){
				branchSprite[i].setVisible(true);
				branchSprite[i].setRotation(GameController.sharedGameController().getRandom(359));
				branchSprite[i].setPosition(thunderSprite.getPoint(branchPos[i]).x,thunderSprite.getPoint(branchPos[i]).y);
				branchSprite[i].setDisplayFrame("a", GameController.sharedGameController().getRandom(1));
				
				
			}
		}
		
		for (int i=0 ; i< NUMBranch ; i++){
			// Each branch blinks between alpha 255 and 50 over ten 0.05 s steps, half a second in
			// all, then calls hide by name, which also hides the two spots.
			branchSprite[i].runAction(Sequence.actions(
					DelayTime.action(0.05f), FadeTo.action(0.05f, (byte)0xff),
					DelayTime.action(0.05f), FadeTo.action(0.05f, (byte)50),
					DelayTime.action(0.05f), FadeTo.action(0.05f, (byte)0xff),
					DelayTime.action(0.05f), FadeTo.action(0.05f, (byte)50),
					DelayTime.action(0.05f), FadeTo.action(0.05f, (byte)0xff),
					CallFunc.action(this, "hide")
					));
		}
		
		
		
		double plen = thunderSprite.getPixelLength();
		
		//Use MP
		MainGameLogic logic = MainGameLogic.sharedMainGameLogic();
		// The cast applies to the negated length and truncates toward zero, so a 130.7 pixel
		// stroke costs 130 MP.
		logic.changeMP((int)-plen);
		logic.inCastle= false;
		this.collision();
		
		
		
		_layer.showAttack();
		SoundMgr.sharedSoundMgr().playSound(SoundMgr.SoundEffect.SE_THUNDER);
	}
	
	MainGameLayer _layer;
	
}

/*
 * Controls a stationary ally that throws stones at the nearest enemy. initWithNum builds its
 * animated object, puts it at one of two spots, and leaves it hidden in the NSJ loop. show reveals
 * it and enters the attack state. From then on, update adds up time and calls setAttack again each
 * time the interval for the current golem level passes. setAttack picks a target and plays NAJ;
 * that animation's event callback throws a stone at the stored target, and its end callback
 * returns to NSJ.
 */
package com.fenbenia.FatChickiDreamCn;

import com.fenbenia.framework.MObjectInstance;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.types.CCPoint;

public class Golem extends Character {
	MainGameLayer _layer;
	CocosNode _attachedNode;
	int targetIdx;
	double _attackInterval;
	
	public void initWithNum(MainGameLayer layer, int num)
	{
		_interval = 0.0;
		
		state = GolemState.GOLEM_NONE.ordinal();
		dir = -1;
		targetIdx = 0;
		
		_objectInstance = new MObjectInstance("A02");
		setAnimation();
		
		// The attached node must exist before the first setPosition call, because the overridden
		// setPosition moves it together with the object node.
		_attachedNode = CocosNode.node();

		layer.root.addChild(_attachedNode, 10);
			
		_objectInstance.setEventCallback(this, "eventCallFunc");
		_objectInstance.setAnimationEndCallback(this, "animationEnd");
		
		_bb = cpBB.cpBBNew(-10,0,10,50);
		_tbb = cpBB.cpBBNew(-10,0,10,50);
		
		_layer = layer;
		_attackInterval = 0.0;
		
		// num 1 places the golem at (15, 50), and any other value places it at (120, 160).
		if( num == 1) {
			layer.root.addChild(_objectInstance.getNode(), 290);	
			setPosition(CCPoint.ccp(15, 50));
		}
		else {			
			layer.root.addChild(_objectInstance.getNode(), 290);
			setPosition(CCPoint.ccp(120, 160));
		}
		
		_objectInstance.getNode().setVisible(false);
		
		_objectInstance.setAnimation("NSJ", true, true);
		
		flip();
	}
	
	public void objectPartInstanceVisible(String partName, boolean visible) {
		CocosNode ins = _objectInstance.getPartNode(partName);
		if(ins == null) return;
		
		ins.setVisible( visible);
	}
	
	public void show()
	{
		_objectInstance.getNode().setVisible(true);
		setAttack();
	}
	
	public void setAnimation()
	{
		if(state == GolemState.GOLEM_ATTACK.ordinal())
			_objectInstance.setAnimation("NAJ", false, true);
	}
	
	
	public void eventCallFunc() {
        if (state == GolemState.GOLEM_ATTACK.ordinal()) {
		
        	// A targetIdx of -1 means findTarget found no enemy, so no stone is thrown.
        	if(targetIdx > -1) {                         
        		SoundMgr.sharedSoundMgr().playSound(SoundMgr.SoundEffect.SE_THROW);
        		_layer.showRightStone(getPosition(), targetIdx);
        	}
        }
	}
	
	public void animationEnd() {
        if (state == GolemState.GOLEM_ATTACK.ordinal() ) {
        	_objectInstance.setAnimation("NSJ", true, true);
        }
	}
	
	public boolean findTarget() {
		double len;
		// Only enemies closer than 800 can be chosen, and the running minimum is truncated to an
		// int. For example, with enemies at distances 300 and 120, the minimum drops to 300 and
		// then to 120, and the second enemy wins.
		int nearestLen = 800; 
		
		targetIdx = -1;
		
		for ( int i=0; i < ( AppDef.MAX_ENEMY); i++) {
			Enemy t = _layer.getEnemy(i);			
			if( t.state == Enemy.EnemyState.ENEMY_HIDE.ordinal() || t.state == Enemy.EnemyState.ENEMY_DISAPPEAR.ordinal() )
				continue;
			
			// Enemies at x of 470 or more are skipped.
			if(t.getPosition().x >= 470)
				continue;
			
			CCPoint d = CCPoint.ccp(t.getPosition().x - _objectInstance.getNode().getPositionX(),
					t.getPosition().y - _objectInstance.getNode().getPositionY());
			len = CCPoint.ccpLength(d);
			if( len < nearestLen) {
				nearestLen = (int) len;
				targetIdx = i;
			}
		}
		
		if( targetIdx > -1)
			return true;
		
		return false;
	}
	
	public void setAttack() {
		_attackInterval = 0.0;
		state = GolemState.GOLEM_ATTACK.ordinal();
		
		// When there is no target, NAJ is not played, but the interval has still been reset, so
		// the search is retried after the next level interval.
		if(findTarget())
			setAnimation();
	}
	
	@Override
	public void setPosition(CCPoint p) 
	{
		// The object node is drawn 40 below the given point and the attached node 70 below it.
		_attachedNode.setPosition(p.x, p.y - 70);
		_objectInstance.getNode().setPosition(p.x, p.y - 40);
	}
	
	@Override
	public void update(float dt) {
		if (  GolemState.GOLEM_ATTACK.ordinal() == state  ) {
			_attackInterval += dt;
			MainGameLogic m = MainGameLogic.sharedMainGameLogic();
			
			// golemLevel is treated as 1-based, so level 1 reads GolemLevelSpeed[0].
			if( _attackInterval > AppDef.GolemLevelSpeed[m.golemLevel-1])
				setAttack();
		}
		
		// The object instance advances every frame, whatever the state, so the NSJ loop keeps
		// playing while the golem is idle.
		_objectInstance.update(dt);
	}
	
	static enum GolemState
	{
		GOLEM_NONE, 
		GOLEM_ATTACK;
	}
}

/*
 * Drives a boss sprite that switches between a looping idle clip and a one-shot attack clip.
 * setAttack starts the attack and animationEnd returns to idle. update only advances the
 * animation, so every attack has to come from a call to show or setAttack.
 */
package com.fenbenia.FatChickiDreamCn;

import com.fenbenia.framework.MObjectInstance;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.types.CCPoint;

public class Boss extends Character {

	MainGameLayer _layer;
	
	CocosNode _attachedNode;
	
	public enum BossState
	{
		BOSS_IDLE,
		BOSS_ATTACK
	};

	public void init(MainGameLayer layer) 
	{
		_interval = 0;
		state = BossState.BOSS_IDLE.ordinal();
		dir = -1;
		
		_objectInstance = new MObjectInstance("Boss");
		// Unlike Archer, init does not hide the node; show only sets visibility and starts an
		// attack.
		layer.root.addChild(_objectInstance.getNode(), 10);
		setAnimation();
		_attachedNode = CocosNode.node();
		layer.root.addChild(_attachedNode, 10);

		
		
		_objectInstance.setEventCallback(this, "eventCallFunc");
		_objectInstance.setAnimationEndCallback(this, "animationEnd");
				
		_bb			= cpBB.cpBBNew(-10, 0, 10, 50);
		_tbb		= cpBB.cpBBNew(-10, 0, 10, 50);

		_layer = layer;

		setPosition(CCPoint.ccp(22, 196));
				
		flip();
	}
	
	public void show()
	{
		_objectInstance.getNode().setVisible(true);
		setAttack();
	}

	void setAnimation() {
		if (state == BossState.BOSS_IDLE.ordinal())
			_objectInstance.setAnimation("NSB", true, true);
		else if (state == BossState.BOSS_ATTACK.ordinal())
			_objectInstance.setAnimation("NAB", false, true);
	}
	
	public void eventCallFunc()
	{
	}
	
	public void animationEnd()
	{
		if (state == BossState.BOSS_ATTACK.ordinal())
		{
			state = BossState.BOSS_IDLE.ordinal();
			setAnimation();
		}
	}

	public void setAttack()
	{
		state = BossState.BOSS_ATTACK.ordinal();
		setAnimation();
	}

	@Override
	public void setPosition(CCPoint p) {
		_attachedNode.setPosition(p.x, p.y + 30);
		_objectInstance.getNode().setPosition(p.x, p.y);
	}
	
	@Override
	public void update(float dt)
	{	
		_objectInstance.update(dt);
	}
}

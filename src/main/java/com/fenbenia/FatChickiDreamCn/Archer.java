/*
 * Runs an archer unit that repeatedly targets the nearest enemy and asks the layer to show an
 * arrow toward it. initWithNum builds the sprite hidden and show() reveals it and starts the first
 * attack. update adds up dt and calls setAttack again once the level's interval passes. Each
 * setAttack re-picks a target, and the attack clip's event callback fires the arrow at whatever
 * targetIdx holds then.
 */
package com.fenbenia.FatChickiDreamCn;

import com.fenbenia.framework.MObjectInstance;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.types.CCPoint;

public class Archer extends Character {

	public enum ArcherState
	{
		ARCHER_NONE,
		ARCHER_ATTACK
	};
	
	MainGameLayer _layer;
	/**
	 * Index into the layer's enemy pool, or -1 after findTarget finds nothing.
	 */
	int targetIdx;
	
	/**
	 * Time since the last setAttack, compared in update against ArcherLevelSpeed.
	 */
	double _attackInterval;
	
	CocosNode _attachedNode;
	
	public void initWithNum(MainGameLayer layer, int num) 
	{
		_interval = 0;
		state = ArcherState.ARCHER_NONE.ordinal();
		dir = -1;
		
		targetIdx = 0;
				
		_objectInstance = new MObjectInstance("A01");
		setAnimation();
		
		_attachedNode = CocosNode.node();
		// Extra node kept 30 units above the archer by setPosition.
		layer.root.addChild(_attachedNode, 10);
		
		// The names passed here match eventCallFunc and animationEnd below, so keep them in step
		// when renaming.
		_objectInstance.setEventCallback(this, "eventCallFunc");
		_objectInstance.setAnimationEndCallback(this, "animationEnd");
				
		_bb			= cpBB.cpBBNew(-10, 0, 10, 50);
		_tbb		= cpBB.cpBBNew(-10, 0, 10, 50);

		_layer = layer;
		
		_attackInterval = 0;
		
		// Archer 0 goes at (15,115) at z 201 and any other at (85,220) at z 6, so the first archer
		// draws above much of the scene.
		if (num == 0)
		{
			layer.root.addChild(_objectInstance.getNode(), 201);
			setPosition(CCPoint.ccp(15, 115));
		}
		else
		{
			layer.root.addChild(_objectInstance.getNode(), 6);
			setPosition(CCPoint.ccp(85, 220));
		}
			
		
		_objectInstance.getNode().setVisible(false);
		
		_objectInstance.setAnimation("NSE", true, true);
		
		// dir starts at -1, so this flip makes it 1 and mirrors the sprite.
		flip();
	}
	
	public void show()
	{
		_objectInstance.getNode().setVisible(true);
		setAttack();
	}

	public void setAnimation() {
		// In ARCHER_NONE nothing is set, so the looping "NSE" clip from init keeps playing.
		if (state == ArcherState.ARCHER_ATTACK.ordinal())
			_objectInstance.setAnimation("NAE", false, true);
	}
	
	public void eventCallFunc()
	{
		// targetIdx can be -1 when findTarget saw no enemy in range, and then no arrow is shown.
		if ((state == ArcherState.ARCHER_ATTACK.ordinal()) && (targetIdx > -1))
			_layer.showRightArrow(getPosition(), targetIdx);
	}
	
	public void animationEnd()
	{
		if (state == ArcherState.ARCHER_ATTACK.ordinal())
		{
			// The state stays ATTACK, so update keeps counting toward the next shot while the idle
			// clip loops.
			_objectInstance.setAnimation("NSE", true, true);
		}
	}

	/**
	 * Picks the nearest enemy closer than 800, skipping hidden and disappearing ones and those at x
	 * 470 or more (off the screen). Distance is truncated to int and the test is strict, so a tie
	 * goes to the lower index. With no candidate it returns false and leaves targetIdx at -1.
	 */
	public boolean findTarget()
	{
		targetIdx = -1;
		double min = 800;

		for (int i = 0; i < AppDef.MAX_ENEMY; i++)
		{
			Enemy enemy = _layer.getEnemy(i);
			
			if ((enemy.state == Enemy.EnemyState.ENEMY_HIDE.ordinal())
					|| (enemy.state == Enemy.EnemyState.ENEMY_DISAPPEAR.ordinal()))
				continue;
			
			if (enemy.getPosition().x >= 470)
				continue;
			
			CCPoint pt = CCPoint.ccp(enemy.getPosition().x - _objectInstance.getNode().getPositionX(), enemy.getPosition().y - _objectInstance.getNode().getPositionY());
			int len = (int) Math.sqrt(pt.x * pt.x + pt.y * pt.y);
			
			if (len < min)
			{
				min = len;
				targetIdx = i;
			}
		}
		
		if (targetIdx > -1)
			return true;
		else
			return false;
	}
	
	public void setAttack()
	{
		// The timer resets even without a target, so with no enemy in range the archer retries
		// once per interval and skips the attack clip.
		_attackInterval = 0;
		state = ArcherState.ARCHER_ATTACK.ordinal();
		if (findTarget())
			setAnimation();
	}

	@Override
	public void setPosition(CCPoint p) {
		_attachedNode.setPosition(p.x, p.y + 30);
		_objectInstance.getNode().setPosition(p.x, p.y);
	};
	
	@Override
	public void update(float dt)
	{
		if (state == ArcherState.ARCHER_ATTACK.ordinal())
		{
			_attackInterval += dt;
			
			MainGameLogic logic = MainGameLogic.sharedMainGameLogic();
			// archerLevel must lie in 1..10 or the index goes out of range; at level 2 the
			// threshold is 1.33.
			if (_attackInterval > AppDef.ArcherLevelSpeed[logic.archerLevel - 1])
				setAttack();
		}
		
		_objectInstance.update(dt);
	}
}

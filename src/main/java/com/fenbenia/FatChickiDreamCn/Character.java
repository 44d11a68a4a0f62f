/*
 * Forms the base for game characters and holds state, facing, hit points, the animated sprite and
 * a bounding box. Archer and Boss use the empty constructor and fill the fields themselves. Only
 * the three-argument constructor creates the shadow sprite that the base setPosition moves.
 */
package com.fenbenia.FatChickiDreamCn;

import com.fenbenia.framework.MObjectInstance;
import com.fenbenia.framework.SpriteFS;

import org.cocos2d.layers.Layer;
import org.cocos2d.types.CCPoint;

public class Character {

	public int state;
	public int dir;
	
	public double _hp;
	public double _hpMax;
	
	public CCPoint _worldPos;
	
	public MObjectInstance _objectInstance;
	public double _interval;
	
	protected SpriteFS	_shadow;
	
	/**
	 * _bb holds offsets from the sprite position, and updateBB writes them into _tbb in world
	 * space. With _bb (-20,0,20,100) at (240,160), _tbb becomes l 220, r 260, b 160, t 260.
	 */
	protected cpBB	_bb;
	protected cpBB	_tbb;	// transformed BB
	
	public Character()
	{
		
	}
	
	public Character(Layer layer, String Cname, String Aname)
	{
		dir = -1;
		
		_objectInstance = new MObjectInstance(Cname);
		// Sprite and shadow both go at z 4; the shadow stays at its own position until setPosition
		// is called.
		layer.addChild(_objectInstance.getNode(), 4);

		_interval = 0;

		_objectInstance.getNode().setPosition(240, 160);
		_objectInstance.setAnimation(Aname, true, true);
		
		_shadow = SpriteFS.spriteFS("S01");
		layer.addChild(_shadow, 4);
		
		_bb			= cpBB.cpBBNew(-20, 0, 20, 100);
		_tbb		= cpBB.cpBBNew(-20, 0, 20, 100);
	}

	void setAnimation(String Aname, boolean loop, boolean blending)
	{
		_objectInstance.setAnimation(Aname, loop, blending);
	}

	void setWorldPosition(CCPoint p)
	{
		_worldPos = p;
	}
	
	CCPoint getWorldPosition()
	{
		return _worldPos;
	}

	public void setPosition(CCPoint p) 
	{
		_objectInstance.getNode().setPosition(p.x, p.y);
		// This needs _shadow, which only the three-argument constructor sets, so Archer and Boss
		// override this method.
		_shadow.setPosition(p.x, p.y);
	}

	public CCPoint getPosition()
	{
		return _objectInstance.getNode().getPosition();
	}
	
	protected void flip()
	{
		dir = -dir;
		_objectInstance.flip();
	}
	
	protected void updateBB()
	{
		if (_objectInstance != null)
		{
			CCPoint p = _objectInstance.getNode().getPosition();
			
			_tbb.l	= _bb.l + p.x;
			_tbb.r	= _bb.r + p.x;
			_tbb.b	= _bb.b + p.y;
			_tbb.t	= _bb.t + p.y;
		}
	}
	
	/**
	 * This returns the box from the last updateBB call, not the current position.
	 */
	public cpBB getBB()
	{
		return _tbb;
	}

	public void update(float dt)
	{
		_objectInstance.update(dt);
	}
}

/*
 * Runs one reusable projectile or soul sprite for the game layer. init creates a hidden sprite for
 * each item type plus one explosion sprite. show picks the sprite for a type and sets the starting
 * state. update, called with each frame's delta, moves the sprite according to that state and
 * sends every move through setPosition, which also applies damage to the player. init must run
 * before show, since show indexes _itemInstance and uses _layer; hide returns the item to the idle
 * state.
 */
package com.fenbenia.FatChickiDreamCn;

import com.fenbenia.framework.AnimateFS;
import com.fenbenia.framework.SpriteFS;

import org.cocos2d.actions.base.Action;
import org.cocos2d.actions.base.RepeatForever;
import org.cocos2d.actions.instant.CallFunc;
import org.cocos2d.actions.interval.DelayTime;
import org.cocos2d.actions.interval.FadeOut;
import org.cocos2d.actions.interval.ScaleTo;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.types.CCPoint;

public class MovingItem {

	/**
	 * Both fields hold enum ordinals rather than enum values; type also indexes _itemInstance.
	 */
	public int state;
	public int type;
	/**
	 * Index passed to _layer.getEnemy for the targeted arrow and stone types.
	 */
	int _targetId;
	MainGameLayer _layer;
	SpriteFS[] _itemInstance;
	SpriteFS _objectInstance;
	SpriteFS _explodeInstance;
	CCPoint _startPos;
	CCPoint _targetPos;
	CCPoint _moveDir;
	/**
	 * Initial vertical speed for the targeted arcs, computed in show.
	 */
	float _speed;
	/**
	 * Seconds since show or since the soul's last phase change; feeds the squared-time formulas in
	 * update.
	 */
	float _interval;

	/**
	 * upSpeed is the soul's rise rate and upSpeed2 the launch speed for untargeted arcs; the arcs
	 * share a fixed 150 gravity term.
	 */
	static float upSpeed = 20.0f;
	static float upSpeed2 = 150.0f;
	static float forwardSpeed = 400.0f;
	static float rotSpeed = 360.0f;
	/**
	 * Scales the squared time in the soul's absorb motion.
	 */
	static int   Accel = 10;
	/**
	 * Point the soul flies to after it rises.
	 */
	static CCPoint castlePoint = CCPoint.ccp(90, 180);

	/**
	 * Ordinals index img and _itemInstance, and MOVING_ITEM_COUNT sizes them, so any new type goes
	 * before it and needs a matching image.
	 */
	public enum MovingItemType {

		MOVING_ITEM_SOUL,
		MOVING_ITEM_ARROW,
		MOVING_ITEM_STONE,
		MOVING_ITEM_RIGHT_ARROW,
		MOVING_ITEM_BALL,
		MOVING_ITEM_RIGHT_STONE,
        MOVING_ITEM_COUNT,
	}

	public enum MovingItemState {
		
		MOVING_STATE_NONE,
		MOVING_STATE_FLOW_UP,
		MOVING_STATE_ABSORB,
		MOVING_STATE_SHOOT_ARROW,
		MOVING_STATE_SHOOT_BALL,
		MOVING_STATE_THROW_STONE,
		MOVING_STATE_ARROW_TARGET,
		MOVING_STATE_STONE_TARGET,
		MOVING_STATE_WAITING,
		
	}

	public void init(MainGameLayer layer){

		_interval = 0.0f;
		state = MovingItemState.MOVING_STATE_NONE.ordinal();

		// Order must match MovingItemType, because index i loads the sprite for ordinal i.
		String[] img = new String[] {
				"ghost_1",
				"arrow",
				"stone",
				"arrow",
				"magicball",
				"g-stone",
				};
		_itemInstance = new SpriteFS[MovingItemType.MOVING_ITEM_COUNT.ordinal()];

		for(int i=0; i<MovingItemType.MOVING_ITEM_COUNT.ordinal(); i++){
			_itemInstance[i] = SpriteFS.spriteFS(img[i]);
			layer.addChild(_itemInstance[i], 300);
			_itemInstance[i].setVisible(false);
		}

		_explodeInstance = SpriteFS.spriteFS("stone_01");
		_explodeInstance.setVisible(false);
		layer.addChild(_explodeInstance, 300);
		_layer = layer;
	}

	public void hide(){
		
		if (_objectInstance != null){
			_objectInstance.stopAllActions();
			_objectInstance.setVisible(false);
		}

		_interval = 0.0f;
		state = MovingItemState.MOVING_STATE_NONE.ordinal();		
	}

	/**
	 * Reuses the pre-built sprite for itemType and resets its scale, opacity, position and
	 * rotation. The starting state is chosen by type; the two targeted types also solve for the
	 * launch speed of their arc.
	 */
	public void show(int itemType, CCPoint pos, int targetId){
		
		_interval = 0.0f;

		type = itemType;
		_objectInstance = _itemInstance[type];
		_objectInstance.setVisible(true);
		_objectInstance.setScale(1.0f);
		_objectInstance.setOpacity(255);
		_objectInstance.setPosition(pos.x, pos.y);
		_objectInstance.setRotation(0.0f);

		_startPos = pos;
		_targetId = targetId;

		// The soul's animation loops until hide calls stopAllActions.
		if(type == MovingItemType.MOVING_ITEM_SOUL.ordinal()){
			state = MovingItemState.MOVING_STATE_FLOW_UP.ordinal();
			_objectInstance.runAction(RepeatForever.action(AnimateFS.action(EffectAnimation.getSoulAnimation())));				
		}
		else if(type == MovingItemType.MOVING_ITEM_ARROW.ordinal()){
			state = MovingItemState.MOVING_STATE_SHOOT_ARROW.ordinal();
		}
		else if(type == MovingItemType.MOVING_ITEM_BALL.ordinal()){
			state = MovingItemState.MOVING_STATE_SHOOT_BALL.ordinal();
		}
		else if(type == MovingItemType.MOVING_ITEM_STONE.ordinal()){
			state = MovingItemState.MOVING_STATE_THROW_STONE.ordinal();
		}
		else if(type == MovingItemType.MOVING_ITEM_RIGHT_ARROW.ordinal()){
			Enemy enemy = _layer.getEnemy(targetId);
			// Aims 10 units left of and 10 units above the enemy's position.
			_targetPos = CCPoint.ccp(enemy.getPosition().x - 10, enemy.getPosition().y + 10);
			float timeDiff = Math.abs(_targetPos.x - pos.x) / forwardSpeed;
			// Picks _speed so that y = start + _speed*t - 150t² reaches the target height when x
			// arrives. Example: dx=200 and dy=0 give t=0.5 and _speed=(0+37.5)/0.5=75; at t=0.5,
			// 37.5-37.5=0.
			_speed = (float)(_targetPos.y - _startPos.y + Math.pow(timeDiff, 2) * 150.0f) / timeDiff;
			state = MovingItemState.MOVING_STATE_ARROW_TARGET.ordinal();
			// Only the sign of x is used later, to pick the direction and to detect that the item
			// has passed the target.
			_moveDir = CCPoint.ccpSub(_targetPos, _startPos);
		}
		else if(type == MovingItemType.MOVING_ITEM_RIGHT_STONE.ordinal()){
			Enemy enemy = _layer.getEnemy(targetId);
			_targetPos = CCPoint.ccp(enemy.getPosition().x - 10, enemy.getPosition().y + 10);
			float timeDiff = Math.abs(_targetPos.x - pos.x) / forwardSpeed;
			_speed = (float)(_targetPos.y - _startPos.y + Math.pow(timeDiff, 2) * 150.0f) / timeDiff;
			state = MovingItemState.MOVING_STATE_STONE_TARGET.ordinal();
			_moveDir = CCPoint.ccpSub(_targetPos, _startPos);
		}

		_objectInstance.setRotation(0);
	}

	public void explodeAnimationEnd(){
		_explodeInstance.setVisible(false);
	}
	
	/**
	 * Moves the sprite. For the three untargeted types it also treats crossing a set distance left
	 * of the start as a hit on the player: 250 for arrow, 350 for stone, 150 for ball. The final
	 * setPosition runs even after hide.
	 */
	void setPosition(CCPoint p){
		if(type == MovingItemType.MOVING_ITEM_ARROW.ordinal()){
			if(p.x < _startPos.x - 250){
				MainGameLogic logic = MainGameLogic.sharedMainGameLogic();
				logic.changeHP((int) -AppDef.EnemyDamage[Enemy.EnemyType.ENEMY_TYPE_ELF.ordinal()]);
				hide();
			}
		}
		else if(type == MovingItemType.MOVING_ITEM_STONE.ordinal()){
			if(p.x < _startPos.x - 350){
				MainGameLogic logic = MainGameLogic.sharedMainGameLogic();
				// HP is checked before the damage, so the shake only happens while the player is
				// still alive.
				if(logic.HP > 0){
					_layer.shake(false);
				}
				logic.changeHP((int) -AppDef.EnemyDamage[Enemy.EnemyType.ENEMY_TYPE_CATAPULT.ordinal()]);
				hide();
				_explodeInstance.setVisible(true);
				_explodeInstance.setPosition(p.x, p.y);
				// The shared explosion sprite hides itself through explodeAnimationEnd when the
				// animation finishes.
				Action action = Sequence.actions(AnimateFS.action(EffectAnimation.getStoneAnimation()),
												   CallFunc.action(this, "explodeAnimationEnd"));
				_explodeInstance.runAction(action);
			}
		}
		else if(type == MovingItemType.MOVING_ITEM_BALL.ordinal()){
			if(p.x < _startPos.x - 150){
				MainGameLogic logic = MainGameLogic.sharedMainGameLogic();
				logic.changeHP((int) -AppDef.EnemyDamage[Enemy.EnemyType.ENEMY_TYPE_WIZARD.ordinal()]);

				// WAITING makes update skip this item, so the ball deals damage once while it
				// grows and fades. hide runs after the 0.3 s delay.
				state = MovingItemState.MOVING_STATE_WAITING.ordinal();
				_objectInstance.runAction(ScaleTo.action(0.3f, 2.0f));
				_objectInstance.runAction(FadeOut.action(0.3f));
				_objectInstance.runAction(Sequence.actions(DelayTime.action(0.3f), CallFunc.action(this, "hide")));
			}
		}

		_objectInstance.setPosition(p.x, p.y);
	}
	
	/**
	 * Dispatches on state. NONE and WAITING only add to _interval.
	 */
	public void update(float dt){
		
		_interval += dt;
		
		if(state == MovingItemState.MOVING_STATE_FLOW_UP.ordinal()){
			float y = _objectInstance.getPositionY() + upSpeed*dt;
			setPosition(CCPoint.ccp(_objectInstance.getPositionX(), y));
			// After rising 20 units, the soul resets the clock and its start point so the absorb
			// curve begins where the rise ended.
			if(y > _startPos.y + 20){
				state = MovingItemState.MOVING_STATE_ABSORB.ordinal();
				_interval = 0.0f;
				_startPos = CCPoint.ccp(_objectInstance.getPositionX(), y);
				_moveDir = CCPoint.ccp(castlePoint.x - _startPos.x, castlePoint.y - _startPos.y);
			}
		}
		else if(state == MovingItemState.MOVING_STATE_ABSORB.ordinal()){
			// pos = start + dir*10t², so the soul covers the whole distance at t≈0.316 s; at t=0.2
			// it is 40% of the way.
			CCPoint pos = CCPoint.ccpAdd(_startPos, CCPoint.ccpMult(_moveDir, (float)Accel * (float)Math.pow(_interval, 2)));
			setPosition(pos);
			
			CCPoint tmp = CCPoint.ccp(castlePoint.x - pos.x, castlePoint.y - pos.y);
			// The soul has arrived once the remaining vector points against _moveDir on both axes.
			// It is then snapped onto castlePoint and shrinks and fades out.
			if (tmp.x * _moveDir.x < 0 && tmp.y * _moveDir.y < 0){
				setPosition(castlePoint);

				state = MovingItemState.MOVING_STATE_WAITING.ordinal();
				_objectInstance.runAction(ScaleTo.action(0.3f, 0.0f));
				_objectInstance.runAction(FadeOut.action(0.3f));
				_objectInstance.runAction(Sequence.actions(DelayTime.action(0.3f), CallFunc.action(this, "hide")));
				_layer.showSkullAnimation();
			}
		}
		else if(state == MovingItemState.MOVING_STATE_SHOOT_ARROW.ordinal()){
			// Moves left at a constant speed. y = start + 150t - 150t² peaks 37.5 above the start
			// at t=0.5 and returns to the start at t=1.
			float x = _objectInstance.getPositionX() - forwardSpeed*dt;
			float y = (float)(_startPos.y +  upSpeed2 * _interval - 150.0f * Math.pow(_interval, 2));
			CCPoint pos = CCPoint.ccp(x, y);
			// The rotation comes from the vector between the old and new positions, converted to
			// degrees and negated, since cocos2d rotation runs clockwise.
			float rot = CCPoint.ccpToAngle(CCPoint.ccpSub(_objectInstance.getPosition(), pos)) * 180.0f / AppDef.M_PI;
			_objectInstance.setRotation(-rot);
			setPosition(CCPoint.ccp(x, y));
		}
		else if(state == MovingItemState.MOVING_STATE_SHOOT_BALL.ordinal()){
			float x = _objectInstance.getPositionX() - forwardSpeed*dt;
			float y = _objectInstance.getPositionY();
			setPosition(CCPoint.ccp(x, y));
		}
		else if(state == MovingItemState.MOVING_STATE_THROW_STONE.ordinal()){
			float x = _objectInstance.getPositionX() - forwardSpeed*dt;
			float y = (float)(_startPos.y +  upSpeed2 * _interval - 150.0f * Math.pow(_interval, 2));
			setPosition(CCPoint.ccp(x, y));
		}
		else if(state == MovingItemState.MOVING_STATE_ARROW_TARGET.ordinal()){
			// Moves horizontally toward the target, using the sign of _moveDir.x.
			float x = _objectInstance.getPositionX() + forwardSpeed * dt * (_moveDir.x > 0 ? 1 : -1);
			float y = (float)(_startPos.y + _speed * _interval - 150.0f * Math.pow(_interval, 2));
			
			CCPoint pos = CCPoint.ccp(x, y);
			float rot = CCPoint.ccpToAngle(CCPoint.ccpSub(_objectInstance.getPosition(), pos)) * 180.0f / AppDef.M_PI;
			_objectInstance.setRotation(-rot);
			setPosition(pos);
			
			CCPoint tmp = CCPoint.ccp(_targetPos.x - pos.x, _targetPos.y - pos.y);
			// The remaining x has flipped sign, so the arrow has passed the target x; it hides and
			// hurts only the targeted enemy.
			if (tmp.x * _moveDir.x < 0){
				hide();
				Enemy enemy = _layer.getEnemy(_targetId);
				enemy.hurt(Enemy.EnemyHurt.ENEMY_ARCHER_HURT.ordinal());
			}
		}
		else if(state == MovingItemState.MOVING_STATE_STONE_TARGET.ordinal()){
			float x = _objectInstance.getPositionX() + forwardSpeed * dt * (_moveDir.x > 0 ? 1 : -1);
			float y = (float)(_startPos.y + _speed * _interval - 150.0f * Math.pow(_interval, 2));
			
			CCPoint pos = CCPoint.ccp(x, y);
			float rot = CCPoint.ccpToAngle(CCPoint.ccpSub(_objectInstance.getPosition(), pos)) * 180.0f / AppDef.M_PI;
			_objectInstance.setRotation(-rot);
			setPosition(pos);
			
			CCPoint tmp = CCPoint.ccp(_targetPos.x - pos.x, _targetPos.y - pos.y);
			if(tmp.x * _moveDir.x < 0){

				// Splash damage: every enemy that is not hidden, disappearing or firing, and lies
				// within StoneRange of the impact point, is hurt.
				for(int j=0; j<AppDef.MAX_ENEMY; j++){
					Enemy e = _layer.getEnemy(j);
					if(e.state != Enemy.EnemyState.ENEMY_HIDE.ordinal() &&
							e.state != Enemy.EnemyState.ENEMY_DISAPPEAR.ordinal() &&
							!e.isFiring){
						double len = CCPoint.ccpLength(CCPoint.ccpSub(e.getPosition(), pos));
						if(len < AppDef.StoneRange){
							e.hurt(Enemy.EnemyHurt.ENEMY_GOLEM_HURT.ordinal());
						}
					}
				}
				hide();
				_explodeInstance.setVisible(true);
				_explodeInstance.setPosition(pos.x, pos.y);
				_explodeInstance.runAction(Sequence.actions(AnimateFS.action(EffectAnimation.getStoneAnimation()),
															CallFunc.action(this, "explodeAnimationEnd"))
											);
			}
		}
	}
}

/*
 * Runs one on-screen enemy through spawning, walking left, attacking, taking damage and dying,
 * reusing graphics built in advance for every enemy type. init builds the pooled bodies,
 * explosions, shadows, effect sprites and hit boxes once. appear then binds the inherited
 * _objectInstance, _explodeInstance, _shadow and _bb to the chosen type's entries and resets
 * health, timers and speed. update takes the elapsed seconds each frame and advances walking,
 * attack timing and the thunder, faint, freeze and fire timers, while startThunder, startBurn,
 * startFreeze, startShake and hurt apply effects and damage from outside. At zero hp, disappear
 * plays a per-type death sequence that ends in hide, which parks the enemy in ENEMY_HIDE until the
 * next appear.
 */
package com.fenbenia.FatChickiDreamCn;

import com.fenbenia.framework.AnimateFS;
import com.fenbenia.framework.MObjectInstance;
import com.fenbenia.framework.SpriteFS;

import org.cocos2d.actions.base.Action;
import org.cocos2d.actions.base.RepeatForever;
import org.cocos2d.actions.instant.CallFunc;
import org.cocos2d.actions.interval.DelayTime;
import org.cocos2d.actions.interval.FadeIn;
import org.cocos2d.actions.interval.FadeOut;
import org.cocos2d.actions.interval.RotateTo;
import org.cocos2d.actions.interval.ScaleTo;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.types.CCPoint;

public class Enemy extends Character
{
  /**
   * Static, so every enemy shares it. This class only reads it and resets it to 0 when the combo
   * sound plays in hurt.
   */
  public static float comboTimer = 0.0f;

  /**
   * Multiplier applied in appear to the per-type speed drawn from the AppDef range, giving the x
   * units per second that update subtracts.
   */
  static double ForwardSpeed = 10.0;
  static double BackwardSpeed = 40.0;
  static double AttackRange = 80.0;
  static double upSpeed = 550.0;
  static double downAccel = 1000.0;
  static double adjustSpeed = 190.0;

  /**
   * Ordinals index every per-type table used here: the AppDef HP, damage, speed, soul and
   * attack-speed arrays, animChar, the shadow list and bb. The order must stay in step with all of
   * them, and ENEMY_TYPE_COUNT (7) serves only as a size.
   */
  public enum EnemyType
  {
    ENEMY_TYPE_SOLDIER,
    ENEMY_TYPE_VIKING,
    ENEMY_TYPE_ELF,
    ENEMY_TYPE_CATAPULT,
    ENEMY_TYPE_KNIGHT,
    ENEMY_TYPE_WIZARD,
    ENEMY_TYPE_GRIFFON,
    ENEMY_TYPE_COUNT,
  }

  /**
   * Stored in the inherited int state as ordinals. hurt treats any ordinal at or above
   * ENEMY_DISAPPEAR as already dying, so a state appended after it would also ignore damage.
   */
  public enum EnemyState
  {
    ENEMY_HIDE,
    ENEMY_MOVE_FORWARD,
    ENEMY_THUNDER,
    ENEMY_FREEZE,
    ENEMY_ATTACK,
    ENEMY_DISAPPEAR,
  }

  /**
   * ENEMY_EFFECT_COUNT sizes _effectSprite. init fills all nine slots, and appear relies on that
   * when it hides every index in a loop.
   */
  enum EnemyEffect
  {
    ENEMY_EFFECT_THUNDER,
    ENEMY_EFFECT_FIRE,
    ENEMY_EFFECT_ICE,
    ENEMY_EFFECT_THUNDER_CAR,
    ENEMY_EFFECT_THUNDER_KNIGHT,
    ENEMY_EFFECT_THUNDER_GRIFFON,
    ENEMY_EFFECT_SHIELD,
    ENEMY_EFFECT_KNIGHT,
    ENEMY_EFFECT_FAINT,
    ENEMY_EFFECT_COUNT,
  }

  /**
   * While set, update halves walking speed, deals fire damage at fixed ticks, and clears the flag
   * once the fire level's duration passes.
   */
  public boolean isFiring;
  public int _type;
  /**
   * isThundering takes priority over everything else in update. isFreezing stops movement, attack
   * timing, fire ticks and animation until it expires. isFaint stops only walking and animation.
   */
  boolean isFreezing;
  boolean isThundering;
  boolean isFaint;

  MainGameLayer _layer;

  /**
   * Timers in seconds, each summed from dt in update and reset to 0 when its effect starts or when
   * the enemy appears.
   */
  double _attackInterval;
  double _thunderInterval;
  public double _fireInterval;
  double _freezeInterval;
  double _hurtInterval;
  double _faintInterval;
  /**
   * Set in appear. update moves the body left by dt times this value each frame, or by half of it
   * while burning.
   */
  double moveSpeed;
  /**
   * Saved by startThunder and written back to state by update once the half-second thunder stun
   * ends.
   */
  int preState;
  /**
   * Pools indexed by enemy type. appear copies the chosen entry into the inherited fields, so the
   * rest of the class works with one type at a time.
   */
  MObjectInstance[] _enemyInstance;
  MObjectInstance[] _exInstance;
  MObjectInstance _explodeInstance;
  SpriteFS[] _shadowInstance;
  SpriteFS[] _effectSprite;
  /**
   * Parent of all effect sprites. setPosition moves it together with the body, so the offsets set
   * in init stay relative to the enemy.
   */
  CocosNode _attachedNode;
  /**
   * Hit boxes per enemy type, picked by _type in appear.
   */
  cpBB[] bb;
  /**
   * Spawn point recorded by appear. setPosition measures each type's stopping distance from its x.
   */
  CCPoint startPos = new CCPoint(0, 0);

  void setAnimation()
  {
  }

  /**
   * One letter per type in EnemyType order. It is appended to animation names, for example "NW"
   * plus the letter for walking and "NA" plus the letter for attacking.
   */
  String animChar[] = {"S", "V", "E", "C", "K", "W", "G"};

  /**
   * Builds all graphics once under the layer's root node, with z 9 for shadows, 10 for bodies and
   * 30 for the effect holder. appear later reorders these by the spawn y.
   */
  public void init(MainGameLayer layer)
  {
    _interval = 0.0;
    preState = EnemyState.ENEMY_HIDE.ordinal();
    state = EnemyState.ENEMY_HIDE.ordinal();
    dir = -1;
    isFiring = false;
    isFreezing = false;
    isFaint = false;
    _attackInterval = 0.0;
    _fireInterval = 0.0;
    _hurtInterval = 0.0;
    _freezeInterval = 0.0;
    _faintInterval = 0.0;

    _enemyInstance = new MObjectInstance[EnemyType.ENEMY_TYPE_COUNT.ordinal()];
    _exInstance = new MObjectInstance[EnemyType.ENEMY_TYPE_COUNT.ordinal()];
    // For type i, the body name is formatted from i + 1, so i = 0 gives "E01" and i = 6 gives
    // "E07". The explosion instance becomes a child of that body at z 50, so it follows the body.
    for (int i = 0; i < EnemyType.ENEMY_TYPE_COUNT.ordinal(); i++)
    {
      _exInstance[i] = new MObjectInstance("Ex");
      _exInstance[i].setAnimation("ND", false, false);

      _enemyInstance[i] = new MObjectInstance(String.format("E%02d", i + 1));
      layer.root.addChild(_enemyInstance[i].getNode(), 10);
      _enemyInstance[i].getNode().setVisible(false);
      _enemyInstance[i].getNode().setPosition(240, 160 + i * 20);
      _enemyInstance[i].setAnimation(String.format("NW%s", animChar[i]), true, true);
      // Callbacks are passed as method-name strings, so renaming eventCallFunc or animationEnd is
      // not caught by the compiler.
      _enemyInstance[i].setEventCallback(this, "eventCallFunc");
      _enemyInstance[i].setAnimationEndCallback(this, "animationEnd");
      _enemyInstance[i].getNode().addChild(_exInstance[i].getNode(), 50);
    }

    // One shadow sprite per type in EnemyType order. Some types share an image name, but each type
    // gets its own sprite.
    _shadowInstance = new SpriteFS[EnemyType.ENEMY_TYPE_COUNT.ordinal()];
    _shadowInstance[0] = SpriteFS.spriteFS("S01");
    layer.root.addChild(_shadowInstance[0], 9);
    _shadowInstance[0].setVisible(false);
    _shadowInstance[1] = SpriteFS.spriteFS("S02");
    layer.root.addChild(_shadowInstance[1], 9);
    _shadowInstance[1].setVisible(false);
    _shadowInstance[2] = SpriteFS.spriteFS("S01");
    layer.root.addChild(_shadowInstance[2], 9);
    _shadowInstance[2].setVisible(false);
    _shadowInstance[3] = SpriteFS.spriteFS("S04");
    layer.root.addChild(_shadowInstance[3], 9);
    _shadowInstance[3].setVisible(false);
    _shadowInstance[4] = SpriteFS.spriteFS("S02");
    layer.root.addChild(_shadowInstance[4], 9);
    _shadowInstance[4].setVisible(false);
    _shadowInstance[5] = SpriteFS.spriteFS("S04");
    layer.root.addChild(_shadowInstance[5], 9);
    _shadowInstance[5].setVisible(false);
    _shadowInstance[6] = SpriteFS.spriteFS("S01");
    layer.root.addChild(_shadowInstance[6], 9);
    _shadowInstance[6].setVisible(false);

    // Gives _shadow a value before the first appear, because the hide call at the end of init
    // calls setVisible on it. appear replaces it with the pooled shadow for the type.
    _shadow = SpriteFS.spriteFS("S01");
    _shadow.setVisible(false);
    layer.addChild(_shadow, 3);

    _attachedNode = CocosNode.node();
    layer.root.addChild(_attachedNode, 30);

    // Offsets below are relative to _attachedNode, which setPosition places at the enemy's
    // position.
    _effectSprite = new SpriteFS[EnemyEffect.ENEMY_EFFECT_COUNT.ordinal()];
    _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER.ordinal()] = SpriteFS.spriteFS("electric_shock_1");
    _attachedNode.addChild(_effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER.ordinal()], 21);
    _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER.ordinal()].setPosition(0, 30);
    _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER_KNIGHT.ordinal()] = SpriteFS.spriteFS("shock_knight_1");
    _attachedNode.addChild(_effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER_KNIGHT.ordinal()], 21);
    _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER_KNIGHT.ordinal()].setPosition(-10, 40);
    _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER_GRIFFON.ordinal()] = SpriteFS.spriteFS("shock_bird_1");
    _attachedNode.addChild(_effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER_GRIFFON.ordinal()], 21);
    _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER_GRIFFON.ordinal()].setPosition(-10, 40);
    _effectSprite[EnemyEffect.ENEMY_EFFECT_SHIELD.ordinal()] = SpriteFS.spriteFS("magic_wall");
    _attachedNode.addChild(_effectSprite[EnemyEffect.ENEMY_EFFECT_SHIELD.ordinal()], 21);
    _effectSprite[EnemyEffect.ENEMY_EFFECT_SHIELD.ordinal()].setPosition(-10, 40);
    _effectSprite[EnemyEffect.ENEMY_EFFECT_FIRE.ordinal()] = SpriteFS.spriteFS("fire_1");
    _attachedNode.addChild(_effectSprite[EnemyEffect.ENEMY_EFFECT_FIRE.ordinal()], 21);
    _effectSprite[EnemyEffect.ENEMY_EFFECT_FIRE.ordinal()]._alphaBlendMode = 1;
    _effectSprite[EnemyEffect.ENEMY_EFFECT_KNIGHT.ordinal()] = SpriteFS.spriteFS("sprint");
    _attachedNode.addChild(_effectSprite[EnemyEffect.ENEMY_EFFECT_KNIGHT.ordinal()], 21);
    _effectSprite[EnemyEffect.ENEMY_EFFECT_KNIGHT.ordinal()].setPosition(-45, 45);
    _effectSprite[EnemyEffect.ENEMY_EFFECT_ICE.ordinal()] = SpriteFS.spriteFS("ice_1");
    _attachedNode.addChild(_effectSprite[EnemyEffect.ENEMY_EFFECT_ICE.ordinal()], 21);
    _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER_CAR.ordinal()] = SpriteFS.spriteFS("thunder_03");
    _attachedNode.addChild(_effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER_CAR.ordinal()], 21);
    _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER_CAR.ordinal()].setPosition(-30, 70);
    _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER_CAR.ordinal()]._alphaBlendMode = 1;
    _effectSprite[EnemyEffect.ENEMY_EFFECT_FAINT.ordinal()] = SpriteFS.spriteFS("star_2");
    _attachedNode.addChild(_effectSprite[EnemyEffect.ENEMY_EFFECT_FAINT.ordinal()], 21);
    _effectSprite[EnemyEffect.ENEMY_EFFECT_FAINT.ordinal()].setPosition(0, 45);

    // Each box is left, bottom, right, top around the enemy position. Index 0 is 20 wide and 50
    // high, and index 4 is 80 wide and 90 high.
    bb = new cpBB[EnemyEffect.ENEMY_EFFECT_COUNT.ordinal()];
    bb[0] = cpBB.cpBBNew(-10, 0, 10, 50);
    bb[1] = cpBB.cpBBNew(-15, 0, 15, 50);
    bb[2] = cpBB.cpBBNew(-10, 0, 10, 50);
    bb[3] = cpBB.cpBBNew(-40, 0, 40, 50);
    bb[4] = cpBB.cpBBNew(-40, 0, 40, 90);
    bb[5] = cpBB.cpBBNew(-40, 0, 40, 70);
    bb[6] = cpBB.cpBBNew(-10, 0, 10, 50);

    _bb = bb[0];
    // Starts from the first type's box, and _tbb is built from the same four edges.
    _tbb = cpBB.cpBBNew(_bb.l, _bb.b, _bb.r, _bb.t);

    _layer = layer;
    // Leaves the enemy parked in ENEMY_HIDE until appear. _objectInstance and _explodeInstance may
    // still be null at this point, and hide checks for that.
    hide();
  }

  /**
   * Called through the event callback registered in init. Only the elf, catapult and wizard react,
   * each launching its projectile from the current position through the layer. Melee types deal
   * their damage in animationEnd instead.
   */
  public void eventCallFunc()
  {
    if (_type == EnemyType.ENEMY_TYPE_ELF.ordinal())
    {
      SoundMgr.sharedSoundMgr().playSound(SoundMgr.SoundEffect.SE_ARCHER_ATTACK);
      _layer.showArrow(getPosition());
    }
    else if (_type == EnemyType.ENEMY_TYPE_CATAPULT.ordinal())
    {
      SoundMgr.sharedSoundMgr().playSound(SoundMgr.SoundEffect.SE_THROW);
      _layer.showStone(getPosition());
    }
    else if (_type == EnemyType.ENEMY_TYPE_WIZARD.ordinal())
    {
      _layer.showBall(getPosition());
    }
  }

  /**
   * Moves the enemy to x 1600 and sets ENEMY_HIDE, which makes update and hurt ignore it.
   * Restoring E1's scale to 1 undoes the ScaleTo to 2 in disappear, so the next explosion starts
   * at normal size. Every death sequence ends here through CallFunc.
   */
  public void hide()
  {
    setPosition(CCPoint.ccp(1600, 0));
    _attachedNode.setVisible(false);
    if (_objectInstance != null)
    {
      _objectInstance.getNode().stopAllActions();
      _objectInstance.getNode().setVisible(false);
    }
    state = EnemyState.ENEMY_HIDE.ordinal();
    _shadow.setVisible(false);
    if (_explodeInstance != null)
    {
      _explodeInstance.getNode().setVisible(false);
      _explodeInstance.getPartNode("E1").setScale(1.0f);
    }
  }

  public void disappear()
  {
    SoundMgr.sharedSoundMgr().playSound(SoundMgr.SoundEffect.SE_ALL_DIE);
    state = EnemyState.ENEMY_DISAPPEAR.ordinal();
    // Clearing these flags matters because update checks isThundering before state. A leftover
    // stun would restore preState and deal thunder damage after death, and a leftover freeze would
    // block the explosion animation in the ENEMY_DISAPPEAR branch.
    isThundering = false;
    _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER.ordinal()].setVisible(false);
    _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER.ordinal()].stopAllActions();
    _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER_CAR.ordinal()].setVisible(false);
    _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER_CAR.ordinal()].stopAllActions();
    _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER_KNIGHT.ordinal()].setVisible(false);
    _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER_KNIGHT.ordinal()].stopAllActions();
    _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER_GRIFFON.ordinal()].setVisible(false);
    _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER_GRIFFON.ordinal()].stopAllActions();
    _effectSprite[EnemyEffect.ENEMY_EFFECT_SHIELD.ordinal()].setVisible(false);
    _effectSprite[EnemyEffect.ENEMY_EFFECT_SHIELD.ordinal()].stopAllActions();
    isFiring = false;
    _effectSprite[EnemyEffect.ENEMY_EFFECT_FIRE.ordinal()].setVisible(false);
    _effectSprite[EnemyEffect.ENEMY_EFFECT_FIRE.ordinal()].stopAllActions();
    isFreezing = false;
    _effectSprite[EnemyEffect.ENEMY_EFFECT_ICE.ordinal()].setVisible(false);
    _effectSprite[EnemyEffect.ENEMY_EFFECT_ICE.ordinal()].stopAllActions();
    isFaint = false;
    _effectSprite[EnemyEffect.ENEMY_EFFECT_FAINT.ordinal()].setVisible(false);
    _effectSprite[EnemyEffect.ENEMY_EFFECT_FAINT.ordinal()].stopAllActions();
    if (_type == EnemyType.ENEMY_TYPE_KNIGHT.ordinal())
    {
      _effectSprite[EnemyEffect.ENEMY_EFFECT_KNIGHT.ordinal()].setVisible(false);
    }
    _layer.stopCatapultSound();

    Action action;
    // The soul is shown at the body's position before the death animation rotates or hides the
    // body.
    _layer.showSoul(_objectInstance.getNode().getPosition());
    if (_type == EnemyType.ENEMY_TYPE_CATAPULT.ordinal())
    {
      // The catapult only plays its own death animation, then hides after 1.5 s.
      _objectInstance.setAnimation("NDC", false, true);
      _objectInstance.getNode().runAction(Sequence.actions(DelayTime.action(1.5f), CallFunc.action(this, "hide")));
    }
    else if (_type == EnemyType.ENEMY_TYPE_KNIGHT.ordinal())
    {
      // Hides the head parts. objectPartInstanceVisible skips part names the current model does
      // not have.
      objectPartInstanceVisible("H", false);
      objectPartInstanceVisible("HL", false);
      objectPartInstanceVisible("HR1", false);
      objectPartInstanceVisible("HR2", false);
      _explodeInstance.getNode().setVisible(true);
      // The explosion is a child of the body node, so (0, 20) is relative to the enemy.
      _explodeInstance.getNode().setPosition(0, 20);
      _explodeInstance.setAnimation("ND", false, false);

      // Each flash fades in over 0.01 s, holds 0.3 s and fades out over 0.3 s, about 0.61 s in
      // all. At the same time, E1 grows to scale 2 over 0.5 s. A separate Sequence is built for
      // each part.
      action = Sequence.actions(FadeIn.action(0.01f), DelayTime.action(0.3f), FadeOut.action(0.3f));
      _explodeInstance.getPartNode("E2").setOpacity(255);
      _explodeInstance.getPartNode("E3a").setOpacity(255);
      _explodeInstance.getPartNode("E4").setOpacity(255);
      _explodeInstance.getPartNode("E5").setOpacity(255);
      _explodeInstance.getPartNode("E1").runAction(action);
      _explodeInstance.getPartNode("E1").runAction(ScaleTo.action(0.5f, 2.0f));

      action = Sequence.actions(FadeIn.action(0.01f), DelayTime.action(0.3f), FadeOut.action(0.3f));
      _explodeInstance.getPartNode("E3a").runAction(action);

      action = Sequence.actions(FadeIn.action(0.01f), DelayTime.action(0.3f), FadeOut.action(0.3f));
      _explodeInstance.getPartNode("E4").runAction(action);

      action = Sequence.actions(FadeIn.action(0.01f), DelayTime.action(0.3f), FadeOut.action(0.3f));
      _explodeInstance.getPartNode("E5").runAction(action);
      // The knight hides 2 s after death.
      _objectInstance.getNode().runAction(Sequence.actions(DelayTime.action(2.0f), CallFunc.action(this, "hide")));
    }
    else if (_type == EnemyType.ENEMY_TYPE_GRIFFON.ordinal())
    {
      _explodeInstance.getNode().setVisible(true);
      _explodeInstance.getNode().setPosition(0, 20);
      _explodeInstance.setAnimation("ND", false, false);

      action = Sequence.actions(FadeIn.action(0.01f), DelayTime.action(0.3f), FadeOut.action(0.3f));
      // The griffon zeroes the opacity of the other parts, so only the E1 flash shows.
      _explodeInstance.getPartNode("E2").setOpacity(0);
      _explodeInstance.getPartNode("E3a").setOpacity(0);
      _explodeInstance.getPartNode("E4").setOpacity(0);
      _explodeInstance.getPartNode("E5").setOpacity(0);
      _explodeInstance.getPartNode("E1").runAction(action);
      _explodeInstance.getPartNode("E1").runAction(ScaleTo.action(0.3f, 2.0f));

      _objectInstance.getNode().runAction(Sequence.actions(DelayTime.action(1.0f), CallFunc.action(this, "hide")));
    }
    else
    {
      objectPartInstanceVisible("H", false);
      objectPartInstanceVisible("BT", false);
      objectPartInstanceVisible("HL", false);
      objectPartInstanceVisible("HR1", false);
      objectPartInstanceVisible("HR2", false);
      _explodeInstance.getNode().setVisible(true);
      _explodeInstance.getNode().setPosition(0, 0);
      _explodeInstance.setAnimation("ND", false, false);

      action = Sequence.actions(FadeIn.action(0.01f), DelayTime.action(0.3f), FadeOut.action(0.3f));
      _explodeInstance.getPartNode("E2").setOpacity(255);
      _explodeInstance.getPartNode("E3a").setOpacity(255);
      _explodeInstance.getPartNode("E4").setOpacity(255);
      _explodeInstance.getPartNode("E5").setOpacity(255);
      _explodeInstance.getPartNode("E1").runAction(action);
      _explodeInstance.getPartNode("E1").runAction(ScaleTo.action(0.3f, 2.0f));

      action = Sequence.actions(FadeIn.action(0.01f), DelayTime.action(0.3f), FadeOut.action(0.3f));
      _explodeInstance.getPartNode("E3a").runAction(action);

      action = Sequence.actions(FadeIn.action(0.01f), DelayTime.action(0.3f), FadeOut.action(0.3f));
      _explodeInstance.getPartNode("E4").runAction(action);

      action = Sequence.actions(FadeIn.action(0.01f), DelayTime.action(0.3f), FadeOut.action(0.3f));
      _explodeInstance.getPartNode("E5").runAction(action);

      // Other types wait 1 s, rotate to -90 degrees over 1 s, wait 1 s more and then hide, 3 s in
      // total.
      _objectInstance.getNode().runAction(Sequence.actions(DelayTime.action(1.0f), RotateTo.action(1.0f, -90.0f),
          DelayTime.action(1.0f), CallFunc.action(this, "hide")));
    }
  }

  /**
   * Only the soldier, viking, knight and griffon hurt the player here. When their attack animation
   * ends in ENEMY_ATTACK, EnemyDamage for the type is cast to int and subtracted through changeHP.
   */
  public void animationEnd()
  {
    if ((state == EnemyState.ENEMY_ATTACK.ordinal())
        && ((_type == EnemyType.ENEMY_TYPE_SOLDIER.ordinal())
        || (_type == EnemyType.ENEMY_TYPE_VIKING.ordinal())
        || (_type == EnemyType.ENEMY_TYPE_KNIGHT.ordinal())
        || (_type == EnemyType.ENEMY_TYPE_GRIFFON.ordinal())))
    {
      SoundMgr.sharedSoundMgr().playSound(SoundMgr.SoundEffect.SE_HIT);
      MainGameLogic.sharedMainGameLogic().changeHP(-(int) AppDef.EnemyDamage[_type]);
    }
  }

  /**
   * Resets the timer to 0, dropping any leftover time. update calls this again each time the timer
   * passes EnemyAttackSpeed for the type, giving one attack animation per interval.
   */
  public void setAttack()
  {
    _attackInterval = 0;
    state = EnemyState.ENEMY_ATTACK.ordinal();
    _objectInstance.setAnimation(String.format("NA%s", animChar[_type]), true, false);
  }

  /**
   * Stops each type at a fixed distance left of startPos.x: 500 for soldier, viking, knight and
   * griffon, 340 for wizard, 270 for elf and 200 for catapult. It writes into the caller's point
   * and switches to attacking. For a soldier with startPos.x 700, a requested x of 195 becomes 200
   * and setAttack runs. From then on update no longer moves it, so this fires once per approach.
   */
  @Override
  public void setPosition(CCPoint p)
  {
    if (((_type == EnemyType.ENEMY_TYPE_SOLDIER.ordinal()) || (_type == EnemyType.ENEMY_TYPE_VIKING.ordinal()))
        && (p.x < startPos.x - 500.0f))
    {
      p.x = startPos.x - 500.0f;
      setAttack();
    }
    else if ((_type == EnemyType.ENEMY_TYPE_ELF.ordinal()) && (p.x < startPos.x - 270.0f))
    {
      p.x = startPos.x - 270.0f;
      setAttack();
    }
    else if ((_type == EnemyType.ENEMY_TYPE_WIZARD.ordinal()) && (p.x < startPos.x - 340.0f))
    {
      p.x = startPos.x - 340.0f;
      setAttack();
    }
    else if ((_type == EnemyType.ENEMY_TYPE_CATAPULT.ordinal()) && (p.x < startPos.x - 200.0f))
    {
      p.x = startPos.x - 200.0f;
      setAttack();
    }
    else if (((_type == EnemyType.ENEMY_TYPE_KNIGHT.ordinal())
        || (_type == EnemyType.ENEMY_TYPE_GRIFFON.ordinal()))
        && (p.x < startPos.x - 500.0f))
    {
      if (_type == EnemyType.ENEMY_TYPE_KNIGHT.ordinal())
        _effectSprite[EnemyEffect.ENEMY_EFFECT_KNIGHT.ordinal()].setVisible(false);
      p.x = startPos.x - 500.0f;
      setAttack();
    }

    updateBB();
    _attachedNode.setPosition(p.x, p.y);
    // The null checks cover the hide call inside init, which runs before any type is bound.
    if (_objectInstance != null)
    {
      _objectInstance.getNode().setPosition(p.x, p.y);
    }
    if (_shadow != null)
    {
      _shadow.setPosition(p.x, p.y);
    }
  }

  /**
   * Does nothing for a part name the current model lacks, so callers can list part names shared
   * across types.
   */
  public void objectPartInstanceVisible(String name, boolean value)
  {
    CocosNode ins = _objectInstance.getPartNode(name);
    if (ins != null)
    {
      ins.setVisible(value);
    }
  }

  public void appear(int type, CCPoint pos, int row)
  {
    // Stores the caller's CCPoint object itself, not a copy, so a later change to that object also
    // moves the stopping point.
    startPos = pos;
    _type = type;
    _objectInstance = _enemyInstance[_type];
    _explodeInstance = _exInstance[_type];
    _shadow = _shadowInstance[_type];
    _bb = bb[_type];

    _explodeInstance.getNode().setVisible(false);

    // Shows again the parts that disappear hid on the previous death.
    objectPartInstanceVisible("H", true);
    objectPartInstanceVisible("BT", true);
    objectPartInstanceVisible("HL", true);
    objectPartInstanceVisible("HR1", true);
    objectPartInstanceVisible("HR2", true);

    CocosNode ins = _objectInstance.getPartNode("HL");
    if (ins != null)
    {
      ((SpriteFS) ins).setDisplayFrame("a", 0);
    }

    state = EnemyState.ENEMY_MOVE_FORWARD.ordinal();
    _objectInstance.getNode().setRotation(0.0f);
    _objectInstance.getNode().setVisible(true);

    // The griffon never shows a shadow.
    if (_type != EnemyType.ENEMY_TYPE_GRIFFON.ordinal())
    {
      _shadow.setVisible(true);
    }

    MainGameLogic logic = MainGameLogic.sharedMainGameLogic();
    double rate = 1.0;
    int difficulty = GameController.sharedGameController().difficulty;
    // Difficulty scales health: 0.7 on easy, 1.3 on hard, 1.0 otherwise.
    if (difficulty == AppDef.GameDifficulty.EASY.ordinal())
      rate = 0.7;
    else if (difficulty == AppDef.GameDifficulty.HARD.ordinal())
      rate = 1.3;

    // Health grows 5 percent per day and is truncated to int. For example, base 100 on day 4 on
    // hard gives 100 * 1.2 * 1.3 = 156.
    _hp = (int) (AppDef.EnemyHP[type] * (1.0 + 0.05 * logic.day) * rate);
    isFiring = false;
    isFreezing = false;
    isFaint = false;
    _attackInterval = 0;
    _fireInterval = 0;
    _freezeInterval = 0;
    _faintInterval = 0;

    _attachedNode.setVisible(true);
    for (int i = 0; i < EnemyEffect.ENEMY_EFFECT_COUNT.ordinal(); i++)
    {
      _effectSprite[i].setVisible(false);
    }

    // Speed is interpolated between the type's min and max by the random value over 100, then
    // multiplied by ForwardSpeed. With min 2, max 4 and a random value of 50, this gives 3 * 10 =
    // 30 units per second.
    float rand = GameController.sharedGameController().getRandom(100);
    moveSpeed = AppDef.EnemyMoveSpeedMin[_type] + rand / 100.0 * (AppDef.EnemyMoveSpeedMax[_type]
        - AppDef.EnemyMoveSpeedMin[_type]);
    moveSpeed *= ForwardSpeed;

    // pos.x equals startPos.x here, so no stopping clamp fires. The call places the body, shadow
    // and effect holder together.
    setPosition(pos);
    _objectInstance.setAnimation(String.format("NW%s", animChar[_type]), true, false);
    if (_type == EnemyType.ENEMY_TYPE_KNIGHT.ordinal())
    {
      _effectSprite[EnemyEffect.ENEMY_EFFECT_KNIGHT.ordinal()].setVisible(true);
    }

    // draw order follows the row: lower rows are drawn in front
    if (_type == EnemyType.ENEMY_TYPE_GRIFFON.ordinal())
    {
      _layer.root.reorderChild(_shadow, (int) (320.0f - pos.y - 1));
      _layer.root.reorderChild(_objectInstance.getNode(), (int) (320.0f - pos.y + 100));
      _layer.root.reorderChild(_attachedNode, (int) (320.0f - pos.y + 1 + 100));
    }
    else
    {
      // For pos.y 100, this gives shadow 219, body 220 and effects 221, keeping the shadow behind
      // the body and the effects in front. The griffon adds 100 to the body and effects (320 and
      // 321), so it draws above walkers.
      _layer.root.reorderChild(_shadow, (int) (320.0f - pos.y - 1));
      _layer.root.reorderChild(_objectInstance.getNode(), (int) (320.0f - pos.y));
      _layer.root.reorderChild(_attachedNode, (int) (320.0f - pos.y + 1));
    }
  }

  /**
   * Passed to hurt as ordinals.
   */
  public enum EnemyHurt
  {
    ENEMY_THUNDER_HURT,
    ENEMY_FIRE_HURT,
    ENEMY_EARTHQUAKE_HURT,
    ENEMY_ARCHER_HURT,
    ENEMY_GOLEM_HURT,
  }

  /**
   * Ignored while hidden or dying, so later hits cannot run disappear again or count a second
   * kill. The return value is 0 on every path.
   */
  public int hurt(int hurtType)
  {
    if ((state == EnemyState.ENEMY_HIDE.ordinal()) || (state >= EnemyState.ENEMY_DISAPPEAR.ordinal()))
      return 0;

    MainGameLogic logic = MainGameLogic.sharedMainGameLogic();
    if (hurtType == EnemyHurt.ENEMY_THUNDER_HURT.ordinal())
    {
      // A wizard loses exactly 1 to thunder and earthquake and nothing to fire.
      if (_type == EnemyType.ENEMY_TYPE_WIZARD.ordinal())
      {
        _hp -= 1;
      }
      else if (logic.raining)
      {
        // Level tables are indexed by level minus 1, so each level must be at least 1. Rain
        // doubles the thunder damage.
        _hp -= (float) (AppDef.ThunderLevelDamage[logic.thunderLevel - 1] * 2);
      }
      else
      {
        _hp -= (float) AppDef.ThunderLevelDamage[logic.thunderLevel - 1];
      }
    }
    else if (hurtType == EnemyHurt.ENEMY_FIRE_HURT.ordinal())
    {
      // The griffon and wizard take no fire damage. Below, the griffon also takes no earthquake
      // damage.
      if ((_type != EnemyType.ENEMY_TYPE_GRIFFON.ordinal()) && (_type != EnemyType.ENEMY_TYPE_WIZARD.ordinal()))
      {
        _hp -= AppDef.FirePower;
      }
    }
    else if (hurtType == EnemyHurt.ENEMY_EARTHQUAKE_HURT.ordinal())
    {
      if (_type != EnemyType.ENEMY_TYPE_GRIFFON.ordinal())
      {
        if (_type == EnemyType.ENEMY_TYPE_WIZARD.ordinal())
        {
          _hp -= 1;
        }
        else
        {
          _hp -= AppDef.EarthquakeLevelDamage[logic.earthquakeLevel - 1];
        }
      }
    }
    else if (hurtType == EnemyHurt.ENEMY_ARCHER_HURT.ordinal())
    {
      // Archer and golem damage applies to every type.
      _hp -= AppDef.ArcherPower;
    }
    else if (hurtType == EnemyHurt.ENEMY_GOLEM_HURT.ordinal())
    {
      _hp -= AppDef.GolemPower;
    }

    if (_hp <= 0)
    {
      disappear();
      int combo = MainGameLogic.sharedMainGameLogic().changeKill(1);
      // The combo count comes from changeKill. It is shown from 2 kills on, and the combo sound
      // needs more than 3 kills and comboTimer above 2.
      if (combo >= 2)
        _layer.showCombo(combo);
      if ((combo > 3) && (comboTimer > 2.0f))
      {
        comboTimer = 0.0f;
        SoundMgr.sharedSoundMgr().playSound(SoundMgr.SoundEffect.SE_COMBO);
      }

      if (combo <= 10)
      {
        // Combos up to 10 use ComboAdjust[combo - 1], so combo 3 reads index 2. Anything longer
        // reads index 10, so the table needs 11 entries. The soul also grows 5 percent per day: on
        // day 10 the factor is 1.5.
        logic.changeSoul((int) (AppDef.ComboAdjust[combo - 1] * AppDef.EnemySoul[_type] * (1 + (float) logic.day * 0.05)));
      }
      else
      {
        logic.changeSoul((int) (AppDef.ComboAdjust[10] * AppDef.EnemySoul[_type] * (1 + (float) logic.day * 0.05)));
      }
    }
    return 0;
  }

  @Override
  public void update(float dt)
  {
    // Hidden enemies do nothing. A thunder stun then replaces all other per-frame work, including
    // animation.
    if (state == EnemyState.ENEMY_HIDE.ordinal())
      return;

    if (isThundering)
    {
      _thunderInterval += dt;
      // After 0.5 s the stun ends. The saved state returns, all four thunder sprites are cleared,
      // and the thunder damage lands only now.
      if (_thunderInterval > 0.5)
      {
        state = preState;
        isThundering = false;
        _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER.ordinal()].setVisible(false);
        _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER.ordinal()].stopAllActions();
        _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER_CAR.ordinal()].setVisible(false);
        _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER_CAR.ordinal()].stopAllActions();
        _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER_KNIGHT.ordinal()].setVisible(false);
        _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER_KNIGHT.ordinal()].stopAllActions();
        _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER_GRIFFON.ordinal()].setVisible(false);
        _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER_GRIFFON.ordinal()].stopAllActions();

        hurt(EnemyHurt.ENEMY_THUNDER_HURT.ordinal());
      }
    }
    else
    {
      if (isFaint)
      {
        _faintInterval += dt;
        // Faint lasts 0.6 s. It blocks walking and animation below but not the attack timer.
        if (_faintInterval > 0.6)
        {
          isFaint = false;
          _effectSprite[EnemyEffect.ENEMY_EFFECT_FAINT.ordinal()].stopAllActions();
          _effectSprite[EnemyEffect.ENEMY_EFFECT_FAINT.ordinal()].setVisible(false);
        }
      }

      if (isFreezing)
      {
        MainGameLogic logic = MainGameLogic.sharedMainGameLogic();
        _freezeInterval += dt;
        // Freeze lasts FrostLevelTime for the current frost level. While frozen, the whole else
        // branch is skipped, so there is no movement, attack timing, fire tick or animation.
        if (_freezeInterval > AppDef.FrostLevelTime[logic.frostLevel - 1])
        {
          isFreezing = false;
          _effectSprite[EnemyEffect.ENEMY_EFFECT_ICE.ordinal()].setVisible(false);
          _effectSprite[EnemyEffect.ENEMY_EFFECT_ICE.ordinal()].stopAllActions();
        }
      }
      else
      {
        if ((state == EnemyState.ENEMY_MOVE_FORWARD.ordinal()) && (!isFaint))
        {
          // Position is read back from the body node. With moveSpeed 30 and dt 0.02, the enemy
          // moves 0.6 units left, or 0.3 while burning.
          _worldPos = _objectInstance.getNode().getPosition();
          if (isFiring)
            setPosition(CCPoint.ccp((float) (_worldPos.x - dt * (moveSpeed / 2.0)), _worldPos.y));
          else
            setPosition(CCPoint.ccp((float) (_worldPos.x - dt * moveSpeed), _worldPos.y));
        }
        else if (state == EnemyState.ENEMY_ATTACK.ordinal())
        {
          _attackInterval += dt;
          if (_attackInterval > AppDef.EnemyAttackSpeed[_type])
          {
            setAttack();
          }
        }

        if (isFiring)
        {
          _hurtInterval += dt;
          // Subtracting FireDamageTime keeps the leftover time, so ticks stay evenly spaced. At
          // most one tick happens per frame. If the tick kills the enemy, disappear runs inside
          // this call.
          if (_hurtInterval > AppDef.FireDamageTime)
          {
            hurt(EnemyHurt.ENEMY_FIRE_HURT.ordinal());
            _hurtInterval -= AppDef.FireDamageTime;
          }
          MainGameLogic logic = MainGameLogic.sharedMainGameLogic();
          _fireInterval += dt;
          // Burning ends after FireLevelTime for the current fire level.
          if (_fireInterval > AppDef.FireLevelTime[logic.fireLevel - 1])
          {
            isFiring = false;
            _effectSprite[EnemyEffect.ENEMY_EFFECT_FIRE.ordinal()].setVisible(false);
            _effectSprite[EnemyEffect.ENEMY_EFFECT_FIRE.ordinal()].stopAllActions();
          }
        }

        if (state == EnemyState.ENEMY_DISAPPEAR.ordinal())
        {
          // While dying, only the explosion animates, plus the catapult's body, whose own death
          // animation plays there.
          if (_type == EnemyType.ENEMY_TYPE_CATAPULT.ordinal())
          {
            _objectInstance.update(dt);
          }
          _explodeInstance.update(dt);
        }
        else if ((state == EnemyState.ENEMY_THUNDER.ordinal()) || (isFaint))
        {
          // do nothing
        }
        else
        {
          _objectInstance.update(dt);
        }
      }
    }
  }

  void effectEndCallBack()
  {
    // Hides the whole effect holder, and with it every effect sprite.
    _attachedNode.setVisible(false);
  }

  /**
   * The griffon is immune. The star effect sits higher on the knight (75 instead of 45), and the
   * earthquake damage is applied at once, not after the faint.
   */
  public void startShake()
  {
    if (_type != EnemyType.ENEMY_TYPE_GRIFFON.ordinal())
    {
      isFaint = true;
      _faintInterval = 0.0;
      _effectSprite[EnemyEffect.ENEMY_EFFECT_FAINT.ordinal()].setVisible(true);
      if (_type == EnemyType.ENEMY_TYPE_KNIGHT.ordinal())
      {
        _effectSprite[EnemyEffect.ENEMY_EFFECT_FAINT.ordinal()].setPosition(0, 75);
      }
      else
      {
        _effectSprite[EnemyEffect.ENEMY_EFFECT_FAINT.ordinal()].setPosition(0, 45);
      }
      Action action = RepeatForever.action(AnimateFS.action(EffectAnimation.getFaintAnimation()));
      _effectSprite[EnemyEffect.ENEMY_EFFECT_FAINT.ordinal()].runAction(action);
      hurt(EnemyHurt.ENEMY_EARTHQUAKE_HURT.ordinal());
    }
  }

  /**
   * Shows the type's thunder visual and starts the 0.5 s stun, saving the current state. The
   * catapult effect is only made visible, with no animation run. The wizard only flashes its
   * fading shield, yet it is stunned as well.
   */
  public int startThunder()
  {
    Action action;
    if (_type == EnemyType.ENEMY_TYPE_CATAPULT.ordinal())
    {
      _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER_CAR.ordinal()].setVisible(true);
    }
    else if (_type == EnemyType.ENEMY_TYPE_KNIGHT.ordinal())
    {
      _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER_KNIGHT.ordinal()].setVisible(true);

      action = RepeatForever.action(AnimateFS.action(EffectAnimation.getElectricKnightAnimation()));
      _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER_KNIGHT.ordinal()].runAction(action);
    }
    else if (_type == EnemyType.ENEMY_TYPE_GRIFFON.ordinal())
    {
      _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER_GRIFFON.ordinal()].setVisible(true);

      action = RepeatForever.action(AnimateFS.action(EffectAnimation.getElectricGriffonAnimation()));
      _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER_GRIFFON.ordinal()].runAction(action);
    }
    else if (_type == EnemyType.ENEMY_TYPE_WIZARD.ordinal())
    {
      _effectSprite[EnemyEffect.ENEMY_EFFECT_SHIELD.ordinal()].setVisible(true);
      _effectSprite[EnemyEffect.ENEMY_EFFECT_SHIELD.ordinal()].stopAllActions();
      _effectSprite[EnemyEffect.ENEMY_EFFECT_SHIELD.ordinal()].runAction(FadeOut.action(1.0f));
    }
    else
    {
      _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER.ordinal()].setVisible(true);
      _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER.ordinal()].runAction(RepeatForever.action(AnimateFS.action(EffectAnimation
          .getElectricAnimation())));
    }

    if (_type != EnemyType.ENEMY_TYPE_WIZARD.ordinal())
    {
      SoundMgr.sharedSoundMgr().playSound(SoundMgr.SoundEffect.SE_ELECTRIC);
      isThundering = true;
      _thunderInterval = 0.0;
      preState = state;
      state = EnemyState.ENEMY_THUNDER.ordinal();
      MainGameLogic logic = MainGameLogic.sharedMainGameLogic();
      // Returns the type's soul value when the coming hit should be lethal, otherwise 0.
      // Non-wizards are checked against the unscaled level damage, and wizards against 1, since
      // thunder takes 1 from them.
      if (_hp <= AppDef.ThunderLevelDamage[logic.thunderLevel - 1])
      {
        return (int) AppDef.EnemySoul[_type];
      }
    }
    else
    {
      SoundMgr.sharedSoundMgr().playSound(SoundMgr.SoundEffect.SE_ELECTRIC);
      isThundering = true;
      _thunderInterval = 0.0;
      preState = state;
      state = EnemyState.ENEMY_THUNDER.ordinal();
      if (_hp <= 1)
      {
        return (int) AppDef.EnemySoul[_type];
      }
    }
    return 0;
  }

  /**
   * Returns false and changes nothing if already burning. The wizard flashes its shield and the
   * griffon is ignored, and both return false. Otherwise an immediate fire hit follows the visual,
   * and update handles later ticks.
   */
  public boolean startBurn()
  {
    if (isFiring)
      return false;

    if (_type == EnemyType.ENEMY_TYPE_WIZARD.ordinal())
    {
      _effectSprite[EnemyEffect.ENEMY_EFFECT_SHIELD.ordinal()].setVisible(true);
      _effectSprite[EnemyEffect.ENEMY_EFFECT_SHIELD.ordinal()].stopAllActions();
      _effectSprite[EnemyEffect.ENEMY_EFFECT_SHIELD.ordinal()].runAction(FadeOut.action(1.0f));
      return false;
    }
    else if (_type == EnemyType.ENEMY_TYPE_GRIFFON.ordinal())
    {
      return false;
    }

    Action action;
    SoundMgr.sharedSoundMgr().playSound(SoundMgr.SoundEffect.SE_BURN);

    isFiring = true;
    _fireInterval = 0.0;
    _hurtInterval = 0.0;
    _effectSprite[EnemyEffect.ENEMY_EFFECT_FIRE.ordinal()].setVisible(true);
    action = RepeatForever.action(AnimateFS.action(EffectAnimation.getFireAnimation()));
    _effectSprite[EnemyEffect.ENEMY_EFFECT_FIRE.ordinal()].runAction(action);
    hurt(EnemyHurt.ENEMY_FIRE_HURT.ordinal());

    return true;
  }

  /**
   * Returns false only when already frozen. For a wizard the shield fades out and isFreezing stays
   * false, yet the call still reports true.
   */
  public boolean startFreeze()
  {
    boolean started;
    if (!isFreezing)
    {
      if (_type == EnemyType.ENEMY_TYPE_WIZARD.ordinal())
      {
        _effectSprite[EnemyEffect.ENEMY_EFFECT_SHIELD.ordinal()].setVisible(true);
        _effectSprite[EnemyEffect.ENEMY_EFFECT_SHIELD.ordinal()].stopAllActions();
        _effectSprite[EnemyEffect.ENEMY_EFFECT_SHIELD.ordinal()].runAction(FadeOut.action(1.0f));
      }
      else
      {
        SoundMgr.sharedSoundMgr().playSound(SoundMgr.SoundEffect.SE_ICE);
        isFreezing = true;
        _freezeInterval = 0.0;
        _effectSprite[EnemyEffect.ENEMY_EFFECT_ICE.ordinal()].setVisible(true);
      }
      started = true;
    }
    else
    {
      started = false;
    }
    return started;
  }

  /**
   * Visual only: it changes no flag, state or hp. The effect stays until a thunder stun ends,
   * disappear runs, or the next appear hides all effects.
   */
  public void shock()
  {
    _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER.ordinal()].setVisible(true);
    _effectSprite[EnemyEffect.ENEMY_EFFECT_THUNDER.ordinal()].runAction(
        RepeatForever.action(AnimateFS.action(EffectAnimation.getElectricAnimation())));
  }
}

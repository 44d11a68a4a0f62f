/*
 * Runs the main menu: a MObjectInstance animation centred at (240,160) plays, and when it ends
 * animationEnd flickers parts D03, D10 and D11 and drops parts D05–D08 in one after another. The
 * last of those actions calls setReady, which hides the dropped parts and moves the four main
 * buttons from their off-screen spot onto those parts' positions. Meanwhile update advances the
 * animation, repeats the D10/D11 flash at random gaps and blocks clicks while the option or slot
 * overlay is shown. Touches go through GUITouches* to the buttons, and button releases arrive in
 * touchEnded.
 */
package com.fenbenia.FatChickiDreamCn;

import android.view.MotionEvent;

import com.fenbenia.framework.GUIBase;
import com.fenbenia.framework.GUIButton;
import com.fenbenia.framework.GUILayer;
import com.fenbenia.framework.MObjectInstance;
import com.fenbenia.framework.SpriteFS;
import com.fenbenia.framework.iDreamLogic;

import org.cocos2d.actions.instant.CallFunc;
import org.cocos2d.actions.interval.DelayTime;
import org.cocos2d.actions.interval.FadeIn;
import org.cocos2d.actions.interval.FadeOut;
import org.cocos2d.actions.interval.MoveBy;
import org.cocos2d.actions.interval.ScaleTo;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.types.CCPoint;

public class MainMenuLayer extends GUILayer{

	GUIButton continueBtn;
	
	GUIButton startBtn;
	GUIButton rankBtn;
	
	GUIButton optionBtn;
	GUIButton helpBtn;
	
	GUIButton IDSBtn;
	GUIButton achievementBtn;
	
	
	/**
	 * Both overlays are assigned by MainMenuScene right after construction. update and touchEnded
	 * dereference them, so they must be set before the first scheduled tick.
	 */
	public OptionLayer optionLayer;
	public slotLayer slotLayer;
	
	MObjectInstance objectInstance;
	/**
	 * Written only in the constructor, to set _alphaBlendMode on D11 and then D10; it is left
	 * pointing at D10.
	 */
	SpriteFS thunder;
	
	MainMenuLayer()
	{
		setIsTouchEnabled(true);
		// Parts D03–D11 start hidden. animationEnd reveals them with fade actions, and setReady
		// hides D04–D08 again.
		objectInstance = MObjectInstance.initWithName("MENU");
		objectInstance.setAnimation("MENU", false, true);
		objectInstance.getNode().setPosition(240,160);
		addChild(objectInstance.getNode());
		
		objectInstance.setEventCallback(this, "eventCallFunc");
		objectInstance.setAnimationEndCallback(this, "animationEnd");
		
		Sprite sprite = (Sprite) objectInstance.getPartNode("D03");
		sprite.setVisible(false);
		
		sprite = (Sprite) objectInstance.getPartNode("D04");
		sprite.setVisible(false);
		
		sprite = (Sprite) objectInstance.getPartNode("D05");
		sprite.setVisible(false);
		
		sprite = (Sprite) objectInstance.getPartNode("D06");
		sprite.setVisible(false);
		
		sprite = (Sprite) objectInstance.getPartNode("D07");
		sprite.setVisible(false);
		
		sprite = (Sprite) objectInstance.getPartNode("D08");
		sprite.setVisible(false);
		
		sprite = (Sprite) objectInstance.getPartNode("D09");
		sprite.setVisible(false);
		
		sprite = (Sprite) objectInstance.getPartNode("D10");
		sprite.setVisible(false);
		
		sprite = (Sprite) objectInstance.getPartNode("D11");
		sprite.setVisible(false);
		
		
		
		// The two flash parts are cast to SpriteFS to reach _alphaBlendMode, and both get the same
		// mode.
		thunder = (SpriteFS) objectInstance.getPartNode("D11");
		thunder._alphaBlendMode = 1;
		
		thunder.setVisible(false);
		thunder = (SpriteFS) objectInstance.getPartNode("D10");
		thunder._alphaBlendMode = 1;
		
		thunder.setVisible(false);
		
		
		// Buttons start at (-100,-100), out of view, and stay there until setReady moves them onto
		// the dropped parts, so they cannot be reached during the intro.
		startBtn = GUIButton.initWithTwoFS("btn_start1", "btn_start2");
		addChild(startBtn,5);
		startBtn.setPosition(-100,-100);
		
		rankBtn = GUIButton.initWithTwoFS("btn_ranking1", "btn_ranking2");
		addChild(rankBtn,5);
		rankBtn.setPosition(-100,-100);
		
		optionBtn = GUIButton.initWithTwoFS("btn_off1", "btn_off2");
		addChild(optionBtn,5);
		optionBtn.setPosition(-100,-100);
		
		helpBtn = GUIButton.initWithTwoFS("btn_help1", "btn_help2");
		addChild(helpBtn,5);
		helpBtn.setPosition(-100,-100);
		
		// Shown only by setReady, and only when AppDef.isiDreamVersion is true.
		IDSBtn = GUIButton.initWithOneFS("game_center_logo");
		
		CommonFunc.SET_POSITION_BY_TOP_LEFT(IDSBtn, 318, 276);
		
		addChild(IDSBtn,5);
		IDSBtn.setVisible(false);
		
		achievementBtn = GUIButton.initWithTwoFS("btn_achievement1", "btn_achievement2");
		addChild(achievementBtn,5);
		
		CommonFunc.SET_POSITION_BY_TOP_LEFT(achievementBtn, 14, 272);
		
		addChild(achievementBtn,5);
		achievementBtn.setVisible(false);
		
		
		schedule("update");
		initGUIList();
		
		MainActivity.listener = null;
		
	}
	
	@Override
	public void onSceneActive()
	{
		// canClick is set here for the first frame; update recomputes it on every tick anyway.
		canClick = true;
		SoundMgr.sharedSoundMgr().playSound(SoundMgr.SoundEffect.SE_OPENING);
	}
	
	/**
	 * Seconds counted toward the next flash, which fires once the count passes 6.
	 */
	float interval = 0;
	
	
	public void update(float dt)
	{
		slotLayer.update(dt);
		
		interval += dt;
		objectInstance.update(dt);
		 
		if( interval > 6 )
		{
			// After a flash the count restarts at getRandom(3)+2 rather than 0, so the gap is 6
			// minus that value. For example, a random value of 1 restarts it at 3, and the next
			// flash comes about 3 seconds later.
			interval = GameController.sharedGameController().getRandom(3)+2;
			Sprite spr = (Sprite) objectInstance.getPartNode("D10");
			spr.setVisible(true);
			spr.runAction( Sequence.actions( FadeIn.action(0.1f) , 
					FadeOut.action(0.1f) , 
					FadeIn.action(0.1f) , 
					FadeOut.action(0.1f) ) );
			
			spr = (Sprite) objectInstance.getPartNode("D11");
			spr.setVisible(true);
			
			// The D11 sequence is delayed by one 0.1s step, so its blinks alternate with D10's.
			spr.runAction( Sequence.actions( DelayTime.action(0.1f) ,FadeIn.action(0.1f) , 
					FadeOut.action(0.1f) , 
					FadeIn.action(0.1f) , 
					FadeOut.action(0.1f) ) );
			
		}
		
		// canClick is recomputed every tick, so the false set by the option branch of touchEnded
		// holds only while an overlay stays visible.
		if( optionLayer.isVisible() || slotLayer.isVisible() )
		{
			canClick = false;
		}
		else
		{
			canClick = true;
		}
		
		// The sound button's checked state is kept as the inverse of isSEOn and re-synced every
		// tick.
		if( SoundMgr.sharedSoundMgr().isSEOn )
			optionLayer.soundBtn.setChecked(false);
		else
			optionLayer.soundBtn.setChecked(true);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
		int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount ; i++) 
        {
            // Each pointer is converted to cocos2d coordinates and passed on with its pointer id,
            // so several fingers are tracked separately.
            CCPoint location = Director.sharedDirector().convertCoordinate(event.getX(i), event.getY(i));
        
            GUITouchesBegan( event.getPointerId(i) , location );

        }
        
		return false;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		
		int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount ; i++) 
        {
            CCPoint location = Director.sharedDirector().convertCoordinate(event.getX(i), event.getY(i));
        
            GUITouchesMoved( event.getPointerId(i) , location );

        }
        
		return false;
	}
	
	@Override
    public  boolean ccTouchesEnded(MotionEvent event) {

		int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount ; i++) 
        {
            CCPoint location = Director.sharedDirector().convertCoordinate(event.getX(i), event.getY(i));
        
            GUITouchesEnded( event.getPointerId(i) , location );

        }
        
		return false;
    }

	@Override
	public void touchBegan(GUIBase sender) {
		
	}

	@Override
	public void touchEnded(GUIBase sender) {
		// The click sound plays for any released widget, even one that matches no branch below.
		SoundMgr.sharedSoundMgr().playSound(SoundMgr.SoundEffect.SE_Click);
		if( sender == rankBtn )
		{
			// Ranking and help replace the whole scene, while start and option open overlays
			// inside this scene.
			GameController.sharedGameController().replaceScene(GameController.SceneType.RankingSceneType);
		}
		else if( sender == startBtn )
		{
			
			slotLayer.setVisible(true);
			slotLayer.effectIn();
		}
		else if( sender == helpBtn )
		{
			GameController.sharedGameController().replaceScene(GameController.SceneType.HelpSceneType);
		}
		else if( sender == optionBtn )
		{
			optionLayer.setVisible(true);
			optionLayer.effectIn();
			canClick = false;
		}
		else if( sender == IDSBtn )
		{
			iDreamLogic.sharediDreamLogic().launchDashboard();
		}
		else if( sender == achievementBtn )
		{
			iDreamLogic.sharediDreamLogic().showAchievements();
		}
	}

	@Override
	public void touchEffectEnded(GUIBase sender) {
		
	}

	
	/**
	 * Registered as the animation event callback, it shows D03 as soon as the event fires;
	 * animationEnd later resets its opacity and flickers it.
	 */
	public void eventCallFunc()
	{
		((Sprite) objectInstance.getPartNode("D03")).setVisible(true);
	}
	 
	/**
	 * Opacity is set to 0 before each sequence so that FadeIn starts from invisible. The parts
	 * enter at staggered delays: D03 at 0.3s, D10 at 0, D11 at 0.1s, and D05–D08 at 1.2, 1.4, 1.6
	 * and 1.8s.
	 */
	public void animationEnd()
	{
		Sprite sprite = (Sprite) objectInstance.getPartNode("D03");
		sprite.setVisible(true);
		sprite.setOpacity(0);
		sprite.runAction( Sequence.actions(
				DelayTime.action(   0.3f   ),
				FadeIn.action(0.1f) , 
				FadeOut.action(0.1f) , 
				FadeIn.action(0.1f) ) );
		
		sprite = (Sprite) objectInstance.getPartNode("D10");
		sprite.setVisible(true);
		sprite.setOpacity(0);
		sprite.runAction( Sequence.actions(  FadeIn.action(0.1f) ,FadeOut.action(0.1f) , 
											 FadeIn.action(0.1f) ,FadeOut.action(0.1f) ) );
		
		
		
		sprite = (Sprite) objectInstance.getPartNode("D11");
		sprite.setVisible(true);
		sprite.setOpacity(0);
		sprite.runAction( Sequence.actions( DelayTime.action(  0.1f  ),
											FadeIn.action(0.1f) ,FadeOut.action(0.1f) , 
											FadeIn.action(0.1f) ,FadeOut.action(0.1f) ) );
		
		sprite = (Sprite) objectInstance.getPartNode("D05");
		sprite.setVisible(true);
		// D05 is nudged by (-2,+3) before it drops. setReady later reads this shifted position.
		sprite.setPosition( sprite.getPositionX()-2  , sprite.getPositionY() + 3 );
		sprite.setOpacity(0);
		sprite.setScaleX(2);
		sprite.setScaleY(2);
		// Each part shrinks from scale 2 to 1, then shakes. The four MoveBy steps sum to zero in x
		// and in y, so the part ends where it started. D05 finishes at 1.2+0.1+0.2+0.2 = 1.7s.
		sprite.runAction( Sequence.actions(  DelayTime.action(1.2f),
												FadeIn.action(0.1f) ,
												ScaleTo.action( 0.2f , 1 ),
												MoveBy.action(0.05f,5,5),
												MoveBy.action(0.05f,-5,-5),
												MoveBy.action(0.05f,5,-5),
												MoveBy.action(0.05f,-5,5)
											) );
		
		 
		sprite = (Sprite) objectInstance.getPartNode("D06");
		sprite.setPosition( sprite.getPositionX()+2 , sprite.getPositionY() + 5   );
		sprite.setVisible(true);
		sprite.setOpacity(0);
		sprite.setScaleX(2);
		sprite.setScaleY(2);
		sprite.runAction( Sequence.actions(  DelayTime.action(1.4f) ,
												FadeIn.action(0.1f) ,
												ScaleTo.action( 0.2f , 1 ),
												MoveBy.action(0.05f,5,5),
												MoveBy.action(0.05f,-5,-5),
												MoveBy.action(0.05f,5,-5),
												MoveBy.action(0.05f,-5,5)
											) );
		
		
		sprite = (Sprite) objectInstance.getPartNode("D07");
		sprite.setPosition( sprite.getPositionX()   , sprite.getPositionY()+10);
		sprite.setVisible(true);
		sprite.setOpacity(0);
		sprite.setScaleX(2);
		sprite.setScaleY(2);
		sprite.runAction( Sequence.actions(  DelayTime.action(1.6f) ,
										FadeIn.action(0.1f) ,
										ScaleTo.action( 0.2f , 1 ),
										MoveBy.action(0.05f,5,5),
										MoveBy.action(0.05f,-5,-5),
										MoveBy.action(0.05f,5,-5),
										MoveBy.action(0.05f,-5,5)
											) );
		
		
		sprite = (Sprite) objectInstance.getPartNode("D08");
		sprite.setPosition( sprite.getPositionX()  , sprite.getPositionY()+13   );
		sprite.setOpacity(0);
		sprite.setVisible(true);
		sprite.setScale(2);
		// Only D08's sequence ends in setReady, at 1.8+0.5 = 2.3s. D05–D07 are done by 1.7, 1.9
		// and 2.1s, so setReady never hides a part mid-shake.
		sprite.runAction( Sequence.actions( DelayTime.action(1.8f) , 
											FadeIn.action(0.1f) ,
											ScaleTo.action( 0.2f , 1 ),
											MoveBy.action(0.05f,5,5),
											MoveBy.action(0.05f,-5,-5),
											MoveBy.action(0.05f,5,-5),
											MoveBy.action(0.05f,-5,5),
											CallFunc.action(this,"setReady")
											) );
		
	}
	
	public void setReady()
	{
		if( AppDef.isiDreamVersion )
		{
			IDSBtn.setVisible(true);
			achievementBtn.setVisible(true);
		}
		
		Sprite sprite = (Sprite) objectInstance.getPartNode("D04");
		sprite.setVisible(false);
		
		sprite = (Sprite) objectInstance.getPartNode("D05");
		sprite.setVisible(false);
		
		// part positions are relative to the menu node placed at the screen centre
		CCPoint point = sprite.getPosition();
		
		// The button lands on the part's final position, including the nudge animationEnd gave it.
		startBtn.setPosition( point.x+240, point.y+160);
		
		sprite = (Sprite) objectInstance.getPartNode("D06");
		sprite.setVisible(false);
		
		point = sprite.getPosition();
		rankBtn.setPosition( point.x+240, point.y+160);
		
		sprite = (Sprite) objectInstance.getPartNode("D07");
		sprite.setVisible(false);
		point = sprite.getPosition();
		optionBtn.setPosition( point.x+240, point.y+160);
		
		sprite = (Sprite) objectInstance.getPartNode("D08");
		sprite.setVisible(false);
		point = sprite.getPosition();
		helpBtn.setPosition( point.x+240, point.y+160);
	}

}

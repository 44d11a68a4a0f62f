/*
 * Shows a pause overlay with two panels that swap in place: a pause panel with resume and quit
 * buttons, and a quit confirmation panel with yes and no buttons. It starts hidden and ignores
 * taps. It accepts taps once onSceneActive runs and appears when show() is called. Touch events
 * are changed to scene coordinates and passed to the GUILayer helpers. touchEnded then picks an
 * action from the button that sent it. Leaving the overlay always resumes MainGameLogic first,
 * whether play goes on or returns to the menu.
 */
package com.fenbenia.FatChickiDreamCn;

import android.view.MotionEvent;

import com.fenbenia.framework.GUIBase;
import com.fenbenia.framework.GUIButton;
import com.fenbenia.framework.GUILayer;
import com.fenbenia.framework.SpriteFS;

import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.Director;
import org.cocos2d.types.CCPoint;

public class PauseLayer extends GUILayer {
	SpriteFS	sprBGPause;
	Layer		layerPause;
	SpriteFS	bgSprite;
	SpriteFS	pauseSprite;
	GUIButton	btnContinue;
	GUIButton	btnQuit;
	Layer		layerQuit;
	SpriteFS	sprBGQuit;
	GUIButton	btnYes;
	GUIButton	btnNo;

	PauseLayer()
	{
		this.setIsTouchEnabled(true);

		layerPause = Layer.node();
		addChild( layerPause );
		
		bgSprite = SpriteFS.spriteFS("box");
		bgSprite.setPosition(240f, 160f);
		layerPause.addChild(bgSprite);

		pauseSprite = SpriteFS.spriteFS("title_pause");
		// Positions given this way count from the top-left corner, unlike the centre-based
		// setPosition used for the box.
		CommonFunc.SET_POSITION_BY_TOP_LEFT(pauseSprite, 173, 76);
		layerPause.addChild(pauseSprite);		

		btnContinue = GUIButton.initWithTwoFS("btn_resume1", "btn_resume2");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(btnContinue, 99, 150);
		layerPause.addChild(btnContinue);

		btnQuit = GUIButton.initWithTwoFS("btn_quitgame1", "btn_quitgame2");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(btnQuit, 246, 150);
		layerPause.addChild(btnQuit);

		layerQuit = Layer.node();
		addChild( layerQuit );
		
		layerQuit.addChild(bgSprite);
		layerQuit.addChild(pauseSprite);
		
		sprBGQuit = SpriteFS.spriteFS("question");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(sprBGQuit, 87, 133);
		layerQuit.addChild(sprBGQuit);
				
		btnYes = GUIButton.initWithTwoFS("btn_yes1", "btn_yes2");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(btnYes, 134, 176);
		layerQuit.addChild(btnYes);

		btnNo = GUIButton.initWithTwoFS("btn_no1", "btn_no2");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(btnNo, 300, 176);
		layerQuit.addChild(btnNo);

		initGUIList();
		
		// Both the hidden state and canClick must be cleared before any touch reaches the GUI.
		setVisible(false);
		canClick = false;
	}
	@Override
	public void onSceneActive() {
		canClick = true;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// The handler always returns false, so the touch is never claimed here.
		if(!visible_ || !canClick) return false;
		int count = event.getPointerCount();
		for (int i = 0; i < count; i++) {
			// Raw Android pixels become cocos2d coordinates, and each pointer id lets the GUI
			// match a finger's begin, move and end.
			CCPoint cc = Director.sharedDirector().convertCoordinate(event.getX(i), event.getY(i));
			GUITouchesBegan(event.getPointerId(i), cc);
		}
		return false;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if(!visible_ || !canClick) return false;
		int count = event.getPointerCount();
		for (int i = 0; i < count; i++) {
			CCPoint cc = Director.sharedDirector().convertCoordinate(event.getX(i), event.getY(i));
			GUITouchesMoved(event.getPointerId(i), cc);
		}
		return false;

	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if(!visible_ ) return false;
		if(!canClick) return false;
		boolean rv = false;
		int count = event.getPointerCount();
		for (int i = 0; i < count; i++) {
			CCPoint cc = Director.sharedDirector().convertCoordinate(event.getX(i), event.getY(i));
			// Stops at the first pointer whose release a button handled, and reports that result.
			rv = GUITouchesEnded(event.getPointerId(i), cc);
			if(rv == true) break;
		}
		return rv;
	}

	void Update(float delta) {
	}
	
	/**
	 * Button enable states follow panel visibility, so the hidden panel's buttons can't fire.
	 */
	public void showPauseLayer()
	{
		layerPause.setVisible(true);
		layerQuit.setVisible(false);
		btnContinue.setEnable(true);
		btnQuit.setEnable(true);
		btnYes.setEnable(false);
		btnNo.setEnable(false);
	}
	
	public void showQuitLayer()
	{
		layerPause.setVisible(false);
		layerQuit.setVisible(true);		
		btnContinue.setEnable(false);
		btnQuit.setEnable(false);
		btnYes.setEnable(true);
		btnNo.setEnable(true);
	}

	/**
	 * Always opens on the pause panel, even if the quit panel was showing when it was last hidden.
	 */
	public void show()
	{
		this.setVisible(true);
		showPauseLayer();
	}
	
	public void hide()
	{
		MainGameLogic.sharedMainGameLogic().onResume();
		this.setVisible(false);
	}
	

	@Override
	public void touchEnded(GUIBase sender) {
		if(sender == btnContinue)
		{
			hide();				
		}
		else if(sender == btnQuit)
		{			
			showQuitLayer();
		}
		else if(sender == btnYes)
		{						
			// Yes resumes the game, resets the state to GAME_NULL's ordinal, and then leaves for
			// the menu, in that order.
			MainGameLogic gameL = MainGameLogic.sharedMainGameLogic();
			gameL.onResume();
			gameL.state = AppDef.GameState.GAME_NULL.ordinal();
			gameL.goMenu();						
		}
		else if(sender == btnNo)
		{		
			showPauseLayer();
		}
	}
	
}

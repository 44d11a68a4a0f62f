/*
 * Options popup. The constructor builds a background, three difficulty check boxes, a sound toggle
 * and a back button under menuNode, then hides the layer. Touch events are converted for each
 * pointer and passed to GUILayer's handlers, which report the touched control to touchBegan. The
 * chosen difficulty is stored on the shared GameController. Its check box is checked and disabled
 * so it cannot be chosen again. effectIn scales the menu in; effectOut disables the buttons,
 * scales the menu to zero and then hides the layer.
 */
package com.fenbenia.FatChickiDreamCn;

import android.view.MotionEvent;

import com.fenbenia.framework.GUIBase;
import com.fenbenia.framework.GUIButton;
import com.fenbenia.framework.GUICheckBox;
import com.fenbenia.framework.GUILayer;
import com.fenbenia.framework.SpriteFS;

import org.cocos2d.actions.instant.CallFunc;
import org.cocos2d.actions.interval.ScaleTo;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;
import org.cocos2d.types.CCPoint;

public class OptionLayer extends GUILayer {

	SpriteFS	bg;
	SpriteFS	bg2;
	SpriteFS	header;
	GUICheckBox[] difficultyBtn;
	GUICheckBox soundBtn;
	GUIButton	backBtn;
	/**
	 * Parent of every control, so the scale effects move the whole menu together.
	 */
	CocosNode	menuNode;

	public OptionLayer() {
		setIsTouchEnabled(true);

		menuNode = CocosNode.node();
		addChild(menuNode, 2);

		// bg
		bg = SpriteFS.spriteFS("box");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(bg, 55, 55);
		menuNode.addChild(bg,1);

		bg2 = SpriteFS.spriteFS("or");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(bg2, 162, 140);
		menuNode.addChild(bg2, 1);

		header = SpriteFS.spriteFS("title_option");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(header, 173, 76);
		menuNode.addChild(header, 2);

		// difficultyBtn
		difficultyBtn = new GUICheckBox[3];
		
		difficultyBtn[0] = GUICheckBox.initWithFS("btn_easy2", "btn_easy1");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(difficultyBtn[0], 110, 140);
		menuNode.addChild(difficultyBtn[0], 3);
		
		difficultyBtn[1] = GUICheckBox.initWithFS("btn_normal2", "btn_normal1");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(difficultyBtn[1], 201, 140);
		menuNode.addChild(difficultyBtn[1], 3);

		difficultyBtn[2] = GUICheckBox.initWithFS("btn_hard2", "btn_hard1");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(difficultyBtn[2], 318, 140);
		menuNode.addChild(difficultyBtn[2], 3);

		for (int j = 0; j < 3; j++) {
			difficultyBtn[j].setVisible(true);
			difficultyBtn[j].setEnable(true);
			difficultyBtn[j].setChecked(false);
		}
		// difficulty is used directly as an index, so it must be 0 to 2.
		difficultyBtn[GameController.sharedGameController().difficulty].setChecked(true);
		difficultyBtn[GameController.sharedGameController().difficulty].setVisible(true);
		difficultyBtn[GameController.sharedGameController().difficulty].setEnable(false);

		// buttons
		soundBtn = GUICheckBox.initWithFS("btn_se_on1", "btn_se_off1");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(soundBtn, 100, 190);
		menuNode.addChild(soundBtn, 4);

		backBtn = GUIButton.initWithTwoFS("btn_back1", "btn_back2");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(backBtn, 280, 192);
		menuNode.addChild(backBtn, 4);
		
		// The layer starts invisible.
		setVisible(false);

		initGUIList();
	}
	
	public void onSceneActive() {
		canClick = true;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {

		int pointerCount = event.getPointerCount();
		// Every pointer in the event is forwarded, not only the one that changed; returning false
		// leaves the touch for other handlers.
		for (int p = 0; p < pointerCount; p++) {
			CCPoint _touchPoint = Director.sharedDirector().convertCoordinate(
					event.getX(p), event.getY(p));
			GUITouchesBegan(event.getPointerId(p), _touchPoint);
		}

		return false;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {

		int pointerCount = event.getPointerCount();
		for (int p = 0; p < pointerCount; p++) {
			CCPoint _touchPoint = Director.sharedDirector().convertCoordinate(
					event.getX(p), event.getY(p));
			GUITouchesMoved(event.getPointerId(p), _touchPoint);
		}

		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {

		int pointerCount = event.getPointerCount();
		for (int p = 0; p < pointerCount; p++) {
            CCPoint _touchPoint = Director.sharedDirector().convertCoordinate(
                    event.getX(p), event.getY(p));
            GUITouchesEnded(event.getPointerId(p), _touchPoint);
		}

		return false;
	}
	
	void update(float dt) {

	}

	public void touchBegan(GUIBase base) {

		// Stores the touched box's index as the difficulty. It then resets all three boxes to
		// enabled and unchecked before checking and disabling the new choice.
		for(int i=0; i<3; i++){
			if (base == difficultyBtn[i]) {
				GameController.sharedGameController().difficulty = i;
				for (int j = 0; j < 3; j++) {
					difficultyBtn[j].setVisible(true);
					difficultyBtn[j].setEnable(true);
					difficultyBtn[j].setChecked(false);
				}
				difficultyBtn[GameController.sharedGameController().difficulty].setChecked(true);
				difficultyBtn[GameController.sharedGameController().difficulty].setVisible(true);
				difficultyBtn[GameController.sharedGameController().difficulty].setEnable(false);
			}			
		}

		if (base == soundBtn) {
			SoundMgr.sharedSoundMgr().playSound(SoundMgr.SoundEffect.SE_Click);
			SoundMgr.sharedSoundMgr().SwitchSE_OnOff();
		}

		if (base == backBtn) {
			SoundMgr.sharedSoundMgr().playSound(SoundMgr.SoundEffect.SE_Click);
			effectOut();
		}
	}

	/**
	 * The buttons are disabled first, so nothing can be pressed during the 0.2 s shrink.
	 */
	public void effectOut() {
		setIsEnableAllButton(false);
		menuNode.runAction(Sequence.actions(
				ScaleTo.action(0.2f, 0),
				CallFunc.action(this, "effectOutFinished")
				));
	}

	/**
	 * Starts at scale 2 and settles to 1.2, then 1.0, over 0.3 s. The buttons are enabled at the
	 * start and again at the end.
	 */
	public void effectIn() {
		canClick = true;
		setIsEnableAllButton(true);
		menuNode.setScale(2);
		menuNode.runAction(Sequence.actions(
				ScaleTo.action(0.2f, 1.2f),
				ScaleTo.action(0.1f, 1.0f),
				CallFunc.action(this, "effectInFinished")
				));
	}

	public void effectOutFinished() {
		setVisible(false);
	}

	public void effectInFinished() {
		setIsEnableAllButton(true);
	}

	/**
	 * The difficulty boxes other than the selected one stay enabled whatever isEnable is; only the
	 * selected box follows isEnable. Passing true therefore re-enables the box that touchBegan
	 * disabled.
	 */
	public void setIsEnableAllButton(boolean isEnable){
		
		for (int j = 0; j < 3; j++) {
			difficultyBtn[j].setVisible(true);
			difficultyBtn[j].setEnable(true);
		}
		difficultyBtn[GameController.sharedGameController().difficulty].setVisible(true);
		difficultyBtn[GameController.sharedGameController().difficulty].setEnable(isEnable);

		soundBtn.setEnable(isEnable);
		backBtn.setEnable(isEnable);
	}

}

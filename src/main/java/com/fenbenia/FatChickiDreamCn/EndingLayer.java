/*
 * Shows the game-over screen: background, mask, header, total-kills label, and continue and quit
 * buttons. The constructor builds everything invisible with the buttons disabled. animationIn then
 * records and submits the kill count, enables the buttons, and schedules showContent and
 * animationInEnd, which fade the content in and then decide whether clicks are allowed. Touch
 * events are converted to scene coordinates and passed to the GUILayer helpers, and button presses
 * come back through touchEnded. Continue leaves through animationOut and a retry; quit goes
 * straight to the menu.
 */
package com.fenbenia.FatChickiDreamCn;

import android.view.MotionEvent;

import com.fenbenia.FatChickiDreamCn.SoundMgr.SoundEffect;
import com.fenbenia.framework.ExtensionCommon;
import com.fenbenia.framework.GUIBase;
import com.fenbenia.framework.GUIButton;
import com.fenbenia.framework.GUILayer;
import com.fenbenia.framework.LabelAtlasFS;
import com.fenbenia.framework.SpriteFS;
import com.fenbenia.framework.iDreamLogic;

import org.cocos2d.actions.instant.CallFunc;
import org.cocos2d.actions.interval.DelayTime;
import org.cocos2d.actions.interval.FadeIn;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.nodes.Director;
import org.cocos2d.types.CCPoint;

public class EndingLayer extends GUILayer {

	SpriteFS	bgSprite;
	SpriteFS	maskSprite;
	SpriteFS	headerSprite;
	SpriteFS    killSprite;
	
	LabelAtlasFS	scoreLbl;
	
	GUIButton quitBtn;
	GUIButton continueBtn;
	
	public EndingLayer() {
		super();
		setIsTouchEnabled( true );
		
		bgSprite = SpriteFS.spriteFS("gameover_bg");
		addChild( bgSprite,1 );
		bgSprite.setPosition( 240, 160 );
		
		maskSprite = SpriteFS.spriteFS("gameover_blk");
		addChild( maskSprite,2 );
		maskSprite.setPosition( 240, 160 );
		
		headerSprite = SpriteFS.spriteFS("gameover");
		addChild( headerSprite,3 );
		CommonFunc.SET_POSITION_BY_TOP_LEFT(headerSprite, 185, 44);
		
		killSprite = SpriteFS.spriteFS("total_kills");
		addChild( killSprite,3 );
		CommonFunc.SET_POSITION_BY_TOP_LEFT(killSprite, 241, 127);
		
		// The label starts with placeholder text, which animationIn overwrites with the real kill
		// count.
		scoreLbl = LabelAtlasFS.label("99999", ExtensionCommon.frameStructByKey("kills_0-9"), 12, 18, 1, '0');
		scoreLbl.setPosition(331,180);
		scoreLbl.setString("999");
		addChild(scoreLbl,4);
		
		continueBtn = GUIButton.initWithOneFS("btn_continue1");
		continueBtn.setEnable(false);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(continueBtn, 269, 178);
		addChild( continueBtn,4 );
		
		quitBtn = GUIButton.initWithOneFS("btn_quit1");
		quitBtn.setEnable(false);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(quitBtn, 297, 223);
		addChild( quitBtn,4 );
		
		canClick = true;
		// The layer stays invisible until showContent runs.
		setVisible(false);
		initGUIList();
		
		// Clears the static listener on MainActivity whenever this layer is constructed.
		MainActivity.listener = null;
	}
	
	public void onSceneActive() {
		canClick = true;
	}
	
	public void update(float dt) {
	}
	
	public void processEnd() {
		canClick = true;
		
	}
	
	// called after animation in
	public void animationInEnd() {
		MainGameLogic logic = MainGameLogic.sharedMainGameLogic();
		// When showRanking returns true, clicks stay blocked; otherwise they are allowed again.
		if (logic.showRanking()){
			canClick = false;
		}
		else
			canClick = true;
		
	}
	
	// fades in the game over content
	public void showContent() {
		
		setVisible(true);
		
		// Times are relative to this call. The mask fades in from 2 s to 3.5 s, and the header,
		// label and buttons from 3 s to 4.5 s, so the mask darkens the background first.
		maskSprite.setOpacity(0);
		maskSprite.runAction( Sequence.actions( 
				DelayTime.action(2),
				FadeIn.action(1.5f) ) );
		
		headerSprite.setOpacity(0);
		headerSprite.runAction( Sequence.actions( 	
				DelayTime.action(3),
				FadeIn.action(1.5f) ) );
		
		killSprite.setOpacity(0);
		killSprite.runAction( Sequence.actions( 	
				DelayTime.action(3),
				FadeIn.action(1.5f) ) );
		
		scoreLbl.setOpacity(0);
		scoreLbl.runAction( Sequence.actions( 	
				DelayTime.action(3),
				FadeIn.action(1.5f) ) );
		
		continueBtn.setOpacity(0);
		continueBtn.runAction( Sequence.actions( 	
				DelayTime.action(3),
				FadeIn.action(1.5f) ) );
		
		quitBtn.setOpacity(0);
		quitBtn.runAction( Sequence.actions( 	
				DelayTime.action(3),
				FadeIn.action(1.5f) ) );
		
		SoundMgr.sharedSoundMgr().playSound(SoundEffect.SE_GAME_OVER );
		
	}
	
	public void hideContent() {
		
	}
	
	/**
	 * Blocks clicks until animationInEnd runs. It also deletes the saved game and sets
	 * IsSubmitScore before anything becomes visible.
	 */
	public void animationIn() {
		canClick = false;
		
		MainGameLogic logic = MainGameLogic.sharedMainGameLogic();
		logic.deleteSave();
		logic.IsSubmitScore = true;
		RankingLogic.sharedRankingLogic().curScore = logic.kill;
		
		// %02d pads to two digits but never truncates: 7 kills shows 07, and 123 shows 123.
		String str = String.format("%02d", logic.kill);
		scoreLbl.setString(str);
		
		// showContent runs 1 s after this call and animationInEnd 5 s after that, at 6 s. By then
		// every fade started by showContent, the last ending at 5.5 s, has finished.
		runAction( Sequence.actions(DelayTime.action(1),
				CallFunc.action(this, "showContent"), 
				DelayTime.action(5),
				CallFunc.action(this, "animationInEnd")
				) );
		
		// The buttons are enabled at once, before showContent has started fading them in.
		continueBtn.setEnable(true);
		quitBtn.setEnable(true);
		
		int score = logic.kill;
		int Type = GameController.sharedGameController().difficulty;
		// The difficulty indexes leaderboardIDForRankType, so it must be within that array's bounds.
		String boardID = iDreamLogic.leaderboardIDForRankType[Type];
		iDreamLogic.sharediDreamLogic().submitHighScore(score, boardID );
		
		
	}
	
	public void animationOut() {
		
		MainGameLogic logic = MainGameLogic.sharedMainGameLogic();
		// Clears the flag that animationIn set and hides the layer. Running actions are not
		// stopped.
		logic.IsSubmitScore = false;
		setVisible(false);
	}
	
	/**
	 * All three touch callbacks work the same way: each pointer id and its converted point go to
	 * the matching GUITouches method, and false is returned.
	 */
	public boolean ccTouchesBegan(MotionEvent event) {
		
		int count = event.getPointerCount();
		int i;
		for( i = 0; i < count; i++ ) {
			
			int id = event.getPointerId( i );
			CCPoint point = Director.sharedDirector().convertCoordinate(event.getX( i ), event.getY( i ));
	
			GUITouchesBegan(id, point);
				
		}
		
		return false;
	}
	
	public boolean ccTouchesMoved(MotionEvent event) {
		
		int count = event.getPointerCount();
		int i;
		for( i = 0; i < count; i++ ) {
			
			int id = event.getPointerId( i );
			CCPoint point = Director.sharedDirector().convertCoordinate(event.getX( i ), event.getY( i ));
	
			
			GUITouchesMoved(id, point);

		}
		
		return false;
	}
	
	public boolean ccTouchesEnded(MotionEvent event) {
		
		int count = event.getPointerCount();
		int i;
		for( i = 0; i < count; i++ ) {
			
			int id = event.getPointerId( i );
			CCPoint point = Director.sharedDirector().convertCoordinate(event.getX( i ), event.getY( i ));
			
			
			GUITouchesEnded(id, point);
		}
		
		return false;
	}

	@Override
	public void touchBegan(GUIBase object) {
		
	}

	@Override
	public void touchEnded(GUIBase object) {
		// Continue plays the click, blocks further clicks, hides this layer through animationOut,
		// and then restarts through retry.
		if( object == continueBtn )
			{
				SoundMgr.sharedSoundMgr().playSound( SoundEffect.SE_Click );
				canClick = false;
				animationOut();
				
				MainGameLogic.sharedMainGameLogic().retry();
			}
			
		else if( object == quitBtn ) 
			{
			// Quit does not call animationOut, so IsSubmitScore stays true and the layer stays
			// visible when goMenu is called.
			SoundMgr.sharedSoundMgr().playSound( SoundEffect.SE_Click );
			canClick = false;
			MainGameLogic.sharedMainGameLogic().goMenu();
			}
	}

	@Override
	public void touchEffectEnded(GUIBase object) {
		
	}
	
}

/*
 * Shows the local high-score table for one difficulty at a time and, after a game, slots a new
 * score into it and asks for a name. The constructor builds fixed rows of name and score labels
 * under a movable root node and fills them from the shared RankingLogic through
 * updateRankingTable, which the difficulty buttons also call. The sign-in path goes showWithSign,
 * then showRankingWithSign to open a blank row and scroll to it, then showRankingAnimFinished to
 * pause the Director and open a text field, and finally textFieldShouldReturn to resume, store the
 * record and scroll back. EnterType decides whether quitting changes scene or hands control back
 * to MainGameLogic.
 */
package com.fenbenia.FatChickiDreamCn;

import android.view.MotionEvent;

import com.fenbenia.framework.GUIBase;
import com.fenbenia.framework.GUIButton;
import com.fenbenia.framework.GUILayer;
import com.fenbenia.framework.SpriteFS;
import com.fenbenia.framework.iDreamLogic;

import org.cocos2d.actions.instant.CallFunc;
import org.cocos2d.actions.interval.DelayTime;
import org.cocos2d.actions.interval.MoveBy;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Label;
import org.cocos2d.types.CCColor3B;
import org.cocos2d.types.CCPoint;

public class RankingLayer extends GUILayer {
	
	/**
	 * One label per ranking row, indexed by rank from 0, with RankingLogic.MAX_NUM_RECORDS entries
	 * in each array.
	 */
	Label[] NameList;
	Label[] ScoreList;
	GUIButton quitBtn;
	GUIButton worldRankingBtn, easyBtn, normalBtn, hardBtn;
	
	/**
	 * Parent of the ranking list, so moving it scrolls all rows together during sign-in.
	 */
	CocosNode root;
	/**
	 * Name label of the row opened for the new score, left blank until the text field returns.
	 */
	Label currentNameLbl;
	public int EnterType;//0 normal 1 from mainlogic show
	
	SpriteFS bg;
	int currentScore;
	/**
	 * Difficulty index, as an AppDef.GameDifficulty ordinal, that the table shows and that
	 * InsertRecord writes to.
	 */
	int curType;
	/**
	 * Points the root was moved up by, so the scroll back can move down by the same amount.
	 */
	int ShiftedDelta;
	boolean EnteringName;
	/**
	 * False from the start of sign-in until the scroll back ends, and true otherwise.
	 */
	boolean canTag;
	boolean textFieldChanged;
	
	public RankingLayer() {
		setIsTouchEnabled( true );
		EnterType = 0;
		EnteringName = false;
		canTag = true;
		
		// Creating the shared logic here loads the stored ranking before any row is filled.
		RankingLogic.sharedRankingLogic();
		
		bg = SpriteFS.spriteFS("gameover_bg");
		bg.setPosition(250.0f, 160.0f);
		addChild(bg, 0);
		
		SpriteFS rankBox = SpriteFS.spriteFS("ranking_box");
		rankBox.setPosition(250.0f, 160.0f);
		addChild(rankBox, 1);
		
		SpriteFS title = SpriteFS.spriteFS("title_ranking");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(title, 5, 0);
		addChild(title, 1);
        
		root = CocosNode.node();
		root.setPosition(240.0f, 160.0f);
		addChild(root, 2);
		
		// Highlighted difficulty images sit at the same spots as the buttons below, so hiding a
		// button in updateRankingTable lets its highlighted image show through.
		SpriteFS or = SpriteFS.spriteFS("or");
		addChild(or, 1);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(or, 265, 10);
		SpriteFS btnEasy = SpriteFS.spriteFS("btn_easy2");
		addChild(btnEasy, 1);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(btnEasy, 212, 9);
		SpriteFS btnNormal = SpriteFS.spriteFS("btn_normal2");
		addChild(btnNormal, 1);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(btnNormal, 303, 9);
		SpriteFS btnHard = SpriteFS.spriteFS("btn_hard2");
		addChild(btnHard, 1);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(btnHard, 420, 9);
	
		easyBtn = GUIButton.initWithTwoFS("btn_easy1", "btn_easy2");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(easyBtn, 212, 9);
		addChild(easyBtn, 1);
		normalBtn = GUIButton.initWithTwoFS("btn_normal1", "btn_normal2");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(normalBtn, 303, 9);
		addChild(normalBtn, 1);
		hardBtn = GUIButton.initWithTwoFS("btn_hard1", "btn_hard2");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(hardBtn, 420, 9);
		addChild(hardBtn, 1);
		
		
		quitBtn = GUIButton.initWithTwoFS("btn_back1", "btn_back2_2");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(quitBtn, 389, 288);
		addChild(quitBtn, 5);
		
		worldRankingBtn = GUIButton.initWithTwoFS("btn_world1", "btn_world2");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(worldRankingBtn, 10, 288);
		addChild(worldRankingBtn, 5);
		// When AppDef.isiDreamVersion is false, the world button is both hidden and disabled, so
		// touches cannot reach it either.
		if (!AppDef.isiDreamVersion) {
			worldRankingBtn.setVisible(false);
			worldRankingBtn.setEnable(false);
		}
		
		SpriteFS rankingList = SpriteFS.spriteFS("ranking_list");
		rankingList.setPosition(0, -8);
		root.addChild(rankingList, 3);
		
		NameList  = new Label[RankingLogic.MAX_NUM_RECORDS];
		
		ScoreList = new Label[RankingLogic.MAX_NUM_RECORDS];
		
        for( int i=0; i<RankingLogic.MAX_NUM_RECORDS; i++ ) {
        	// Rows are 29 points apart from the top down: row 0 is offset by 7*29 = 203 and row 7
        	// by 0, each plus 269 minus half the list height.
        	Label tmp = Label.label("Name Name", 100.0f, 20f, Label.TextAlignment.LEFT, "Name Name", 24);
        	rankingList.addChild(tmp, 10);
        	tmp.setPosition(100, (7-i)*29 + 257 + 12 - rankingList.getHeight()/2);
        	tmp.setColor(new CCColor3B(0,0,0));
        	NameList[i] = tmp;
        	tmp = Label.label("SCORE", "SpriteFont1", 24);
        	rankingList.addChild(tmp, 10);
        	tmp.setPosition(300, (7-i)*29 + 257 + 12 - rankingList.getHeight()/2);
        	tmp.setColor(new CCColor3B(0,0,0));
        	ScoreList[i] = tmp;
        }
        
        // Starts on the difficulty the game controller currently holds.
        updateRankingTable(GameController.sharedGameController().difficulty);
        
        // Clicks stay off until processEnd, onSceneActive or animationInEnd turns them on.
        canClick = false;
        initGUIList();
		
		MainActivity.listener = null;
	}
	
	/**
	 * With EnterType 0 the layer is its own scene and returns to the main menu; otherwise it hides
	 * itself and tells MainGameLogic the ranking is done.
	 */
	void quit() {
		if (EnterType == 0) {
			GameController.sharedGameController().replaceScene(GameController.SceneType.MainMenuSceneType);
		} 
		else {
			this.setVisible(false);
			MainGameLogic.sharedMainGameLogic().RankingFinished();
		}
	}
	
	/**
	 * Rewrites every row from RankingLogic for the given difficulty, then hides that difficulty's
	 * button. A Type matching none of the three leaves button visibility as it was.
	 */
	void updateRankingTable(int Type) {
		curType = Type;
		for( int i=0; i<RankingLogic.MAX_NUM_RECORDS; i++ ) {
        	String tmpStr = RankingLogic.sharedRankingLogic().GetRankNumber(i, Type)._name;
        	NameList[i].setString(tmpStr);
        	int tmpInt = RankingLogic.sharedRankingLogic().GetRankNumber(i, Type)._score;
        	// %01d prints the plain decimal, so 450 becomes "450".
        	String tmpString = String.format("%01d", tmpInt);
        	ScoreList[i].setString(tmpString);
        }
		if (Type == AppDef.GameDifficulty.EASY.ordinal()) {
			easyBtn.setVisible(false);
			normalBtn.setVisible(true);
			hardBtn.setVisible(true);
		}
		else if (Type == AppDef.GameDifficulty.NORM.ordinal()) {
			easyBtn.setVisible(true);
			normalBtn.setVisible(false);
			hardBtn.setVisible(true);
		}
		else if (Type == AppDef.GameDifficulty.HARD.ordinal()) {
			easyBtn.setVisible(true);
			normalBtn.setVisible(true);
			hardBtn.setVisible(false);
		}
	}
	
	/**
	 * Previews where the score lands without storing it. Rows below rank show the stored record
	 * one place up, so the last one drops off, and the row at rank gets a blank name and the new
	 * score. With stored 500, 450, 400, and so on, a score of 420 gets rank 2: rows 3 to 7 show
	 * stored entries 2 to 6, and row 2 shows 420.
	 */
	public void showRankingWithSign(int score, int Type) {
		bg.setVisible(false);
		curType = Type;
		setVisible(true);
		EnteringName = false;
		canTag = false;
		int rank = RankingLogic.sharedRankingLogic().ScoreInRanking(score, Type);
		for( int i=rank+1; i<RankingLogic.MAX_NUM_RECORDS; i++ ) {
			PlayerRecord tmp =  RankingLogic.sharedRankingLogic().GetRankNumber(i-1, Type);
			NameList[i].setString(tmp._name);
			
			String tmpString = String.format("%01d", tmp._score);
			ScoreList[i].setString(tmpString);
		}
		NameList[rank].setString(" ");
        String tmpStr = String.format("%01d", score);
		ScoreList[rank].setString(tmpStr);
		
		currentNameLbl = NameList[rank];
		
		currentScore = score;
		// The scroll back in textFieldShouldReturn moves down by this amount. Rank 3 gives 87.
		ShiftedDelta = rank * 29;
		root.setPosition(240.0f, 160.0f);
		// Rank 0 is already the top row, so the field opens at once. Otherwise, after 2.5 s, the
		// root rises rank*29 points over 0.3 s per row, bringing the new row to row 0's spot; rank
		// 2 rises 58 points over 0.6 s.
		if (rank > 0) {
			root.runAction(Sequence.actions(
					DelayTime.action(2.5f),
					MoveBy.action(0.3f * (rank), 0, rank * 29),
					DelayTime.action(0.5f),
					CallFunc.action(this, "showRankingAnimFinished")
					));
		}
		else {
			showRankingAnimFinished();
		}
	}
	
	/**
	 * Opens the name field through GameController with this layer as receiver and pauses the
	 * Director, which stops actions until textFieldShouldReturn resumes it.
	 */
	public void showRankingAnimFinished() {
		canClick = false;
		GameController.sharedGameController().showTextField(this);
		EnteringName = true;
		Director.sharedDirector().pause();
	}
	
	/**
	 * Called back with the entered name. A null name shows as an empty label but goes unchanged to
	 * InsertRecord.
	 */
	public void textFieldShouldReturn(String name) {
		canClick = true;
		Director.sharedDirector().resume();
		String DisName = "";
		if (name != null) {
			DisName = name;
		}
		
		currentNameLbl.setString(DisName);
	
		// Stores the record in memory only; saveRanking runs when the back button is pressed.
		RankingLogic.sharedRankingLogic().InsertRecord(name, currentScore, curType);
		MainGameLogic.sharedMainGameLogic().RankingSigned();
		// Scrolls back down after 1 s, then enterRankingAnimFinished sets canTag again.
		root.runAction(Sequence.actions(
				DelayTime.action(1.0f),
				MoveBy.action(1.0f, 0, -ShiftedDelta),
				CallFunc.action(this, "enterRankingAnimFinished")
				));
	}
	
	void enterRankingAnimFinished() {
		canTag = true;		
	}
	
	/**
	 * Uses the controller's current difficulty and the score left in RankingLogic.curScore.
	 */
	public void showWithSign() {
		int Type = GameController.sharedGameController().difficulty;
		int score = RankingLogic.sharedRankingLogic().curScore;
		showRankingWithSign(score, Type);
	}
	
	public void onSceneActive() {
		if (isVisible()) canClick = true;
	}
	
	public void update(float dt)
	{
		
	}
	
	public void processEnd() {
		canClick = true;
	}
	
	/**
	 * Keeps clicks off while MainGameLogic.showRanking() is true; in that case
	 * textFieldShouldReturn turns them on after the name is entered.
	 */
	public void animationInEnd() {
		MainGameLogic logic = MainGameLogic.sharedMainGameLogic();
		if ( logic.showRanking() ) {
			canClick = false;
		}
		else {
			canClick = true;
		}
	}
	
	/**
	 * Each pointer in the event is converted from screen to cocos coordinates and passed with its
	 * pointer id to the GUILayer handling; the moved and ended handlers below do the same.
	 */
	public boolean ccTouchesBegan(MotionEvent event)
	{
		int pointerCount = event.getPointerCount();
		for( int p= 0; p<pointerCount; p++) {
		CCPoint location = Director.sharedDirector().convertCoordinate(event.getX(p), event.getY(p));
		
		GUITouchesBegan(event.getPointerId(p), location);
		}
		return false;
	}
	
	public boolean ccTouchesMoved(MotionEvent event) {
		int pointerCount = event.getPointerCount();
		for( int p= 0; p<pointerCount; p++) {
		CCPoint location = Director.sharedDirector().convertCoordinate(event.getX(p), event.getY(p));
		GUITouchesMoved(event.getPointerId(p), location);
		}
		return false;
	}
	
	public boolean ccTouchesEnded(MotionEvent event)
	{
		int pointerCount = event.getPointerCount();
		for( int p= 0; p<pointerCount; p++) {
		CCPoint location = Director.sharedDirector().convertCoordinate(event.getX(p), event.getY(p));
		GUITouchesEnded(event.getPointerId(p), location);
		}
		return false;
	}
	
	public void touchBegan(GUIBase sender) {
	}
	
	@Override
	public void touchEnded(GUIBase sender) {
		// The back button saves all three tables to preferences and disables clicks before
		// quitting. The difficulty buttons only switch the shown table.
		if( sender == quitBtn)
		{
			RankingLogic.sharedRankingLogic().saveRanking();
			canClick = false;
			quit();
		}
		else if (sender == easyBtn) {
			updateRankingTable(AppDef.GameDifficulty.EASY.ordinal());
		}
		else if (sender == normalBtn) {
			updateRankingTable(AppDef.GameDifficulty.NORM.ordinal());
		}
		else if (sender == hardBtn) {
			updateRankingTable(AppDef.GameDifficulty.HARD.ordinal());
		}
		else if (sender == worldRankingBtn) {
			iDreamLogic.sharediDreamLogic().launchDashboardWithLeaderboardList();
		}
	}
	
	@Override
	public void touchEffectEnded(GUIBase sender) {
		
	}
}

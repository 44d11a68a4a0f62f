/*
 * Shows a screen of three save slots, each a check box with day, kill and soul counters read from
 * the "PREF_GJ" shared preferences. effectIn shows the layer, selects slot 0 and calls loadRecord,
 * which fills the per-slot arrays and labels. Touches are converted to GL coordinates and passed
 * to GUILayer's dispatch, which calls touchBegan and touchEnded. The chosen slot lives in
 * GameController's curProfile and is shared by the start and delete paths. Delete opens a confirm
 * popup that disables the other controls until yes or no calls hidePopup, while start initializes
 * game logic and replaces the scene with the main game.
 */
package com.fenbenia.FatChickiDreamCn;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.fenbenia.framework.ExtensionCommon;
import com.fenbenia.framework.GUIBase;
import com.fenbenia.framework.GUIButton;
import com.fenbenia.framework.GUICheckBox;
import com.fenbenia.framework.GUILayer;
import com.fenbenia.framework.LabelAtlasFS;
import com.fenbenia.framework.SpriteFS;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.LabelAtlas;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.types.CCPoint;

public class slotLayer extends GUILayer{
	
	/**
	 * Number of save slots; it sizes every per-slot array and loop, and slot i uses preference
	 * keys ending in the digit i, such as isResumedGame0 to isResumedGame2.
	 */
	static public int MAX_SLOT = 3;

	/**
	 * Per-slot save data filled by loadRecord; dateStr, day, kill and soul are read only for slots
	 * whose isResumeGame entry is true, so other entries keep older values.
	 */
	boolean[] 	isResumeGame;
	String[] 	dateStr;
	int[]		day;
	int[] 		kill;
	int[]		soul;
	
	Label[] 		lblDateTime;			// 日期时间
	
	GUICheckBox[]	cbSlot;			// 老档位置;  
	LabelAtlas[]	lblDay;			// 天;
	LabelAtlas[]	lblKill;		// 杀怪数;
	LabelAtlas[]	lblSoul;		// 分数;
	
	
	SpriteFS bg;
	
	
	Sprite popup;
	Label lblpopup;
	GUIButton btnYes;
	GUIButton btnNo;
	
	GUIButton btnDelete;
	GUIButton btnBack;
	GUIButton btnStart;
	
	public slotLayer(){
		super();
		setIsTouchEnabled(true);
		
		isResumeGame = new boolean[MAX_SLOT];
		dateStr = new String[MAX_SLOT];
		day = new int[MAX_SLOT];
		kill = new int[MAX_SLOT];
		soul = new int[MAX_SLOT];
		
		lblDateTime = new Label[MAX_SLOT];
		cbSlot = new GUICheckBox[MAX_SLOT];
		lblDay = new LabelAtlas[MAX_SLOT];
		lblKill = new LabelAtlas[MAX_SLOT];
		lblSoul = new LabelAtlas[MAX_SLOT];
		
		
		bg = SpriteFS.spriteFS("select_slot_bg");
		addChild(bg, 1);
		// Positions use a 480x320 layout, so (480/2, 320/2) = (240, 160) centers the node on
		// screen.
		bg.setPosition(480/2, 320/2);
		
		popup = SpriteFS.spriteFS("box");
		this.addChild(popup, 4);
		popup.setPosition(480/2, 320/2);
		
		lblpopup = Label.label("确定删除此游戏进度吗?", "SpriteFont1", 12f);
		// This position is relative to the popup box, not the screen: (160, 120) inside it.
		lblpopup.setPosition(320/2, 240/2);
		popup.addChild(lblpopup, 2);

		btnYes = GUIButton.initWithTwoFS("btn_yes1", "btn_yes2");
		btnYes.setPosition(130, 70);
		popup.addChild(btnYes, 3);

		btnNo = GUIButton.initWithTwoFS("btn_no1", "btn_no2");
		btnNo.setPosition(220, 70);
		popup.addChild(btnNo, 3);
		
		
		// The popup starts hidden with its buttons disabled, so they only respond after popMsg.
		popup.setVisible(false);
		btnYes.setEnable(false);
		btnNo.setEnable(false);
		
		
		// Clicks start off; onSceneActive or update turns them on once the layer is visible.
		canClick = false;
		for (int i=0; i<MAX_SLOT; i++){
			
			cbSlot[i] = GUICheckBox.initWithFS("btn_slot_02", "btn_slot_01");
			cbSlot[i].setChecked(false);
			// Slots are laid out left to right 160 apart, giving x = 0, 160 and 320 with a top of
			// 65.
			CommonFunc.SET_POSITION_BY_TOP_LEFT(cbSlot[i], i*160, 65);
			addChild(cbSlot[i],2);

			Date now = new Date();
	        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
	        System.out.println(f.format(now));
	        f.format(now).toString();

	        lblDay[i] = LabelAtlasFS.label("6666", ExtensionCommon.frameStructByKey("menu_07"), 10, 16, 1, '0');
			// Label y values are measured down from the top of the slot box; for day this is
			// getHeight() - 17.
			lblDay[i].setPosition(90-13, cbSlot[i].getHeight()-9-8);
			cbSlot[i].addChild(lblDay[i], 2);
			
			lblKill[i] = LabelAtlasFS.label("menu_07", ExtensionCommon.frameStructByKey("menu_07"), 10, 16, 1, '0');
			lblKill[i].setPosition(105-13, cbSlot[i].getHeight()-154-8);
			cbSlot[i].addChild(lblKill[i], 2);
			
			lblSoul[i] = LabelAtlasFS.label("menu_07", ExtensionCommon.frameStructByKey("menu_07"), 10, 16, 1, '0');
			lblSoul[i].setPosition(71-13, cbSlot[i].getHeight()-178-8);
			cbSlot[i].addChild(lblSoul[i], 2);
			
		}
		
		
		
		
		btnDelete = GUIButton.initWithTwoFS("btn_slot_del_01", "btn_slot_del_02");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(btnDelete, 10, 293);
        btnDelete.setStyle(GUIButton.TouchMode.kDoubleTextureTwinkle);
        addChild(btnDelete, 1);

		btnBack = GUIButton.initWithTwoFS("btn_slot_back_01","btn_slot_back_02" );
		CommonFunc.SET_POSITION_BY_TOP_LEFT(btnBack, 307, 293);
        btnBack.setStyle(GUIButton.TouchMode.kDoubleTextureTwinkle);
        addChild(btnBack, 1);
        
		btnStart = GUIButton.initWithTwoFS("btn_slot_start_01", "btn_slot_start_02");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(btnStart, 386, 293);
        btnStart.setStyle(GUIButton.TouchMode.kDoubleTextureTwinkle);
        addChild(btnStart, 1);

        btnStart.setEnable(true);
        
        // The layer stays hidden until effectIn or showVisible shows it.
        setVisible(false);
        initGUIList();
	}

	public void onSceneActive(){
		canClick = true;

	}
	
	/**
	 * Ties canClick to visibility each time update runs, so a hidden layer takes no clicks.
	 */
	public void update(float dt) {
		if (!isVisible())
		{
			canClick = false;
		}
		else
		{
			canClick = true;
		}
	}		

	public boolean ccTouchesBegan(MotionEvent event) {
		// Get the position of the current touch and convert it to the GL coordinates
		int pointerNumber = event.getPointerCount();
		// Each pointer is passed with its own pointer id, so the GUI dispatch can track several
		// fingers apart.
		for (int i=0; i<pointerNumber; i++){
			
			CCPoint location = Director.sharedDirector().convertCoordinate(event.getX(i), event.getY(i));
			GUITouchesBegan(event.getPointerId(i),location);
		}
		
		return false;
	}
	
	public boolean ccTouchesMoved(MotionEvent event)
	{
		int pointerNumber = event.getPointerCount();
		for (int i=0; i<pointerNumber; i++){
			CCPoint location = Director.sharedDirector().convertCoordinate(event.getX(i), event.getY(i));
			GUITouchesMoved(event.getPointerId(i),location);
		}
			
		return false;

	}
	public boolean ccTouchesEnded(MotionEvent event){
		int pointerNumber = event.getPointerCount();
		for (int i=0; i<pointerNumber; i++){
			CCPoint location = Director.sharedDirector().convertCoordinate(event.getX(i), event.getY(i));
			GUITouchesEnded(event.getPointerId(i),location);
		}
		return false;
	}

	public void touchEnded(GUIBase sender)	{
		// A check box flips itself on release, so the chosen slot is checked again here.
		for (int i=0; i<MAX_SLOT; i++){
			cbSlot[i].setChecked(i == GameController.sharedGameController().curProfile);
		}
	};
	
	public void touchBegan(GUIBase sender)	{
		SoundMgr.sharedSoundMgr().playSound(SoundMgr.SoundEffect.SE_Click);

		// Deleting only writes false to the slot's isResumedGame key; the day, kill and soul keys
		// stay stored, but loadRecord ignores them while the flag is false.
		if (sender == btnYes){
			int num = GameController.sharedGameController().curProfile;
			
			isResumeGame[num] = false;
			SharedPreferences settings = Director.sharedDirector().getActivity().getSharedPreferences("PREF_GJ", 0);
			SharedPreferences.Editor _gameData=settings.edit();
			// For num = 2 this gives "isResumedGame2", the same key loadRecord reads.
			String tmpStr=String.format("isResumedGame%01d",num);
			_gameData.putBoolean(tmpStr, false);  
			_gameData.commit();
			
			lblDay[num].setVisible(false);
			lblKill[num].setVisible(false);
			lblSoul[num].setVisible(false);
			
			lblDay[num].setString("");
			lblKill[num].setString("");
			lblSoul[num].setString("");

			hidePopup();	
			
		}
		else if (sender == btnNo){
			hidePopup();			
		}
		
		else if (sender == btnStart){
			
			// All controls are disabled before the scene change, so a second tap cannot start
			// again or open the delete popup during the switch.
			btnDelete.setEnable(false);
			btnBack.setEnable(false);
			btnStart.setEnable(false);
			for (int i=0; i<MAX_SLOT; i++){
				cbSlot[i].setEnable(false);
			}
			
			int num = GameController.sharedGameController().curProfile;
			// Both branches call initGame and load the main game scene; only the isResumeGame flag
			// set on GameController differs.
			if (isResumeGame[num]){	// 继续游戏;
				MainGameLogic.sharedMainGameLogic().initGame();	//初始化人物数据;
				GameController.sharedGameController().isResumeGame=true;

				GameController.sharedGameController().replaceScene(GameController.SceneType.MainGameSceneType);
			}
			else {		// 开始新游戏;
				MainGameLogic.sharedMainGameLogic().initGame();	//初始化人物数据;
				GameController.sharedGameController().isResumeGame=false;
				GameController.sharedGameController().replaceScene(GameController.SceneType.MainGameSceneType);

			}

		}
		else if (sender == btnBack){
			effectOut();
		}
		else if (sender == btnDelete){
			popMsg();
		}


		
		// Slot selection runs after the button chain: all boxes are unchecked and then one is
		// checked, so exactly one stays checked and curProfile follows it.
		for (int i=0; i<MAX_SLOT; i++){
			if (sender == cbSlot[i]){
				for (int j=0; j<MAX_SLOT; j++){
					cbSlot[j].setChecked(false);
				}
				cbSlot[i].setChecked(true);
				GameController.sharedGameController().curProfile = i;
			}
		}


		
	}
	
	public void effectOut() {
		setVisible(false);
	}
	
	public void effectIn(){
		
		setVisible(true);
		// The selection resets to slot 0 each time the screen opens, whatever was chosen before.
		GameController.sharedGameController().curProfile = 0;
		// check boxes
		for (int j=0; j<MAX_SLOT; j++){
			cbSlot[j].setChecked(false);
		}
		cbSlot[GameController.sharedGameController().curProfile].setChecked(true);
		
		loadRecord();
	}
	
	void loadRecord(){
		// load game data
		for (int i = 0; i < MAX_SLOT; i++) {
			String str = String.format("isResumedGame%01d", i);
			SharedPreferences settings = Director.sharedDirector().getActivity().getSharedPreferences("PREF_GJ", 0);
			
			// A missing key reads as false, so a slot that was never saved counts as empty.
			if (settings.getBoolean(str, false)) {
				isResumeGame[i] = settings.getBoolean(str, false);
			}
			else {
				isResumeGame[i] = false;
			}
			
			if (isResumeGame[i]) {
				str = String.format("date%01d", i);
				dateStr[i] = settings.getString(str, "");
				
				str = String.format("day%01d", i);
				day[i] = settings.getInt(str, 0);
				
				str = String.format("kill%01d", i);
				kill[i] = settings.getInt(str, 0);
				
				str = String.format("soul%01d", i);
				soul[i] = settings.getInt(str, 0);
			}
		}
		
		for (int i = 0; i < MAX_SLOT; i++) {
			if (isResumeGame[i]){
				lblDay[i].setVisible(true);
				lblKill[i].setVisible(true);
				lblSoul[i].setVisible(true);
				
				// The day is shown one higher than stored: a stored 0 displays "1".
				lblDay[i].setString(String.format("%01d", day[i]+1));
				lblKill[i].setString(String.format("%01d", kill[i]));
				lblSoul[i].setString(String.format("%01d", soul[i]));

			}
			else {
				// Empty slots hide and blank their counters, so numbers from an earlier load or a
				// deleted slot do not show.
				lblDay[i].setVisible(false);
				lblKill[i].setVisible(false);
				lblSoul[i].setVisible(false);
				
				lblDay[i].setString("");
				lblKill[i].setString("");
				lblSoul[i].setString("");
			}
		}
		
		
	}
	
	/**
	 * Shows the delete confirmation and disables the slot boxes and the delete, back and start
	 * buttons, so only yes or no can be pressed.
	 */
	void popMsg(){
		popup.setVisible(true);
		btnYes.setVisible(true);
		btnNo.setVisible(true);
		btnYes.setEnable(true);
		btnNo.setEnable(true);
		
		btnDelete.setEnable(false);
		btnBack.setEnable(false);
		btnStart.setEnable(false);
		for (int i=0; i<MAX_SLOT; i++){
			cbSlot[i].setEnable(false);
		}
	}
		
	/**
	 * Re-enables every control that popMsg disabled, including start, which the start path also
	 * disables.
	 */
	void hidePopup(){
		popup.setVisible(false);
		btnYes.setVisible(false);
		btnNo.setVisible(false);
		
		btnDelete.setEnable(true);
		btnBack.setEnable(true);
		btnStart.setEnable(true);
		for (int i=0; i<MAX_SLOT; i++){
			cbSlot[i].setEnable(true);
		}


	}


	public void touchEffectEnded(GUIBase gameButton) {		
		
	};	


	/**
	 * Shows the layer without reloading records or resetting the selection, unlike effectIn.
	 */
	public void showVisible() {
		setVisible(true);

	}
}

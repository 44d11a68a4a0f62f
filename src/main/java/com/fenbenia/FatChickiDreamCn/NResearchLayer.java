/*
 * Runs a three-page upgrade screen where the player spends soul points between days. Eleven icon
 * slots are split across the pages: slots 0-3, 4-6 and 7-10. Tapping a slot either restores HP at
 * once or opens a yes/no popup that raises one of eight levels in the shared MainGameLogic. show()
 * fades the layer in and enables clicks in two timed steps, updateInfo() refreshes prices, level
 * labels and the HP bar, and pageUpdate() keeps only the current page's icons enabled.
 * showQuestion() disables icons and navigation and hideQuestion() restores them, so the two must
 * stay paired; confirm records day achievements and then hide() advances to the next day.
 */
package com.fenbenia.FatChickiDreamCn;

import android.view.MotionEvent;

import com.fenbenia.FatChickiDreamCn.SoundMgr.SoundEffect;
import com.fenbenia.framework.ExtensionCommon;
import com.fenbenia.framework.GUIBase;
import com.fenbenia.framework.GUIButton;
import com.fenbenia.framework.GUICheckBox;
import com.fenbenia.framework.GUILayer;
import com.fenbenia.framework.GUIProgressBar;
import com.fenbenia.framework.LabelAtlasFS;
import com.fenbenia.framework.SpriteFS;

import org.cocos2d.actions.instant.CallFunc;
import org.cocos2d.actions.interval.DelayTime;
import org.cocos2d.actions.interval.FadeOut;
import org.cocos2d.actions.interval.MoveBy;
import org.cocos2d.actions.interval.ScaleTo;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.actions.interval.Spawn;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Label;
import org.cocos2d.types.CCPoint;

public class NResearchLayer extends GUILayer {
	MainGameScene sceneNode;

	/**
	 * selected holds the upgrade index 0-7 shown in the popup, or -1 when no popup is open;
	 * selectedLV is that upgrade's current level, set by touchEnded before showQuestion reads it.
	 */
	int selected, selectedLV;
	
	/**
	 * Indexed by upgrade index (0 tower, 1 mana, 2 archer, 3 golem, 4-7 spells), not by icon slot,
	 * matching the order used by touchBegan and showQuestion.
	 */
	String[] ndetail={
	"升级：鸡窝耐久值提高50点。",
	"升级：魔法值上限提高400点。",
	"升级：阿猫的攻击速度减少0.25秒。",
	"升级：阿猪的攻击速度减少0.1秒。",
	"升级：连锁闪电伤害提高5点。",
	"升级：燃烧效果的持续时间增加0.5秒。",
	"升级：冰冻效果的持续时间增加0.5秒。",
"升级：地震伤害增加0.2点。",
	};
	
	/**
	 * Each entry takes one %d, which showQuestion fills with the level the upgrade would reach.
	 */
	String[] nquestion={
			"鸡窝提升至等级%d吗？",
			"魔法值上限提升至等级%d吗？",
			"阿猫提升至等级%d吗？",
			"阿猪提升至等级%d吗？",
			"连锁闪电提升至等级%d吗？",
			"地狱火提升至等级%d吗？",
			"冰冻之触提升至等级%d吗？",
			"地震提升至等级%d吗？",
		};
	
	String nerrMsg="You do not have enough soul points!";
	/**
	 * Used only while a spell upgrade (index 4-7) is still at level 0, read as nmagicMsg[i - 4],
	 * so the four entries line up with upgrade indices 4 to 7.
	 */
	String[] nmagicMsg={
			"Do you want to learn Chain Lightning?",
			"要学习地狱火吗？",
			"要学习冰冻之触吗？",
			"要学习地震吗？",
	};
	
	/**
	 * Layout tables indexed by icon slot 0-10 in top-left coordinates; each element adds its own
	 * offset when placed, and the slot decides which page sprite holds it.
	 */
	float[] soulPosx={72,258,72,258,168,72,258,72,258,72,258};
	float[] soulPosy={93,93,204,204,93,204,204,93,93,204,204};
	float[] iconPosx={121,317,131,317,214,136,304,126,311,127,317};
	float[] iconPosy={106,109,220,220,106,219,217,107,107,217,217};
	float[] topPosx={152,335,149,335,248,152,338,152,338,152,338};
	float[] topPosy={91,93,204,204,91,202,202,91,91,202,202};
	float[] bottomPosx={132,318,132,318,228,132,318,132,318,132,318};
	float[] bottomPosy={145,145,256,256,145,256,256,145,145,256,256};
	
	/**
	 * Cost per icon slot, filled by updateInfo; -1 marks a maxed upgrade, and touchEnded opens an
	 * upgrade popup only when the slot's value is above zero.
	 */
	int[] soul;
	
	SpriteFS bgSprite, headerSprite;
	SpriteFS[] pageSprite;
	GUICheckBox[] btnPage;
	GUIButton btnLeft, btnRight, btnConfirm;
	SpriteFS[] soulSprite;
	GUIButton[] btnIcon;
	SpriteFS[] pointSprite, maxSprite, effectSprite;
	
	GUIProgressBar barHP;
	
	LabelAtlasFS[] lblPrice;
	LabelAtlasFS lblHPValue, lblDay, lblSoul;
	LabelAtlasFS lblHP, lblMP, lblThunder, lblFire, lblFrost, lblEarthquake, lblArcher, lblGolem;
	
	SpriteFS popup, popupIcon;
	LabelAtlasFS lblLv;
	Label lblDetail, lblQuestion;
	GUIButton btnYes, btnNo;
	
	/**
	 * Page index 0-2; touchEnded wraps it, so left from 0 gives 2 and right from 2 gives 0.
	 */
	int curpage;
	
	/**
	 * Creates every sprite and label once and parents each slot element to its page sprite, so
	 * pageUpdate only has to toggle the three pages. The layer starts hidden with clicks off, and
	 * show() makes it usable.
	 */
	public NResearchLayer()
	{
		super();
		
		this.setIsTouchEnabled(true);
		
		// One entry per icon slot, 0-10.
		soul=new int[11];
		
		bgSprite=SpriteFS.spriteFS("select_slot_bg");
		this.addChild(bgSprite, 1);
		bgSprite.setPosition(240, 160);
		
		headerSprite=SpriteFS.spriteFS("n_research_01");
		this.addChild(headerSprite, 2);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(headerSprite, 0, 0);
		
		pageSprite=new SpriteFS[3];
		for(int i=0; i<3; i++) {
			pageSprite[i]=SpriteFS.spriteFS("n_research_04");
			this.addChild(pageSprite[i], 2);
			// All three pages share one position, and only one is visible at a time.
			CommonFunc.SET_POSITION_BY_TOP_LEFT(pageSprite[i], 41, 80);
		}
		
		btnPage=new GUICheckBox[3];
		btnPage[0]=GUICheckBox.initWithFS("n_research_05_01", "n_research_05_02");
		this.addChild(btnPage[0], 51);
		// The page tabs are disabled, so they only mark the current page; pageUpdate sets their
		// checked state.
		btnPage[0].setEnable(false);
		
		btnPage[1]=GUICheckBox.initWithFS("n_research_06_01", "n_research_06_02");
		this.addChild(btnPage[1], 51);
		btnPage[1].setEnable(false);
		
		btnPage[2]=GUICheckBox.initWithFS("n_research_07_01", "n_research_07_02");
		this.addChild(btnPage[2], 51);
		btnPage[2].setEnable(false);
		
		CommonFunc.SET_POSITION_BY_TOP_LEFT(btnPage[0], 2, 290);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(btnPage[1], 57, 290);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(btnPage[2], 105, 290);
		
		btnLeft=GUIButton.initWithOneFS("n_research_02");
		this.addChild(btnLeft, 2);
		btnLeft.setBold(20);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(btnLeft, 9, 171);
		
		btnRight=GUIButton.initWithOneFS("n_research_03");
		this.addChild(btnRight, 2);
		btnRight.setBold(20);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(btnRight, 446, 171);
		
		btnConfirm=GUIButton.initWithTwoFS("n_research_08_01", "n_research_08_02");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(btnConfirm, 365, 297);
		this.addChild(btnConfirm, 1);
		
		soulSprite=new SpriteFS[11];
		for(int i=0; i<11; i++) {
			if(i==0)
				soulSprite[i]=SpriteFS.spriteFS("n_research_09");
			else if(i<4)
				soulSprite[i]=SpriteFS.spriteFS("n_research_10");					
			else
				soulSprite[i]=SpriteFS.spriteFS("n_research_09");
			
			// Slots 0-3 go on page 0, 4-6 on page 1 and 7-10 on page 2; icons, max markers,
			// effects and price labels repeat the same split.
			if(i<4)
				pageSprite[0].addChild(soulSprite[i], 3);
			else if(i>=4 && i<7)
				pageSprite[1].addChild(soulSprite[i], 3);
			else if(i>=7)
				pageSprite[2].addChild(soulSprite[i], 3);				
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(soulSprite[i], soulPosx[i]-35, soulPosy[i]+20);
		}
		
		pageSprite[1].setVisible(false);
		pageSprite[2].setVisible(false);
		
		btnIcon=new GUIButton[11];
		for(int j=0; j<11; j++) {
			if(j==0)
				btnIcon[j]=GUIButton.initWithTwoFS("n_research_11_01", "n_research_11_02");
			else if(j<4)
				btnIcon[j]=GUIButton.initWithTwoFS("n_research_12_01", "n_research_12_02");										
			else if(j==4)
				btnIcon[j]=GUIButton.initWithTwoFS("n_research_13_01", "n_research_13_02");								
			else if(j==5)
				btnIcon[j]=GUIButton.initWithTwoFS("n_research_14_01", "n_research_14_02");								
			else if(j==6)
				btnIcon[j]=GUIButton.initWithTwoFS("n_research_20_01", "n_research_20_02");											
			else if(j==7)
				btnIcon[j]=GUIButton.initWithTwoFS("n_research_15_01", "n_research_15_02");								
			else if(j==8)
				btnIcon[j]=GUIButton.initWithTwoFS("n_research_16_01", "n_research_16_02");															
			else if(j==9)
				btnIcon[j]=GUIButton.initWithTwoFS("n_research_17_01", "n_research_17_02");															
			else if(j==10)
				btnIcon[j]=GUIButton.initWithTwoFS("n_research_18_01", "n_research_18_02");															
			
			if(j<4)
				pageSprite[0].addChild(btnIcon[j], 3);
			else if(j>=4 && j<7)
				pageSprite[1].addChild(btnIcon[j], 3);
			else if(j>=7)
				pageSprite[2].addChild(btnIcon[j], 3);
			
			btnIcon[j].setBold(20);
			// Turns the top-left table position into a centre position inside the page: x =
			// iconPosx - 41 + width/2 and y = 222 - iconPosy + 80 - height/2 - 5, where 41 and 80
			// match the page's own top-left offset. For slot 0 at (121, 106) with a 40x40 button,
			// this gives (100, 171).
			btnIcon[j].setPosition(iconPosx[j]-41+(btnIcon[j].getWidth()/2), 222-iconPosy[j]+80-(btnIcon[j].getHeight()/2)-5);
		}
		
		pointSprite=new SpriteFS[3];
		pointSprite[0]=SpriteFS.spriteFS("n_research_19_01");
		pageSprite[0].addChild(pointSprite[0], 5);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(pointSprite[0], topPosx[1]-20, topPosy[1]+15);
		pointSprite[1]=SpriteFS.spriteFS("n_research_19_02");
		pageSprite[0].addChild(pointSprite[1], 5);
		pointSprite[1].setPosition(topPosx[2]+(pointSprite[1].getWidth()/2)-41, 222-topPosy[2]+80-(pointSprite[1].getHeight()/2));
		CommonFunc.SET_POSITION_BY_TOP_LEFT(pointSprite[1], topPosx[2]-20, topPosy[2]+15);
		pointSprite[2]=SpriteFS.spriteFS("n_research_19_03");
		pageSprite[0].addChild(pointSprite[2], 5);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(pointSprite[2], topPosx[3]-20, topPosy[3]+15);
		
		maxSprite=new SpriteFS[11];
		for(int i=0; i<11; i++) {
			maxSprite[i]=SpriteFS.spriteFS("n_research_22");
			
			if(i<4)
				pageSprite[0].addChild(maxSprite[i], 5);
			else if(i>=4 && i<7)
				pageSprite[1].addChild(maxSprite[i], 5);
			else if(i>=7)
				pageSprite[2].addChild(maxSprite[i], 5);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(maxSprite[i], topPosx[i]-20, topPosy[i]+15);
			// updateInfo shows it once the slot's upgrade reaches the level cap.
			maxSprite[i].setVisible(false);
		}
		
		effectSprite=new SpriteFS[11];
		for(int i=0; i<11; i++) {
			if(i==0)
				effectSprite[i]=SpriteFS.spriteFS("research_16");
			else if(i==1)
				effectSprite[i]=SpriteFS.spriteFS("research_02a");
			else if(i==2)
				effectSprite[i]=SpriteFS.spriteFS("research_03a");
			else if(i==3)
				effectSprite[i]=SpriteFS.spriteFS("research_04a");
			else
				effectSprite[i]=SpriteFS.spriteFS("research_16");
			
			if(i<4)
				pageSprite[0].addChild(effectSprite[i], 6);
			else if(i>=4 && i<7)
				pageSprite[1].addChild(effectSprite[i], 6);
			else if(i>=7)
				pageSprite[2].addChild(effectSprite[i], 6);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(effectSprite[i], topPosx[i]-20, topPosy[i]+25);
			// Stays hidden until growEffect or upEffect plays it; resetEffect sets its real
			// position.
			effectSprite[i].setVisible(false);
		}
		
		barHP=new GUIProgressBar("menu_03");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(barHP, 40, 56);
		// Starts full; updateInfo sets the real ratio of HP to the tower duration.
		barHP.setPercentage(1.0f);
		this.addChild(barHP, 6);
		
		lblPrice=new LabelAtlasFS[11];
		for(int i=0; i<11; i++) {
			lblPrice[i]=LabelAtlasFS.label("9999", ExtensionCommon.frameStructByKey("research_15"), 12, 20, 1, '0');
			lblPrice[i].setAlignmentType(Label.TextAlignment.LEFT);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblPrice[i], bottomPosx[i]-20, bottomPosy[i]+20);
			// Placeholder text; updateInfo writes the real cost, or an empty string for a maxed
			// slot.
			lblPrice[i].setString("9999");
			
			if(i<4)
				pageSprite[0].addChild(lblPrice[i], 5);
			else if(i>=4 && i<7)
				pageSprite[1].addChild(lblPrice[i], 5);
			else if(i>=7)
				pageSprite[2].addChild(lblPrice[i], 5);
		}
		
		lblHPValue=LabelAtlasFS.label("9999", ExtensionCommon.frameStructByKey("research_15"), 12, 20, 1, '0');
		lblHPValue.setPosition(107, 255);
		lblHPValue.setAlignmentType(Label.TextAlignment.CENTER);
		lblHPValue.setString("999");
		this.addChild(lblHPValue, 7);
		
		lblDay=LabelAtlasFS.label("9999", ExtensionCommon.frameStructByKey("research_15"), 12, 20, 1, '0');
		lblDay.setPosition(254, 256);
		lblDay.setAlignmentType(Label.TextAlignment.LEFT);
		lblDay.setString("9999");
		this.addChild(lblDay, 5);
		
		lblSoul=LabelAtlasFS.label("9999", ExtensionCommon.frameStructByKey("research_15"), 12, 20, 1, '0');
		lblSoul.setPosition(378, 256);
		lblSoul.setAlignmentType(Label.TextAlignment.LEFT);
		lblSoul.setString("9999");
		this.addChild(lblSoul, 5);
		
		lblHP=LabelAtlasFS.label("9999", ExtensionCommon.frameStructByKey("research_15"), 12, 20, 1, '0');
		// Level labels use the same top-left to page conversion as the icons, 10 units lower; slot
		// 0 is tower, 4 mana, 5 archer, 6 golem and 7-10 the spells.
		lblHP.setPosition(topPosx[0]-41, 222-topPosy[0]+80-10);
		lblHP.setString("99");
		lblHP.setAlignmentType(Label.TextAlignment.LEFT);
		pageSprite[0].addChild(lblHP, 5);
		
		lblMP=LabelAtlasFS.label("9999", ExtensionCommon.frameStructByKey("research_15"), 12, 20, 1, '0');
		lblMP.setPosition(topPosx[4]-41, 222-topPosy[4]+80-10);
		lblMP.setString("99");
		lblMP.setAlignmentType(Label.TextAlignment.LEFT);
		pageSprite[1].addChild(lblMP, 5);
		
		lblThunder=LabelAtlasFS.label("9999", ExtensionCommon.frameStructByKey("research_15"), 12, 20, 1, '0');
		lblThunder.setPosition(topPosx[7]-41, 222-topPosy[7]+80-10);
		lblThunder.setString("99");
		lblThunder.setAlignmentType(Label.TextAlignment.LEFT);
		pageSprite[2].addChild(lblThunder, 5);
		
		lblFire=LabelAtlasFS.label("9999", ExtensionCommon.frameStructByKey("research_15"), 12, 20, 1, '0');
		lblFire.setPosition(topPosx[8]-41, 222-topPosy[8]+80-10);
		lblFire.setString("99");
		lblFire.setAlignmentType(Label.TextAlignment.LEFT);
		pageSprite[2].addChild(lblFire, 5);
		
		lblFrost=LabelAtlasFS.label("9999", ExtensionCommon.frameStructByKey("research_15"), 12, 20, 1, '0');
		lblFrost.setPosition(topPosx[9]-41, 222-topPosy[9]+80-10);
		lblFrost.setString("99");
		lblFrost.setAlignmentType(Label.TextAlignment.LEFT);
		pageSprite[2].addChild(lblFrost, 5);
		
		lblEarthquake=LabelAtlasFS.label("9999", ExtensionCommon.frameStructByKey("research_15"), 12, 20, 1, '0');
		lblEarthquake.setPosition(topPosx[10]-41, 222-topPosy[10]+80-10);
		lblEarthquake.setString("99");
		lblEarthquake.setAlignmentType(Label.TextAlignment.LEFT);
		pageSprite[2].addChild(lblEarthquake, 5);

		lblArcher=LabelAtlasFS.label("9999", ExtensionCommon.frameStructByKey("research_15"), 12, 20, 1, '0');
		lblArcher.setPosition(topPosx[5]-41, 222-topPosy[5]+80-10);
		lblArcher.setString("99");
		lblArcher.setAlignmentType(Label.TextAlignment.LEFT);
		pageSprite[1].addChild(lblArcher, 5);
		
		lblGolem=LabelAtlasFS.label("9999", ExtensionCommon.frameStructByKey("research_15"), 12, 20, 1, '0');
		lblGolem.setPosition(topPosx[6]-41, 222-topPosy[6]+80-10);
		lblGolem.setString("99");
		lblGolem.setAlignmentType(Label.TextAlignment.LEFT);
		pageSprite[1].addChild(lblGolem, 5);
		
		popup=SpriteFS.spriteFS("box");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(popup, 55, 55);
		this.addChild(popup, 50);
		
		popupIcon=SpriteFS.spriteFS("research_05");
		this.addChild(popupIcon, 51);
		popupIcon.setPosition(200, 204);
		
		// showQuestion picks the popup icon's "icon" frame by upgrade index.
		popupIcon.addAnimation(EffectAnimation.getNIconAnimation());
		popupIcon.setDisplayFrame("icon", 1);
		
		lblLv=LabelAtlasFS.label("9999", ExtensionCommon.frameStructByKey("research_15"), 12, 20, 1, '0');
		lblLv.setPosition(230, 204);
		lblLv.setString("99");
		this.addChild(lblLv, 51);
		
		lblDetail = Label.label("wwwwww", "SpriteFont1", 10);
		lblDetail.setPosition(195, -97);
		popup.addChild(lblDetail, 1);
		lblDetail.setString(ndetail[4]);
		
		lblQuestion = Label.label("wwwwww", "SpriteFont1", 14);
		lblQuestion.setPosition(190, 100);
		popup.addChild(lblQuestion, 1);
		lblQuestion.setString(nquestion[0]);
		
		btnYes=GUIButton.initWithTwoFS("btn_yes2", "btn_yes1");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(btnYes, 144, 178);
		this.addChild(btnYes, 51);
		
		btnNo=GUIButton.initWithTwoFS("btn_no2", "btn_no1");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(btnNo, 294, 178);
		this.addChild(btnNo, 51);
		
		// hideQuestion also runs pageUpdate, so with curpage still 0 the page 0 icons end up
		// enabled.
		hideQuestion();
		this.setVisible(false);
		
		canClick=false;
		
		// Schedules update for every frame; its body is empty.
		schedule("update");
				
		initGUIList();
		
		MainActivity.listener = null;
	}

	@Override
	public void onSceneActive() {
	}
	
	public void update(float dt) {
	}
	
    /**
     * Converts each pointer of the event into cocos2d coordinates and forwards it, with its
     * pointer id, to the GUILayer touch routine; moves and ends follow the same pattern, and each
     * handler always returns false.
     */
    @Override
    public boolean ccTouchesBegan(MotionEvent event)
    {
        int pointerNumber = event.getPointerCount();
        
        for (int i = 0; i < pointerNumber; i++) {
        	CCPoint p = Director.sharedDirector().convertCoordinate(event.getX(i), event.getY(i));
            this.GUITouchesBegan(event.getPointerId(i), p);
        }
        
        return false;
    }
    
    @Override
    public boolean ccTouchesMoved(MotionEvent event)
    {
        int pointerNumber = event.getPointerCount();
        for (int i = 0; i < pointerNumber; i++) {
        	CCPoint p = Director.sharedDirector().convertCoordinate(event.getX(i), event.getY(i));
            this.GUITouchesMoved(event.getPointerId(i), p);
        }
        return false;
    }
    
    @Override
    public boolean ccTouchesEnded(MotionEvent event)
    {
        int pointerNumber = event.getPointerCount();
        
        for (int i = 0; i < pointerNumber; i++) {
        	CCPoint p = Director.sharedDirector().convertCoordinate(event.getX(i), event.getY(i));
            this.GUITouchesEnded(event.getPointerId(i), p);
        }
        
        return false;
    }

	/**
	 * Plays the HP-restore flash on slot i: after a reset, the sprite fades out while scaling from
	 * 1.1 to 2.0 over 0.3 seconds, since the Spawn runs both actions together. The labels are then
	 * refreshed because HP and soul have changed.
	 */
	public void growEffect(int i) {
		this.resetEffect(i);
		effectSprite[i].setVisible(true);

		float t = 0.3f;

		effectSprite[i].runAction(Spawn.actions(FadeOut.action(t), ScaleTo.action(t, 2.0f)));
		
		updateInfo();
	}
	
	/**
	 * Fills and shows the confirm popup for upgrade index i using selectedLV, which the caller
	 * must set first. A spell (i >= 4) at level 0 is a first purchase, so the detail is blanked
	 * and the learn message is used. Otherwise the question names the next level, so a tower at
	 * level 3 asks about level 4.
	 */
	void showQuestion(int i) {
		selected = i;
		popup.setVisible(true);
		popupIcon.setVisible(true);
		popupIcon.setDisplayFrame("icon", i);
		lblLv.setVisible(true);
		lblLv.setString(String.format("%01d", selectedLV));
		lblDetail.setVisible(true);
		// For example, fire has index 5, so at level 0 the question text is nmagicMsg[1].
		if (selectedLV == 0 && i >= 4) {
			lblDetail.setString(" ");
		} else {
			lblDetail.setString(ndetail[i]);
		}
		lblQuestion.setVisible(true);
		if (selectedLV == 0 && i >= 4) {
			lblQuestion.setString(nmagicMsg[i - 4]);
		} else {
			lblQuestion.setString(String.format(nquestion[i], selectedLV + 1));
		}
		btnYes.setVisible(true);
		btnNo.setVisible(true);

		btnYes.setEnable(true);
		btnNo.setEnable(true);
		
		// Disabling every slot stops taps on the page below from reaching touchEnded while the
		// popup is up.
		for(int j=0; j<11; j++)
			btnIcon[j].setEnable(false);
		
		btnConfirm.setEnable(false);
		btnLeft.setEnable(false);
		btnRight.setEnable(false);

		selected = i;
	}
	
	/**
	 * Handles the popup's yes and no buttons and ignores them while the help layer is showing,
	 * which touchEnded can open just before the popup. Yes calls the matching add*Level method,
	 * whose result b picks the success or error sound; either way the popup is closed.
	 */
	@Override
	public void touchBegan(GUIBase btn) {
		if (popup.isVisible() && !MainGameLogic.sharedMainGameLogic().helpLayerVisible()) {
			if (btn == btnYes) {
				MainGameLogic la = MainGameLogic.sharedMainGameLogic();
				// Stays true if selected matches no upgrade index.
				boolean b = true;

				if(selected==0)
					b=la.addTowerLevel();
				else if(selected==1)
					b=la.addManaLevel();				
				else if(selected==2)
					b=la.addArcherLevel();
				else if(selected==3)
					b=la.addGolemLevel();
				else if(selected==4)
					b=la.addThunderLevel();
				else if(selected==5)
					b=la.addFireLevel();
				else if(selected==6)
					b=la.addFrostLevel();
				else if(selected==7)
					b=la.addEarthquakeLevel();

				// The achievement checks read the levels after the add call, so they run whether
				// or not it succeeded; 12-14 are unlocked when tower, archer or golem reaches
				// NUM_LEVEL.
				if(AppDef.isiDreamVersion)
				{
					if(selected==0 && la.towerLevel==AppDef.NUM_LEVEL)
						la.unlockAchievement(12);
					if(selected==2 && la.archerLevel==AppDef.NUM_LEVEL)
						la.unlockAchievement(13);
					if(selected==3 && la.golemLevel==AppDef.NUM_LEVEL)
						la.unlockAchievement(14);
					
					// Achievement 15 needs tower, archer, golem and all four spells at level 2
					// (mana is not checked), and is unlocked for any selected value except 1.
					if(la.towerLevel==2 &&
					   la.thunderLevel==2 && la.frostLevel==2 && la.fireLevel==2 && la.archerLevel==2 &&
					   la.golemLevel==2 && la.earthquakeLevel==2)
					{
						if(selected==2 || selected== 0 || selected==3)
							la.unlockAchievement(15);
						else if(selected==4 || selected==5 || selected==6 || selected==7)
							la.unlockAchievement(15);
					}
				}
												
				if (b) {
					SoundMgr.sharedSoundMgr().playSound(SoundEffect.SE_Click);
					
					// Maps the upgrade index back to its icon slot: 0 stays 0 and the rest add 3,
					// so mana (1) plays on slot 4 and earthquake (7) on slot 10.
					if(selected==0)
						upEffect(0);						
					else
						upEffect(selected+3);
				} else {
					SoundMgr.sharedSoundMgr().playSound(SoundEffect.SE_ERROR);
				}
				hideQuestion();
			} 
			else if (btn == btnNo) {
				SoundMgr.sharedSoundMgr().playSound(SoundEffect.SE_Click);
				hideQuestion();
			}
		}
	}

	/**
	 * Hides and disables the popup controls, clears selected to -1 and re-enables navigation and
	 * confirm. pageUpdate then re-enables the current page's icons that showQuestion disabled.
	 */
	void hideQuestion() {
		popup.setVisible(false);
		popupIcon.setVisible(false);
		lblLv.setVisible(false);
		lblDetail.setVisible(false);
		lblQuestion.setVisible(false);
		btnYes.setVisible(false);
		btnNo.setVisible(false);

		btnYes.setEnable(false);
		btnNo.setEnable(false);

		selected = -1;

		btnConfirm.setEnable(true);
		btnLeft.setEnable(true);
		btnRight.setEnable(true);
					
		pageUpdate();
	}

	/**
	 * Rebuilds every displayed number from MainGameLogic. An upgrade at or above NUM_LEVEL gets an
	 * empty price, soul -1 and its max marker. Otherwise its price comes from that upgrade's cost
	 * table at the current level, so each table needs at least NUM_LEVEL entries.
	 */
	public void updateInfo() {
		MainGameLogic gl = MainGameLogic.sharedMainGameLogic();

		pageUpdate();
		
		// Slots 1-3 are the HP restore icons; their prices are fixed text, and touchEnded does not
		// check their soul entries.
		lblPrice[1].setString("100");
		soul[1] = 100;
		lblPrice[2].setString("500");
		soul[2] = 100;
		lblPrice[3].setString("1000");
		soul[3] = 100;

		// soul -1 marks a maxed-out upgrade
		if (gl.towerLevel >= AppDef.NUM_LEVEL) {
			lblPrice[0].setString("");
			soul[0] = -1;
			maxSprite[0].setVisible(true);
		} else {
			lblPrice[0].setString(String.format("%01d", AppDef.TowerLevelSoul[gl.towerLevel]));
			soul[0] = AppDef.TowerLevelSoul[gl.towerLevel];
		}

		if (gl.manaLevel >= AppDef.NUM_LEVEL) {
			lblPrice[4].setString("");
			soul[4] = -1;
			maxSprite[4].setVisible(true);
		} else {
			lblPrice[4].setString(String.format("%01d", AppDef.ManaLevelSoul[gl.manaLevel]));
			soul[4] = AppDef.ManaLevelSoul[gl.manaLevel];
		}
		
		if (gl.thunderLevel >= AppDef.NUM_LEVEL) {
			lblPrice[7].setString("");
			soul[7] = -1;
			maxSprite[7].setVisible(true);
		} else {
			lblPrice[7].setString(String.format("%01d", AppDef.ThunderLevelSoul[gl.thunderLevel]));
			soul[7] = AppDef.ThunderLevelSoul[gl.thunderLevel];
		}
		
		if (gl.fireLevel >= AppDef.NUM_LEVEL) {
			lblPrice[8].setString("");
			soul[8] = -1;
			maxSprite[8].setVisible(true);
		} else {
			lblPrice[8].setString(String.format("%01d", AppDef.FireLevelSoul[gl.fireLevel]));
			soul[8] = AppDef.FireLevelSoul[gl.fireLevel];
		}
		
		if (gl.frostLevel >= AppDef.NUM_LEVEL) {
			lblPrice[9].setString("");
			soul[9] = -1;
			maxSprite[9].setVisible(true);
		} else {
			lblPrice[9].setString(String.format("%01d", AppDef.FrostLevelSoul[gl.frostLevel]));
			soul[9] = AppDef.FrostLevelSoul[gl.frostLevel];
		}
		
		if (gl.earthquakeLevel >= AppDef.NUM_LEVEL) {
			lblPrice[10].setString("");
			soul[10] = -1;
			maxSprite[10].setVisible(true);
		} else {
			lblPrice[10].setString(String.format("%01d", AppDef.EarthquakeLevelSoul[gl.earthquakeLevel]));
			soul[10] = AppDef.EarthquakeLevelSoul[gl.earthquakeLevel];
		}
		
		if (gl.archerLevel >= AppDef.NUM_LEVEL) {
			lblPrice[5].setString("");
			soul[5] = -1;
			maxSprite[5].setVisible(true);
		} else {
			lblPrice[5].setString(String.format("%01d", AppDef.ArcherLevelSoul[gl.archerLevel]));
			soul[5] = AppDef.ArcherLevelSoul[gl.archerLevel];
		}
		
		if (gl.golemLevel >= AppDef.NUM_LEVEL) {
			lblPrice[6].setString("");
			soul[6] = -1;
			maxSprite[6].setVisible(true);
		} else {
			lblPrice[6].setString(String.format("%01d", AppDef.GolemLevelSoul[gl.golemLevel]));
			soul[6] = AppDef.GolemLevelSoul[gl.golemLevel];
		}		

		// Shows HP and tower duration as "HP:duration". The duration lookup uses towerLevel - 1,
		// so towerLevel must be at least 1 here; %01d prints each number without padding.
		lblHPValue.setString(String.format("%01d:%01d", gl.HP, AppDef.TowerLevelDuration[gl.towerLevel - 1]));
		// day is stored zero-based and shown one-based, so day 0 displays as 1.
		lblDay.setString(String.format("%01d", gl.day + 1));
		lblSoul.setString(String.format("%01d", gl.soul));
		lblHP.setString(String.format("%01d", gl.towerLevel));
		lblMP.setString(String.format("%01d", gl.manaLevel));
		lblThunder.setString(String.format("%01d", gl.thunderLevel));
		lblFire.setString(String.format("%01d", gl.fireLevel));
		lblFrost.setString(String.format("%01d", gl.frostLevel));
		lblEarthquake.setString(String.format("%01d", gl.earthquakeLevel));
		lblArcher.setString(String.format("%01d", gl.archerLevel));
		lblGolem.setString(String.format("%01d", gl.golemLevel));
		
		// Each level label is hidden once its level equals NUM_LEVEL, alongside the max marker set
		// above.
		if(gl.towerLevel==AppDef.NUM_LEVEL) {
			lblHP.setVisible(false);	
		}
		
		if(gl.manaLevel==AppDef.NUM_LEVEL) {
			lblMP.setVisible(false);	
		}
		
		if(gl.thunderLevel==AppDef.NUM_LEVEL) {
			lblThunder.setVisible(false);	
		}
		
		if(gl.fireLevel==AppDef.NUM_LEVEL) {
			lblFire.setVisible(false);	
		}
		
		if(gl.frostLevel==AppDef.NUM_LEVEL) {
			lblFrost.setVisible(false);	
		}
		
		if(gl.earthquakeLevel==AppDef.NUM_LEVEL) {
			lblEarthquake.setVisible(false);	
		}

		if(gl.archerLevel==AppDef.NUM_LEVEL) {
			lblArcher.setVisible(false);	
		}
		
		if(gl.golemLevel==AppDef.NUM_LEVEL) {
			lblGolem.setVisible(false);	
		}
		
		// The fill ratio is HP over the current tower duration, so 150 HP with a duration of 300
		// gives 0.5.
		barHP.setPercentage((float) gl.HP / (float) AppDef.TowerLevelDuration[gl.towerLevel - 1]);
	}

	/**
	 * Plays the upgrade effect on slot i with two actions side by side: a 0.3 second rise of 20
	 * units, and a 0.1 second fade after a 0.2 second delay, so the sprite vanishes as the move
	 * ends. The labels are then refreshed.
	 */
	public void upEffect(int i) {
		this.resetEffect(i);
		effectSprite[i].setVisible(true);

		effectSprite[i].runAction(Sequence.actions(
				DelayTime.action(0.2f),
				FadeOut.action(0.1f)
		));
		effectSprite[i].runAction(MoveBy.action(0.3f, 0, 20));

		updateInfo();
	}
	
	/**
	 * Returns slot i's effect sprite to its start state so a new effect can play over one still
	 * running. Stopping actions halts any earlier fade, move or scale; the position undoes MoveBy,
	 * and opacity 255 and scale 1.1 undo FadeOut and ScaleTo.
	 */
	public void resetEffect(int i) {
		effectSprite[i].stopAllActions();
		effectSprite[i].setPosition(topPosx[i]-41+(effectSprite[i].getWidth()/2), 222-topPosy[i]-(effectSprite[i].getHeight()/2)+80);
		effectSprite[i].setVisible(false);
		effectSprite[i].setOpacity(255);
		effectSprite[i].setScale(1.1f);
		effectSprite[i].setVisible(false);
	}

	/**
	 * Hides the layer at once, without the delay or the day change of hide.
	 */
	public void effectOut() {
		this.setVisible(false);
	}

	/**
	 * Opens the screen on page 0: the labels refresh right away, the layer becomes visible after
	 * one second and accepts clicks after one more.
	 */
	public void show() {
		curpage=0;
		this.runAction(Sequence.actions(
				DelayTime.action(1.0f),
				CallFunc.action(this, "showContent"),
				DelayTime.action(1.0f),
				CallFunc.action(this, "animationInEnd")
		));

		updateInfo();
	}

	public void showContent() {
		this.setVisible(true);
	}

	/**
	 * Last step of show's sequence; clicks stay off until it runs.
	 */
	public void animationInEnd() {
		canClick = true;
	}
	
	/**
	 * Handles page navigation, confirm and icon taps; icon taps are ignored while the popup is
	 * open.
	 */
	@Override
	public void touchEnded(GUIBase sender) {
		if (sender == btnLeft) {
			SoundMgr.sharedSoundMgr().playSound(SoundEffect.SE_Click);
			curpage--;
			if(curpage<0)
				curpage=2;
			
			updateInfo();
		}		
		else if (sender == btnRight) {
			SoundMgr.sharedSoundMgr().playSound(SoundEffect.SE_Click);
			curpage++;
			if(curpage>2)
				curpage=0;
			
			updateInfo();
		}
		else if (sender == btnConfirm) {
			MainGameLogic la = MainGameLogic.sharedMainGameLogic();

			// day is zero-based, so days 24, 49, 74 and 99 are the 25th, 50th, 75th and 100th.
			// Each difficulty 0-2 has its own block of four achievements: 0-3, 4-7 and 8-11.
			if(AppDef.isiDreamVersion) {
				switch (GameController.sharedGameController().difficulty) {
				case 0:
					if(la.day==24)
						la.unlockAchievement(0);
					if(la.day==49)
						la.unlockAchievement(1);
					if(la.day==74)
						la.unlockAchievement(2);
					if(la.day==99)
						la.unlockAchievement(3);
					break;
				case 1:
					if(la.day==24)
						la.unlockAchievement(4);
					if(la.day==49)
						la.unlockAchievement(5);
					if(la.day==74)
						la.unlockAchievement(6);
					if(la.day==99)
						la.unlockAchievement(7);
					break;
				case 2:
					if(la.day==24)
						la.unlockAchievement(8);
					if(la.day==49)
						la.unlockAchievement(9);
					if(la.day==74)
						la.unlockAchievement(10);
					if(la.day==99)
						la.unlockAchievement(11);
					break;
				}
			}

			SoundMgr.sharedSoundMgr().playSound(SoundEffect.SE_Click);
			hide();
			canClick = false;
		}
		else {
			if (!popup.isVisible()) {
				MainGameLogic la = MainGameLogic.sharedMainGameLogic();

				// Clears any stale selection before the new tap is handled.
				selected = -1;

				// Slots 1-3 call recoverHP with 0-2. On success growEffect plays and refreshes the
				// labels; on failure only the click sound plays.
				if (sender == btnIcon[1]) {
					if (!la.recoverHP(0)) {
						SoundMgr.sharedSoundMgr().playSound(SoundEffect.SE_Click);
					} else {
						growEffect(1);
					}
				} 
				else if (sender == btnIcon[2]) {
					if (!la.recoverHP(1)) {
						SoundMgr.sharedSoundMgr().playSound(SoundEffect.SE_Click);
					} else {
						growEffect(2);
					}
				} 
				else if (sender == btnIcon[3]) {
					if (!la.recoverHP(2)) {
						SoundMgr.sharedSoundMgr().playSound(SoundEffect.SE_Click);
					} else {
						growEffect(3);
					}
				} 
				else if (sender == btnIcon[0] && soul[0] > 0) {
					selectedLV = la.towerLevel;
					showQuestion(0);
				} 
				else if (sender == btnIcon[4] && soul[4] > 0) {
					selectedLV = la.manaLevel;
					showQuestion(1);
				}
				else if (sender == btnIcon[5] && soul[5] > 0) {
					selectedLV = la.archerLevel;
					// At level 0 a help screen opens as well, and touchBegan ignores the popup
					// buttons until it closes.
					if(selectedLV==0)
						la.showHelp(7);
					
					showQuestion(2);
				} 
				else if (sender == btnIcon[6] && soul[6] > 0) {
					selectedLV = la.golemLevel;					
					if(selectedLV==0)
						la.showHelp(7);
					
					showQuestion(3);
				} 
				else if (sender == btnIcon[7] && soul[7] > 0) {
					selectedLV = la.thunderLevel;
					showQuestion(4);
				}
				else if (sender == btnIcon[8] && soul[8] > 0) {
					selectedLV = la.fireLevel;					
					if(selectedLV==0)
						la.showHelp(3);
					
					showQuestion(5);
				}
				else if (sender == btnIcon[9] && soul[9] > 0) {
					selectedLV = la.frostLevel;
					if(selectedLV==0)
						la.showHelp(4);
					
					showQuestion(6);
				}
				else if (sender == btnIcon[10] && soul[10] > 0) {
					selectedLV = la.earthquakeLevel;					
					if(selectedLV==0)
						la.showHelp(6);
					
					showQuestion(7);
				}
			}	
		}
	}
	
	/**
	 * Disables all eleven icons, then enables only the current page's slots, shows its page sprite
	 * and checks its tab. If curpage is outside 0-2, every icon stays disabled and page visibility
	 * is left unchanged.
	 */
	public void pageUpdate() {		
		for(int j=0; j<11; j++)
			btnIcon[j].setEnable(false);
		
		if(curpage==0) {
			btnIcon[0].setEnable(true);
			btnIcon[1].setEnable(true);
			btnIcon[2].setEnable(true);
			btnIcon[3].setEnable(true);
		
			pageSprite[0].setVisible(true);
			pageSprite[1].setVisible(false);
			pageSprite[2].setVisible(false);
			
			btnPage[0].setChecked(true);
			btnPage[1].setChecked(false);
			btnPage[2].setChecked(false);			
		}
		else if(curpage==1) {
			btnIcon[4].setEnable(true);
			btnIcon[5].setEnable(true);
			btnIcon[6].setEnable(true);
			
			pageSprite[0].setVisible(false);
			pageSprite[1].setVisible(true);
			pageSprite[2].setVisible(false);
			
			btnPage[0].setChecked(false);
			btnPage[1].setChecked(true);
			btnPage[2].setChecked(false);			
		}
		else if(curpage==2) {
			btnIcon[7].setEnable(true);
			btnIcon[8].setEnable(true);
			btnIcon[9].setEnable(true);
			btnIcon[10].setEnable(true);
			
			pageSprite[0].setVisible(false);
			pageSprite[1].setVisible(false);
			pageSprite[2].setVisible(true);
			
			btnPage[0].setChecked(false);
			btnPage[1].setChecked(false);
			btnPage[2].setChecked(true);	
		}
	}

	/**
	 * Turns clicks off and starts the scene effect through sceneNode, which must be set before
	 * this is called. After one second the layer is hidden and the game moves to the next day.
	 */
	void hide() {
		canClick = false;
		sceneNode.startEffect();
		this.runAction(Sequence.actions(
			DelayTime.action(1.0f),
			CallFunc.action(this, "hideContent")
		));		
	}

	/**
	 * Ends hide's sequence, so nextDay runs only here, after the layer is hidden.
	 */
	public void hideContent() {
		this.setVisible(false);
		MainGameLogic.sharedMainGameLogic().nextDay();
	}
}

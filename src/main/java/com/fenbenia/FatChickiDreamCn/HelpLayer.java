/*
 * Builds an eight-page help and credits screen that the user swipes through horizontally. Each
 * page is a container placed 480 units to the right of the one before, and all pages hang under a
 * single root node. A drag moves that root, and on release it snaps to a whole page. The touch
 * handlers share three fields: curPage, beginPt and isDragging. Every touch is also passed on to
 * the GUILayer base, and button releases come back through touchEnded.
 */
package com.fenbenia.FatChickiDreamCn;

import android.view.MotionEvent;

import com.fenbenia.framework.GUIBase;
import com.fenbenia.framework.GUIButton;
import com.fenbenia.framework.GUILayer;
import com.fenbenia.framework.SpriteFS;

import org.cocos2d.actions.interval.MoveTo;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.types.CCPoint;

public class HelpLayer extends GUILayer {
	/**
	 * Sets the length of both arrays and the bound of every loop; the last index holds the credits
	 * page.
	 */
	static public int NUM_HELP_PAGE = 8;
	/**
	 * Page currently in view. When the root is at rest, its x equals curPage * -480.
	 */
	int curPage;
	boolean isDragging;
	CocosNode bg[];
	GUIButton quitBtn[];
	CocosNode root;
	/**
	 * Screen point where the first pointer went down; drag distance is measured from it.
	 */
	CCPoint beginPt;
	CCPoint curTranslation;

	public HelpLayer() {

		this.setIsTouchEnabled(true);
		curPage = 0;
		isDragging = false;
		bg = new CocosNode[NUM_HELP_PAGE];
		quitBtn = new GUIButton[NUM_HELP_PAGE];

		root = CocosNode.node();
		addChild(root, 1);

		for (int i = 0; i < NUM_HELP_PAGE; ++i) {
			bg[i] = CocosNode.node();
			// Page i starts at x = i * 480, so page 3 is at 1440; moving root to -1440 brings it
			// to the screen origin.
			bg[i].setPosition(i * 480, 0);
			root.addChild(bg[i], 1);
		}
		String name[] = { "A", "B", "C", "D", "E", "F_02", "G", "H" };
		// Every page except the last gets a background, its content image and left and right
		// arrows; the last page is built below with the credits image instead.
		for (int i = 0; i < NUM_HELP_PAGE - 1; ++i) {
			SpriteFS bgSprite = SpriteFS.spriteFS("help_bg");
			CommonFunc.SET_POSITION_BY_TOP_LEFT(bgSprite, 0, 0);
			bg[i].addChild(bgSprite, 1);
			SpriteFS content = SpriteFS.spriteFS(name[i]);
			content.setPosition(240, 160);
			bg[i].addChild(content, 1);

			SpriteFS left = SpriteFS.spriteFS("help_l");
			CommonFunc.SET_POSITION_BY_TOP_LEFT(left, 7, 150);
			bg[i].addChild(left, 1);
			SpriteFS right = SpriteFS.spriteFS("help_r");
			// The right arrow's left edge sits 18 units inside the 480-wide page.
			CommonFunc.SET_POSITION_BY_TOP_LEFT(right, 480 - 18, 150);
			bg[i].addChild(right, 1);

		}
		Sprite creditsSprite = Sprite.sprite("credits.png");
		creditsSprite.setPosition(240, 160);
		bg[NUM_HELP_PAGE - 1].addChild(creditsSprite, 1);
		SpriteFS creditsLeft = SpriteFS.spriteFS("help_l");
		CommonFunc
				.SET_POSITION_BY_TOP_LEFT(creditsLeft, 7, 150);
		bg[NUM_HELP_PAGE - 1].addChild(creditsLeft, 1);
		SpriteFS creditsRight = SpriteFS.spriteFS("help_r");
		CommonFunc
				.SET_POSITION_BY_TOP_LEFT(creditsRight, 480 - 18, 150);
		bg[NUM_HELP_PAGE - 1].addChild(creditsRight, 1);

		// Every page gets its own back button at the same spot, so one is on screen whichever page
		// is shown; z 3 draws it above the page art.
		for (int i = 0; i < NUM_HELP_PAGE; ++i) {
			quitBtn[i] = GUIButton.initWithTwoFS("btn_back1", "btn_back2");
			CommonFunc.SET_POSITION_BY_TOP_LEFT(quitBtn[i], 192, 285);
			bg[i].addChild(quitBtn[i], 3);
		}

		this.initGUIList();
		
		canClick = true;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// A hidden layer returns false and so leaves touches unclaimed.
		if (this.isVisible() == true) {
			int pointerCount = event.getPointerCount();
			for (int i = 0; i < pointerCount; ++i) {
				CCPoint location = Director.sharedDirector().convertCoordinate(
						event.getX(i), event.getY(i));
				this.GUITouchesBegan(event.getPointerId(i), location);

				// Only the first pointer starts a drag.
				if (i == 0) {
					beginPt = location;
					isDragging = true;
				}

			}
			return true;
		}

		return false;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (this.isVisible() == true) {
			int pointerCount = event.getPointerCount();
			for (int i = 0; i < pointerCount; ++i) {
				CCPoint location = Director.sharedDirector().convertCoordinate(
						event.getX(i), event.getY(i));
				this.GUITouchesMoved(event.getPointerId(i), location);

				// The root follows the finger: on page 2 a drag of -100 gives dis = -100 and root
				// x = -960 - 100 = -1060.
				if (i == 0 && isDragging) {
					float dis = location.x - beginPt.x;
					curTranslation = new CCPoint(dis, 0);
					root.setPosition(curPage * -480 + dis, 0);

				}
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (this.isVisible() == true) {
			int pointerCount = event.getPointerCount();
			for (int i = 0; i < pointerCount; ++i) {
				CCPoint location = Director.sharedDirector().convertCoordinate(
						event.getX(i), event.getY(i));
				this.GUITouchesEnded(event.getPointerId(i), location);

				float dis = location.x - beginPt.x;
				// A move must exceed 64 units to change page. A release at -100 goes one page
				// forward, while -30 keeps the page. The result is clamped to 0..NUM_HELP_PAGE-1.
				if (Math.abs(dis) > 64) {
					if (dis < 0)
						++curPage;
					else
						--curPage;

					if (curPage >= NUM_HELP_PAGE)
						curPage = NUM_HELP_PAGE - 1;
					if (curPage < 0)
						curPage = 0;
				}
				// Runs even when the page is unchanged, so a short drag eases back to the current
				// page over 0.1 s.
				root.runAction(MoveTo.action(0.1f, curPage * -480, 0));

			}
			return true;
		}
		return false;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		boolean bHandled = false;
		if (this.isVisible() == true) {
			// Stops the root from following further moves; the page does not change.
			isDragging = false;
			bHandled = true;
		}
		return bHandled;
	}

	@Override
	public void touchEnded(GUIBase obj) {
		// Every GUI release plays the click, whichever button it was.
		SoundMgr.sharedSoundMgr().playSound(SoundMgr.SoundEffect.SE_Click);

		MainGameLogic.sharedMainGameLogic();

		// The back button on any page returns to the main menu.
		for (int i = 0; i < NUM_HELP_PAGE; ++i) {
			if (obj == quitBtn[i]) {
				GameController.sharedGameController().replaceScene(
						GameController.SceneType.MainMenuSceneType);
			}
		}

	}

}

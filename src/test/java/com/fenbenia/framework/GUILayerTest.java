/*
 * Tests how GUILayer routes touches to its controls. TapLayer records each control whose
 * touchEnded it receives. The test registers a 40x20 image under the key "t", taken from the first
 * PNG in the app's assets, and builds three buttons from it: one visible, one inside a hidden
 * panel and one disabled. It then checks which touches reach touchEnded and what GUITouchesEnded
 * returns for each.
 */
package com.fenbenia.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCSize;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GUILayerTest {
	/**
	 * Keeps the senders in the order their touches ended, so a test can check both which controls
	 * were reached and how often.
	 */
	static class TapLayer extends GUILayer {
		ArrayList<GUIBase> ended = new ArrayList<GUIBase>();

		@Override
		public void touchEnded(GUIBase sender) {
			ended.add(sender);
		}
	}

	@Test
	public void tapReachesOnlyEnabledVisibleControls() throws Exception {
		// The Director reads textures from the activity's assets: any PNG there will do for a
		// 40x20 frame anchored at its centre.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new CCGLSurfaceView(activity);
		String png = null;
		// Takes the first name in the asset root's listing that ends in ".png".
		for (String f : activity.getAssets().list(""))
			if (png == null && f.endsWith(".png"))
				png = f;
		assertNotNull("no PNG in assets", png);
		ExtensionCommon.initData();
		Image img = new Image();
		img.filename = png;
		img.topLeft = CCPoint.ccp(0, 0);
		img.widthHeight = CCSize.make(40, 20);
		// Anchoring at half the size puts the frame's centre on the button's position.
		img.anchor = CCPoint.ccp(20, 10);
		ExtensionCommon.setImage(img, "t");

		TapLayer layer = new TapLayer();
		CocosNode panel = CocosNode.node();
		layer.addChild(panel);
		GUIButton shown = GUIButton.initWithTwoFS("t", "t");
		shown.setPosition(100, 100);
		panel.addChild(shown);
		GUIButton hidden = GUIButton.initWithTwoFS("t", "t");
		hidden.setPosition(200, 100);
		CocosNode hiddenPanel = CocosNode.node();
		hiddenPanel.setVisible(false);
		hiddenPanel.addChild(hidden);
		layer.addChild(hiddenPanel);
		GUIButton disabled = GUIButton.initWithTwoFS("t", "t");
		disabled.setPosition(300, 100);
		disabled.setEnable(false);
		layer.addChild(disabled);
		// Called only after every button has been added under the layer, and canClick is set
		// before any touch is sent.
		layer.initGUIList();
		layer.canClick = true;

		// a tap on the enabled, visible button (its frame spans 80..120 x 90..110)
		layer.GUITouchesBegan(0, CCPoint.ccp(115, 95));
		assertTrue(layer.GUITouchesEnded(0, CCPoint.ccp(115, 95)));
		assertEquals(1, layer.ended.size());
		assertEquals(shown, layer.ended.get(0));
		// a release alone reaches it too
		assertTrue(layer.GUITouchesEnded(1, CCPoint.ccp(100, 100)));
		assertEquals(2, layer.ended.size());

		// hidden (through its parent), disabled, or beside the button: nothing
		layer.GUITouchesBegan(0, CCPoint.ccp(200, 100));
		assertFalse(layer.GUITouchesEnded(0, CCPoint.ccp(200, 100)));
		layer.GUITouchesBegan(0, CCPoint.ccp(300, 100));
		assertFalse(layer.GUITouchesEnded(0, CCPoint.ccp(300, 100)));
		// The point (125,100) lies 5 units to the right of the shown button's frame.
		assertFalse(layer.GUITouchesEnded(0, CCPoint.ccp(125, 100)));
		assertEquals(2, layer.ended.size());
	}
}

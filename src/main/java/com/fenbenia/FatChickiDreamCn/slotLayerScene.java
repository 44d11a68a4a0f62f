package com.fenbenia.FatChickiDreamCn;

import org.cocos2d.nodes.Scene;

public class slotLayerScene extends Scene {


	slotLayerScene() {
		slotLayer tmpLayer = new slotLayer();
		addChild(tmpLayer, 1);
		
		// The loading animation stops once the slot layer has been built.
		GameController.sharedGameController().stopLoadingAnimation(); // 停止读取动画;

	}
}

/*
 * Scene holding one slot layer; building it stops the loading animation.
 */
package com.fenbenia.FatChickiDreamCn;

import org.cocos2d.nodes.Scene;

public class slotLayerScene extends Scene {


	slotLayerScene() {
		addChild(new slotLayer(), 1);
		
		GameController.sharedGameController().stopLoadingAnimation(); // 停止读取动画;

	}
}

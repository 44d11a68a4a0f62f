/*
 * Scene holding one OptionLayer; creating it stops the loading animation.
 */
package com.fenbenia.FatChickiDreamCn;

import org.cocos2d.nodes.Scene;

public class OptionScene extends Scene {

	OptionScene() {
		addChild(new OptionLayer(), 1);
		GameController.sharedGameController().stopLoadingAnimation();
	}
}

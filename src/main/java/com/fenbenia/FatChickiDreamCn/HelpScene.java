/*
 * Scene holding one HelpLayer; it stops the loading animation once the layer exists.
 */
package com.fenbenia.FatChickiDreamCn;

import org.cocos2d.nodes.Scene;

public class HelpScene extends Scene {
	HelpScene() {
		addChild(new HelpLayer(), 1);
		GameController.sharedGameController().stopLoadingAnimation();
	}
}

package com.fenbenia.FatChickiDreamCn;

import org.cocos2d.nodes.Scene;

public class TestingScene extends Scene{
	/**
	 * Builds the layer first, then stops the loading animation.
	 */
	TestingScene(){
		addChild(new TestingLayer(),1);
		// Stop and remove loading animation
		GameController.sharedGameController().stopLoadingAnimation();
	}
}

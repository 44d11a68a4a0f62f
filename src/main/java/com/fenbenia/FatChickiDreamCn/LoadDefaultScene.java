/*
 * Scene holding one LoadDefaultLayer and stopping the loading animation right after adding it.
 */
package com.fenbenia.FatChickiDreamCn;

import org.cocos2d.nodes.Scene;

public class LoadDefaultScene extends Scene {

	LoadDefaultScene() {
		addChild(new LoadDefaultLayer(), 1);
		// 로딩화면이 나가자마자 대기화면 없애준다.
		GameController.sharedGameController().stopLoadingAnimation();
	}
}

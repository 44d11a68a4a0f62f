/*
 * Wraps a RankingLayer in a scene, creating the shared RankingLogic first and stopping the loading
 * animation once built. ShowWithSign forwards to the layer's sign-in flow.
 */
package com.fenbenia.FatChickiDreamCn;

import org.cocos2d.nodes.Scene;

public class RankingScene extends Scene {
	
	RankingLayer rankingLayer;
	
	RankingScene() {
		RankingLogic.sharedRankingLogic();
		
		rankingLayer = new RankingLayer();
		addChild(rankingLayer, 1);
		
		GameController.sharedGameController().stopLoadingAnimation();
	}
	
	public void ShowWithSign() {
		rankingLayer.showWithSign();
	}
	
	
}

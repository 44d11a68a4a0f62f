/*
 * Builds the game screen by stacking the main layer and its research, pause, help, ending and
 * ranking overlays, each wired to the main layer. A full black layer goes on top until the scene
 * becomes active. startEffect fades that layer to black and back. Back leaves for the menu from
 * the shop, game over or pause screen, and otherwise pauses.
 */
package com.fenbenia.FatChickiDreamCn;

import org.cocos2d.actions.instant.CallFunc;
import org.cocos2d.actions.interval.FadeIn;
import org.cocos2d.actions.interval.FadeOut;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.layers.ColorLayer;
import org.cocos2d.nodes.Scene;
import org.cocos2d.types.CCColor4B;

public class MainGameScene extends Scene {

	MainGameLayer mainLayer;
	PauseLayer pauseLayer;
	ColorLayer effectLayer;

	/**
	 * Children are added bottom to top, so later overlays draw above the main layer.
	 */
	MainGameScene() {

		mainLayer = new MainGameLayer();
		
		mainLayer.sceneNode = this;
		addChild(mainLayer);

		mainLayer.nResearchLayer = new NResearchLayer();
		mainLayer.nResearchLayer.sceneNode = this;
		addChild(mainLayer.nResearchLayer);

		mainLayer.pauseLayer = new PauseLayer();
		addChild(mainLayer.pauseLayer);
		pauseLayer = mainLayer.pauseLayer;

		// GameHelpLayer
		mainLayer.gameHelpLayer = new GameHelpLayer();
		addChild(mainLayer.gameHelpLayer);

		// ending
		mainLayer.endingLayer = new EndingLayer();
		addChild(mainLayer.endingLayer);
		
		// ranking
		mainLayer.rankingLayer = new RankingLayer();
		addChild(mainLayer.rankingLayer);
		mainLayer.rankingLayer.setVisible(false);

		// Opaque black, added last, so it hides everything until onSceneActive.
		effectLayer = ColorLayer.node(new CCColor4B(0, 0, 0, 255));
		addChild(effectLayer);
		effectLayer.setVisible(true);
		GameController.sharedGameController().stopLoadingAnimation();

	}

	@Override
	public void onSceneActive() {

		effectLayer.setVisible(false);

		for (int i = 0; i < children.size(); i++) {
			children.get(i).onSceneActive();
		}
	}

	public void animationInEnd() {
		effectLayer.setVisible(false);
	}

	public void startEffect() {
		effectLayer.setVisible(true);
		effectLayer.setOpacity(0);
		// CallFunc finds animationInEnd by name, so renaming that method breaks the fade's end.
		effectLayer.runAction(Sequence.actions(FadeIn.action(1.0f),
				FadeOut.action(1.0f), CallFunc.action(this,
						"animationInEnd")));
	}

	@Override
	public boolean Back() {

		int state = MainGameLogic.sharedMainGameLogic().state;

		if (state == AppDef.GameState.GAME_SHOP.ordinal() || state == AppDef.GameState.GAME_OVER.ordinal())
			GameController.sharedGameController().replaceScene(GameController.SceneType.MainMenuSceneType);

		else if (pauseLayer.isVisible())
			GameController.sharedGameController().replaceScene(
					GameController.SceneType.MainMenuSceneType);

		else {
			mainLayer.onPause();
		}

		return false;
	}

}

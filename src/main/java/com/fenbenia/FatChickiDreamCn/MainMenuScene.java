/*
 * Builds the main menu scene: the menu layer plus its option and slot overlays, which are handed
 * to the layer and stacked above it at z 1 and 2.
 */
package com.fenbenia.FatChickiDreamCn;

import org.cocos2d.nodes.Scene;

public class MainMenuScene extends Scene {

	MainMenuLayer mainLayer = new MainMenuLayer();
	
	OptionLayer optionLayer;
	slotLayer slotLayer;
	
	MainMenuScene()
	{
		mainLayer.optionLayer = new OptionLayer();
		optionLayer = mainLayer.optionLayer;
		
		mainLayer.slotLayer = new slotLayer();
		slotLayer = mainLayer.slotLayer;
		
		addChild(mainLayer, 0);
		addChild(mainLayer.optionLayer,1);
		addChild(mainLayer.slotLayer,2);
		GameController.sharedGameController().stopLoadingAnimation();		
	}
	
	@Override
	public boolean Back()
	{ 
		// Back closes the topmost visible overlay first, and returns true only when neither
		// overlay is showing.
		boolean retValue = false;
		if( slotLayer.isVisible() )
		{
			slotLayer.effectOut();
			
		}
		else if( optionLayer.isVisible() )
		{
			optionLayer.effectOut();
		}
		else
		retValue = true;
		
		return retValue;
	}
	
}

/*
 * Plays a timed splash sequence and registers the game's definition files with ExtensionCommon.
 * Scheduling "update" calls update(dt) every frame. startTime counts down each stage, and index_
 * steps through stages 0, 1 and 2. Stage 0 swaps the splash images and loads the definitions.
 * Stage 1 only waits. Stage 2 opens the main menu and sets isStart to false, after which update
 * returns at once.
 */
package com.fenbenia.FatChickiDreamCn;

import com.fenbenia.framework.ExtensionCommon;
import com.fenbenia.framework.GUILayer;

import org.cocos2d.nodes.Sprite;

public class LoadDefaultLayer extends GUILayer {

	/**
	 * Two splash images, both centred on the 480x320 screen and drawn at half scale.
	 */
	Sprite imgBG_[] = new Sprite[2];
	boolean isStart;
	float startTime;
	int index_;

	LoadDefaultLayer() {

		// backGround
		imgBG_[0] = Sprite.sprite("Default_01.png");
		imgBG_[0].setPosition(240, 160);
		addChild(imgBG_[0], 0);
		imgBG_[0].scale(0.5f);
		// The first image is shown only when AppDef.isiDreamVersion is true; otherwise the screen
		// starts without either image.
		if (AppDef.isiDreamVersion == true) {
			imgBG_[0].setVisible(true);
		} else {
			imgBG_[0].setVisible(false);
		}
		imgBG_[1] = Sprite.sprite("Default_02.png");
		imgBG_[1].setPosition(240, 160);
		imgBG_[1].scale(0.5f);
		addChild(imgBG_[1], 1);
		imgBG_[1].setVisible(false);
		isStart = true;
		startTime = 2f;
		index_ = 0;
		// Scheduling by name makes the framework call update(float) once per frame.
		schedule("update");
		isStart = true;
		// These last assignments win over the earlier ones, so the first stage ends after 0.5 s,
		// not 2 s.
		startTime = 0.5f;
	}

	public void update(float dt) {
		if (isStart == false) {
			return;
		} else {
			// Frame time is subtracted from the stage timer; at 60 fps the 0.5 s first stage lasts
			// about 30 frames.
			startTime -= dt;
			if (startTime <= 0) {
				switch (index_) {
				case 0:
					// The timer is reset before the next stage so that the following two-second
					// wait starts from this frame.
					startTime = 2f;
					imgBG_[0].setVisible(false);
					++index_;
					if (AppDef.isiDreamVersion == true) {
						imgBG_[1].setVisible(true);
					} else {
						imgBG_[1].setVisible(false);
					}
					// initData runs before any addDefFile call, and this whole block runs only
					// once, in the frame the first timer expires.
					ExtensionCommon.initData();
					ExtensionCommon
							.addDefFile(R.raw.character_all_image);
					ExtensionCommon
							.addDefFile(R.raw.archer_mobject);
					ExtensionCommon
							.addDefFile(R.raw.boss_mobject);
					ExtensionCommon
							.addDefFile(R.raw.effect_01_image);
					ExtensionCommon
							.addDefFile(R.raw.enemy01_mobject);
					ExtensionCommon
							.addDefFile(R.raw.enemy02_mobject);
					ExtensionCommon
							.addDefFile(R.raw.enemy03_mobject);
					ExtensionCommon
							.addDefFile(R.raw.enemy04_mobject);
					ExtensionCommon
							.addDefFile(R.raw.enemy05_mobject);
					ExtensionCommon
							.addDefFile(R.raw.enemy06_mobject);
					ExtensionCommon
							.addDefFile(R.raw.enemy07_mobject);
					ExtensionCommon
							.addDefFile(R.raw.explode_mobject);
					ExtensionCommon
							.addDefFile(R.raw.fireball_image);
					ExtensionCommon
							.addDefFile(R.raw.fireball2_image);
					ExtensionCommon
							.addDefFile(R.raw.gameover_01_image);
					ExtensionCommon
							.addDefFile(R.raw.golem_mobject);
					ExtensionCommon
							.addDefFile(R.raw.help_01_image);
					ExtensionCommon
							.addDefFile(R.raw.help_02_image);
					ExtensionCommon
							.addDefFile(R.raw.main_image);
					ExtensionCommon
							.addDefFile(R.raw.main_manimation);
					ExtensionCommon
							.addDefFile(R.raw.main_mobject);
					ExtensionCommon
							.addDefFile(R.raw.map_01_image);
					ExtensionCommon
							.addDefFile(R.raw.map_02_image);
					ExtensionCommon
							.addDefFile(R.raw.map_03_image);
					ExtensionCommon
							.addDefFile(R.raw.n_character_image);
					ExtensionCommon
							.addDefFile(R.raw.n_research_01_image);
					ExtensionCommon
							.addDefFile(R.raw.nab_manimation);
					ExtensionCommon
							.addDefFile(R.raw.nws_manimation);
					ExtensionCommon
							.addDefFile(R.raw.nac_manimation);
					ExtensionCommon
							.addDefFile(R.raw.nae_manimation);
					ExtensionCommon
							.addDefFile(R.raw.nag_manimation);
					ExtensionCommon
							.addDefFile(R.raw.naj_manimation);
					ExtensionCommon
							.addDefFile(R.raw.nak_manimation);
					ExtensionCommon
							.addDefFile(R.raw.nas_manimation);
					ExtensionCommon
							.addDefFile(R.raw.nav_manimation);
					ExtensionCommon
							.addDefFile(R.raw.naw_manimation);
					ExtensionCommon
							.addDefFile(R.raw.nd_manimation);
					ExtensionCommon
							.addDefFile(R.raw.ndc_manimation);
					ExtensionCommon
							.addDefFile(R.raw.ndd_manimation);
					ExtensionCommon
							.addDefFile(R.raw.nsb_manimation);
					ExtensionCommon
							.addDefFile(R.raw.nse_manimation);
					ExtensionCommon
							.addDefFile(R.raw.nsj_manimation);
					ExtensionCommon
							.addDefFile(R.raw.nwc_manimation);
					ExtensionCommon
							.addDefFile(R.raw.nwe_manimation);
					ExtensionCommon
							.addDefFile(R.raw.nwg_manimation);
					ExtensionCommon
							.addDefFile(R.raw.nwk_manimation);
					ExtensionCommon
							.addDefFile(R.raw.nwv_manimation);
					ExtensionCommon
							.addDefFile(R.raw.nww_manimation);
					ExtensionCommon
							.addDefFile(R.raw.option_01_image);
					ExtensionCommon
							.addDefFile(R.raw.ranking_01_image);
					ExtensionCommon
							.addDefFile(R.raw.research_ui_image);
					ExtensionCommon
							.addDefFile(R.raw.skull_e_image);	
					ExtensionCommon
							.addDefFile(R.raw.sound_image);						
					ExtensionCommon
							.addDefFile(R.raw.thunder_image);						
					break;
				case 1:

					// The second stage adds no work; it only holds the screen for another 2 s.
					startTime = 2f;
					++index_;
					break;
				case 2:
					// Reached after about 0.5 + 2 + 2 = 4.5 s. Clearing isStart makes later frames
					// return at once, so the scene change is requested only once.
					GameController.sharedGameController().replaceScene(
							GameController.SceneType.MainMenuSceneType);
					isStart = false;
					break;
				}
			}
		}
	}
}

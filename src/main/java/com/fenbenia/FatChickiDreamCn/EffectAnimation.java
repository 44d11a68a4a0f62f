/*
 * Builds the shared frame animations for the game's visual effects and hands them out through
 * static fields and getters. initAnimation creates each AnimationFS with a name and a float
 * constructor argument, then appends FrameStruct frames in the order given. Nothing exists until
 * initAnimation runs, so before that call every field is null and every getter returns null. Fire
 * depends on this: showFire asks for the fireball animation and showExplode for the fire
 * animation. The fields are public, so callers may also read them directly instead of through the
 * getters.
 */
package com.fenbenia.FatChickiDreamCn;

import com.fenbenia.framework.AnimationFS;
import com.fenbenia.framework.FrameStruct;

public class EffectAnimation {
	
	public static AnimationFS fireAnimation;
	public static AnimationFS electricAnimation;
	public static AnimationFS electricKnightAnimation;
	public static AnimationFS electricGriffonAnimation;
	public static AnimationFS soulAnimation;
	public static AnimationFS fireballAnimation;
	public static AnimationFS iconAnimation;
	public static AnimationFS faintAnimation;
	public static AnimationFS skullAnimation;
	public static AnimationFS stoneAnimation;
	public static AnimationFS nIconAnimation;
	
	/**
	 * Must run before any getter is used. Calling it again replaces every field with new objects,
	 * so instances fetched earlier are no longer the ones the getters return.
	 */
	public static void initAnimation(){

		skullAnimation = new AnimationFS("skull",0.1f);
		skullAnimation.addFrame(new FrameStruct("skull_e01"));	
		skullAnimation.addFrame(new FrameStruct("skull_e02"));	
		skullAnimation.addFrame(new FrameStruct("skull_e03"));
		skullAnimation.addFrame(new FrameStruct("skull_e04"));
		skullAnimation.addFrame(new FrameStruct("skull_e05"));
		
		stoneAnimation = new AnimationFS("stone",0.1f);
		stoneAnimation.addFrame(new FrameStruct("stone_01"));	
		stoneAnimation.addFrame(new FrameStruct("stone_02"));	
		stoneAnimation.addFrame(new FrameStruct("stone_03"));
		stoneAnimation.addFrame(new FrameStruct("stone_04"));
		
		soulAnimation = new AnimationFS("ghost",0.1f);
		soulAnimation.addFrame(new FrameStruct("ghost_1"));	
		soulAnimation.addFrame(new FrameStruct("ghost_2"));	
		
		electricAnimation = new AnimationFS( "electric", 0.15f);
		electricAnimation.addFrame(new FrameStruct("electric_shock_1"));
		electricAnimation.addFrame(new FrameStruct("electric_shock_2"));
		
		electricKnightAnimation = new AnimationFS( "electricKnight", 0.15f);
		electricKnightAnimation.addFrame(new FrameStruct("shock_knight_1"));
		electricKnightAnimation.addFrame(new FrameStruct("shock_knight_2"));
		
		electricGriffonAnimation = new AnimationFS("electricBird", 0.15f);
		electricGriffonAnimation.addFrame(new FrameStruct("shock_bird_1"));
		electricGriffonAnimation.addFrame(new FrameStruct("shock_bird_2"));
		
		fireAnimation = new AnimationFS("fire", 0.15f);
		fireAnimation.addFrame(new FrameStruct("fire_1"));
		fireAnimation.addFrame(new FrameStruct("fire_2"));
		fireAnimation.addFrame(new FrameStruct("fire_3"));
		
		fireballAnimation = new AnimationFS("fireball", 0.2f);
		fireballAnimation.addFrame(new FrameStruct("NF01"));
		fireballAnimation.addFrame(new FrameStruct("NF02"));
		fireballAnimation.addFrame(new FrameStruct("NF03"));
		fireballAnimation.addFrame(new FrameStruct("NF04"));
		fireballAnimation.addFrame(new FrameStruct("NF05"));
		fireballAnimation.addFrame(new FrameStruct("NF06"));
		
		iconAnimation = new AnimationFS("icon", 0.1f);
		
		// Adds six numbered frames: i runs 0 to 5 and %02d pads i+5, giving research_05 for i=0 up
		// to research_10 for i=5.
		for (int i=0;i<6;i++){
			iconAnimation.addFrame(new FrameStruct(String.format("research_%02d", i+5)));
		}
		
		
		// Uses the same name "icon" as iconAnimation. Its frames are listed one by one, not in
		// numeric order, and the listed order is the order they are added.
		nIconAnimation = new AnimationFS("icon", 0.1f);
		nIconAnimation.addFrame(new FrameStruct("n_research_05_01")); 
		nIconAnimation.addFrame(new FrameStruct("n_research_13_01")); 
		nIconAnimation.addFrame(new FrameStruct("n_research_14_01")); 
		nIconAnimation.addFrame(new FrameStruct("n_research_20_01")); 
		
		nIconAnimation.addFrame(new FrameStruct("n_research_15_01")); 
		nIconAnimation.addFrame(new FrameStruct("n_research_16_01")); 
		nIconAnimation.addFrame(new FrameStruct("n_research_17_01")); 
		nIconAnimation.addFrame(new FrameStruct("n_research_18_01")); 
		
		faintAnimation = new AnimationFS("faint", 0.3f);
		// star_2 is added before star_1, so the frame sequence starts with star_2.
		faintAnimation.addFrame(new FrameStruct("star_2"));
		faintAnimation.addFrame(new FrameStruct("star_1"));
	}
	
	/**
	 * Each getter returns the shared instance itself, so any change a caller makes to it is seen
	 * by every other user.
	 */
	public static AnimationFS getFireAnimation(){
		return fireAnimation;
	}
	
	public static AnimationFS getElectricAnimation(){
		return electricAnimation;
	}
	
	public static AnimationFS getElectricKnightAnimation(){
		return electricKnightAnimation;
	}
	
	public static AnimationFS getElectricGriffonAnimation(){
		return electricGriffonAnimation;
	}
	
	public static AnimationFS getSoulAnimation(){
		return soulAnimation;
	}
	
	public static AnimationFS getFireBallAnimation(){
		return fireballAnimation;
	}
		
	public static AnimationFS getIconAnimation(){
		return iconAnimation;
	}
	
	public static AnimationFS getSkullAnimation(){
		return skullAnimation;
	}
	
	public static AnimationFS getStoneAnimation(){
		return stoneAnimation;
	}
	
	public static AnimationFS getNIconAnimation(){
		return nIconAnimation;
	}
	
	public static AnimationFS getFaintAnimation(){
		return faintAnimation;
	}
}

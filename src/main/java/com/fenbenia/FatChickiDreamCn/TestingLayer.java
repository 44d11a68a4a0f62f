/*
 * Builds a test screen with one animated object, a looping electric effect, a mirrored fireball,
 * two crossing diagonal lines and a set of rain lines, then passes on frame updates and touches.
 * The constructor does all the setup, and the scheduled update only advances the animated object.
 * Each touch handler converts every pointer of the event to scene coordinates before handing it to
 * the GUILayer touch methods.
 */
package com.fenbenia.FatChickiDreamCn;

import android.view.MotionEvent;

import com.fenbenia.framework.AnimateFS;
import com.fenbenia.framework.AnimationFS;
import com.fenbenia.framework.FrameStruct;
import com.fenbenia.framework.GUILayer;
import com.fenbenia.framework.MObjectInstance;
import com.fenbenia.framework.SpriteFS;

import org.cocos2d.actions.base.RepeatForever;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;
import org.cocos2d.particlesystem.ParticleSystem;
import org.cocos2d.types.CCColor4B;
import org.cocos2d.types.CCPoint;

public class TestingLayer extends GUILayer{
	MObjectInstance obj;
	SpriteFS imgBG;
	
	// electric effect
	CocosNode effectNode;
	SpriteFS _effectSprite;
	
	// rain
	ColorLineNode [] rain = new ColorLineNode[AppDef.MAX_RAIN];
	
	// particle fire
	ParticleSystem emitter;
	
	SpriteFS placeholderSprite;
	
	//Fire test
	FireEffect fireEffect;
	
	TestingLayer(){
		this.setIsTouchEnabled(true);
	
		obj = MObjectInstance.initWithName("E01");
		this.addChild(obj.getNode());
		obj.setAnimation("NWS", true,false);
		obj.getNode().setPosition(100,50);
		
		MainActivity.listener = null;
		// The scheduler looks up update(float) by this name each frame, so renaming that method
		// stops obj from being advanced.
		schedule("update");
		
		
		// Looping electric shock effect
		AnimationFS anim = new AnimationFS("electric", 0.15f);
		String sp = "electric_shock_1";
		anim.addFrame(sp);
	
		sp = "electric_shock_2";
		anim.addFrame(sp);
	
		
		_effectSprite = SpriteFS.spriteFS("electric_shock_1");
		this.addChild(_effectSprite, 1);
		_effectSprite.setVisible(true);
		_effectSprite.setPosition(100, 100);
		// Runs the two-frame animation without end, switching between the shock frames every 0.15
		// seconds.
		_effectSprite.runAction(RepeatForever.action(AnimateFS.action(anim)));
		
		//Make a test fireball effect
		AnimationFS fireAnim = new AnimationFS("fireball", 0.2f);		
		fireAnim.addFrame(new FrameStruct("NF01"));
		fireAnim.addFrame(new FrameStruct("NF02"));
		fireAnim.addFrame(new FrameStruct("NF03"));
		fireAnim.addFrame(new FrameStruct("NF04"));
		fireAnim.addFrame(new FrameStruct("NF05"));
		fireAnim.addFrame(new FrameStruct("NF06"));
		
		SpriteFS temp = SpriteFS.spriteFS("NF01");
		this.addChild(temp, 300);
		// A negative x scale mirrors the fireball horizontally, and at z 300 it draws above the
		// shock sprite at z 1.
		temp.setScaleX(-1);
		temp.setVisible(true);
		temp.setPosition(240, 160);
		temp.runAction(RepeatForever.action(AnimateFS.action(fireAnim)));
		
		
		//Add slanted line test
		ColorLineNode line = new ColorLineNode(new CCColor4B(0xff,0xff,0xff, 20), new CCPoint(0,0),new CCPoint(480,320));
		// Both ends are made fully opaque, overriding the alpha of 20 given at construction.
		line.setStartColor( new CCColor4B(0xff, 0xff,0xff, 255));
		line.setEndColor( new CCColor4B(0xff, 0xff,0xff, 255));
		this.addChild(line,1000);
		
		line = new ColorLineNode(new CCColor4B(0xff,0xff,0xff, 20), new CCPoint(480,0),new CCPoint(0,320));
		line.setStartColor( new CCColor4B(0xff, 0xff,0xff, 255));
		line.setEndColor( new CCColor4B(0xff, 0xff,0xff, 255));
		this.addChild(line,1000);
	
		
		
		//Add rain test
		rain = new ColorLineNode[AppDef.MAX_RAIN];
		
		for (int i=0 ; i< AppDef.MAX_RAIN ;i++){
			// Each drop's top end sits 50 px left of its bottom end, and drops step 20 px apart:
			// for i=1 the drop runs from (-30,150) to (20,0).
			rain[i] = new ColorLineNode(new CCColor4B(0xff,0xff,0xff, 20),new CCPoint(i*20- 50,150),new CCPoint(i*20+0,0));
			rain[i].setStartColor( new CCColor4B(0xff, 0xff,0xff, 255));
		
			
			this.addChild(rain[i], 410);
			rain[i].setPosition(0, 0);
			rain[i].setVisible(false);
		}

		
		// The loop above hid every line, so each one takes the else branch here and gets a random
		// visibility and position.
		for (int i=0 ; i< AppDef.MAX_RAIN ;i++){

			if(rain[i].isVisible()){
				rain[i].setVisible(false);
			}else{
				rain[i].setEndColor( new CCColor4B(0xff, 0xff,0xff, GameController.sharedGameController().getRandom(255)));
				rain[i].setEndColor( new CCColor4B(0xff, 0xff,0xff, 255));
				if(GameController.sharedGameController().getRandom(1)==0){
					rain[i].setVisible(true);
				}else{
					rain[i].setVisible(false);
				}
				//Random pos
				rain[i].setPosition(
						GameController.sharedGameController().getRandom(200), 
						GameController.sharedGameController().getRandom(250));
			}
		}
		
	
		
	}
	
	@Override
	public void onSceneActive(){
		canClick = true;
	}
	
	public void update(float dt){
		obj.update(dt);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Every pointer in the event is forwarded, not just the one that triggered it, and each
		// handler returns false.
		int count = event.getPointerCount();
		
		for (int c = 0; c < count; c++) {
			int id = event.getPointerId(c);
			CCPoint p = new CCPoint(event.getX(c), event.getY(c));
			// Converts the touch from view coordinates into scene coordinates before the GUI layer
			// tests it.
			CCPoint p2 = Director.sharedDirector().convertCoordinate(p.x, p.y);
			
			this.GUITouchesBegan(id, p2);
		}
		return false;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		int count = event.getPointerCount();
		
		for (int c = 0; c < count; c++) {
			int id = event.getPointerId(c);
			CCPoint p = new CCPoint(event.getX(c), event.getY(c));
			CCPoint p2 = Director.sharedDirector().convertCoordinate(p.x, p.y);
			
			this.GUITouchesMoved(id, p2);
		}
		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		int count = event.getPointerCount();
		
		for (int c = 0; c < count; c++) {
			int id = event.getPointerId(c);
			CCPoint p = new CCPoint(event.getX(c), event.getY(c));
			CCPoint p2 = Director.sharedDirector().convertCoordinate(p.x, p.y);
			
			this.GUITouchesEnded(id, p2);
		}
			
		return false;		
	}


}

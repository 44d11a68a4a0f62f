/*
 * Shows a full-screen help overlay that stays hidden until show(idx) pauses the Director and
 * reveals one of eight stacked help images. The images sit over a black layer and a background.
 * The touch handlers react only while the layer is visible, and they pass each pointer to the
 * GUILayer tracking methods. When a touch ends on image 0, the overlay moves on to image 1; a
 * touch ending on any other image calls hide, which resumes the Director.
 */
package com.fenbenia.FatChickiDreamCn;

import android.view.MotionEvent;

import com.fenbenia.framework.GUIBase;
import com.fenbenia.framework.GUILayer;
import com.fenbenia.framework.SpriteFS;

import org.cocos2d.layers.ColorLayer;
import org.cocos2d.nodes.Director;
import org.cocos2d.types.CCColor4B;
import org.cocos2d.types.CCPoint;

public class GameHelpLayer extends GUILayer 
{
	boolean touched;
	
	SpriteFS bgSprite;
	SpriteFS[] helpSprite;	
	public GameHelpLayer()
	{
		setIsTouchEnabled(true);
		ColorLayer layerHelp = ColorLayer.node( new CCColor4B(0,0,0,255));
		addChild(layerHelp, 0);
		
		bgSprite = SpriteFS.spriteFS("help_bg");
		layerHelp.addChild(bgSprite,1);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(bgSprite, 0, 0);
		
		// There are eight slots: seven images named in the array and F_02 in slot 7.
		helpSprite = new SpriteFS[8];		
		
		String name[] = {"A", "B", "C", "D", "E", "F", "G"};	
		
		for (int i = 0; i < 7; i++)
		{
			helpSprite[i] = SpriteFS.spriteFS(name[i]);
			// All images share one position, and only the visible one is seen.
			helpSprite[i].setPosition(240, 160);
			helpSprite[i].setVisible(false);
			layerHelp.addChild(helpSprite[i],2);

		}
		
		helpSprite[7] = SpriteFS.spriteFS("F_02");
		helpSprite[7].setPosition(240, 160);
		layerHelp.addChild(helpSprite[7],2);
		helpSprite[7].setVisible(false);
		
		// The layer starts hidden, so every touch handler returns false until show is called.
		setVisible(false);
		initGUIList();
		
		canClick = true;
	}
	
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) 
	{
		if (isVisible() == false) return false;
		
		final int pointerNumber = event.getPointerCount();
		for (int i = 0; i < pointerNumber; i++) {
			CCPoint touchPoint = Director.sharedDirector().convertCoordinate(event.getX(i), event.getY(i));
			GUITouchesBegan(event.getPointerId(i), touchPoint);	
		}
		touched = true;
		return true;
	}
	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		if (isVisible() == false) return false;
		
		final int pointerNumber = event.getPointerCount();
		for (int i = 0; i < pointerNumber; i++) {
			CCPoint touchPoint = Director.sharedDirector().convertCoordinate(event.getX(i), event.getY(i));
			GUITouchesMoved(event.getPointerId(i), touchPoint);	
		}
		
		return true;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) 
	{
		if (isVisible() == false) return false;
		
		final int pointerNumber = event.getPointerCount();
		for (int i = 0; i < pointerNumber; i++) {
			CCPoint touchPoint = Director.sharedDirector().convertCoordinate(event.getX(i), event.getY(i));
			GUITouchesEnded(event.getPointerId(i), touchPoint);	
			
			touched = false;
			
			// Only image 0 advances. show(0) therefore needs two taps to close, while show(3)
			// closes on the first tap.
			if (index == 0)
			{
				helpSprite[index].setVisible(false);
				index++;
				helpSprite[index].setVisible(true);
			}
			else
			{
				hide();
				// Returning here inside the loop means only the first pointer of a multi-touch
				// release is handled.
				return true;
			}
			
		}
		return true;
	}
	
	@Override
	public boolean ccTouchesCancelled (MotionEvent event)
	{
		if (isVisible() == false) return false;
		
	
		return true;
	}	
	

	int index;
	@Override
	public void touchEnded(GUIBase button) 
	{		
		SoundMgr.sharedSoundMgr().playSound(SoundMgr.SoundEffect.SE_Click);

			
		MainGameLogic.sharedMainGameLogic();
	}
	
	public void show(int idx)
	{
		// Each show must be paired with hide, which resumes the Director. idx must be from 0 to 7
		// to index helpSprite.
		Director.sharedDirector().pause();
		
		index = idx;
		helpSprite[index].setVisible(true);
		setVisible(true);
	}
	
	public void hide()
	{
		Director.sharedDirector().resume();
		helpSprite[index].setVisible(false);
		setVisible(false);
	}
}

// Stand-in for the cocos2d-android engine: the game's view; no renderer or GL thread runs, so it draws nothing.
package org.cocos2d.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import org.cocos2d.nodes.Director;

public class CCGLSurfaceView extends GLSurfaceView {
	public CCGLSurfaceView(Context context) {
		super(context);
		Director.sharedDirector().viewCreated(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Director.sharedDirector().touchEvent(event);
		return true;
	}
}

// Stand-in for the cocos2d-android engine: runs scenes, the frame loop and touch delivery; draws nothing.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.actions.Scheduler;
import org.cocos2d.layers.Layer;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.transitions.FadeTransition;
import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCSize;

public class Director {
	private static Director shared;
	private Activity activity;
	private View view;
	private double interval = 1.0 / 60;
	private int loop;
	private long lastTime;
	private boolean paused;
	private Scene running, next;
	private float nextLeft;

	public static Director sharedDirector() {
		if (shared == null)
			shared = new Director();
		return shared;
	}

	/** Called by CCGLSurfaceView's constructor: from then on the Director knows the Activity. */
	public void viewCreated(CCGLSurfaceView v) {
		view = v;
		activity = (Activity) v.getContext();
	}

	public Activity getActivity() {
		return activity;
	}

	/** Starts (or restarts) the frame loop on the main looper, one frame per animation interval. */
	public void attachInView(View v) {
		view = v;
		final int id = ++loop;
		final Handler handler = new Handler(Looper.getMainLooper());
		lastTime = SystemClock.uptimeMillis();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (id != loop)
					return;
				handler.postDelayed(this, Math.max(1, (long) (interval * 1000)));
				long now = SystemClock.uptimeMillis();
				float dt = (now - lastTime) / 1000f;
				lastTime = now;
				if (!paused)
					frame(dt);
			}
		}, Math.max(1, (long) (interval * 1000)));
	}

	public void setLandscape(boolean landscape) {
	}

	public void setDisplayFPS(boolean show) {
	}

	public void setAnimationInterval(double seconds) {
		interval = seconds;
	}

	public void pause() {
		paused = true;
	}

	/** Game time continues from where it stopped, without a jump. */
	public void resume() {
		paused = false;
		lastTime = SystemClock.uptimeMillis();
	}

	public Scene runningScene() {
		return running;
	}

	/** Runs the scene at once. */
	public void runWithScene(Scene scene) {
		next = null;
		activate(scene);
	}

	/** A FadeTransition switches when its time is up; the old scene runs until then. */
	public void replaceScene(Scene scene) {
		if (scene instanceof FadeTransition) {
			next = ((FadeTransition) scene).getInScene();
			nextLeft = ((FadeTransition) scene).getDuration();
		} else
			runWithScene(scene);
	}

	private void activate(Scene scene) {
		running = scene;
		scene.onSceneActive();
	}

	private void frame(float dt) {
		if (next != null && (nextLeft -= dt) <= 0) {
			Scene s = next;
			next = null;
			activate(s);
		}
		Scheduler.sharedScheduler().tick(dt);
		Scene scene = running;
		if (scene == null)
			return;
		// a node under several parents is stepped once
		Collection<CocosNode> nodes = new LinkedHashSet<CocosNode>();
		collect(scene, nodes);
		for (CocosNode n : nodes) {
			if (running != scene)
				break;
			n.tickNode(dt);
		}
	}

	private static void collect(CocosNode n, Collection<CocosNode> out) {
		if (out.add(n))
			for (CocosNode c : n.children)
				collect(c, out);
	}

	/** Display size: the view's size once laid out, else the Activity's display metrics. */
	public CCSize winSize() {
		if (view != null && view.getWidth() > 0 && view.getHeight() > 0)
			return CCSize.make(view.getWidth(), view.getHeight());
		DisplayMetrics m = activity.getResources().getDisplayMetrics();
		return CCSize.make(m.widthPixels, m.heightPixels);
	}

	/** View pixels (y down) to the 480x320 game space (y up). */
	public CCPoint convertCoordinate(float x, float y) {
		CCSize s = winSize();
		return new CCPoint(x * 480 / s.width, 320 - y * 320 / s.height);
	}

	/** Called by CCGLSurfaceView: to the touch-enabled visible Layers, top-most first, until one returns true. */
	public void touchEvent(MotionEvent e) {
		if (running == null || next != null)
			return;
		// a layer under several parents gets the touch once, where it stands top-most
		Collection<Layer> layers = new LinkedHashSet<Layer>();
		touchTargets(running, layers);
		for (Layer l : layers) {
			boolean taken;
			switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				taken = l.ccTouchesBegan(e);
				break;
			case MotionEvent.ACTION_MOVE:
				taken = l.ccTouchesMoved(e);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				taken = l.ccTouchesEnded(e);
				break;
			case MotionEvent.ACTION_CANCEL:
				taken = l.ccTouchesCancelled(e);
				break;
			default:
				return;
			}
			if (taken)
				return;
		}
	}

	private static void touchTargets(CocosNode n, Collection<Layer> out) {
		if (!n.visible_)
			return;
		for (int i = n.children.size() - 1; i >= 0; i--)
			touchTargets(n.children.get(i), out);
		if (n instanceof Layer && ((Layer) n).isTouchEnabled())
			out.add((Layer) n);
	}

	/**
	 * The running scene's visible nodes in draw order, one a line, indented by depth; a node under
	 * several parents is listed under each, placed by that parent.
	 */
	public String describe() {
		StringBuilder sb = new StringBuilder();
		if (running != null)
			describe(running, new ArrayList<CocosNode>(), sb);
		return sb.toString();
	}

	private static void describe(CocosNode n, List<CocosNode> ancestors, StringBuilder sb) {
		if (!n.visible_)
			return;
		CCPoint p = n.convertToParentSpace(n.transformAnchor_.x, n.transformAnchor_.y);
		for (int i = ancestors.size() - 1; i >= 0; i--)
			p = ancestors.get(i).convertToParentSpace(p.x, p.y);
		for (int i = 0; i < ancestors.size(); i++)
			sb.append("  ");
		sb.append(n.getClass().getSimpleName()).append(" pos=(").append(Math.round(p.x)).append(',')
				.append(Math.round(p.y)).append(") size=").append(Math.round(n.width_)).append('x')
				.append(Math.round(n.height_)).append(" opacity=").append(n.opacity_);
		String text = n instanceof Label ? ((Label) n).text : n instanceof LabelAtlas ? ((LabelAtlas) n).string_ : null;
		if (text != null)
			sb.append(" text=\"").append(text).append('"');
		if (n instanceof Sprite && ((Sprite) n).texture_ != null)
			sb.append(" img=").append(((Sprite) n).texture_.getFile());
		sb.append('\n');
		ancestors.add(n);
		for (CocosNode c : n.children)
			describe(c, ancestors, sb);
		ancestors.remove(ancestors.size() - 1);
	}
}

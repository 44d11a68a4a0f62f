// Stand-in for the cocos2d-android engine: a node showing a texture, sized from the PNG; draws nothing.
package org.cocos2d.nodes;

import org.cocos2d.opengl.Texture2D;
import org.cocos2d.types.CCBlendFunc;
import org.cocos2d.types.CCPoint;

public class Sprite extends CocosNode {
	protected Texture2D texture_;
	protected CCBlendFunc blendFunc;

	public Sprite() {
	}

	/** Content size = the image's size; the position places its centre. */
	public static Sprite sprite(String file) {
		Sprite s = new Sprite();
		s.setTexture(TextureManager.sharedTextureManager().addImage(file));
		s.width_ = s.texture_.pixelsWide();
		s.height_ = s.texture_.pixelsHigh();
		s.transformAnchor_ = new CCPoint(s.width_ / 2, s.height_ / 2);
		return s;
	}

	public void setTexture(Texture2D texture) {
		texture_ = texture;
	}

	public Texture2D getTexture() {
		return texture_;
	}

	/** Does nothing here; frame-based sprites override it. */
	public void setDisplayFrame(String animName, int frameIdx) {
	}

	public void scale(float s) {
		setScale(s);
	}
}

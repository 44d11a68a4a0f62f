// Stand-in for the cocos2d-android engine: a text node that keeps its string and size; draws nothing.
package org.cocos2d.nodes;

import org.cocos2d.types.CCColor3B;
import org.cocos2d.types.CCPoint;

public class Label extends CocosNode {
	public enum TextAlignment {
		LEFT, CENTER
	}

	String text;
	private final float fontSize;
	private final boolean fixedSize;
	private CCColor3B color;

	private Label(String text, float width, float height, float fontSize) {
		this.fontSize = fontSize;
		fixedSize = width > 0;
		width_ = width;
		height_ = height;
		setText(text);
	}

	/** A label with a fixed box of width x height. */
	public static Label label(String text, float width, float height, TextAlignment alignment, String font,
			float size) {
		return new Label(text, width, height, size);
	}

	/** A label sized from its text: half the font size per character, one font size high. */
	public static Label label(String text, String font, float size) {
		return new Label(text, 0, size, size);
	}

	public void setString(String text) {
		setText(text);
	}

	public void setColor(CCColor3B color) {
		this.color = color;
	}

	private void setText(String s) {
		text = s;
		if (!fixedSize)
			width_ = s.length() * fontSize / 2;
		transformAnchor_ = new CCPoint(width_ / 2, height_ / 2);
	}
}

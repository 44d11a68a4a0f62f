// Stand-in for the cocos2d-android engine: a text node drawn from fixed-size character cells; draws nothing.
package org.cocos2d.nodes;

public class LabelAtlas extends CocosNode {
	protected String string_;
	private final int itemWidth, itemHeight;

	protected LabelAtlas(String text, int itemWidth, int itemHeight, char startChar) {
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		string_ = text;
		width_ = text.length() * itemWidth;
		height_ = itemHeight;
	}

	/** Content size = length * itemWidth x itemHeight. */
	public void setString(String text) {
		string_ = text;
		width_ = text.length() * itemWidth;
		height_ = itemHeight;
	}

	public String getString() {
		return string_;
	}
}

package com.fenbenia.framework;

import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.LabelAtlas;
import org.cocos2d.types.CCPoint;

/**
 * A LabelAtlas whose glyphs, itemWidth x itemHeight each from startChar on, are cut from one
 * frame. The alignment says which point of the text (left edge, centre or right edge) sits at
 * the label's position horizontally.
 */
public class LabelAtlasFS extends LabelAtlas {
	FrameStruct _frameStruct;
	Label.TextAlignment alignment;

	/**
	 * The fifth argument is always 1 and is not used.
	 */
	public static LabelAtlasFS label(String text, FrameStruct charMap, int itemWidth, int itemHeight, int unused, char startChar) {
		return new LabelAtlasFS(text, charMap, itemWidth, itemHeight, startChar);
	}

	protected LabelAtlasFS(String text, FrameStruct charMap, int itemWidth, int itemHeight, char startChar) {
		super(text, itemWidth, itemHeight, startChar);
		_frameStruct = charMap;
	}

	public void setAlignmentType(Label.TextAlignment type) {
		alignment = type;
		align();
	}

	@Override
	public void setString(String str) {
		super.setString(str);
		align();
	}

	void align() {
		if (alignment == Label.TextAlignment.LEFT)
			transformAnchor_ = CCPoint.ccp(0, transformAnchor_.y);
		else if (alignment == Label.TextAlignment.CENTER)
			transformAnchor_ = CCPoint.ccp(width_ / 2, transformAnchor_.y);
	}
}

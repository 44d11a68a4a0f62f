/*
 * Reads an Image element's five tokens once its text is complete and registers the result with
 * ExtensionCommon under its key.
 */
package com.fenbenia.framework;

import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCSize;

/**
 * A region of a PNG: "KEY FILENAME topLeftX,topLeftY width,height anchorX,anchorY".
 */
public class Image extends DefinitionObject {
	public String key;
	public String filename;
	public CCPoint topLeft;
	public CCSize widthHeight;
	public CCPoint anchor;

	@Override
	public void definitionObjectDidFinishParsing() {
		// Fewer than five tokens makes the indexing below throw ArrayIndexOutOfBoundsException.
		String[] t = tokens();
		key = t[0];
		filename = t[1];
		topLeft = ExtensionCommon.pointWithString(t[2]);
		widthHeight = ExtensionCommon.sizeWithString(t[3]);
		anchor = ExtensionCommon.pointWithString(t[4]);
		ExtensionCommon.setImage(this, key);
	}
}

/*
 * Parses one part's pose for a key frame once the element's text is complete; the enclosing MFrame
 * collects these in order.
 */
package com.fenbenia.framework;

import org.cocos2d.types.CCPoint;

/**
 * "PARTNAME posX,posY angle opacity scaleX scaleY frame"; frame -1 keeps the current image.
 */
public class PartState extends DefinitionObject {
	public String uniqueID;
	public CCPoint pos;
	public float angle;
	public float opacity;
	public float scaleX, scaleY;
	public int frame;

	@Override
	public void definitionObjectDidFinishParsing() {
		// Seven tokens are required; a missing one throws ArrayIndexOutOfBoundsException and a
		// malformed number throws NumberFormatException.
		String[] t = tokens();
		uniqueID = t[0];
		pos = ExtensionCommon.pointWithString(t[1]);
		angle = Float.parseFloat(t[2]);
		opacity = Float.parseFloat(t[3]);
		scaleX = Float.parseFloat(t[4]);
		scaleY = Float.parseFloat(t[5]);
		frame = Integer.parseInt(t[6]);
	}
}

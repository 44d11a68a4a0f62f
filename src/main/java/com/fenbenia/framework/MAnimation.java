package com.fenbenia.framework;

import java.util.ArrayList;

/**
 * A key-frame animation of an MObject: "ANIMID" followed by its MFrame elements.
 */
public class MAnimation extends DefinitionObject {
	public String uniqueID;
	public ArrayList<MFrame> frames = new ArrayList<MFrame>();

	@Override
	public void childDefinitionObjectDidFinishParsing(DefinitionObject child) {
		if (child instanceof MFrame)
			frames.add((MFrame) child);
	}

	@Override
	public void definitionObjectDidFinishParsing() {
		uniqueID = tokens()[0];
		ExtensionCommon.setAnimation(this, uniqueID);
	}
}

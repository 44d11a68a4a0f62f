package com.fenbenia.framework;

import java.util.ArrayList;

import org.cocos2d.types.CCSize;

/**
 * "PARTNAME image IMAGEKEY [IMAGEKEY ...]" or "PARTNAME dummy width,height". Image keys are only
 * looked up when a PartInstance is made.
 */
public class Part extends DefinitionObject {
	public enum PartType {
		PART_TYPE_IMAGE, PART_TYPE_DUMMY
	}

	public String name;
	public PartType type;
	public ArrayList<String> imageKeys = new ArrayList<String>();
	// size of a dummy part
	public CCSize size;

	@Override
	public void definitionObjectDidFinishParsing() {
		String[] t = tokens();
		name = t[0];
		if (t[1].equals("dummy")) {
			type = PartType.PART_TYPE_DUMMY;
			size = ExtensionCommon.sizeWithString(t[2]);
		} else {
			type = PartType.PART_TYPE_IMAGE;
			for (int i = 2; i < t.length; i++)
				imageKeys.add(t[i]);
		}
	}
}

package com.fenbenia.framework;

import java.util.ArrayList;

/**
 * An object made of parts: "OBJKEY" followed by its Part elements.
 */
public class MObject extends DefinitionObject {
	public String key;
	public ArrayList<Part> parts = new ArrayList<Part>();

	@Override
	public void childDefinitionObjectDidFinishParsing(DefinitionObject child) {
		if (child instanceof Part)
			parts.add((Part) child);
	}

	@Override
	public void definitionObjectDidFinishParsing() {
		key = tokens()[0];
		ExtensionCommon.setObject(this, key);
	}
}

package com.fenbenia.framework;

import java.util.ArrayList;

/**
 * An object made of parts: "OBJKEY" followed by its Part elements.
 */
public class MObject extends DefinitionObject {
	public String key;
	public ArrayList<Part> parts = new ArrayList<Part>();
	StringBuilder text = new StringBuilder();

	@Override
	public void definitionObjectDidReceiveString(String str) {
		text.append(str);
	}

	@Override
	public void childDefinitionObjectDidFinishParsing(DefinitionObject child) {
		if (child instanceof Part)
			parts.add((Part) child);
	}

	@Override
	public void definitionObjectDidFinishParsing() {
		key = text.toString().trim().split("\\s+")[0];
		ExtensionCommon.setObject(this, key);
	}
}

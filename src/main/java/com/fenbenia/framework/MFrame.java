package com.fenbenia.framework;

import java.util.ArrayList;

/**
 * "TIME [EVENT]" followed by the PartState elements, in the same part order in every frame. TIME
 * is the seconds the parts take to reach this pose.
 */
public class MFrame extends DefinitionObject {
	public float time;
	// null unless this is an event frame
	public String event;
	public ArrayList<PartState> partStates = new ArrayList<PartState>();

	@Override
	public void childDefinitionObjectDidFinishParsing(DefinitionObject child) {
		if (child instanceof PartState)
			partStates.add((PartState) child);
	}

	@Override
	public void definitionObjectDidFinishParsing() {
		String[] t = tokens();
		time = Float.parseFloat(t[0]);
		if (t.length > 1)
			event = t[1];
	}
}

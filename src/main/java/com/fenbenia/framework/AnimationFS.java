package com.fenbenia.framework;

import java.util.ArrayList;

/**
 * A named list of frames shown delay seconds each.
 */
public class AnimationFS {
	String name;
	float delay;
	ArrayList<FrameStruct> frames = new ArrayList<FrameStruct>();

	public AnimationFS(String name, float delay) {
		this.name = name;
		this.delay = delay;
	}

	public void addFrame(FrameStruct frame) {
		frames.add(frame);
	}

	public void addFrame(String frameKey) {
		frames.add(new FrameStruct(frameKey));
	}
}

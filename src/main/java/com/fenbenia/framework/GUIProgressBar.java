package com.fenbenia.framework;

/**
 * A bar drawn from one frame, of which it shows a share: the left part when isLeftToRight, the
 * right part otherwise. The bar owns its FrameStruct and cuts its quad and texture coordinates.
 */
public class GUIProgressBar extends SpriteFS {
	public boolean isLeftToRight;

	public static GUIProgressBar progressBarWithFS(String frameKey) {
		return new GUIProgressBar(frameKey);
	}

	public GUIProgressBar(String frameKey) {
		super(frameKey);
	}

	// percentage 0..1
	public void setPercentage(float percentage) {
		FrameStruct fs = _frameStruct;
		float from = isLeftToRight ? 0 : 1 - percentage;
		float to = isLeftToRight ? percentage : 1;
		float u0 = (fs._topLeft.x + fs._width * from) / fs._texture.pixelsWide();
		float u1 = (fs._topLeft.x + fs._width * to) / fs._texture.pixelsWide();
		// vertex order TL, TR, BL, BR (x,y,z); texture coordinates the same order (u,v)
		fs._vertices.put(0, fs._width * from).put(3, fs._width * to).put(6, fs._width * from).put(9, fs._width * to);
		fs._textCoords.put(0, u0).put(2, u1).put(4, u0).put(6, u1);
	}
}

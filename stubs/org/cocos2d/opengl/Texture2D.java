// Stand-in for the cocos2d-android engine: an image's file name and pixel size, no GL texture; draws nothing.
package org.cocos2d.opengl;

public class Texture2D {
	private static int lastName;
	private final String file;
	private final int wide, high, name;

	public Texture2D(String file, int wide, int high) {
		this.file = file;
		this.wide = wide;
		this.high = high;
		this.name = ++lastName;
	}

	public int pixelsWide() {
		return wide;
	}

	public int pixelsHigh() {
		return high;
	}

	/** A distinct id per texture, in place of a GL texture name. */
	public int name() {
		return name;
	}

	public String getFile() {
		return file;
	}
}

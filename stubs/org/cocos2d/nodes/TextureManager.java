// Stand-in for the cocos2d-android engine: one Texture2D per image file, sized from the PNG header; draws nothing.
package org.cocos2d.nodes;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.Texture2D;

public class TextureManager {
	private static TextureManager shared;
	private final Map<String, Texture2D> textures = new HashMap<String, Texture2D>();

	public static TextureManager sharedTextureManager() {
		if (shared == null)
			shared = new TextureManager();
		return shared;
	}

	/** Reads assets/<file>'s IHDR for the size; a missing or non-PNG file throws. */
	public Texture2D addImage(String file) {
		Texture2D t = textures.get(file);
		if (t == null) {
			byte[] head = new byte[24];
			try (InputStream in = Director.sharedDirector().getActivity().getAssets().open(file)) {
				new DataInputStream(in).readFully(head);
			} catch (IOException e) {
				throw new IllegalArgumentException("image not found or unreadable: assets/" + file, e);
			}
			if (head[1] != 'P' || head[2] != 'N' || head[3] != 'G' || head[12] != 'I' || head[13] != 'H'
					|| head[14] != 'D' || head[15] != 'R')
				throw new IllegalArgumentException("not a PNG: assets/" + file);
			t = new Texture2D(file, readInt(head, 16), readInt(head, 20));
			textures.put(file, t);
		}
		return t;
	}

	private static int readInt(byte[] b, int at) {
		return (b[at] & 0xff) << 24 | (b[at + 1] & 0xff) << 16 | (b[at + 2] & 0xff) << 8 | (b[at + 3] & 0xff);
	}
}

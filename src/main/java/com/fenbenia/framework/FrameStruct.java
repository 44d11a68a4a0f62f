package com.fenbenia.framework;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.cocos2d.nodes.TextureManager;
import org.cocos2d.opengl.Texture2D;
import org.cocos2d.types.CCPoint;

/**
 * One rectangular region of a texture, with the vertex and texture-coordinate buffers needed to
 * draw it as a quad.
 */
public class FrameStruct extends DefinitionObject{
	public CCPoint _topLeft;
	public Texture2D _texture;
	public float _width,_height;
	
	//---------basic---------//
	//the reference point while: translate,rotated,scale,flipped	
	public CCPoint _transformAnchor;
	
	public FloatBuffer _vertices,_textCoords;
	
	public FrameStruct(String imageName) {
		// The key must be registered, otherwise img is null and the next line throws
		// NullPointerException.
		Image img = ExtensionCommon.imageByKey(imageName);
		CCPoint bottomRight = CCPoint.ccp(img.topLeft.x + img.widthHeight.width, img.topLeft.y + img.widthHeight.height);
		
		CCPoint topLeft = img.topLeft;
		_topLeft = topLeft;
		_texture = TextureManager.sharedTextureManager().addImage(img.filename);
		
		_width = bottomRight.x - img.topLeft.x;
		_height = bottomRight.y - img.topLeft.y;
		_transformAnchor = CCPoint.ccp(img.anchor.x, img.anchor.y);

		// Pixel positions are divided by the texture size to give 0..1 coordinates, e.g. x 64 in a
		// 256-wide texture gives 0.25.
		float tl_x = topLeft.x / _texture.pixelsWide();
		float tl_y = topLeft.y / _texture.pixelsHigh();
		float br_x = bottomRight.x / _texture.pixelsWide();
		float br_y = bottomRight.y / _texture.pixelsHigh();
		
		float tr_x = br_x;
		float tr_y = tl_y;
		
		float bl_x = tl_x;
		float bl_y = br_y;


		// The vertices.
		ByteBuffer vfb;
		// 3 floats × 4 vertices × 4 bytes = 48 bytes. Native byte order is needed because OpenGL
		// reads the buffer directly.
		vfb = ByteBuffer.allocateDirect(
			3 /* x,y,z */ * 4 /* vertices */ * Float.SIZE / 8 /* size of a
																	 * float */);
		vfb.order(ByteOrder.nativeOrder());

		_vertices = vfb.asFloatBuffer();
		// A buffer for the textures mapped onto the vertices.
		ByteBuffer tfb;
		// 2 floats × 4 vertices × 4 bytes = 32 bytes.
		tfb = ByteBuffer.allocateDirect(
			2 /* u,v */ * 4 /* vertices */ * Float.SIZE / 8 /*
																	 * size of a
																	 * float
																	 */);
		tfb.order(ByteOrder.nativeOrder());
		_textCoords = tfb.asFloatBuffer();

		// coordinates:
		float[] coords = new float[8];

		// Corner order TL, TR, BL, BR must match the vertex order below, or the image is mirrored
		// or scrambled.
		coords[0] = tl_x;
		coords[1] = tl_y;
		coords[2] = tr_x;
		coords[3] = tr_y;
		coords[4] = bl_x;
		coords[5] = bl_y;
		coords[6] = br_x;
		coords[7] = br_y;

		_textCoords.put(coords);
		((Buffer) _textCoords).position(0);

		// Have a large buffer, put the vertices into it and point our
		// vertex buffer to it:
		float[] vertices = {
			0.0f,  _height, 0.0f, // 0, Top Left
			_width, _height, 0.0f, // 1, Top Right
			0.0f,  0.0f, 0.0f, // 2, Bottom Left
			_width, 0.0f, 0.0f }; // 3, Bottom Right

		_vertices.put(vertices);
		((Buffer) _vertices).position(0);

	}
}

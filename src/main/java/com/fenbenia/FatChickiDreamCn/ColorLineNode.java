/*
 * Draws one line segment between two points with a colour per vertex through GL10 client arrays.
 * changeColor gives both ends the colour and then clears the start, so the line fades from
 * transparent to the colour. setStartColor and setEndColor override single ends afterwards, and
 * draw rebuilds its direct buffers from the arrays on every frame.
 */
package com.fenbenia.FatChickiDreamCn;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.types.CCColor4B;
import org.cocos2d.types.CCPoint;

public class ColorLineNode extends CocosNode 
{
	CCColor4B color;
	
	/**
	 * The vertex and colour arrays are sized from NUM_VERT when the object is created.
	 */
	int NUM_VERT = 2;
	float x_radius;
	float y_radius;
	float[] triVertices = new float[NUM_VERT * 2];  // NUM_VERT vertices, 2D (xy only)
	float[] triColors = new float[NUM_VERT * 4];   // NUM_VERT vertices, rgba
	float lineWidth;
	
	public ColorLineNode(CCColor4B aColor, CCPoint startPoint, CCPoint endPoint)
	{
		triVertices[0] = startPoint.x;
		triVertices[1] = startPoint.y;			
		
		triVertices[2] = endPoint.x;
		triVertices[3] = endPoint.y;			
			
		changeColor(aColor);
		
		lineWidth = 2.0f;
	}
			
	public void changeColor(CCColor4B aColor)
	{
		color = aColor;
		
		float r, g, b, a;
		 
		// Channels are scaled from 0-255 to 0-1 for GL_FLOAT colors, as in setStartColor.
		r=color.r/255.0f;
		g=color.g/255.0f;
		b=color.b/255.0f;
		a=color.a/255.0f;

		 
		for( int i = 0 ; i < NUM_VERT * 4 ; i++ )
		{
			if( i%4 == 0 )
				triColors[i] = r;
			else if( i%4 == 1 )
				triColors[i] = g;
			else if( i%4 == 2 )
				triColors[i] = b;
			else
				triColors[i] = a;
		}

		// The start vertex becomes fully transparent black, so with alpha blending the line fades
		// in toward the end point. Call setStartColor after changeColor to keep a visible start.
		triColors[0] = 0.0f;
		triColors[1] = 0.0f;
		triColors[2] = 0.0f;
		triColors[3] = 0.0f;
	}

	/**
	 * Writes only the first four colour slots and leaves the end colour as it was.
	 */
	public void setStartColor(CCColor4B aColor)
	{
		int r, g, b, a;
		 
		r=aColor.r;
		g=aColor.g;
		b=aColor.b;
		a=aColor.a;
		
		triColors[0] = (float) r / 255.0f;
		triColors[1] = (float) g / 255.0f;
		triColors[2] = (float) b / 255.0f;
		triColors[3] = (float) a / 255.0f;
	}
	
	public void setEndColor(CCColor4B aColor)
	{
		triColors[4] = (float)(aColor.r)/255.0f;
		triColors[5] = (float)(aColor.g)/255.0f;
		triColors[6] = (float)(aColor.b)/255.0f;
		triColors[7] = (float)(aColor.a)/255.0f;
	}

	@Override
	public void draw(GL10 gl) {
		
		// 2 vertices × 2 floats × 4 bytes is 16 bytes here, and the colour buffer below is 2 × 4
		// floats × 4 bytes, which is 32. Native byte order is required for GL to read the buffers.
		ByteBuffer bb = ByteBuffer.allocateDirect(NUM_VERT * 8);
	     
		 bb.order(ByteOrder.nativeOrder());
		 FloatBuffer vertexBuffer = bb.asFloatBuffer(); 
		 vertexBuffer.put(triVertices);              
		 vertexBuffer.position(0);                

		 bb= ByteBuffer.allocateDirect(NUM_VERT*16); 
		 bb.order(ByteOrder.nativeOrder());		                                      
		 FloatBuffer colorBuffer = bb.asFloatBuffer(); 
		 colorBuffer.put(triColors);                            
		 colorBuffer.position(0);                                  
		 

		 // set the blend mode
		 gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);


		 // draw
		 // Enable vertex buffer  
		 gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		 gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

		 // Draw all stored vertices in buffer  
		 gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		 gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
		 gl.glLineWidth(lineWidth);
                                                           
		 // With two vertices a line loop's closing edge lies on the same segment, so one line is
		 // drawn.
		 gl.glDrawArrays(GL10.GL_LINE_LOOP, 0, NUM_VERT);       
                                                           
		// disable the client state before leaving                                           
		 gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);                        
		 gl.glDisableClientState(GL10.GL_COLOR_ARRAY);                 
	}
	
}

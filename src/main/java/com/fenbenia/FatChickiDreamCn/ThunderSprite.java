/*
 * Builds a glowing stroke from a polyline of input points and draws it as a textured triangle
 * strip. addPoint accepts points while a stroke is open and turns each interior point into a
 * vertex pair through addBetweenPoint. endPoint closes the stroke, writes the final pair, sets
 * isEnded so that draw starts rendering, and runs a flash that ends in hide. hide empties the
 * stroke for reuse, and the getters report the stored points. points and vertices share one index:
 * point i owns floats 4i to 4i+3 of vertices.
 */
package com.fenbenia.FatChickiDreamCn;

import com.fenbenia.framework.ExtensionCommon;
import com.fenbenia.framework.FrameStruct;
import com.fenbenia.framework.Image;
import com.fenbenia.framework.SpriteFS;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.instant.CallFunc;
import org.cocos2d.actions.interval.DelayTime;
import org.cocos2d.actions.interval.FadeTo;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.types.CCBlendFunc;
import org.cocos2d.types.CCPoint;

public class ThunderSprite extends SpriteFS
{
	/**
	 * Four floats per point: the vertex offset by (y,-x) first, then the one offset by (-y,x), so
	 * the strip order alternates between the two edges.
	 */
	FloatBuffer vertices;
	FloatBuffer _textCoords;
	/**
	 * Half-width of the ribbon, so its full width is 16; each edge vertex sits this far from its
	 * point along the segment normal.
	 */
	static int ThunderWidth  =8;
	int curIdx;
	boolean isEnded;
	/**
	 * The array holds more than is used, since numPoint is clamped at 999.
	 */
	CCPoint points[] = new CCPoint[3000];
	CCPoint s;
	int numPoint;

	public ThunderSprite()
	{
		_frameStruct=null;
		// Mode 1 makes draw use additive blending.
		_alphaBlendMode=1;
		
		blendFunc = new CCBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	
	}
	
	public   static ThunderSprite thunderSpriteFS(String frameName)
	{
		return new ThunderSprite(frameName);
	}
	
	protected ThunderSprite(String filename)
	{
		Image img=ExtensionCommon.imageByKey(filename);
        FrameStruct fs;
		fs=new FrameStruct(filename);
		s=CCPoint.ccp(fs._width, fs._height);
		
		
        _frameStruct = fs;
		_alphaBlendMode=1;
        
        setTexture(fs._texture);
		
        transformAnchor_ = new CCPoint(0,0);
        
        CCPoint bottomRight = CCPoint.ccp(img.topLeft.x + img.widthHeight.width,img.topLeft.y + img.widthHeight.height);
        
        CCPoint topLeft = img.topLeft;
		
        // texture coordinates normalized to the texture size
        float tl_x = topLeft.x / fs._texture.pixelsWide() ;
		float tl_y = topLeft.y / fs._texture.pixelsHigh() ;
        float br_x = bottomRight.x / fs._texture.pixelsWide() ;

		
		isEnded=false;
		numPoint=0;
        // 32000 bytes hold 8000 floats, which is room for 2000 vertex pairs.
        ByteBuffer vfb = ByteBuffer.allocateDirect(32000);
        vfb.order(ByteOrder.nativeOrder());   
        vertices = vfb.asFloatBuffer();   
        
        // 16000 bytes hold 4000 floats, exactly the 1000 pairs filled below.
        vfb = ByteBuffer.allocateDirect(16000);
        vfb.order(ByteOrder.nativeOrder());
        _textCoords = vfb.asFloatBuffer();

		// Every pair gets the same coordinates: the first vertex samples the image's left edge and
		// the second its right edge, along one row just below the top (tl_y+0.01), so that row is
		// stretched along the whole stroke.
		for(int i=0;i<1000;i++)
		{
			_textCoords.put(i*4,tl_x);
			_textCoords.put(i*4+1,tl_y+0.01f);
			_textCoords.put(i*4+2,br_x);
			_textCoords.put(i*4+3,tl_y+0.01f);
		}
		
        _textCoords.position(0);
		
	}
	
	
	@Override
	public void draw(GL10 gl)
	{
		// Nothing is drawn while the stroke is still being built; rendering starts only once
		// endPoint sets isEnded.
		if(isEnded)
		{
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			
			gl.glEnable(GL10.GL_TEXTURE_2D);
			
			
			if (_alphaBlendMode ==1)
			{
				// Additive blending adds the texture on top of whatever lies beneath it.
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			} 
			else if(_alphaBlendMode==2)
			{
				gl.glBlendFunc(GL10.GL_ONE ,GL10.GL_ONE_MINUS_SRC_ALPHA);
				gl.glColor4f( opacity_, opacity_, opacity_, opacity_);
			}
			else
			{
				gl.glColor4f( 0, 0, 0, opacity_);
			}
			
	
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture_.name());
	
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
	        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, _textCoords);
			// Each point contributes two vertices, so numPoint*2 covers the strip; 5 points give
			// 10 vertices and 8 triangles.
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, numPoint*2);
			
			// restore default state
			gl.glColor4f(255, 255, 255, 255);
			
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);		
			
			// restore blend state
	        if (_alphaBlendMode !=0 )
	        {
				// Restore Blend Function
	            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	        }
		}
		
	}

	// computes the joint vertices at the previous point from the intersection of the two neighbouring edges
	public void addBetweenPoint()
	{
		// Requires points[numPoint] to be stored already and numPoint to be at least 2; it
		// overwrites the pair of points[numPoint-1] with the crossings of the edge lines. One line
		// runs from the stored vertex of points[numPoint-2] to lp2, the offset along the previous
		// segment; the other runs from lp3 to lp4, the offsets of the new segment at both ends.
		// The right side is built the same way.
		CCPoint newPt1,newPt2;
		CCPoint lp1,rp1,lp2,rp2,lp3,rp3,lp4,rp4;
		
		newPt1=CCPoint.ccpSub(points[numPoint], points[numPoint-1]);
		newPt1=CCPoint.ccpNormalize(newPt1);
		newPt2=CCPoint.ccpSub(points[numPoint-1],points[numPoint-2]);
		newPt2=CCPoint.ccpNormalize(newPt2);

		lp3=CCPoint.ccpMult(CCPoint.ccp(newPt1.y, -newPt1.x), ThunderWidth);
		lp3=CCPoint.ccpAdd(lp3, points[numPoint-1]);
		rp3=CCPoint.ccpMult(CCPoint.ccp(-newPt1.y, newPt1.x), ThunderWidth);
		rp3=CCPoint.ccpAdd(rp3, points[numPoint-1]);

		lp2=CCPoint.ccpMult(CCPoint.ccp(newPt2.y, -newPt2.x), ThunderWidth);
		lp2=CCPoint.ccpAdd(lp2, points[numPoint-1]);
		rp2=CCPoint.ccpMult(CCPoint.ccp(-newPt2.y, newPt2.x), ThunderWidth);
		rp2=CCPoint.ccpAdd(rp2, points[numPoint-1]);

		lp1=CCPoint.make(vertices.get((numPoint-2)*4),vertices.get((numPoint-2)*4+1));
		rp1=CCPoint.make(vertices.get((numPoint-2)*4+2),vertices.get((numPoint-2)*4+3));

		lp4=CCPoint.ccpMult(CCPoint.ccp(newPt1.y, -newPt1.x), ThunderWidth);
		lp4=CCPoint.ccpAdd(lp4, points[numPoint]);
		rp4=CCPoint.ccpMult(CCPoint.ccp(-newPt1.y, newPt1.x), ThunderWidth);
		rp4=CCPoint.ccpAdd(rp4, points[numPoint]);		
		
		iResult resultl,resultr;

		resultl=Intersection.Intersection_Lines(lp1, lp2, lp3, lp4);
		if(resultl.across)
		{		
			vertices.put((numPoint-1)*4, resultl.p.x);
			vertices.put((numPoint-1)*4+1, resultl.p.y);
		}
		else
		{
			// If the lines don't cross, far-apart placeholders are written; when both fail, the
			// width is about 1414, so the check below replaces them with lp2 and rp2.
			vertices.put((numPoint-1)*4, 0);
			vertices.put((numPoint-1)*4+1, 0);
		}
		
		resultr=Intersection.Intersection_Lines(rp1, rp2, rp3, rp4);
		if(resultr.across)
		{
			vertices.put((numPoint-1)*4+2, resultr.p.x);
			vertices.put((numPoint-1)*4+3, resultr.p.y);
		}
		else
		{
			vertices.put((numPoint-1)*4+2, 1000);
			vertices.put((numPoint-1)*4+3, 1000);
		}
		

		CCPoint pt =CCPoint.ccpSub(CCPoint.make(vertices.get((numPoint-1)*4),vertices.get((numPoint-1)*4+1)),
													CCPoint.make(vertices.get((numPoint-1)*4+2),vertices.get((numPoint-1)*4+3)));
		
		
		// Distance between the two joint vertices; at a sharp turn the crossings lie far out and
		// this grows.
		double len = Math.abs(CCPoint.ccpLength(pt));
		// Above 60, the joint falls back to the plain offsets along the previous segment.
		if(len>60)
		{
			vertices.put((numPoint-1)*4, lp2.x);
			vertices.put((numPoint-1)*4+1, lp2.y);
			vertices.put((numPoint-1)*4+2, rp2.x);
			vertices.put((numPoint-1)*4+3, rp2.y);
		}
		else if(len>30)
		{
			double lendiff;
			CCPoint tmppt1,tmppt2;
			// Between 30 and 60, both vertices shift by half the excess along the first-to-second
			// direction; with len 40, lendiff is 5.
			lendiff=(len-30)/2;

			tmppt1=CCPoint.ccpAdd(CCPoint.make(vertices.get((numPoint-1)*4),vertices.get((numPoint-1)*4+1)), 
								  CCPoint.ccpMult(CCPoint.ccpNormalize(pt),(float)-lendiff));
			tmppt2=CCPoint.ccpAdd(CCPoint.make(vertices.get((numPoint-1)*4+2),vertices.get((numPoint-1)*4+3)), 
					  CCPoint.ccpMult(CCPoint.ccpNormalize(pt),(float)-lendiff));
			
			vertices.put((numPoint-1)*4, tmppt1.x);
			vertices.put((numPoint-1)*4+1,tmppt1.y);
			vertices.put((numPoint-1)*4+2, tmppt2.x);
			vertices.put((numPoint-1)*4+3, tmppt2.y);
		}
		
		// Resets the position so that GL reads the buffer from its start.
		vertices.position(0);
		
	}

	/**
	 * Returns false and stores nothing when the stroke has ended or the point lies within 10 units
	 * of the last one.
	 */
	boolean addPoint(CCPoint pp)
	{
		boolean result=true;
		if(isEnded)
			result= false;
		else
		{
			if(numPoint>0)
			{
			if(CCPoint.ccpLength(CCPoint.ccpSub(pp, points[numPoint-1]))<10)
			{
				result=false;
			}
			else
			{			
				if(numPoint>1)	
				{
					
					CCPoint pt1=CCPoint.ccpSub(pp, points[numPoint-1]);
					pt1=CCPoint.ccpNormalize(pt1);	
					CCPoint pt2=CCPoint.ccpSub(points[numPoint-1],points[numPoint-2]);
					pt2=CCPoint.ccpNormalize(pt2);	
					// same direction as the last segment: move the last point instead of adding one
					if(Math.abs(pt1.x-pt2.x)<0.1&&Math.abs(pt1.y-pt2.y)<0.1)
					{
						// A straight run stays one segment; the last point's pair is not written
						// yet, so nothing needs recomputing.
						points[numPoint-1]=pp;
						return true;
					}
				}
			}
			}
	    	if(result)
	    	{
				points[numPoint]=pp;
				CCPoint newPt,leftPoint,rightPoint;		
				// With numPoint 0 only the point is stored; at 1 the first pair caps points[0],
				// perpendicular to the first segment.
				if(numPoint==1)
				{
					newPt=CCPoint.ccpSub(points[numPoint], points[numPoint-1]);
					newPt=CCPoint.ccpNormalize(newPt);
					leftPoint=CCPoint.ccpMult(CCPoint.ccp(newPt.y, -newPt.x), ThunderWidth);
					leftPoint=CCPoint.ccpAdd(leftPoint, points[numPoint-1]);
					rightPoint=CCPoint.ccpMult(CCPoint.ccp(-newPt.y, newPt.x), ThunderWidth);
					rightPoint=CCPoint.ccpAdd(rightPoint, points[numPoint-1]);
					vertices.put((numPoint-1)*4, leftPoint.x);
					vertices.put((numPoint-1)*4+1, leftPoint.y);
					vertices.put((numPoint-1)*4+2, rightPoint.x);
					vertices.put((numPoint-1)*4+3, rightPoint.y);
				}
				else if(numPoint>1)
				{				
					addBetweenPoint();
				}

				numPoint++;

				// From here on, each new point overwrites points[999] and recomputes the pair of
				// point 998.
				if(numPoint>999)
				{
					numPoint=999;
				}
				
				
				vertices.position(0);
	    	}
		}
		return result;
	}

	/**
	 * Called at the end of the flash in endPoint; clearing the count and the flag makes draw skip
	 * the strip and lets addPoint start a new stroke over the old buffer contents.
	 */
	public void hide()
	{
		numPoint=0;
		isEnded=false;
	}
	
	/**
	 * Expects at least one earlier point and does nothing once the stroke has ended.
	 */
	public void endPoint(CCPoint pp)
	{
		if(isEnded==false)
		{
			points[numPoint]=pp;
			CCPoint newPt,leftPoint,rightPoint;		
			if(numPoint==1)
			{
				newPt=CCPoint.ccpSub(points[numPoint], points[numPoint-1]);
				newPt=CCPoint.ccpNormalize(newPt);
				leftPoint=CCPoint.ccpMult(CCPoint.ccp(newPt.y, -newPt.x), ThunderWidth);
				leftPoint=CCPoint.ccpAdd(leftPoint, points[numPoint-1]);
				rightPoint=CCPoint.ccpMult(CCPoint.ccp(-newPt.y, newPt.x), ThunderWidth);
				rightPoint=CCPoint.ccpAdd(rightPoint, points[numPoint-1]);
				vertices.put((numPoint-1)*4,leftPoint.x);
				vertices.put((numPoint-1)*4+1,leftPoint.y);
				vertices.put((numPoint-1)*4+2,rightPoint.x);
				vertices.put((numPoint-1)*4+3,rightPoint.y);
			}
			else if(numPoint>1)
			{
				addBetweenPoint();
			}
			
			// The end cap places the final point's pair perpendicular to the last segment.
			newPt=CCPoint.ccpSub(points[numPoint], points[numPoint-1]);
			newPt=CCPoint.ccpNormalize(newPt);
			leftPoint=CCPoint.ccpMult(CCPoint.ccp(newPt.y, -newPt.x), ThunderWidth);
			leftPoint=CCPoint.ccpAdd(leftPoint, points[numPoint]);
			rightPoint=CCPoint.ccpMult(CCPoint.ccp(-newPt.y, newPt.x), ThunderWidth);
			rightPoint=CCPoint.ccpAdd(rightPoint, points[numPoint]);
			vertices.put(numPoint*4,leftPoint.x);
			vertices.put(numPoint*4+1,leftPoint.y);
			vertices.put(numPoint*4+2,rightPoint.x);
			vertices.put(numPoint*4+3,rightPoint.y);
			
			numPoint++;
			if(numPoint>999)
			{
				numPoint=999;
			}		
			vertices.position(0);
			isEnded=true;
			
			// Fades opacity to 255, 50, 255, 50 and 255, each fade lasting 0.05 s after a 0.05 s
			// delay, for 0.5 s in all, then calls hide by name through CallFunc.
			this.runAction(Sequence.actions(DelayTime.action(0.05f),
											FadeTo.action(0.05f,(byte)255),
											DelayTime.action(0.05f),
											FadeTo.action(0.05f,(byte)50),
											DelayTime.action(0.05f),
											FadeTo.action(0.05f,(byte)255),
											DelayTime.action(0.05f),
											FadeTo.action(0.05f,(byte)50),
											DelayTime.action(0.05f),
											FadeTo.action(0.05f,(byte)255),
											CallFunc.action(this, "hide")));
		}
	}
	public CCPoint getBeginPoint()
	{
		return points[0];
	}
	public CCPoint getEndPoint()
	{
		// With no points added this returns points[0], which may be null.
		if(numPoint>0)
			return points[numPoint-1];
		else
			return points[0];
	}
	
	public int getLength()
	{
		return numPoint;
	}
	
	public double getPixelLength()
	{
		double plen=0;
		
		// Sums the lengths between consecutive stored points; the result is 0 with fewer than two.
		for(int i=1;i<numPoint;i++)
		{
			plen+=CCPoint.ccpLength(CCPoint.ccpSub(points[i-1], points[i]));
		}
		return plen;
	}
	
	public CCPoint getPoint(int num)
	{
		return points [num];
	}
}

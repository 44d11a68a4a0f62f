// Stand-in for the cocos2d-android engine: a 2D point or vector and its helpers; draws nothing.
package org.cocos2d.types;

public class CCPoint {
	public float x, y;

	public CCPoint() {
	}

	public CCPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public static CCPoint ccp(float x, float y) {
		return new CCPoint(x, y);
	}

	public static CCPoint make(float x, float y) {
		return new CCPoint(x, y);
	}

	public static CCPoint zero() {
		return new CCPoint(0, 0);
	}

	public static CCPoint ccpAdd(CCPoint a, CCPoint b) {
		return new CCPoint(a.x + b.x, a.y + b.y);
	}

	public static CCPoint ccpSub(CCPoint a, CCPoint b) {
		return new CCPoint(a.x - b.x, a.y - b.y);
	}

	public static CCPoint ccpMult(CCPoint a, float s) {
		return new CCPoint(a.x * s, a.y * s);
	}

	public static float ccpLength(CCPoint a) {
		return (float) Math.sqrt(a.x * a.x + a.y * a.y);
	}

	public static CCPoint ccpNormalize(CCPoint a) {
		return ccpMult(a, 1 / ccpLength(a));
	}

	public static float ccpCross(CCPoint a, CCPoint b) {
		return a.x * b.y - a.y * b.x;
	}

	/** Rotates a by the angle of b (complex multiplication). */
	public static CCPoint ccpRotate(CCPoint a, CCPoint b) {
		return new CCPoint(a.x * b.x - a.y * b.y, a.x * b.y + a.y * b.x);
	}

	/** Unit vector for an angle in radians. */
	public static CCPoint ccpForAngle(float a) {
		return new CCPoint((float) Math.cos(a), (float) Math.sin(a));
	}

	/** Angle of a in radians. */
	public static float ccpToAngle(CCPoint a) {
		return (float) Math.atan2(a.y, a.x);
	}
}

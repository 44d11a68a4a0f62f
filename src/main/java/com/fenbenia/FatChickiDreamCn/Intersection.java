package com.fenbenia.FatChickiDreamCn;

import org.cocos2d.types.CCPoint;

/**
 * Intersections of segments, as iResult (p is set only when across is true).
 */
public class Intersection {

	/**
	 * Segment a1-a2 against segment b1-b2, end points included. Parallel segments never cross.
	 */
	public static iResult Intersection_Lines(CCPoint a1, CCPoint a2, CCPoint b1, CCPoint b2) {
		iResult result = new iResult();
		float dax = a2.x - a1.x, day = a2.y - a1.y;
		float dbx = b2.x - b1.x, dby = b2.y - b1.y;
		float d = dax * dby - day * dbx;
		if (d == 0)
			return result;
		// a1 + s*(a2-a1) = b1 + u*(b2-b1)
		float s = ((b1.x - a1.x) * dby - (b1.y - a1.y) * dbx) / d;
		float u = ((b1.x - a1.x) * day - (b1.y - a1.y) * dax) / d;
		if (s >= 0 && s <= 1 && u >= 0 && u <= 1) {
			result.across = true;
			result.p = CCPoint.ccp(a1.x + s * dax, a1.y + s * day);
		}
		return result;
	}

	/**
	 * Segment p1-p2 against the axis-aligned rectangle with corners c1..c4 in order. It crosses
	 * when it starts inside (p is then p1) or crosses an edge (p is the first crossing found).
	 */
	public static iResult Intersection_LineSegment_Rect(CCPoint p1, CCPoint p2, CCPoint c1, CCPoint c2, CCPoint c3, CCPoint c4) {
		float minX = Math.min(Math.min(c1.x, c2.x), Math.min(c3.x, c4.x));
		float maxX = Math.max(Math.max(c1.x, c2.x), Math.max(c3.x, c4.x));
		float minY = Math.min(Math.min(c1.y, c2.y), Math.min(c3.y, c4.y));
		float maxY = Math.max(Math.max(c1.y, c2.y), Math.max(c3.y, c4.y));
		if (p1.x >= minX && p1.x <= maxX && p1.y >= minY && p1.y <= maxY) {
			iResult result = new iResult();
			result.across = true;
			result.p = p1;
			return result;
		}
		CCPoint[] c = { c1, c2, c3, c4 };
		iResult result = null;
		for (int i = 0; i < 4; i++) {
			result = Intersection_Lines(p1, p2, c[i], c[(i + 1) % 4]);
			if (result.across)
				break;
		}
		return result;
	}
}

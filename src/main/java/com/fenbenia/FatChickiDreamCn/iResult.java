package com.fenbenia.FatChickiDreamCn;

import org.cocos2d.types.CCPoint;

/**
 * @brief 用来表示两个线段的求交信息，包括是否相交以及交点坐标。
 */
public class iResult
{

	public boolean across;      /*< @brief true---------相交； false-------不相交 */
	
	/**
	 * Read only when across is true; ThunderSprite ignores it otherwise.
	 */
	public CCPoint p; /*< @brief 图形相交时交点的坐标 */
}

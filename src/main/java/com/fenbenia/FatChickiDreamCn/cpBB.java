/*
 * Holds four floats that cpBBNew sets from its left, bottom, right and top arguments.
 */
package com.fenbenia.FatChickiDreamCn;

public class cpBB
{
	public float b;
	public float l;
	public float r;
	public float t;
	
	public static cpBB cpBBNew(float pleft,float pbottom,float pright,float ptop)
	{
		cpBB b=new cpBB();
		b.l=pleft;
		b.b=pbottom;
		b.r=pright;
		b.t=ptop;
		return b;
	}
}

/*
 * Holds one player's name and score as public fields.
 */
package com.fenbenia.FatChickiDreamCn;

public class PlayerRecord {
	public PlayerRecord()
	{		
	}
	
	public String _name;
	public int _score;
}

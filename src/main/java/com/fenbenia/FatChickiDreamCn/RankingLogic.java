/*
 * Keeps three high-score tables, one per difficulty index 0 to 2, in a lazily created singleton
 * and persists them in SharedPreferences. The constructor fills default entries, then loadRanking
 * overlays stored ones and pads short tables up to MAX_NUM_RECORDS. ScoreInRanking finds where a
 * score would go and InsertRecord shifts lower entries down to place it; neither writes to
 * storage, which only saveRanking does.
 */
package com.fenbenia.FatChickiDreamCn;

import android.content.SharedPreferences;

import org.cocos2d.nodes.Director;

public class RankingLogic {
	
	public static RankingLogic sharedRankingLogic()
	{
		if (sharedLogic == null)
			sharedLogic = new RankingLogic();
		return sharedLogic;
	}
	
	/**
	 * Rows shown and kept per table; the arrays have room for 10, so it must stay at 10 or below.
	 */
	public static int MAX_NUM_RECORDS = 8;
	
	public RankingLogic() {
		// Indexed [difficulty][rank], with rank 0 highest.
		recordList = new PlayerRecord[3][10];
		for( int j=0; j<3; j++ ) {
			for( int i=0; i<10; i++ ) {
				recordList[j][i] = new PlayerRecord();
			}
			numRecords[j] = 0;
		}
		resetRanking();
		loadRanking();
	}
	
	private static RankingLogic sharedLogic;
	public int curScore;
	
	PlayerRecord[][] recordList;
	
	int[] numRecords = new int[3];
	
	public void resetRanking() {
		for( int j=0; j<3; j++ ) {
			for( int i=0; i<MAX_NUM_RECORDS; i++ ) {
				// Defaults fall by 50 per rank: 500, 450, down to 150 at rank 7.
				recordList[j][i]._score = 500 - i * 50;
				recordList[j][i]._name = "CDE";
			}
		}
	}
	
	public void saveRanking() {
		SharedPreferences settings = Director.sharedDirector().getActivity().getSharedPreferences("PREF_GJ",
				   android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor _gameData = settings.edit();
		
		for( int j=0; j<3; j++ ) {
			for( int i=0; i<numRecords[j]; i++ ) {
				// Keys carry the rank then the difficulty, so Rank_Score_2_1 is rank 2 of
				// difficulty 1; loadRanking reads the same keys.
				_gameData.putInt(String.format("Rank_Score_%d_%d", i, j), recordList[j][i]._score);
				_gameData.putString(String.format("Rank_Name_%d_%d", i, j), recordList[j][i]._name);
				_gameData.putBoolean("RankingData", true);
			}
			_gameData.putInt(String.format("Rank_NumRecord_%d", j), numRecords[j]);
		}
		_gameData.commit();
	}
	
	public void loadRanking() {
		SharedPreferences settings = Director.sharedDirector().getActivity().getSharedPreferences("PREF_GJ",
				   android.content.Context.MODE_PRIVATE);
		boolean gameData = settings.getBoolean("RankingData", false);
		if (!gameData) {
			resetRanking();
			SharedPreferences.Editor PE = settings.edit();
			PE.putBoolean("RankingData", true);
			PE.commit();
		}
		else {
			resetRanking();
			for( int j=0; j<3; j++ ) {
				
				// A missing count falls back to MAX_NUM_RECORDS, and missing entries fall back to
				// the resetRanking defaults.
				int numberRecord = settings.getInt(String.format("Rank_NumRecord_%d", j), MAX_NUM_RECORDS);
				
				numRecords[j] = numberRecord;
				
				for( int i=0; i<numberRecord; i++ ) {
					recordList[j][i]._score = settings.getInt(String.format("Rank_Score_%d_%d", i, j), 
							500 - i * 50);
					recordList[j][i]._name = settings.getString(String.format("Rank_Name_%d_%d", i, j),
							"CDE");
				}
				
			}
		}
		
		// Pads any table stored shorter than MAX_NUM_RECORDS with default entries and raises its
		// count.
		for( int j=0; j<3; j++ ) {
			if (numRecords[j] < MAX_NUM_RECORDS) {
				for( int i=numRecords[j]; i<MAX_NUM_RECORDS; i++) {
					recordList[j][i]._score = 500 - i * 50;
					recordList[j][i]._name = "CDE";
				}
				numRecords[j] = MAX_NUM_RECORDS;
			}
		}
	}
	
	public PlayerRecord GetRankNumber(int position, int Type) {
		return recordList[Type][position];
	}
	
	/**
	 * Returns the first rank with a strictly lower score, so a tie places below the existing
	 * entry, or the count if the score beats none. With 500, 450, 400, a score of 450 gives 2.
	 */
	public int ScoreInRanking(int score, int Type) {
		for( int i=0; i<numRecords[Type]; i ++ ) {
			if (score > recordList[Type][i]._score) return i; 
		}
		return numRecords[Type];
	}
	
	/**
	 * Carries the new record down from rank, swapping it with each entry in turn, so the old last
	 * entry falls off. A rank at or past MAX_NUM_RECORDS stores nothing.
	 */
	public void	InsertRecord(String name, int score, int Type) {
		int rank = ScoreInRanking(score, Type);
		if (rank < MAX_NUM_RECORDS) {
			PlayerRecord tmpRecord = new PlayerRecord();
			tmpRecord._name = name;
			tmpRecord._score = score;
			PlayerRecord tmpRec1;
			for (int i=rank; i<MAX_NUM_RECORDS; i++) {
				tmpRec1 = recordList[Type][i];
				recordList[Type][i] = tmpRecord;
				tmpRecord = tmpRec1;
			}
		}
	}
}

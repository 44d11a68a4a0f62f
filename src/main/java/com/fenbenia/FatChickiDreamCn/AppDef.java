/*
 * Holds the game's global tuning values as public static fields: pool sizes, per-level upgrade
 * tables, per-enemy-type tables and spawn timing. It also provides one vector-to-angle helper.
 * Archer reads MAX_ENEMY and ArcherLevelSpeed from here, and each level table holds NUM_LEVEL
 * entries.
 */
package com.fenbenia.FatChickiDreamCn;

import org.cocos2d.types.CCPoint;

public class AppDef {
	public static boolean isiDreamVersion = true;
	
	public static enum GameDifficulty
	{
		EASY,
		NORM,
		HARD
	};
	
	public static enum GameState
	{
		GAME_NULL,
		GAME_NORMAL,
		GAME_SHOP,
		GAME_OVER
	};

	public static float M_PI			= 3.1415f;
	
	public static int MAX_SMOKE			= 30;
	public static int MAX_ENEMY			= 15;
	public static int MAX_ITEM			= 50;
	public static int MAX_ARCHER		= 2;
	public static int MAX_GOLEM			= 2;
	public static int MAX_RAIN			= 30;
	public static int MAX_SLOT			= 3;
	
	public static int NUM_LEVEL			= 10;
	
	/**
	 * The level tables below each have ten entries. Archer indexes ArcherLevelSpeed by level minus
	 * one, so level 1 reads index 0 and level 10 reads index 9.
	 */
	public static int ManaLevelValue[]	= {2000, 2400, 2800, 3200, 3600, 4000, 4400, 4800, 5200, 5600};
	public static int ManaLevelSoul[]	= {0, 5000, 8000, 13000, 20000, 29000, 40000, 53000, 68000, 85000};

	public static int TowerLevelDuration[]	= {100, 150, 200, 250, 300, 350, 400, 450, 500, 550};
	public static int TowerLevelSoul[]		= {0, 6500, 11000, 18500, 29000, 42500, 59000, 78500, 101000, 126500};
	
	/**
	 * ComboAdjust has eleven entries, one more than the level tables, rising by 0.2 from 1.0 to
	 * 3.0.
	 */
	public static double ComboAdjust[]		= {1.0, 1.2, 1.4, 1.6, 1.8, 2.0, 2.2, 2.4, 2.6, 2.8, 3.0};
	
	public static double ThunderLevelDamage[]	= {10, 15, 20, 25, 30, 35, 40, 45, 50, 55};
	public static int ThunderLevelSoul[]		= {0, 2000, 5000, 10000, 17000, 26000, 37000, 50000, 65000, 82000};
	
	public static double FireMana			= 800;
	public static double FireDamageTime		= 0.5f;
	public static double FirePower			= 3.0;
	public static double FireRange			= 50.0f;
	public static double FireLevelTime[]	= {3, 3.5f, 4, 4.5f, 5, 5.5f, 6, 6.5f, 7, 7.5f};
	public static int FireLevelSoul[]		= {3000, 6000, 11000, 18000, 27000, 38000, 51000, 66000, 83000, 102000};
	
	public static double FrostMana			= 100;
	public static double FrostLevelTime[]	= {5, 5.5f, 6, 6.5f, 7, 7.5f, 8, 8.5f, 9, 9.5f};
	public static int FrostLevelSoul[]		= {5000, 8000, 13000, 20000, 29000, 40000, 53000, 68000, 85000, 104000};
	
	public static double EarthquakeMana		= 2000;
	public static double EarthquakeLevelDamage[]	= {2, 2.2, 2.4, 2.6, 2.8, 3, 3.2, 3.4, 3.6, 3.8};
	public static int EarthquakeLevelSoul[]		= {10000, 17500, 30000, 47500, 70000, 97500, 130000, 167500, 210000, 257500};
	
	/**
	 * Archer.update uses this as the attack interval: it attacks again once the accumulated dt
	 * exceeds the entry. Level 1 waits 2.0, level 3 waits 1.0 and level 10 waits 0.36, so a
	 * smaller value means faster shooting.
	 */
	public static double ArcherLevelSpeed[]		= {2.0, 1.33, 1.0, 0.8, 0.667, 0.57, 0.5, 0.44, 0.4, 0.36};
	public static int ArcherLevelSoul[]			= {6500, 11000, 18500, 29000, 42500, 59000, 78500, 101000, 126500, 155000};
	public static int ArcherPower				= 5;
	
	public static double GolemLevelSpeed[]		= {5.0, 3.33, 2.5, 2.0, 1.66, 1.428, 1.25, 1.11, 1.0, 0.9};
	public static int GolemLevelSoul[]			= {8000, 14000, 24000, 38000, 56000, 78000, 104000, 134000, 168000, 206000};
	public static int GolemPower				= 5;

	public static int StoneRange				= 70;

	public static int HPValue[]					= {10, 50, 100};
	public static int HPSoul[]					= {100, 500, 1000};

	public static int startRainDay				= 10;
	
	/**
	 * NUM_ENEMY equals the length of each per-type table below. Index i across EnemyHP,
	 * EnemyDamage and the rest describes one enemy type; type 0, for example, has HP 10, damage 1
	 * and a move speed of 3 to 5.
	 */
	public static int NUM_ENEMY					= 7;

	public static double EnemyHP[]					= {10, 20, 8, 30, 30, 5, 50};
	public static double EnemyDamage[]				= {1, 1, 1, 5, 3, 1, 5};
	public static double EnemyAttackSpeed[]			= {1, 1, 1, 2, 0.5f, 1, 0.5f};
	public static double EnemyMoveSpeedMin[]		= {3, 2, 5, 1, 15, 2, 10};
	public static double EnemyMoveSpeedMax[]		= {5, 4, 7, 2, 20, 4, 15};
	public static double EnemySoul[]				= {10, 20, 15, 50, 80, 60, 100};
	public static int EnemyBase[]					= {10, 0, 0, 0, 0, 0, 0};
	public static double EnemyDaily[]				= {3, 1, 1, 1, 0, 0, 0};
	public static int EnemyStartDay[]				= {1, 10, 20, 30, 999, 999, 999};
	/**
	 * This pair gives every type a start day, 1, 10, 15, 20, 24, 29 and 33. The pair above gives
	 * types 4 to 6 a start day of 999 and a daily value of 0.
	 */
	public static double nEnemyDaily[]				= {3, 1, 1, 1, 0.5f, 0.5f, 0.5f};
	public static int nEnemyStartDay[]				= {1, 10, 15, 20, 24, 29, 33};
	
	public static double EnemyAppearMin			= 0.1;
	public static double EnemyAppearMax			= 0.3;

	
	/**
	 * atan2 takes x first, so the angle in radians is measured from the +y axis toward +x. For
	 * example (0,1) gives 0, (1,0) gives π/2 and (0,-1) gives π.
	 */
	public static float Vector2ToAngle(CCPoint v)
	{
		return (float)Math.atan2(v.x, v.y);
	}
}

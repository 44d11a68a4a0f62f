// Stand-in for the game-center SDK: it keeps everything in memory, and nothing is sent anywhere.
package com.talvetro.gamecenter;

public class Contender {}

/*
 * Part of the stand-in for the game-center ad platform (see Platform): the server time the game
 * reads, and this machine's time-zone offset.
 */
package com.doodlemobile.gamecenter.cache;

import java.util.TimeZone;

public class DGlobalPrefences {

	// seconds; 0 until the server time is known
	public static long serverTime = 0;

	public static long GetTimeZoneOffsetSecond() {
		return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
	}
}

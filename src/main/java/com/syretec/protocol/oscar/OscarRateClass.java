/*
 * Plain public-field record of one rate class: its id, window size, level thresholds, timing
 * values and an int array named snacs, with no behaviour.
 */
package com.syretec.protocol.oscar;

public class OscarRateClass
{
	public int classId;
	
	public int windowSize;
	public int clearLevel;
	public int alertLevel;
	public int limitLevel;
	public int disconnectLevel;
	public int currentLevel;
	public int maxLevel;
	public int lastTime;
	public int currentState;
	public int[] snacs;

	public long jLastTime;
}

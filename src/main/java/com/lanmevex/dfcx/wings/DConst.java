/*
 * Shared integer codes for horizontal alignment and scrollbar display policy, inherited by
 * DComponent subclasses.
 */
package com.lanmevex.dfcx.wings;

/**
 * Constants for DFCX components
 */
public interface DConst {
	
	public static final int CENTER = 0;
	public static final int LEFT = 2;
	public static final int RIGHT = 4;
	
	public static final int SCROLLBAR_AS_NEEDED = 0;
	public static final int SCROLLBAR_NEVER = 1;
	public static final int SCROLLBAR_ALWAYS = 2;
}

/*
 * Holds a status's priority, icons and text, plus shortening of the text for display.
 */
package com.syretec;

import com.lanmevex.dfcx.uiswitch.UiImageIcon;

public class Status {
	public static int	PT_ACTIVE		= 30;
	public static int	PT_CONNECTING	= 20;
	public static int	PT_OFFLINE		= 10;

	public int	priority;
	public UiImageIcon	icon;
	public UiImageIcon	naIcon;
	public String text;

	public String getText(int maxLength) {
		if (text.length() <= maxLength)
			return text;
		// Example: "Available now" with maxLength 8 gives "Availa..".
		return text.substring(0,maxLength-2)+"..";
	}

}

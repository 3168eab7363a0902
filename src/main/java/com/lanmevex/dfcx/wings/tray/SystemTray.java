/*
 * Picks one tray implementation on the first get call and caches it in static fields. Every later
 * call returns that same object, or null when nothing was loaded. Subclasses create icons and
 * release native resources.
 */
package com.lanmevex.dfcx.wings.tray;

import java.awt.Image;

public abstract class SystemTray {
	static SystemTray tray;
	static boolean init = false;
	static String libName = "tray";
	
	public static SystemTray get() {
		if(init) {
			return tray;
		}
		
		// Set before the load attempt, so a failed load is not retried and later calls return
		// null.
		init = true;
		String os = System.getProperty("os.name");
		String jvm = System.getProperty("java.vendor");
		if(os.indexOf("Windows") != -1 && jvm.indexOf("Microsoft") == -1) {
			try {
				System.loadLibrary(libName);
				tray = (SystemTray)Class.forName("com.lanmevex.dfcx.wings.tray.SystemTrayWin").newInstance(); } catch (UnsatisfiedLinkError e) { }
			 catch (ClassNotFoundException e) {
			} catch (InstantiationException e) {
			} catch (IllegalAccessException e) {
			}
		}
		return tray;
	}
	
	public abstract TrayIcon createTrayIcon(Image img, String toolTip);
	public abstract void destroy();
}

/*
 * Windows tray backend. Construction starts a thread that runs the native loop. Icons are kept in
 * a Vector indexed by their native id. Native callbacks to trayAction are passed to listeners
 * through WingUtils.invokeLater, and destroy stops the loop and removes every icon.
 */
package com.lanmevex.dfcx.wings.tray;

import com.lanmevex.dfcx.wings.WingUtils;

import java.awt.Image;
import java.util.Vector;

public class SystemTrayWin extends SystemTray {
	Vector icons = new Vector();
	
	SystemTrayWin() {
		(new MainLoop(this)).start();
	}
	
	
	/**
	 * Returns the lowest empty slot, or else appends a null placeholder. For example, [a, null, b]
	 * gives 1, while [a, b] grows to three slots and gives 2.
	 */
	int getIconID() {
		int i=0;
		while (i < icons.size()) {
			if(icons.elementAt(i) == null) {
				return i;
			}
			i++;
		}		
		icons.addElement(null);
		return i;
	}
	
	public TrayIcon createTrayIcon(Image i, String toolTip) {		
		int id = getIconID();
		TrayIconWin tray = new TrayIconWin(id);
		icons.setElementAt(tray, id);
		tray.setIcon(i);
		tray.setToolTip(toolTip);
		return tray;
	}
	
	native void winLoopStart();
	native void winLoopStop();
	
	native long createIconImage(int[] imgdata, int width, int height);
	native void deleteIconImage(long hIcon);
	native void createTrayIcon(int iconIndex, long hIcon, String ttipText);
	native void updateTrayIcon(int iconIndex, long hIcon, String ttipText);
	native void removeTrayIcon(int iconIndex);
	
	/**
	 * Ids past the end of the Vector or pointing at an empty slot are ignored. Otherwise the
	 * listeners run later through invokeLater, not on the calling thread.
	 */
	void trayAction(int iconIndex, final int action, final int x, final int y) {
		if(iconIndex >= icons.size()) {
			return;
		}
		TrayIcon ti = (TrayIcon)icons.elementAt(iconIndex);
		if(ti == null) {
			return;
		}
		final TrayIcon fti = ti;
		try {
			WingUtils.invokeLater(
				new Runnable() {
					public void run() {
						fti.performAction(x, y, action);
					}
				}
			);
		} catch (Exception e) { }
	}
	
	public void destroy() { 
		winLoopStop();
		while(icons.size() > 0) {
			TrayIconWin it = (TrayIconWin)icons.firstElement();
			it.destroy();
			icons.removeElementAt(0);
		}
	}
	
	static class MainLoop extends Thread {
		SystemTrayWin tray;
		
		MainLoop(SystemTrayWin tray) {
			this.tray = tray;
		}
		public void run() {
			tray.winLoopStart();
			tray = null;
		}
	}
}

/*
 * Base tray icon that keeps a listener list, while subclasses handle display, image and tooltip.
 * performAction builds one TrayEvent and hands it to each listener in the order they were
 * registered.
 */
package com.lanmevex.dfcx.wings.tray;

import java.awt.Image;
import java.util.Vector;

public abstract class TrayIcon {
	Vector listeners = new Vector();
	
	public abstract void show();
	public abstract void hide();
	
	public abstract void setIcon(Image i);
	public abstract void setToolTip(String str);
	
	TrayIcon() {
	}
	
	/**
	 * Duplicates are kept, so a listener added twice is called twice.
	 */
	public void addTrayIconListener(TrayIconListener listener) {
		listeners.addElement(listener);
	}
	public void removeTrayIconListener(TrayIconListener listener) {
		listeners.removeElement(listener);
	}
	
	void performAction(int x, int y, int type) {
		TrayEvent e = new TrayEvent(this, x, y, type);
		for(int i = 0; i < listeners.size(); i++) {
			TrayIconListener l = (TrayIconListener)listeners.elementAt(i);
			l.trayActionPerformed(e);	
		}
	}
}

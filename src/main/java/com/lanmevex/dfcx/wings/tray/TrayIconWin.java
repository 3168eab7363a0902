/*
 * Windows tray icon holding a native icon handle. Image and tooltip changes reach the system only
 * while the icon is shown. show, hide and destroy add, remove and release the native entry.
 */
package com.lanmevex.dfcx.wings.tray;

import java.awt.Image;
import java.awt.image.PixelGrabber;

public class TrayIconWin extends TrayIcon {
	final int ICON_WIDTH = 16;
	final int ICON_HEIGHT = 16;
	long hIcon;
	int id;
	String toolTip;
	boolean isVisible = false;
	SystemTrayWin tray;
	
	TrayIconWin(int index) {
		super();
		// -1 marks "no native image", so setIcon and destroy skip the delete call.
		hIcon = -1;
		
		this.id = index;
		tray = (SystemTrayWin)SystemTray.get();
	}
	
	/**
	 * Grabs the pixels row by row, one int per pixel with scansize width, and passes them to
	 * native code. An interrupted grab returns 0 instead of a handle.
	 */
	protected long createIcon(Image i) {
		int width = i.getWidth(null);
		int height = i.getHeight(null);

		int[] pixbuf = new int[width * height];
		PixelGrabber pg = new PixelGrabber(i, 0, 0, width, height, pixbuf, 0, width);
		try {
			pg.grabPixels();
		} catch (InterruptedException ie) {
			return 0;
		}
		
		return tray.createIconImage(pixbuf, width, height);
	}
	
	public void setIcon(Image img) {
		// destroyCurrentIcon
		if (hIcon != -1) {
			tray.deleteIconImage(hIcon);
		}
		hIcon = createIcon(img);
		update();
	}

	public void setToolTip(String toolTip) {
		this.toolTip = toolTip;
		update();
	}
	
	void update() {
		if(!isVisible) {
			return;
		}
		tray.updateTrayIcon(id, hIcon, toolTip);
	}
	
	public void show() {
		if(isVisible) {
			return;
		}
		tray.createTrayIcon(id, hIcon, toolTip);
		isVisible = true;
	}
	
	public void hide() {
		if(!isVisible) {
			return;
		}
		tray.removeTrayIcon(id);
		isVisible = false;
	}
	
	public void destroy() {
		hide();
		if (hIcon != -1) {
			tray.deleteIconImage(hIcon);
		}
		hIcon = -1;
	}
}

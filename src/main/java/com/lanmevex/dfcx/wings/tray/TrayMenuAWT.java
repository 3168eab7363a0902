/*
 * Pops up an AWT PopupMenu when its tray icon reports a right-button press. It listens both to the
 * icon and to a helper window that it creates lazily and disposes in hideIcon.
 */
package com.lanmevex.dfcx.wings.tray;

import java.awt.Frame;
import java.awt.Image;
import java.awt.PopupMenu;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class TrayMenuAWT implements TrayIconListener, WindowListener {
	PopupMenu menu;
	TrayIcon trayIcon;
	
	Frame dummyFrame;
	Window dummyWindow;
	
	TrayMenuAWT(TrayIcon icon, PopupMenu menu) {
		super();
		this.trayIcon = icon;
		this.menu = menu;
		icon.addTrayIconListener(this);
	}
	
	/**
	 * Returns null when SystemTray.get has no implementation. The new icon stays hidden until
	 * showIcon is called.
	 */
	public static TrayMenuAWT createMenu(PopupMenu menu, Image img, String toolTip) {
		SystemTray s = SystemTray.get();
		if(s == null) {
			return null;
		}
		TrayIcon icon = s.createTrayIcon(img, toolTip);
		return new TrayMenuAWT(icon, menu);
	}
	
	public void showIcon() {
		trayIcon.show();
	}
	
	/**
	 * Disposing the helper window here means the next right click builds a fresh one.
	 */
	public void hideIcon() {
		trayIcon.hide();
		killDummyWindow();
	}
	
	/**
	 * A zero-size window gives the popup a shown parent. It is created once and reused until
	 * hideIcon; a kept window hidden on deactivation is shown again.
	 */
	void makeDummyWindow() {
		if(dummyWindow != null) {
			dummyWindow.setVisible(true);
			return;
		}
		dummyFrame = new Frame();
		dummyWindow = new Window(dummyFrame);
		dummyWindow.setBounds(-1, -1, 0, 0);
		dummyWindow.setVisible(true);
		dummyWindow.addWindowListener(this);
	}
	
	void killDummyWindow() {
		if(dummyWindow == null) {
			return;
		}	
		dummyWindow.dispose();
		dummyFrame.dispose();
		dummyFrame = null;
		dummyWindow = null;
	}

	public void trayActionPerformed(TrayEvent e) {
		if(menu == null) {
			return;
		}
		// Only ACTION_RBUTTONDOWN, value 2, gets past this check; left clicks and double clicks
		// are ignored.
		if(e.trayAction != TrayEvent.ACTION_RBUTTONDOWN) {
			return;
		}
		makeDummyWindow();
		dummyWindow.add(menu);
		dummyWindow.toFront();
		menu.show(dummyWindow, e.x, e.y);
	}

	public void addTrayIconListener(TrayIconListener listener) {
		trayIcon.addTrayIconListener(listener);
	}

	public void windowActivated(WindowEvent e) { }
	public void windowClosed(WindowEvent e) { }
	public void windowClosing(WindowEvent e) { }
	/**
	 * Hides the window instead of disposing it, so makeDummyWindow can show the same window again
	 * on the next right click.
	 */
	public void windowDeactivated(WindowEvent e) {
		dummyWindow.setVisible(false);
	}

	public void windowDeiconified(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}

	public void windowOpened(WindowEvent e) {}
}

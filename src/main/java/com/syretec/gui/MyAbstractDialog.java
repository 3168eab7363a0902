/*
 * Base for the program's dialogs: a subclass lays out its components in dlg, wires bOk, optionally
 * bCancel, and the window listener to this object, and fills in labels in updateLang. OK runs
 * checkAccept and, only if it passes, sets result to true and closes; Cancel or closing the window
 * sets result to false and closes. Each instance registers itself as a language listener when
 * constructed and removes itself in doClose, so doClose must be the way every dialog ends.
 */
package com.syretec.gui;

import com.syretec.LangListener;
import com.syretec.Manager;
import com.lanmevex.dfcx.uiswitch.UiButton;
import com.lanmevex.dfcx.uiswitch.UiDialog;
import com.lanmevex.dfcx.uiswitch.UiFrame;
import com.lanmevex.dfcx.uiswitch.UiSwitch;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * dialog handling code
 * 
 */
public abstract class MyAbstractDialog implements ActionListener, 
		WindowListener, LangListener {
	public UiDialog dlg;
	protected UiButton bOk,bCancel;
	protected UiFrame owner;
	/**
	 * moves the rectangle back onto the screen and clips it at the top-left edge.
	 */
	public static void validateScreenRect(Rectangle r) {
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		int f;
		// Overflow on the right or bottom is moved back first; e.g. with a 1024x768 screen, x=900
		// and width=300 give f=176 and x=724. A rectangle wider than the screen ends at a negative
		// x, which the clipping below turns into x=0 with the width cut by the overshoot (width
		// 1200 becomes 1024).
		if ((f=(r.x+r.width-d.width))>0) r.x -= f;
		if ((f=(r.y+r.height-d.height))>0) r.y -= f;
		if (r.x<0) {
			r.width += r.x;
			r.x = 0;
		}
		if (r.y<0) {
			r.height += r.y;
			r.y = 0;
		}
	}
	/**
	 * Stays false until onAccept passes checkAccept; callers read it after go returns.
	 */
	public boolean result;
	protected MyAbstractDialog(UiFrame wndOwner, boolean modal) {
		owner = wndOwner;
		dlg = UiSwitch.ui.newDialog(wndOwner,modal);
		result = false;
		Manager.man.addLangListener(this);
	}
	/**
	 * Leaves owner null; result keeps its default of false.
	 */
	protected MyAbstractDialog(boolean modal) {
		dlg = UiSwitch.ui.newDialog(modal);
		Manager.man.addLangListener(this);
	}
	/**
	 * pack must run first so the preferred size is known; unless keepSize is set, the wanted size
	 * can only grow to the preferred size, never shrink. Example: wanted 300x180, preferred
	 * 350x150 gives 350x180, placed at (337,294) on a 1024x768 screen.
	 */
	public void centerDialog(int wantedWidth, int wantedHeight, boolean keepSize) {
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		dlg.pack();
		if (!keepSize) {
			Dimension pref = dlg.getPreferredSize();
			int prefWidth = pref.width;
			int prefHeight = pref.height;
			if (prefWidth>wantedWidth) { wantedWidth = prefWidth; }
			if (prefHeight>wantedHeight) { wantedHeight = prefHeight; }
		}
		int posx = (d.width-wantedWidth)/2;
		int posy = (d.height-wantedHeight)/2;
		dlg.setBounds(posx, posy, wantedWidth, wantedHeight);
	}
	public void centerDialog(int wantedWidth, int wantedHeight) {
		centerDialog(wantedWidth,wantedHeight,false);
	}
	protected void onCancel() {
		result = false;
		doClose();
	}
	protected void onAccept() {
		if (checkAccept()) {
			result = true;
			doClose();
		}
	}
	/**
	 * Hides, then deregisters from language updates, then disposes, so no updateLang call reaches
	 * a disposed dialog.
	 */
	public void doClose() {
		dlg.setVisible(false);
		Manager.man.removeLangListener(this);
		dlg.dispose();
	}
	
	public void go() {
		dlg.setVisible(true);
	}
	protected boolean checkAccept() {
		return true;
	}
	public void actionPerformed(ActionEvent e) {
		// bOk must exist before any action event arrives; bCancel may be null, as in a
		// message-only dialog.
		if (e.getSource()==bOk.getComponent())  {
			onAccept();
		} else if (bCancel!=null) {
			if (e.getSource()==bCancel.getComponent()) {
				onCancel();
			}
		}
	}
	public void windowOpened(WindowEvent e) { }
	/**
	 * Closing the window counts as Cancel, so result is false.
	 */
	public void windowClosing(WindowEvent e) {
		onCancel();
	}
	public void windowClosed(WindowEvent e) { }
	public void windowIconified(WindowEvent e) { }
	public void windowDeiconified(WindowEvent e) { }
	public void windowActivated(WindowEvent e) { }
	public void windowDeactivated(WindowEvent e) { }
	public abstract void updateLang();

}

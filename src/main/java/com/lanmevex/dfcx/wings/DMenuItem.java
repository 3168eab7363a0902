/*
 * An AWT MenuItem that also holds an icon, which DPopupMenu draws; getText and setText read and
 * write the label.
 */
package com.lanmevex.dfcx.wings;

import java.awt.Image;
import java.awt.MenuItem;

public class DMenuItem extends MenuItem {
	Image icon;
	
	public DMenuItem(String label,Image icon) {
		super(label);
		this.icon=icon;
	}

	public String getText() {
		return getLabel();
	}
	
	public void setText(String s) {
		setLabel(s);
	}
	
	public void setIcon(Image icon) {
		this.icon=icon;
	}
}

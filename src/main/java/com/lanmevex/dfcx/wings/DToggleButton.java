package com.lanmevex.dfcx.wings;

import java.awt.Image;
import java.awt.event.MouseEvent;

/**
 * Button that stays pressed while selected. A click flips the state and then fires the action.
 */
public class DToggleButton extends DButton {

	private boolean selected;

	public DToggleButton(String title, Image icon) {
		super(title, icon);
	}

	/**
	 * Repaints only; no action is fired.
	 */
	public void setSelected(boolean b) {
		selected = b;
		repaint();
	}

	public boolean isSelected() {
		return selected;
	}

	protected boolean isDown() {
		return selected || super.isDown();
	}

	protected void doAction(MouseEvent e) {
		selected = !selected;
		super.doAction(e);
	}
}

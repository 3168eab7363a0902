/*
 * Base for components that paint a content area larger than themselves inside a DScrollPane. Each
 * helper forwards to the parent only when it is a DScrollPane; otherwise scroll values read 0 and
 * the calls do nothing. Subclasses report their content size through getScrollableSize and offset
 * their painting by the scroll values.
 */
package com.lanmevex.dfcx.wings;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public abstract class DScrollableComponent extends DComponent {
	int getHScorllValue() {
		Container parent=getParent();
		return (!(parent instanceof DScrollPane))?0:((DScrollPane)parent).getHScorllValue();
	}
	
	int getVScorllValue() {
		Container parent=getParent();
		return (!(parent instanceof DScrollPane))?0:((DScrollPane)parent).getVScorllValue();
	}
	
	void addScrollDisplacement(Point p) {
		Container parent=getParent();
		if(!(parent instanceof DScrollPane))
			return;
		((DScrollPane)parent).addScrollDisplacement(p);
	}
	
	protected void setVScroll(int value) {
		Container parent=getParent();
		if(!(parent instanceof DScrollPane))
			return;
		((DScrollPane)parent).setVScroll(value);
		// Repaints here because the pane only moves the bar, and the content is painted from the
		// bar's value.
		repaint();
	}
	
	public void scrollToVisible(boolean last) {
		Container parent=getParent();
		if(!(parent instanceof DScrollPane))
			return;
		((DScrollPane)parent).scrollToVisible(last);
		repaint();
	}
	
	public void scrollRectToVisible(Rectangle aRect) {
		Container parent=getParent();
		if(!(parent instanceof DScrollPane))
			return;
		if(((DScrollPane)parent).scrollRectToVisible(aRect))
			repaint();
	}
	
	/**
	 * The pane calls this with the room left for the viewport, and again each time a scrollbar
	 * takes space.
	 */
	public abstract Dimension getScrollableSize(Dimension maxSize);
}

/*
 * Draws a push button with an optional icon to the left of its title and reports clicks to a
 * single ActionListener. The button listens to its own mouse events. Pressing and keeping the
 * pointer inside shows the pressed face, and releasing inside fires the action. Preferred size is
 * measured from the font and icon once, then cached until revalidate clears it.
 */
package com.lanmevex.dfcx.wings;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Button.
 */
public class DButton extends DComponent implements MouseListener,
		MouseMotionListener {

	private static final int VGAP = 5;
	private static final int HGAP = 5;

	private String title;
	private Image icon;
	/**
	 * Cached preferred size. It is cleared only by revalidate, which setText, setIcon and the
	 * icon's size arriving after loading call.
	 */
	private Dimension lastPrefSize;
	/**
	 * Only one listener is held; addActionListener replaces it.
	 */
	ActionListener l;
	private int alignment;
	protected boolean mousePressed;
	protected boolean mouseEntered;

	public DButton(String title) {
		this(title, null);
	}

	public DButton(String title, Image icon) {
		this.title = title;
		this.icon = icon;
		this.alignment = CENTER;
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public void setEnabled(boolean b) {
		// The title colour depends on the enabled state, so a repaint follows.
		super.setEnabled(b);
		repaint();
	}

	/**
	 * Width is 5 px padding on each side plus the title, plus 5 px and the icon width when both
	 * are present. Height is the taller of text and icon plus 5 px above and below. A 40 px title
	 * with a 12 px line and a 16x16 icon gives 10+40+5+16 = 71 by 16+10 = 26.
	 */
	public Dimension getPreferredSize() {
		if (preferredSize != null) {
			return preferredSize;
		}
		if (lastPrefSize != null) {
			return lastPrefSize;
		}
		Dimension ret = new Dimension();
		ret.width = HGAP * 2;
		ret.height = 0;
		if (title != null) {
			Font f = getFont();
			if (f != null) {
				FontMetrics fm = getFontMetrics(f);
				ret.width += fm.stringWidth(title);
				ret.height += fm.getAscent() + fm.getDescent();
			}
		}
		if (icon != null) {
			if (title != null)
				ret.width += HGAP;
			int h = icon.getHeight(this);
			int w = icon.getWidth(this);
			if (h > ret.height)
				ret.height = h;
			// Icon dimensions are -1 until known and then add nothing; imageUpdate clears the
			// cached size once they arrive.
			if (w > 0)
				ret.width += w;
		}
		ret.height += VGAP * 2;
		lastPrefSize = ret;
		return ret;
	}

	protected boolean isDown() {
		// The pressed face shows only while the button is held and the pointer is over it, so
		// dragging off undoes the visual press.
		return mousePressed & mouseEntered;
	}

	public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
		if (img == icon) {
			// The icon's size is known only now, so the button is measured again.
			if ((flags & (WIDTH | HEIGHT)) != 0)
				revalidate();
			return super.imageUpdate(img, flags, x, y, w, h);
		} else
			return false;
	}

	public void paint2(Graphics g) {
		Dimension size = getSize();
		boolean down = isDown();
		boolean canDown = isEnabled();
		int width = HGAP * 2;
		int w = 0;
		int y = 0;
		int x;

		// Draw button
		if (down) {
			DToolkit.t.drawButtonDownImage(g, 0, 0, size, null);
		} else {
			DToolkit.t.drawButtonImage(g, 0, 0, size, null);
		}
		if (icon != null)
			width += w = icon.getWidth(null);
		if (title != null) {
			FontMetrics fm = getFontMetrics(getFont());
			y = fm.getAscent() + VGAP;
			width += fm.stringWidth(title);
			if (icon != null)
				width += HGAP;
		}
		// The free space after the content sets the start. For a 100 px button with 50 px of
		// content, LEFT starts at 5, CENTER at 25+5 = 30 and RIGHT at 55. Content wider than the
		// button starts at 0.
		x = size.width - width;
		if (x < 0) {
			x = 0;
		} else {
			if (alignment == LEFT)
				x = HGAP;
			else if (alignment == RIGHT)
				x += HGAP;
			else
				// CENTER
				x = x / 2 + HGAP;
		}
		if (icon != null) {
			g.drawImage(icon, x, VGAP, this);
			x += w + HGAP;
		}
		if (title != null) {
			if (canDown) {
				g.setColor(DToolkit.t.buttonColor3);
			} else {
				g.setColor(DToolkit.t.buttonColorDisabled3);
			}
			g.drawString(title, x, y);
		}
	}

	public void setText(String s) {
		this.title = s;
		revalidate();
	}

	public void revalidate() {
		this.lastPrefSize = null;
		super.revalidate();
	}

	public void setToolTipText(String s) {
	}

	public void setIcon(Image icon) {
		this.icon = icon;
		revalidate();
	}

	public void addActionListener(ActionListener l) {
		this.l = l;
	}

	public void setHorizontalAlignment(int align) {
		this.alignment = align;
		repaint();
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
		mouseEntered = true;
		if (mousePressed)
			repaint();
	}

	public void mouseExited(MouseEvent e) {
		mouseEntered = false;
		if (mousePressed)
			repaint();
	}

	public void mousePressed(MouseEvent e) {
		mousePressed = true;
		repaint();
	}

	public void mouseReleased(MouseEvent e) {
		mousePressed = false;
		// A release outside the button clears the press without firing.
		boolean click = mouseEntered;
		if (click) {
			repaint();
			doAction(e);
		}
	}

	public void mouseDragged(MouseEvent e) {
		Point pt = e.getPoint();
		Dimension size = getSize();
		// Containment is computed from the drag point, so the pressed face follows the pointer
		// while the button is held.
		boolean contained = pt.x >= 0 && pt.y >= 0 && pt.x < size.width
				&& pt.y < size.height;
		if (contained != mouseEntered) {
			mouseEntered = contained;
			if (mousePressed)
				repaint();
		}
	}

	public void mouseMoved(MouseEvent e) {
	}

	protected void doAction(MouseEvent e) {
		if (l != null) {
			l.actionPerformed(new ActionEvent(this,
					ActionEvent.ACTION_PERFORMED, title, e.getModifiers()));
		}
	}
}

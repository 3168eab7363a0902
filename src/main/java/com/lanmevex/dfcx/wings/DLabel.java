/*
 * Displays a text with an optional icon before it, without padding, aligned within its width.
 * Unlike DButton, it has no mouse handling and measures its preferred size again on every call
 * instead of caching it.
 */
package com.lanmevex.dfcx.wings;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Label, provided as replacement of java.awt.Label and javax.swing.JLabel
 */
public class DLabel extends DComponent {

	private static final int VGAP = 0;
	private static final int HGAP = 0;

	private String text;

	private Image icon;

	private int alignment;

	public DLabel() {
		// Only the no-argument constructor defaults to LEFT; the others take the alignment given,
		// so passing 0 means CENTER.
		this.alignment = LEFT;
	}

	public DLabel(String text, int align) {
		this.text = text;
		this.alignment = align;
	}

	public DLabel(String text, Image icon, int align) {
		this.text = text;
		this.icon = icon;
		this.alignment = align;
	}

	public void setText(String s) {
		this.text = s;
		revalidate();
	}

	public void setHorizontalAlignment(int align) {
		this.alignment = align;
		repaint();
	}

	public void setIcon(Image icon) {
		this.icon = icon;
		revalidate();
	}

	/**
	 * Width is the text plus the icon, and height is the taller of the two; an icon not yet loaded
	 * reports -1 and adds nothing.
	 */
	public Dimension getPreferredSize() {
		if (preferredSize != null) {
			return preferredSize;
		}
		Dimension ret = new Dimension();
		ret.width = HGAP * 0;
		ret.height = 0;
		if (text != null) {
			Font f = getFont();
			if (f != null) {
				FontMetrics fm = getFontMetrics(f);
				ret.width += fm.stringWidth(text);
				ret.height += fm.getAscent() + fm.getDescent();
			}
		}
		if (icon != null) {
			if (text != null)
				ret.width += HGAP;
			int h = icon.getHeight(null);
			int w = icon.getWidth(null);
			if (h > ret.height)
				ret.height = h;
			if (w > 0)
				ret.width += w;
		}
		ret.height += VGAP * 0;
		return ret;
	}

	public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
		// Returning false for other images tells AWT to stop sending their updates.
		if (img == icon)
			return super.imageUpdate(img, flags, x, y, w, h);
		else
			return false;
	}

	public void paint2(Graphics g) {
		Dimension size = getSize();
		int width = 0;
		int w = 0;
		int y = 0;
		int x;

		if (icon != null)
			width += w = icon.getWidth(null);
		if (text != null) {
			FontMetrics fm = getFontMetrics(getFont());
			y = fm.getAscent() + VGAP;
			width += fm.stringWidth(text);
			if (icon != null)
				width += HGAP;
		}
		// For a 100 px label holding 40 px of text, LEFT starts at 0, CENTER at 30 and RIGHT at
		// 60; text wider than the label starts at 0.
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
		if (text != null) {
			g.drawString(text, x, y);
		}
	}
}

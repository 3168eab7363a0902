package com.lanmevex.dfcx.wings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

/**
 * Read-only styled text with inline images. "\n" ends a paragraph ("\r" is ignored); lines wrap at
 * spaces to the width given. A paragraph is filled with the background of the last style used in
 * it.
 */
public class DTextPane extends DScrollableComponent {
	static int HGAP = 2;
	static int VGAP = 2;

	/**
	 * Appended pieces in order, each a text or an image with its style.
	 */
	Vector items = new Vector();
	/**
	 * Lines laid out for layoutWidth; null when the content or the font changed.
	 */
	private Vector lines;
	private int layoutWidth;
	private Dimension layoutSize;

	public DTextPane() {
	}

	public static class Style {
		Font font;
		Color textColor;
		Color backgroundColor;

		public void setFont(Font font) {
			this.font = font;
		}

		public void setTextColor(Color color) {
			textColor = color;
		}

		public void setBackgroundColor(Color color) {
			backgroundColor = color;
		}
	}

	static class Item {
		String text;
		Image icon;
		Style style;

		Item(String text, Image icon, Style style) {
			this.text = text;
			this.icon = icon;
			this.style = style;
		}
	}

	static class Run {
		Item item;
		String text;
		int x;
	}

	static class Line {
		Vector runs = new Vector();
		/**
		 * First line of the paragraph; it holds the paragraph background.
		 */
		Line para;
		Color background;
		int y;
		int width;
		int ascent;
		int descent;
	}

	public void setText(String s) {
		items.removeAllElements();
		appendText(s, null);
	}

	/**
	 * A null style draws with the component's font and foreground.
	 */
	public void appendText(String s, Style style) {
		items.addElement(new Item(s, null, style));
		revalidate();
	}

	/**
	 * The alt text is kept but not shown; the image is drawn in its place.
	 */
	public void appendIcon(Image icon, String alt, Style style) {
		items.addElement(new Item(alt, icon, style));
		revalidate();
	}

	public void invalidate() {
		lines = null;
		super.invalidate();
	}

	public Dimension getPreferredSize() {
		if (preferredSize != null)
			return preferredSize;
		return getScrollableSize(new Dimension(Integer.MAX_VALUE, 0));
	}

	public Dimension getScrollableSize(Dimension maxSize) {
		checkLayout(maxSize.width);
		return new Dimension(layoutSize);
	}

	private void checkLayout(int width) {
		if (lines != null && layoutWidth == width)
			return;
		layoutWidth = width;
		lines = new Vector();
		int maxWidth = width - 2 * HGAP;
		Line line = newLine(null);
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.elementAt(i);
			Color bg = item.style != null ? item.style.backgroundColor : null;
			if (item.icon != null) {
				int w = Math.max(item.icon.getWidth(this), 0);
				if (line.width + w > maxWidth && line.runs.size() > 0)
					line = newLine(line.para);
				addRun(line, item, null, w, bg);
				line.ascent = Math.max(line.ascent, item.icon.getHeight(this));
				continue;
			}
			FontMetrics fm = getFontMetrics(getFont(item.style));
			String s = item.text;
			int b = 0;
			while (b < s.length()) {
				char c = s.charAt(b);
				if (c == '\r') {
					b++;
					continue;
				}
				if (c == '\n') {
					// An empty paragraph still takes the height of its font.
					addRun(line, item, null, 0, bg);
					line.ascent = Math.max(line.ascent, fm.getAscent());
					line.descent = Math.max(line.descent, fm.getDescent());
					line = newLine(null);
					b++;
					continue;
				}
				// A word with the spaces around it; a word wider than a whole line is cut.
				int e = b;
				while (e < s.length() && s.charAt(e) == ' ')
					e++;
				while (e < s.length() && " \r\n".indexOf(s.charAt(e)) == -1)
					e++;
				while (e < s.length() && s.charAt(e) == ' ')
					e++;
				int w = fm.stringWidth(s.substring(b, e));
				if (line.width + w > maxWidth && line.runs.size() > 0)
					line = newLine(line.para);
				if (w > maxWidth) {
					e = b + 1;
					while (fm.stringWidth(s.substring(b, e + 1)) <= maxWidth)
						e++;
					w = fm.stringWidth(s.substring(b, e));
				}
				addRun(line, item, s.substring(b, e), w, bg);
				line.ascent = Math.max(line.ascent, fm.getAscent());
				line.descent = Math.max(line.descent, fm.getDescent());
				b = e;
			}
		}
		int y = VGAP;
		int w = 0;
		for (int i = 0; i < lines.size(); i++) {
			line = (Line) lines.elementAt(i);
			line.y = y;
			y += line.ascent + line.descent;
			w = Math.max(w, line.width);
		}
		layoutSize = new Dimension(w + 2 * HGAP, y + VGAP);
	}

	/**
	 * para is the first line of the paragraph the new line continues, or null for a new paragraph.
	 */
	private Line newLine(Line para) {
		Line line = new Line();
		line.para = para != null ? para : line;
		lines.addElement(line);
		return line;
	}

	private void addRun(Line line, Item item, String text, int w, Color bg) {
		Run run = new Run();
		run.item = item;
		run.text = text;
		run.x = line.width;
		line.runs.addElement(run);
		line.width += w;
		if (bg != null)
			line.para.background = bg;
	}

	private Font getFont(Style style) {
		return style != null && style.font != null ? style.font : getFont();
	}

	public void paint2(Graphics g) {
		Dimension size = getSize();
		checkLayout(size.width);
		int offx = HGAP - getHScorllValue();
		int offy = -getVScorllValue();
		for (int i = 0; i < lines.size(); i++) {
			Line line = (Line) lines.elementAt(i);
			int y = line.y + offy;
			int h = line.ascent + line.descent;
			if (y + h < 0)
				continue;
			if (y > size.height)
				break;
			// The fill reaches the top of the pane when the paragraph is the first one.
			int top = i == 0 ? 0 : y;
			if (line.para.background != null) {
				g.setColor(line.para.background);
				g.fillRect(0, top, size.width, y + h - top);
			}
			for (int r = 0; r < line.runs.size(); r++) {
				Run run = (Run) line.runs.elementAt(r);
				Style style = run.item.style;
				if (run.item.icon != null) {
					g.drawImage(run.item.icon, offx + run.x,
							y + line.ascent - run.item.icon.getHeight(this), this);
				}
				else if (run.text != null) {
					g.setFont(getFont(style));
					g.setColor(style != null && style.textColor != null ? style.textColor
							: getForeground());
					g.drawString(run.text, offx + run.x, y + line.ascent);
				}
			}
		}
	}
}

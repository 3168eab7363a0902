package com.lanmevex.dfcx.wings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

/**
 * The look of all wings components: colours, small images and the painting of buttons and tabs.
 * Everything is drawn with Graphics; the images are made in code on first use.
 */
public class DToolkit {
	/**
	 * The toolkit every component asks; made before the first component is built.
	 */
	public static DToolkit t = new DToolkit();

	/**
	 * Read by DComponent on each paint.
	 */
	static boolean doubleBuffering = true;

	public Color buttonColor3 = Color.black;
	public Color buttonColorDisabled3 = Color.gray;
	public Color docColorBackground = Color.white;
	public Color docColorSelection = new Color(0xc8d8f0);
	public Color docColorText = Color.black;
	public Color splitColor1 = new Color(0xd8d8d8);
	public Color splitColor2 = Color.gray;

	private Color face = new Color(0xe0e0e0);
	private Color tabFace = new Color(0xc8c8c8);

	private Image spinUp;
	private Image spinDown;
	private Image tablLeft;
	private Image tablRight;
	private Image tableHeader;
	private Image checkboxMenuItem;
	private Image treeExpanded;
	private Image treeCollapsed;

	public static DToolkit getToolkit() {
		return t;
	}

	public static void setDoubleBuffering(boolean b) {
		doubleBuffering = b;
	}

	public Color getDialogBackground() {
		return face;
	}

	public Image getSpinUpImage() {
		if (spinUp == null)
			spinUp = arrow(9, 5, 0);
		return spinUp;
	}

	public Image getSpinDownImage() {
		if (spinDown == null)
			spinDown = arrow(9, 5, 1);
		return spinDown;
	}

	public Image getTablLeftImage() {
		if (tablLeft == null)
			tablLeft = arrow(5, 9, 2);
		return tablLeft;
	}

	public Image getTablRightImage() {
		if (tablRight == null)
			tablRight = arrow(5, 9, 3);
		return tablRight;
	}

	/**
	 * Stretched by DTable over each header cell.
	 */
	public Image getTableHeaderImage() {
		if (tableHeader == null) {
			tableHeader = new BufferedImage(1, 2, BufferedImage.TYPE_INT_RGB);
			Graphics g = tableHeader.getGraphics();
			g.setColor(face);
			g.fillRect(0, 0, 1, 2);
			g.dispose();
		}
		return tableHeader;
	}

	/**
	 * A 12x12 tick.
	 */
	public Image getCheckboxMenuItemImage() {
		if (checkboxMenuItem == null) {
			checkboxMenuItem = image(12, 12);
			Graphics g = checkboxMenuItem.getGraphics();
			g.setColor(docColorText);
			for (int i = 0; i < 2; i++) {
				g.drawLine(2, 6 + i, 4, 8 + i);
				g.drawLine(4, 8 + i, 9, 3 + i);
			}
			g.dispose();
		}
		return checkboxMenuItem;
	}

	public Image getTreeExpandedImage() {
		if (treeExpanded == null)
			treeExpanded = treeHandle(false);
		return treeExpanded;
	}

	public Image getTreeCollapsedImage() {
		if (treeCollapsed == null)
			treeCollapsed = treeHandle(true);
		return treeCollapsed;
	}

	public void drawButtonImage(Graphics g, int x, int y, Dimension size, ImageObserver o) {
		g.setColor(face);
		g.fill3DRect(x, y, size.width, size.height, true);
	}

	public void drawButtonDownImage(Graphics g, int x, int y, Dimension size, ImageObserver o) {
		g.setColor(face.darker());
		g.fill3DRect(x, y, size.width, size.height, false);
	}

	/**
	 * Both tab painters leave the text colour set, as DTabbedPane draws the title next.
	 */
	public void drawTabImage(Graphics g, int x, int y, int w, int h, ImageObserver o) {
		g.setColor(tabFace);
		g.fillRect(x, y + 2, w, h - 2);
		g.setColor(splitColor2);
		g.drawRect(x, y + 2, w - 1, h - 3);
		g.setColor(docColorText);
	}

	public void drawTabSelectedImage(Graphics g, int x, int y, int w, int h, ImageObserver o) {
		g.setColor(face);
		g.fillRect(x, y, w, h);
		g.setColor(splitColor2);
		g.drawLine(x, y + h - 1, x, y);
		g.drawLine(x, y, x + w - 1, y);
		g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
		g.setColor(docColorText);
	}

	private static BufferedImage image(int w, int h) {
		return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
	}

	/**
	 * A filled triangle pointing up (0), down (1), left (2) or right (3).
	 */
	private Image arrow(int w, int h, int dir) {
		BufferedImage img = image(w, h);
		Graphics g = img.getGraphics();
		g.setColor(buttonColor3);
		if (dir < 2) {
			for (int i = 0; i < h; i++) {
				int y = dir == 0 ? i : h - 1 - i;
				g.drawLine(h - 1 - i, y, w - h + i, y);
			}
		}
		else {
			for (int i = 0; i < w; i++) {
				int x = dir == 2 ? i : w - 1 - i;
				g.drawLine(x, w - 1 - i, x, h - w + i);
			}
		}
		g.dispose();
		return img;
	}

	/**
	 * A 16x16 box with a minus, or a plus when collapsed.
	 */
	private Image treeHandle(boolean plus) {
		BufferedImage img = image(16, 16);
		Graphics g = img.getGraphics();
		g.setColor(docColorBackground);
		g.fillRect(3, 3, 10, 10);
		g.setColor(splitColor2);
		g.drawRect(3, 3, 10, 10);
		g.setColor(docColorText);
		g.drawLine(5, 8, 11, 8);
		if (plus)
			g.drawLine(8, 5, 8, 11);
		g.dispose();
		return img;
	}
}

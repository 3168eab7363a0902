/*
 * Base for the toolkit's widgets: an AWT Panel whose preferred and minimum sizes can be fixed by
 * setters. Its painting goes through paint2, with optional double buffering. Its revalidate
 * schedules one deferred validation of the nearest window, split pane or scroll pane ancestor.
 */
package com.lanmevex.dfcx.wings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Window;

/**
 * Designed replacement of Component
 */
public abstract class DComponent extends Panel implements DConst {
	/**
	 * preferred sizes
	 */
	Dimension preferredSize;
	Dimension minimumSize;

	boolean validateRequest = false;

	DComponent() {
	}

	DComponent(LayoutManager layout) {
		super(layout);
	}

	public void setPreferredSize(Dimension size) {
		preferredSize = size;
	}

	public void setMinimumSize(Dimension size) {
		minimumSize = size;
	}

	public Dimension getPreferredSize() {
		if (preferredSize != null) {
			return preferredSize;
		}
		return super.getPreferredSize();
	}

	public Dimension getMinimumSize() {
		if (minimumSize != null) {
			return minimumSize;
		}
		// Without a fixed minimum, the preferred size serves as the minimum; it is also always
		// returned as the maximum.
		return getPreferredSize();
	}

	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

    /**
     * Force re-layout component from closest parent
     */
	public void revalidate() {
		invalidate();
		final Container c = getValidateContainer(this);
        // Without such an ancestor, nothing is queued or repainted.
        if (c == null) {
            return;
        }
        // While a validation is queued, further calls only invalidate, so a burst of changes
        // causes a single validate; the flag resets when the queued task runs.
        if (validateRequest) {
            return;
        }
        validateRequest = true;
        WingUtils.invokeLater(
                new Runnable() {
                    public void run() {
                        validate(c);
                    }
                });
        repaint(50);
	}

	private void validate(Component c) {
		validateRequest = false;
		c.validate();
	}

	public boolean imageUpdate(Image img, int infoflags, int x, int y, int w,
			int h) {
		if (!isShowing()) {
			return false;
		}
		return super.imageUpdate(img, infoflags, x, y, w, h);
	}

	public void update(Graphics g) {
		if (DToolkit.doubleBuffering) {
			Dimension size = getSize();
			if (size.height <= 0 || size.width <= 0)
				return;
			// Each paint draws into a fresh off-screen image cleared to the background, then
			// copies it to the screen in one step.
			Image img = createImage(size.width, size.height);
			Graphics g2 = img.getGraphics();
			g2.setColor(this.getBackground());
			g2.fillRect(0, 0, size.width, size.height);
			g2.setColor(this.getForeground());
			paint2(g2);
			g.drawImage(img, 0, 0, null);
			g2.dispose();
		} else {
			super.update(g);
		}
	}

	public void paint(Graphics g) {
		if (DToolkit.doubleBuffering) {
			// Routing paint through update makes both AWT entry points use the off-screen image.
			update(g);
		} else {
			paint2(g);
		}
	}

	public void paint2(Graphics g) {
		// Default implementation
		super.paint(g);
	}

    /**
     * Return the closest parent of component that need validate
     */
	public static Container getValidateContainer(Component c) {
		if (c == null) {
			return null;
		}
		for (Container parent = c.getParent(); parent != null; parent = parent
				.getParent()) {
			if (parent instanceof Window || parent instanceof DSplitPane
					|| parent instanceof DScrollPane)
				return parent;
		}
		return null;
	}
}

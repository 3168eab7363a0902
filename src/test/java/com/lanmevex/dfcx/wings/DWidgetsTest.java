/*
 * Drives single wings widgets without a window by calling their mouse handlers and layout methods
 * directly, then checks size, selection, value and divider position. Each test creates its own
 * widgets. The mouse helper builds an event with no modifiers and a click count of 1.
 */
package com.lanmevex.dfcx.wings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * The toolkit's widgets driven by hand, without a window. Needs a display (Xvfb in CI).
 */
public class DWidgetsTest {

	static MouseEvent mouse(DComponent c, int id, int x, int y) {
		return new MouseEvent(c, id, 0, 0, x, y, 1, false);
	}

	@Test
	public void buttonIsMeasuredAgainOnceItsIconHasLoaded() throws Exception {
		ByteArrayOutputStream gif = new ByteArrayOutputStream();
		// The 16 by 16 image is encoded as GIF in memory, so Toolkit.createImage loads it
		// asynchronously rather than at once.
		ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "gif", gif);
		Image icon = Toolkit.getDefaultToolkit().createImage(gif.toByteArray());
		DButton b = new DButton(null, icon);
		// This first measure runs before the image has loaded. The second one, after waitForAll,
		// must include the real width: 10 plus 16 gives 26.
		b.getPreferredSize();
		MediaTracker tracker = new MediaTracker(b);
		tracker.addImage(icon, 0);
		tracker.waitForAll();
		assertEquals(10 + 16, b.getPreferredSize().width);
	}

	@Test
	public void popupReleasedBelowItsLastRowSelectsNothing() {
		DPopupMenu menu = new DPopupMenu();
		menu.add("Talk");
		menu.add("Edit");
		DPopupMenu.PopupWindow w = new DPopupMenu.PopupWindow(menu);
		w.setFont(new Font("Dialog", Font.PLAIN, 12));
		int h = w.getPreferredSize().height;
		// The release point is 10 pixels below the popup's preferred height, under its last row,
		// so selectedIndex must stay -1.
		w.mouseReleased(mouse(w, MouseEvent.MOUSE_RELEASED, 5, h + 10));
		assertEquals(-1, menu.selectedIndex);
	}

	@Test
	public void spinBoundsClampTheValue() {
		DSpin spin = new DSpin();
		spin.setSpinBounds(1, 10);
		// After the bounds are set, the value is the lower bound 1.
		assertEquals(1, spin.getValue());
	}

	@Test
	public void spinButtonStepsWithoutAListener() {
		DSpin spin = new DSpin();
		spin.setSpinBounds(0, 10);
		// Child 1 of the spin is taken as the step button. A press and release on it with no
		// listener registered must still step 0 to 1.
		DButton up = (DButton) spin.getComponent(1);
		up.mousePressed(mouse(up, MouseEvent.MOUSE_PRESSED, 1, 1));
		up.mouseReleased(mouse(up, MouseEvent.MOUSE_RELEASED, 1, 1));
		assertEquals(1, spin.getValue());
	}

	@Test
	public void tabbedPaneWithoutTabsHasNoSelectedComponent() {
		DTabbedPane pane = new DTabbedPane();
		Label c = new Label("a");
		pane.addTab("a", c);
		pane.remove(c);
		assertNull(pane.getSelectedComponent());
	}

	@Test
	public void dividerDraggedPastTheLeftEdgeStopsAtZero() {
		DSplitPane split = new DSplitPane(true);
		DButton left = new DButton("left");
		left.setPreferredSize(new Dimension(120, 20));
		split.setLeftComponent(left);
		split.setRightComponent(new Label("right"));
		split.setSize(200, 100);
		split.setDividerLocation(50);
		split.mousePressed(mouse(split, MouseEvent.MOUSE_PRESSED, 2, 5));
		// With the divider at 50, a drag from x 2 to x -80 moves it 82 pixels left, to -32. After
		// doLayout it must stand at 0.
		split.mouseDragged(mouse(split, MouseEvent.MOUSE_DRAGGED, -80, 5));
		split.doLayout();
		assertEquals(0, split.getDividerLocation());
	}
}

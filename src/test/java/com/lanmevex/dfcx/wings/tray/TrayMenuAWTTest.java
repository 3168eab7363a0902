package com.lanmevex.dfcx.wings.tray;

import java.awt.Image;
import java.awt.PopupMenu;

import org.junit.Test;

/**
 * The tray menu with an icon that reports clicks by hand. Needs a display (Xvfb in CI).
 */
public class TrayMenuAWTTest {

	@Test
	public void menuOpensAgainAfterTheFirstOneClosed() {
		TrayIcon icon = new TrayIcon() {
			public void show() {}
			public void hide() {}
			public void setIcon(Image i) {}
			public void setToolTip(String str) {}
		};
		TrayMenuAWT tray = new TrayMenuAWT(icon, new PopupMenu());
		icon.performAction(10, 10, TrayEvent.ACTION_RBUTTONDOWN);
		tray.windowDeactivated(null);
		icon.performAction(10, 10, TrayEvent.ACTION_RBUTTONDOWN);
		tray.hideIcon();
	}
}

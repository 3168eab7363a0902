/*
 * Splash window that shows a splash image with the application name and version in the title. The
 * image is loaded on first use and cached in a static field shared by every instance. go packs the
 * frame, centers it on the screen and shows it; doClose hides and disposes it.
 */
package com.syretec.gui;

import com.syretec.SyreTec;
import com.syretec.plugins.gadu.GaduStatus;
import com.lanmevex.dfcx.uiswitch.UiFrame;
import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.wings.image.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * This is a nice and colorful splash window.
 * 
 */
public class SplashFrame {
	static UiImageIcon img;
	/**
	 * Lazy: the image is loaded once and reused afterwards.
	 */
	static UiImageIcon getIcon() {
		if (img==null) {
			img = UiSwitch.ui.newImageIcon(ImageLoader.loadImage("/res/splash.gif"));
		}
		return img;
	}
	public UiFrame frame;
	public SplashFrame() {
		frame=UiSwitch.ui.newFrame();
		build();
	}
	public void build() {
		UiPanel mainPanel = 
			UiSwitch.ui.newPanel(new BorderLayout());
		frame.setTitle(SyreTec.appName+" "+SyreTec.appVersion);
		mainPanel.add(UiSwitch.ui.newLabel(getIcon()),BorderLayout.CENTER);
		frame.setIconImage(GaduStatus.getIconAvailable().getImage());
		frame.setContentPane(mainPanel);
	}

	public void go() {
		// pack gives the frame its size, which the centering below needs.
		frame.pack();
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = frame.getSize();
		int width = size.width;
		int height = size.height;
		// Example: a 400x300 frame on a 1024x768 screen lands at (312,234).
		frame.setLocation((screen.width-width)/2,(screen.height-height)/2);
		frame.setVisible(true);
		
	}
	public void doClose() {
		frame.setVisible(false);
		frame.dispose();
	}
}

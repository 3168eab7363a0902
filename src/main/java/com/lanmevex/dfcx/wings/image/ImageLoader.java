/*
 * Loads images from classpath resources or files and blocks until each is fully loaded, using one
 * MediaTracker bound to a dummy Label. Both static entry points lazily create one shared instance;
 * they return null when the source is missing, the wait is interrupted, or loading fails.
 */
package com.lanmevex.dfcx.wings.image;

import java.awt.Component;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;

public class ImageLoader {


	static ImageLoader it;

	protected static final Component component = new Label();

	protected static final MediaTracker tracker = new MediaTracker(component);

	public static Image loadImage(String resName) {
		if (it == null)
			it = new ImageLoader();
		return it.loadImageFromResource(resName);

	}
	public static Image loadExternalImage(String fileName) {
		if (it == null)
			it = new ImageLoader();
		return it.loadImageFromFile(fileName);
	}

	private synchronized Image loadImageFromResource(String resName) {
		URL url = getClass().getResource(resName);
		if (url == null)
			return null;
		Image img = Toolkit.getDefaultToolkit().getImage(url);
		if (img == null)
			return null;
		return trackImage(img);
	}

	private synchronized Image loadImageFromFile(String fileName) {
		File file = new File(fileName);
		// Checking first returns null for missing paths or directories instead of a broken image.
		if (!file.exists() || !file.isFile())
			return null;
		Image img = Toolkit.getDefaultToolkit().getImage(fileName);
		if (img == null)
			return null;
		return trackImage(img);
	}

	/**
	 * Uses fixed ID 0 and removes the image on every path, so the tracker holds only the image
	 * being waited on; the synchronized methods keep calls on the shared instance from
	 * overlapping.
	 */
	private synchronized Image trackImage(Image img) {
		int mediaID = 0;
		tracker.addImage(img, mediaID);
		try {
			tracker.waitForID(mediaID);
		} catch (InterruptedException e) {
			tracker.removeImage(img, mediaID);
			return null;
		}
		if (tracker.isErrorID(mediaID)) {
			tracker.removeImage(img, mediaID);
			return null;
		}
		tracker.removeImage(img, mediaID);
		return img;
	}
}

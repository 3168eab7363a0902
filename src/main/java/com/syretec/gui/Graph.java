/*
 * Loads a fixed set of GIF icons from the /res resources on first request and hands out the same
 * shared icon objects afterwards. Every getter calls checkLoaded and then returns its static
 * field, so the first getter called triggers loading of all the icons at once.
 */
package com.syretec.gui;

import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.wings.image.ImageLoader;

public class Graph
{
	static UiImageIcon imgClose;
	static UiImageIcon imgEnter;
	static UiImageIcon imgMsg;
	static UiImageIcon imgSave;
	static UiImageIcon imgSend;

	static UiImageIcon imgToTabs;
	static UiImageIcon imgToWindows;

	static UiImageIcon imgOptions;
	static UiImageIcon imgEmots;
	static UiImageIcon imgToTray;

	/**
	 * Shared by all getters; once true, loadIcons is not called again.
	 */
	static boolean loaded = false;

	static void checkLoaded()
	{
		if (loaded)
			return;

		// The flag is set before loading, so if loadIcons throws, later calls do not retry and
		// icons not yet assigned stay null.
		loaded = true;

		loadIcons();
	}

	static void loadIcons()
	{
		// Paths start with a slash and so are read from the root of the resource path.
		imgClose = UiSwitch.ui.newImageIcon( ImageLoader.loadImage( "/res/ico_close.gif" ) );
		imgEnter = UiSwitch.ui.newImageIcon( ImageLoader.loadImage( "/res/ico_enter.gif" ) );
		imgMsg = UiSwitch.ui.newImageIcon( ImageLoader.loadImage( "/res/ico_message.gif" ) );
		imgSave = UiSwitch.ui.newImageIcon( ImageLoader.loadImage( "/res/ico_saveas.gif" ) );
		imgSend = UiSwitch.ui.newImageIcon( ImageLoader.loadImage( "/res/ico_send.gif" ) );

		imgToTabs = UiSwitch.ui.newImageIcon( ImageLoader.loadImage( "/res/ico_totabs.gif" ) );
		imgToWindows = UiSwitch.ui.newImageIcon( ImageLoader.loadImage( "/res/ico_towindows.gif" ) );

		imgOptions = UiSwitch.ui.newImageIcon( ImageLoader.loadImage( "/res/ico_options.gif" ) );
		imgEmots = UiSwitch.ui.newImageIcon( ImageLoader.loadImage( "/res/ico_emots.gif" ) );
		imgToTray = UiSwitch.ui.newImageIcon( ImageLoader.loadImage( "/res/ico_totray.gif" ) );
	}

	/**
	 * Each getter runs the same lazy-load check before returning its icon.
	 */
	public static UiImageIcon getIconClose()
	{
		checkLoaded();
		return imgClose;
	}

	public static UiImageIcon getIconEnter()
	{
		checkLoaded();
		return imgEnter;
	}

	public static UiImageIcon getIconMessage()
	{
		checkLoaded();
		return imgMsg;
	}

	public static UiImageIcon getIconSave()
	{
		checkLoaded();
		return imgSave;
	}

	public static UiImageIcon getIconSend()
	{
		checkLoaded();
		return imgSend;
	}

	public static UiImageIcon getIconToTabs()
	{
		checkLoaded();
		return imgToTabs;
	}

	public static UiImageIcon getIconToWindows()
	{
		checkLoaded();
		return imgToWindows;
	}

	public static UiImageIcon getIconOptions()
	{
		checkLoaded();
		return imgOptions;
	}

	public static UiImageIcon getIconEmots()
	{
		checkLoaded();
		return imgEmots;
	}

	public static UiImageIcon getIconToTray()
	{
		checkLoaded();
		return imgToTray;
	}
}

/*
 * Maps Gadu status codes to localized names and icons for the plugin's UI. Names are static
 * strings filled by updateLang and stay null until it runs; icons are loaded lazily, once, on the
 * first icon request through checkLoaded. The name, icon and availability lookups mask the code to
 * its low byte, so higher bits never change their result.
 */
package com.syretec.plugins.gadu;

import com.syretec.Lang;
import com.syretec.Manager;
import com.syretec.protocol.gadu.Gadu;
import com.syretec.protocol.gadu.GaduUtil;
import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.wings.image.ImageLoader;

public class GaduStatus implements Gadu
{
	static String strAvailable,strNotAvailable,strInvisible,strBusy,strBlocked,strUnknown;
	static UiImageIcon imgAvailable,imgNotAvailable,imgInvisible,imgBusy,imgDisabled,imgBlocked;
	static UiImageIcon imgAvailableInfo,imgNotAvailableInfo,imgInvisibleInfo,imgBusyInfo;
	static UiImageIcon imgConnecting;
	static boolean loaded=false;

	/**
	 * Synchronized so concurrent first callers load icons only once; the flag is set after
	 * loading, so a load that throws is retried on the next call.
	 */
	static synchronized void checkLoaded()
	{
		if(loaded) return;
		loadIcons();
		loaded=true;
	}
	public static void updateLang()
	{
		Lang lang=Manager.lang;
		strAvailable=lang.get("Available");
		strNotAvailable=lang.get("Not available");
		strInvisible=lang.get("Invisible");
		strBusy=lang.get("Busy");
		strBlocked=lang.get("Obstructed");
		strUnknown=lang.get("Unknown");
	}
	static void loadIcons()
	{
		imgAvailable=UiSwitch.ui.newImageIcon(ImageLoader.loadImage("/res/gg_available.gif"));
		imgNotAvailable=UiSwitch.ui.newImageIcon(ImageLoader.loadImage("/res/gg_notavailable.gif"));
		imgInvisible=UiSwitch.ui.newImageIcon(ImageLoader.loadImage("/res/gg_invisible.gif"));
		imgBusy=UiSwitch.ui.newImageIcon(ImageLoader.loadImage("/res/gg_busy.gif"));
		imgDisabled=UiSwitch.ui.newImageIcon(ImageLoader.loadImage("/res/gg_disabled.gif"));
		imgBlocked=UiSwitch.ui.newImageIcon(ImageLoader.loadImage("/res/gg_blocked.gif"));
		imgAvailableInfo=UiSwitch.ui.newImageIcon(ImageLoader.loadImage("/res/gg_available_info.gif"));
		imgNotAvailableInfo=UiSwitch.ui.newImageIcon(ImageLoader.loadImage("/res/gg_notavailable_info.gif"));
		imgInvisibleInfo=UiSwitch.ui.newImageIcon(ImageLoader.loadImage("/res/gg_invisible_info.gif"));
		imgBusyInfo=UiSwitch.ui.newImageIcon(ImageLoader.loadImage("/res/gg_busy_info.gif"));
		imgConnecting=UiSwitch.ui.newImageIcon(ImageLoader.loadImage("/res/gg_connecting.gif"));
	}
	public static String getText(int status)
	{
		// Only the low byte selects the name; description variants and other codes fall to
		// Unknown.
		status&=0xff;
		switch(status){
			case GG_STATUS_INVISIBLE:
				return strInvisible;
			case GG_STATUS_BUSY:
				return strBusy;
			case GG_STATUS_AVAIL:
				return strAvailable;
			case GG_STATUS_NOT_AVAIL:
				return strNotAvailable;
			case GG_STATUS_BLOCKED:
				return strBlocked;
			default:
				return strUnknown;
		}
	}
	public static String getText(int status,String desc)
	{
		// Description statuses show the given description, which may be null; others show their
		// localized name.
		if(isInfoStatus(status)) return desc;
		return getText(status);
	}
	public static String getText(int status,String desc,int maxLen)
	{
		String s=getText(status,desc);
		// Longer text is cut to maxLen characters including the ellipsis: maxLen 20 on a
		// 25-character text keeps 17 characters and appends "...".
		if(s!=null&&s.length()>maxLen) s=s.substring(0,maxLen-3)+"...";
		return s;
	}
	public static UiImageIcon getIcon(int status)
	{
		checkLoaded();
		// Every code maps to an icon; unrecognised low bytes get the disabled icon.
		switch(status&0xff){
			case GG_STATUS_INVISIBLE:
				return imgInvisible;
			case GG_STATUS_INVISIBLE_DESC:
				return imgInvisibleInfo;
			case GG_STATUS_BUSY:
				return imgBusy;
			case GG_STATUS_BUSY_DESC:
				return imgBusyInfo;
			case GG_STATUS_AVAIL:
				return imgAvailable;
			case GG_STATUS_AVAIL_DESC:
				return imgAvailableInfo;
			case GG_STATUS_NOT_AVAIL:
				return imgNotAvailable;
			case GG_STATUS_NOT_AVAIL_DESC:
				return imgNotAvailableInfo;
			case GG_STATUS_BLOCKED:
				return imgBlocked;
			default:
				return imgDisabled;
		}
	}
	public static boolean isAvailableStatus(int status)
	{
		// Busy, invisible, blocked and unknown codes all count as available; only the two
		// not-available codes do not.
		status&=0xff;
		// 1 = not available, 21 = not available with description
		return status!=GG_STATUS_NOT_AVAIL&&status!=GG_STATUS_NOT_AVAIL_DESC;
	}
	public static boolean isInfoStatus(int status)
	{
		return GaduUtil.isDescStatus(status);
	}
	/**
	 * Icon getters trigger the lazy load first.
	 */
	public static UiImageIcon getIconAvailable(){checkLoaded();return imgAvailable;}
	public static UiImageIcon getIconBusy(){checkLoaded();return imgBusy;}
	public static UiImageIcon getIconInvisible(){checkLoaded();return imgInvisible;}
	public static UiImageIcon getIconNotAvailable(){checkLoaded();return imgNotAvailable;}

	public static UiImageIcon getIconAvailableDesc(){checkLoaded();return imgAvailableInfo;}
	public static UiImageIcon getIconBusyDesc(){checkLoaded();return imgBusyInfo;}
	public static UiImageIcon getIconInvisibleDesc(){checkLoaded();return imgInvisibleInfo;}
	public static UiImageIcon getIconNotAvailableDesc(){checkLoaded();return imgNotAvailableInfo;}

	public static UiImageIcon getIconDisabled(){checkLoaded();return imgDisabled;}
	public static UiImageIcon getIconConnecting(){checkLoaded();return imgConnecting;}

	/**
	 * Text getters load nothing and return null before updateLang has run.
	 */
	public static String getTextAvailable(){return strAvailable;}
	public static String getTextBusy(){return strBusy;}
	public static String getTextInvisible(){return strInvisible;}
	public static String getTextNotAvailable(){return strNotAvailable;}
}

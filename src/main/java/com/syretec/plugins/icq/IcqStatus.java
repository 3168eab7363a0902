/*
 * Maps ICQ status values to localized text and icons for display. Icons load lazily: each getIconX
 * accessor calls check, which loads all twelve images on first use. Texts are filled only when
 * updateLang runs against the current Manager.lang, so the text getters return null before that
 * call. getText and getIcon test status bits in the same order, so a value with several bits set
 * resolves to a single label and icon.
 */
package com.syretec.plugins.icq;

import com.syretec.Lang;
import com.syretec.Manager;
import com.syretec.protocol.oscar.Icq;
import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.wings.image.ImageLoader;

/***
 * Various Status utilities
 */
public class IcqStatus
{
  /**
   * getText picks only from the eight presence strings; the two authorization labels are reachable
   * only through their own getters.
   */
  static String strOnline, strOffline, strAway, strDND, strNA, strFree4Chat, strBusy, strInvisible, strAuthorize, strAuthorizeOnline;
  /**
   * getIcon chooses among eight of these; the disabled, authorize, authorize-online and connecting
   * icons are returned only by their dedicated getters.
   */
  static UiImageIcon imgOnline, imgOffline, imgAway, imgDND, imgNA, imgFree4Chat, imgBusy, imgInvisible, imgDisabled, imgAuthorize, imgAuthorizeOnline, imgConnecting;
  static boolean loaded = false;

  static void check()
  {
    if (loaded) return;
    // The flag is set before loading, so repeated calls return at once and the images are read
    // only once per class lifetime.
    loaded = true;
    loadIcons();
  }

  // load icons
  static void loadIcons()
  {
    // Each image is read from a classpath resource under /res and wrapped in the active toolkit's
    // icon type through UiSwitch.ui.
    imgOnline = UiSwitch.ui.newImageIcon(ImageLoader.loadImage("/res/icq_online.gif"));
    imgOffline = UiSwitch.ui.newImageIcon(ImageLoader.loadImage("/res/icq_offline.gif"));
    imgAway = UiSwitch.ui.newImageIcon(ImageLoader.loadImage("/res/icq_away.gif"));
    imgDND = UiSwitch.ui.newImageIcon(ImageLoader.loadImage("/res/icq_dnd.gif"));
    imgNA = UiSwitch.ui.newImageIcon(ImageLoader.loadImage("/res/icq_na.gif"));
    imgFree4Chat = UiSwitch.ui.newImageIcon(ImageLoader.loadImage("/res/icq_free4chat.gif"));
    imgBusy = UiSwitch.ui.newImageIcon(ImageLoader.loadImage("/res/icq_busy.gif"));
    imgInvisible = UiSwitch.ui.newImageIcon(ImageLoader.loadImage("/res/icq_invisible.gif"));
    imgDisabled = UiSwitch.ui.newImageIcon(ImageLoader.loadImage("/res/icq_disabled.gif"));
    imgAuthorize = UiSwitch.ui.newImageIcon(ImageLoader.loadImage("/res/icq_authorize.gif"));
    imgAuthorizeOnline = UiSwitch.ui.newImageIcon(ImageLoader.loadImage("/res/icq_authorize_online.gif"));
    imgConnecting = UiSwitch.ui.newImageIcon(ImageLoader.loadImage("/res/icq_connecting.gif"));
  }

  // refresh texts for the current language
  public static void updateLang()
  {
    // Every key is re-read, so this can be called again after a language switch; keys are passed
    // exactly as written, so changing their spelling changes which translation is looked up.
    Lang lang = Manager.lang;
    strOnline = lang.get("Online");
    strOffline = lang.get("Offline");
    strAway = lang.get("Away");
    strDND = lang.get("Do not disturb");
    strNA = lang.get("Not awailable");
    strFree4Chat = lang.get("Free for chat");
    strInvisible = lang.get("Invisible");
    strBusy = lang.get("Busy");
    strAuthorize = lang.get("Authorization");
    strAuthorizeOnline = lang.get("Authorization/Online");
  }

  /**
   * Calling check first makes any of these accessors trigger the one-time icon load.
   */
  public static UiImageIcon getIconOnline() { check(); return imgOnline; }
  public static UiImageIcon getIconOffline() { check(); return imgOffline; }
  public static UiImageIcon getIconAway() { check(); return imgAway; }
  public static UiImageIcon getIconBusy() { check(); return imgBusy; }
  public static UiImageIcon getIconDND() { check(); return imgDND; }
  public static UiImageIcon getIconNA() { check(); return imgNA; }
  public static UiImageIcon getIconFree4Chat() { check(); return imgFree4Chat; }
  public static UiImageIcon getIconInvisible() { check(); return imgInvisible; }
  public static UiImageIcon getIconConnecting() { check(); return imgConnecting; }
  public static UiImageIcon getIconDisabled() { check(); return imgDisabled; }
  public static UiImageIcon getIconAuthorize() { check(); return imgAuthorize; }
  public static UiImageIcon getIconAuthorizeOnline() { check(); return imgAuthorizeOnline; }

  /**
   * These trigger nothing and return whatever the last updateLang call stored.
   */
  public static String getTextOnline() { return strOnline; }
  public static String getTextOffline() { return strOffline; }
  public static String getTextAway() { return strAway; }
  public static String getTextBusy() { return strBusy; }
  public static String getTextDND() { return strDND; }
  public static String getTextNA() { return strNA; }
  public static String getTextFree4Chat() { return strFree4Chat; }
  public static String getTextInvisible() { return strInvisible; }
  public static String getTextAuthorize() { return strAuthorize; }
  public static String getTextAuthorizeOnline() { return strAuthorizeOnline; }

  /**
   * Offline is matched by equality, the rest by bit tests in a fixed order; for example a value
   * with both the DND and away bits set returns strDND, because DND is tested before away, and a
   * value with no tested bit set falls through to strOnline.
   */
  public static String getText(int status)
  {
    if (status == Icq.STATUS_OFFLINE)
      return strOffline;
    if ((status & Icq.STATUS_INVISIBLE) != 0)
      return strInvisible;
    if ((status & Icq.STATUS_FREE4CHAT) != 0)
      return strFree4Chat;
    if ((status & Icq.STATUS_DND) != 0)
      return strDND;
    if ((status & Icq.STATUS_BUSY) != 0)
      return strBusy;
    if ((status & Icq.STATUS_NA) != 0)
      return strNA;
    if ((status & Icq.STATUS_AWAY) != 0)
      return strAway;
    return strOnline;
  }

  /**
   * Uses the same precedence as getText but reads the fields without calling check, so it returns
   * icons only after some getIconX accessor has loaded them.
   */
  public static UiImageIcon getIcon(int status)
  {
    if (status == Icq.STATUS_OFFLINE)
      return imgOffline;
    if ((status & Icq.STATUS_INVISIBLE) != 0)
      return imgInvisible;
    if ((status & Icq.STATUS_FREE4CHAT) != 0)
      return imgFree4Chat;
    if ((status & Icq.STATUS_DND) != 0)
      return imgDND;
    if ((status & Icq.STATUS_BUSY) != 0)
      return imgBusy;
    if ((status & Icq.STATUS_NA) != 0)
      return imgNA;
    if ((status & Icq.STATUS_AWAY) != 0)
      return imgAway;
    return imgOnline;
  }

  /**
   * Any value other than offline counts as online, including invisible or away.
   */
  public static boolean isOnlineStatus(int status)
  {
    return (status != Icq.STATUS_OFFLINE);
  }

}

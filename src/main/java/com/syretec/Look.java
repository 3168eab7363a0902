/*
 * Looks up the UI layer's available looks by name and switches to one of them. The name map is
 * fetched only once, on first use.
 */
package com.syretec;

import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.util.DSortMap;

public class Look
{
  private static DSortMap themes;

  public static String[] getThemeNames()
  {
    checkThemes();
    String[] list = new String[themes.size()];
    themes.getKeys().copyInto(list);
    return list;
  }

  public static synchronized void checkThemes()
  {
    // Once filled, the map is reused, so later calls never fetch the UI layer's looks again.
    if(themes !=null)return;
    themes = UiSwitch.ui.getLooks();
  }

  public static boolean set(String name)
  {
    checkThemes();
    if(name==null)
      return false;
    Object look = themes.get(name);
    if(look==null)
      return false;
    // Null or unknown names return false before the UI layer is called.
    return UiSwitch.ui.setLook(look);
  }

  public static String getName()
  {
    return UiSwitch.ui.getLookName();
  }



}

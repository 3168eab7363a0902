package com.syretec.emots;

import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.uiswitch.UiSwitch;

/**
 * One emoticon of a set: its codes, the first being the one the picker inserts, its static and
 * animated image files in the set folder, and whether the picker shows it. The images are loaded
 * on first use.
 */
public class Emoticon
{
  String[] codes;
  boolean visible;
  String iconFile;
  String aniFile;
  UiImageIcon icon;
  UiImageIcon aniIcon;

  Emoticon(String[] codes,String iconFile,String aniFile,boolean visible)
  {
    this.codes = codes;
    this.iconFile = iconFile;
    this.aniFile = aniFile;
    this.visible = visible;
  }

  public String getText()
  {
    return codes[0];
  }

  public UiImageIcon getIcon()
  {
    if(icon==null)
      icon = UiSwitch.ui.loadExternalImageIcon(iconFile);
    return icon;
  }

  public UiImageIcon getAniIcon()
  {
    if(aniIcon==null)
      aniIcon = UiSwitch.ui.loadExternalImageIcon(aniFile);
    return aniIcon;
  }
}

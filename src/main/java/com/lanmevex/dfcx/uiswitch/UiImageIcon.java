package com.lanmevex.dfcx.uiswitch;

import java.awt.Image;

/**
 * UiImageIcon - icon interface
 * 
 */
public interface UiImageIcon {
  /**
   * Wraps an AWT Image; UiSwitch.newImageIcon builds one from an Image.
   */
  Image getImage();
}

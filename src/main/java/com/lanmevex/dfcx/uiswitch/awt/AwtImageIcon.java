/*
 * Holds an AWT Image so widget adapters can unwrap UiImageIcon arguments with getImage.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.uiswitch.UiImageIcon;

import java.awt.Image;

public class AwtImageIcon implements UiImageIcon {
  Image image;

  public AwtImageIcon(Image i) { image = i; }
  public Image getImage() { return image; }
}

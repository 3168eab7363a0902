/*
 * Adapts the DButton widget to UiButton: icons arrive as UiImageIcon and are unwrapped to their
 * Image, and the button itself is the AWT component.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.uiswitch.UiButton;
import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.wings.DButton;

import java.awt.Component;

public class AwtButton extends DButton implements UiButton {
  protected AwtButton(String name) {
    super(name, null);
  }
  public AwtButton() {
    super(null, null);
  }

  /**
   * ic must be non-null, since its image is read directly.
   */
  public void setIcon(UiImageIcon ic) { setIcon(ic.getImage()); }
  public void updateUI() {}
  public Component getComponent() { return this; }
}

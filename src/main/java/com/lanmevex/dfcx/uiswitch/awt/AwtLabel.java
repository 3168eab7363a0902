/*
 * Adapts DLabel to UiLabel, returning itself as the AWT component and passing icons through as
 * images.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.uiswitch.UiLabel;
import com.lanmevex.dfcx.wings.DLabel;

import java.awt.Component;

public class AwtLabel extends DLabel implements UiLabel {
  protected AwtLabel() {}
  public AwtLabel(String n, int xa) {
    super(n, xa);
  }

  public void setIcon(UiImageIcon img) {
    // A null icon is passed on as a null image rather than dereferenced.
    super.setIcon(img != null ? img.getImage() : null);
  }

  public Component getComponent() { return this; }
  public void updateUI() {}
}

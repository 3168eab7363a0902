/*
 * Adapts DToggleButton to UiToggleButton, built from a name and an icon that is unwrapped to its
 * Image, so the icon must be non-null.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.uiswitch.UiToggleButton;
import com.lanmevex.dfcx.wings.DToggleButton;

import java.awt.Component;

public class AwtToggleButton extends DToggleButton implements UiToggleButton {
  protected AwtToggleButton(String name, UiImageIcon icon) {
    super(name, icon.getImage());
  }

  public Component getComponent() { return this; }
  public void updateUI() {}
}

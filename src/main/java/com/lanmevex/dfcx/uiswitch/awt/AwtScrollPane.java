/*
 * Adapts DScrollPane to UiScrollPane; the scrolled content is fixed at construction from the given
 * UiComponent's AWT component.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.uiswitch.UiComponent;
import com.lanmevex.dfcx.uiswitch.UiScrollPane;
import com.lanmevex.dfcx.wings.DScrollPane;

import java.awt.Component;

public class AwtScrollPane extends DScrollPane implements UiScrollPane {
  public AwtScrollPane(UiComponent comp) {
    super(comp.getComponent());
  }

  public Component getComponent() { return this; }
  public void updateUI() {}
}

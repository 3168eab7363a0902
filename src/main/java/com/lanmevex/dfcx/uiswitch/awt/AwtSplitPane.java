/*
 * Adapts DSplitPane to UiSplitPane, serving as both the AWT component and container and unwrapping
 * UiComponents before they are set as the two sides.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.uiswitch.UiComponent;
import com.lanmevex.dfcx.uiswitch.UiSplitPane;
import com.lanmevex.dfcx.wings.DSplitPane;

import java.awt.Component;
import java.awt.Container;

/**
 * horizontal sets the split direction once, at construction.
 */
public class AwtSplitPane extends DSplitPane implements UiSplitPane {
  public AwtSplitPane(boolean horizontal) {
    super(horizontal);
  }

  public Component getComponent() { return this; }
  public Container getContainer() { return this; }
  public void updateUI() {}

  public void setLeftComponent(UiComponent comp) {
    // A null comp is passed on as a null Component rather than dereferenced; setRightComponent
    // does the same.
    setLeftComponent(comp != null ? comp.getComponent() : null);
  }

  public void setRightComponent(UiComponent comp) {
    setRightComponent(comp != null ? comp.getComponent() : null);
  }
}

/*
 * Adapts DTabbedPane to UiTabbedPane, acting as its own component and container and turning
 * UiImageIcon arguments into Images.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.uiswitch.UiTabbedPane;
import com.lanmevex.dfcx.wings.DTabbedPane;

import java.awt.Component;
import java.awt.Container;

public class AwtTabbedPane extends DTabbedPane implements UiTabbedPane {
  public Component getComponent() { return this; }
  public Container getContainer() { return this; }
  public void updateUI() {}

  public void setIconAt(int idx, UiImageIcon icon) {
    // icon must be non-null, since getImage is called on it directly; the same holds for addTab.
    super.setIconAt(idx, icon.getImage());
  }

  public void addTab(String name, UiImageIcon icon, Component comp) {
    super.addTab(name, icon.getImage(), comp);
  }

}

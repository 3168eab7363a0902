/*
 * Adapts a java.awt.Panel with a given layout to UiPanel: added UiComponents are unwrapped to
 * their AWT Component before going to the panel. A plain Panel has no border support, so the three
 * border setters are empty.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.uiswitch.UiComponent;
import com.lanmevex.dfcx.uiswitch.UiContainerBase;
import com.lanmevex.dfcx.uiswitch.UiPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.Panel;

public class AwtPanel extends UiContainerBase implements UiPanel {
  Panel panel;

  AwtPanel(LayoutManager lm) {
    super(new Panel(lm));
    panel = (Panel)uic;
  }

  public void setBorder(Color c) {}
  public void setTitledEtchedBorder() {}
  public void setBorderTitle(String s) {}
  public void add(UiComponent comp, Object constraints) {
    // constraints go to the panel's layout manager unchanged, e.g. a BorderLayout position string.
    panel.add(comp.getComponent(), constraints);
  }
  public void add(UiComponent comp) {
    panel.add(comp.getComponent());
  }
  public void add(String name, UiComponent comp) {
    panel.add(name, comp.getComponent());
  }

  public LayoutManager getLayout() {
    return panel.getLayout();
  }

  public void removeAll() {
    panel.removeAll();
  }

  /**
   * Indexes the AWT children in the order they were added; the result is the raw Component, not a
   * UiComponent.
   */
  public Component getComponent(int i) {
    return panel.getComponent(i);
  }
}

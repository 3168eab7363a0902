/*
 * Declares a panel container with colour or titled etched borders. Children are added as
 * UiComponent wrappers in three ways: with layout constraints, plainly, or with a string location.
 * Children are read back by index as raw AWT components.
 */
package com.lanmevex.dfcx.uiswitch;

import java.awt.Color;
import java.awt.Component;
import java.awt.LayoutManager;

public interface UiPanel extends UiContainer {

  void setBorder(Color _color);
  void setTitledEtchedBorder();

  void setBorderTitle(String _title);
  void add(UiComponent _uic, Object _constraints);

  void add(UiComponent _uic);

  void add(String _location, UiComponent _uic);

  LayoutManager getLayout();

  void removeAll();

  Component getComponent(int _idx);


}

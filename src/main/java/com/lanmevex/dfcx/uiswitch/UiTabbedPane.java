/*
 * Declares a tab container whose tabs hold raw AWT components. Titles and icons are changed by tab
 * index. Removal, lookup and selection go by component, and tab changes are observed through item
 * listeners.
 */
package com.lanmevex.dfcx.uiswitch;

import java.awt.Component;
import java.awt.event.ItemListener;

/**
 * UiTabbedPane - generic interface to a tabbed pane
 * 
 */

public interface UiTabbedPane extends UiContainer {

  void addTab(String _title,Component _component);
  void addTab(String _title, UiImageIcon _icon, Component _component);

  void setTitleAt(int _index, String _title);
  void setIconAt(int _index, UiImageIcon _icon);

  void addItemListener(ItemListener _itemListener);

  int getTabCount();

  void remove(Component _component);
  /**
   * Maps a component back to its tab index, the form setTitleAt and setIconAt need.
   */
  int indexOfComponent(Component _component);

  void setSelectedComponent(Component _component);
  Component getSelectedComponent();
  
  
}

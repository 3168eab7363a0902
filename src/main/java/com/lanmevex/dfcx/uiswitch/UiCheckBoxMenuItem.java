/*
 * Adds a readable and settable selected state to a menu item.
 */
package com.lanmevex.dfcx.uiswitch;

/**
 * UiCheckboxMenuItem - checkbox-menu-item interface
 * 
 */
public interface UiCheckBoxMenuItem extends UiMenuItem {
  void setSelected(boolean _selected);

  boolean isSelected();

}

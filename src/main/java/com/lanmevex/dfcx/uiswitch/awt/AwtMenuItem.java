/*
 * Wraps a java.awt.MenuItem behind UiMenuItem; the field mi is read directly by AwtMenu,
 * AwtMenuBar and AwtPopupMenu. Items built from a name and icon use DMenuItem, while the other
 * constructor accepts any MenuItem, such as a Menu.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.uiswitch.UiMenuItem;
import com.lanmevex.dfcx.wings.DMenuItem;

import java.awt.MenuItem;
import java.awt.event.ActionListener;

public class AwtMenuItem implements UiMenuItem {
  MenuItem mi;

  public AwtMenuItem(MenuItem mi) { this.mi = mi; }
  public AwtMenuItem(String name, UiImageIcon icon, ActionListener al) {
    mi = new DMenuItem(name, icon != null ? icon.getImage() : null);
    mi.addActionListener(al);
  }

  public void setEnabled(boolean enabled) { mi.setEnabled(enabled); }

  public String getText() { return mi.getLabel(); }
  public void setText(String text) { mi.setLabel(text); }
  public void setIcon(UiImageIcon icon) {
    // Only DMenuItem instances take an icon; for other MenuItems the call does nothing.
    if (mi instanceof DMenuItem) ((DMenuItem)mi).setIcon(icon.getImage());
  }

  public Object getComponent() { return mi; }
}

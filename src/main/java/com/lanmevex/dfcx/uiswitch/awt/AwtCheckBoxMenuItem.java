/*
 * Adapts a CheckboxMenuItem to UiCheckBoxMenuItem and turns its item-state changes into action
 * events, so callers can use one ActionListener as with plain menu items.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.uiswitch.UiCheckBoxMenuItem;

import java.awt.CheckboxMenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class AwtCheckBoxMenuItem extends AwtMenuItem
  implements UiCheckBoxMenuItem,ItemListener {

  CheckboxMenuItem cmi;
  ActionListener l;

  public AwtCheckBoxMenuItem(String name, boolean selected, ActionListener al) {
    super(new CheckboxMenuItem(name, selected));
    cmi = (CheckboxMenuItem)mi;
    // Registers itself as item listener; itemStateChanged then forwards to the action listener
    // held in l.
    cmi.addItemListener(this);
    l = al;
  }

  public void setSelected(boolean selected) {
    ((CheckboxMenuItem)mi).setState(selected);
  }

  public boolean isSelected() {
    return ((CheckboxMenuItem)mi).getState();
  }

  /**
   * Each toggle, on or off, produces an ACTION_PERFORMED event whose source is the menu item and
   * whose command is its action command; nothing is sent when no listener was given.
   */
  public void itemStateChanged(ItemEvent e) {
    if (l != null)
      l.actionPerformed(new ActionEvent(cmi, ActionEvent.ACTION_PERFORMED,
        cmi.getActionCommand()));
  }

}

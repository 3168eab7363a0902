/*
 * Adapts DList to UiList; each element carries a label, an optional icon image and an attached
 * object.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.uiswitch.UiList;
import com.lanmevex.dfcx.wings.DList;

import java.awt.Component;

public class AwtList extends DList implements UiList {
  public void updateUI() {}
  public void addElement(String n, UiImageIcon ii, Object o) {
    // Calls the DList overload that takes an Image; a null icon becomes a null image.
    addElement(n, ii != null ? ii.getImage() : null, o);
  }

  public Component getComponent() { return this; }
}

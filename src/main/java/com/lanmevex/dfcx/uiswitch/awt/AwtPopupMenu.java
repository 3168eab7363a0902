/*
 * Adapts DPopupMenu to UiPopupMenu, unwrapping AwtMenuItem entries and the frame and component
 * arguments before delegating to DPopupMenu.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.uiswitch.UiComponent;
import com.lanmevex.dfcx.uiswitch.UiFrame;
import com.lanmevex.dfcx.uiswitch.UiMenuItem;
import com.lanmevex.dfcx.uiswitch.UiPopupMenu;
import com.lanmevex.dfcx.wings.DPopupMenu;

public class AwtPopupMenu extends DPopupMenu implements UiPopupMenu {

  public void add(UiMenuItem mi) {
    super.add(((AwtMenuItem)mi).mi);
  }

  public void show(UiFrame frm, UiComponent ui, int x, int y) {
    super.show(frm.getFrame(), ui.getComponent(), x, y);
  }

  public void updateUI() {
    // do nothing
  }
}

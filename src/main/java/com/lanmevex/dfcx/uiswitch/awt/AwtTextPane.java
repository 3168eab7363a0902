/*
 * Adapts DTextPane to UiTextPane: pages load through DHtmlTools, addStyle creates AwtTextStyle
 * objects, and appended text and icons take those styles back.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.html.DHtmlTools;
import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.uiswitch.UiTextPane;
import com.lanmevex.dfcx.uiswitch.UiTextStyle;
import com.lanmevex.dfcx.wings.DTextPane;

import java.awt.Component;
import java.io.IOException;

public class AwtTextPane extends DTextPane implements UiTextPane {
  public void setPage(String file) throws IOException {
    DHtmlTools.loadPage(this, file);
  }

  public Component getComponent() { return this; }
  public void updateUI() {}

  /**
   * Each call returns a new style; appendText and appendIcon cast the style back, so only styles
   * from this method may be passed.
   */
  public UiTextStyle addStyle() {
    return new AwtTextStyle();
  }

  public void appendText(String str, UiTextStyle style) {
    super.appendText(str, (AwtTextStyle)style);
  }

  public void appendIcon(UiImageIcon ii, String alt, UiTextStyle style) {
    super.appendIcon(ii.getImage(), alt, (AwtTextStyle)style);
  }
}

/*
 * Declares a styled text view. Styles come from addStyle and are passed when appending text or
 * icons. Content can be loaded from a path, replaced, or scrolled into view.
 */
package com.lanmevex.dfcx.uiswitch;

import java.io.IOException;

public interface UiTextPane extends UiComponent {

  void setPage(String path) throws IOException;

  UiTextStyle addStyle();

  void appendText(String S, UiTextStyle uts);
  void scrollToVisible(boolean _toEnd);

  void setText(String _s);

  void appendIcon(UiImageIcon _icon,String _altStr,UiTextStyle _style);

}

/*
 * Declares a text style whose font, text colour and background colour can be set.
 */
package com.lanmevex.dfcx.uiswitch;

import java.awt.Color;
import java.awt.Font;

public interface UiTextStyle {

  void setFont(Font _font);

  void setTextColor(Color _color);

  void setBackgroundColor(Color _color);

}

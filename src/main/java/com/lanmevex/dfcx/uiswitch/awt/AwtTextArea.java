/*
 * Puts a TextArea without scrollbars behind the text component base and adds replaceSelection.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.uiswitch.UiTextArea;

import java.awt.TextArea;

public class AwtTextArea extends AwtTextComponent implements UiTextArea {
  protected AwtTextArea() {
    super(new TextArea(null, 0, 0, TextArea.SCROLLBARS_NONE));
  }

  public AwtTextArea(int rows, int columns) {
    super(new TextArea(null, rows, columns, TextArea.SCROLLBARS_NONE));
  }

  public void replaceSelection(String s) {
    TextArea ta = (TextArea)uic;
    int selStart = tc.getSelectionStart();
    ta.replaceRange(s, selStart, tc.getSelectionEnd());
    
    // Moves the caret to just after the inserted text with an empty selection; e.g. replacing
    // chars 2 to 5 with "xy" leaves selection and caret at 4.
    selStart+=s.length();
    ta.setSelectionStart(selStart);
    ta.setSelectionEnd(selStart);
    ta.setCaretPosition(selStart);
  }
}

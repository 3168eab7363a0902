/*
 * Declares a text component that can replace its current selection with new text.
 */
package com.lanmevex.dfcx.uiswitch;

/**
 * UiTextArea - text-area interface
 * 
 */
public interface UiTextArea extends UiTextComponent {

  void replaceSelection(String _text);

}

/*
 * Declares a text component that reports edits to AWT text listeners.
 */
package com.lanmevex.dfcx.uiswitch;

import java.awt.event.TextListener;

/**
 * UiTextField - text-field interface
 * 
 */
public interface UiTextField extends UiTextComponent {

  void addTextListener(TextListener _tl);

}

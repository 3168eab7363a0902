/*
 * Declares a callback that receives a generic AWT event when an action fires.
 */
package com.lanmevex.dfcx.uiswitch;

import java.awt.AWTEvent;

public interface UiActionListener {
  void actionPerformed(AWTEvent aevt);
}

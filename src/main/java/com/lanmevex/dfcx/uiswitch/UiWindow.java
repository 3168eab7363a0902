/*
 * Declares a window holding a panel as its content, with packing, raising, disposal, an activity
 * check and access to the AWT Window.
 */
package com.lanmevex.dfcx.uiswitch;

import java.awt.Window;
import java.awt.event.WindowListener;

public interface UiWindow extends UiContainer {


  void setContentPane(UiPanel _uiPanel);

  void toFront();

  void pack();

  void dispose();

  void addWindowListener(WindowListener _wl);


  boolean isActive();

  Window getWindow();


}

/*
 * Extends the component contract with access to the underlying AWT container and its insets.
 */
package com.lanmevex.dfcx.uiswitch;

import java.awt.Container;
import java.awt.Insets;

public interface UiContainer extends UiComponent {

  Container getContainer(); // extra method

  Insets getInsets();

}

/*
 * Declares a text field whose hidden content is read as a string through getPassword.
 */
package com.lanmevex.dfcx.uiswitch;

public interface UiPasswordField extends UiTextField {
  String getPassword();
}

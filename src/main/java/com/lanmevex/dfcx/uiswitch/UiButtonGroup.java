/*
 * Collects radio buttons into one group through add.
 */
package com.lanmevex.dfcx.uiswitch;

public interface UiButtonGroup {
  void add(UiRadioButton _radioButton);
}

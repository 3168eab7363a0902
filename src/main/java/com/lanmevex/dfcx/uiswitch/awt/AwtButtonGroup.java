/*
 * Groups AWT radio buttons by attaching each added button's Checkbox to one shared CheckboxGroup,
 * which makes their selections mutually exclusive.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.uiswitch.UiButtonGroup;
import com.lanmevex.dfcx.uiswitch.UiRadioButton;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;

public class AwtButtonGroup implements UiButtonGroup {
  CheckboxGroup group = new CheckboxGroup();

  AwtButtonGroup() {
    // nothing to do
  }

  /**
   * The cast requires rb's component to be a java.awt.Checkbox, as AwtRadioButton provides.
   */
  public void add(UiRadioButton rb) {
    ((Checkbox)rb.getComponent()).setCheckboxGroup(group);
  }
}

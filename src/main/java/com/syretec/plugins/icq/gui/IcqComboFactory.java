/*
 * Builds combo boxes listing ICQ language and country names, each starting with an empty item, so
 * combo index i matches array entry i-1 and index 0 means no selection.
 */
package com.syretec.plugins.icq.gui;

import com.syretec.protocol.oscar.IcqConst;
import com.lanmevex.dfcx.uiswitch.UiComboBox;
import com.lanmevex.dfcx.uiswitch.UiSwitch;

public class IcqComboFactory
{
  public static UiComboBox getLanguageCombo()
  {
    UiComboBox combo = UiSwitch.ui.newComboBox();
    combo.addItem("");
    for (int i = 0; i < IcqConst.languages.length; i++)
      combo.addItem(IcqConst.languages[i].name);
    return combo;
  }

  public static UiComboBox getCountryCombo()
  {
    UiComboBox combo = UiSwitch.ui.newComboBox();
    combo.addItem("");
    for (int i = 0; i < IcqConst.countries.length; i++)
      combo.addItem(IcqConst.countries[i].name);
    return combo;
  }

}

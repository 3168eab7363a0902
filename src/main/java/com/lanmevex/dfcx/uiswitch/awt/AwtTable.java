/*
 * Exposes a DTable as a UiTable, returning itself as the AWT component; updateUI does nothing.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.uiswitch.UiTable;
import com.lanmevex.dfcx.wings.DTable;

import java.awt.Component;

public class AwtTable extends DTable implements UiTable {
  public Component getComponent() { return this; }
  public void updateUI() {}
}

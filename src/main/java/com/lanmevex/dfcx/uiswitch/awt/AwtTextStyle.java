/*
 * Marks DTextPane.Style as a UiTextStyle so AwtTextPane can hand it out and cast it back.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.uiswitch.UiTextStyle;
import com.lanmevex.dfcx.wings.DTextPane;

public class AwtTextStyle extends DTextPane.Style implements UiTextStyle {

}

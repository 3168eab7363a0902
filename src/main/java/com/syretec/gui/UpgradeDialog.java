/*
 * Builds the dialog that tells the user of a newer release. It shows the current and new versions
 * followed by the given change notes, with a checkbox to stop notices for that version. build lays
 * out the text and controls and presets the checkbox from the config; go shows the dialog.
 * onAccept, on OK, writes the checkbox state and the version to the config.
 */
package com.syretec.gui;

import com.syretec.SyreTec;
import com.syretec.Lang;
import com.syretec.Manager;
import com.lanmevex.dfcx.uiswitch.UiCheckBox;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiScrollPane;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.uiswitch.UiTextPane;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class UpgradeDialog extends MyAbstractDialog
{
  UiTextPane tf;
  /**
   * Change notes appended after the built header text.
   */
  String     text;
  /**
   * The version being announced; it is compared with and stored under "upgrade.version".
   */
  String     nversion;
  
  UiCheckBox cbForget;

  public UpgradeDialog(String _text, String _nversion)
  {
    super(false);
    text     = _text;
    nversion = _nversion;
    build();
  }

  void build()
  {
    UiPanel   ip;
    ip = UiSwitch.ui.newPanel(new GridBagLayout());
    
    Lang   l = Manager.lang;
    
    dlg.setTitle(SyreTec.appName+" - "+l.get("Upgrade notification"));
    
    StringBuffer sb = new StringBuffer();
    sb.append(l.get("A new version of")+" "+SyreTec.appName+" "+l.get("has been released.")+"\n");
    sb.append("\n");
    sb.append(l.get("Visit")+" www.download-site.example "+l.get("for update")+".\n");
    sb.append("\n");
    sb.append(l.get("Your version")+": "+SyreTec.appVersion+"\n");
    sb.append(l.get("New version" )+": "+nversion+"\n");
    sb.append("\n");
    sb.append(l.get("Major changes")+": \n");
    sb.append("\n");
    sb.append(text);
    
    tf = UiSwitch.ui.newTextPane();
    tf.setText(sb.toString());
    tf.scrollToVisible(false);
    UiScrollPane sp = UiSwitch.ui.newScrollPane(tf);
    GridBagConstraints c = new GridBagConstraints();

    c.fill       = GridBagConstraints.BOTH;
    c.weightx    = 1;
    c.weighty    = 1;
    // The scroll pane takes a whole row and all spare space; the checkbox and OK button share the
    // next row at their natural size.
    c.gridwidth  = GridBagConstraints.REMAINDER;
    ip.add(sp, c);
    
    c.weightx = 0;
    c.weighty = 0;
    c.fill    = GridBagConstraints.NONE;
    c.insets  = new Insets(8,6,8,8);
    ip.add(cbForget = UiSwitch.ui.newCheckBox(), c);
    cbForget.setText(l.get("don't notify of this version again"));
    // The box starts from the stored flag only for the version it was ticked for, so it shows the
    // earlier choice and a newer version is offered with the box clear.
    cbForget.setSelected(SyreTec.config.getBoolean("upgrade.forget", false)
      && nversion.equals(SyreTec.config.getString("upgrade.version")));
    
    ip.add(bOk = UiSwitch.ui.newButton(l.get("OK")), c);
    bOk.addActionListener(this);
    dlg.addWindowListener(this);

    dlg.setContentPane(ip);
    centerDialog(480,480,true);
  }
  
  public void onAccept()
  {
    // The flag is always written, but the version only when the box is ticked. Unticking leaves
    // the old version stored, and the false flag alone makes the check in build fail.
    boolean selected = cbForget.isSelected();
    SyreTec.config.setBoolean("upgrade.forget", selected);
    if(selected)
    {
      SyreTec.config.setString("upgrade.version", nversion);
    }
    super.onAccept();
  }

  public void updateLang()
  {
  }

  public void go()
  {
    dlg.setVisible(true);
    dlg.toFront();
  }
}

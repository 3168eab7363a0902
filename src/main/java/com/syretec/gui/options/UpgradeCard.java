/*
 * Shows and edits how often to look for program upgrades and the language of upgrade notices, all
 * stored in SyreTec.config. updateLang fills the period and language combo boxes, so build calls
 * it before initFields selects their entries. onApply turns the selected indexes back into config
 * values. The "Check now" button runs a check at once.
 */
package com.syretec.gui.options;

import com.syretec.SyreTec;
import com.syretec.Lang;
import com.syretec.Manager;
import com.syretec.Upgrader;
import com.lanmevex.dfcx.uiswitch.UiButton;
import com.lanmevex.dfcx.uiswitch.UiComboBox;
import com.lanmevex.dfcx.uiswitch.UiConst;
import com.lanmevex.dfcx.uiswitch.UiLabel;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiSwitch;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Locale;

/** "Upgrade notification" tab (dialog card). */

public class UpgradeCard extends AbstractOptionCard {

	UiLabel    l1, l2;
	UiComboBox cbPeriod;
	UiComboBox cbLanguage;
	UiButton   bCheckNow;

	public UpgradeCard(OptionDialog _owner, int _nodeLevel) {
		super(_owner, new GridBagLayout(), _nodeLevel, "upgrade"); 
		build();
	};

	private void build() {
		UiPanel p = panel;
		GridBagConstraints c = new GridBagConstraints();
		
		// Row 1 holds the period label and its combo box; the combo box gets twice the label's
		// horizontal weight.
		c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1.0;
    c.insets = new Insets(6, 8, 2, 8);
    c.weightx = 1.0;
    c.insets = new Insets(6, 8, 2, 8);
    p.add( l1 = UiSwitch.ui.newLabel("", UiConst.RIGHT), c );
    c.weightx = 2.0;
    p.add( cbPeriod = UiSwitch.ui.newComboBox(), c );

    c.weightx = 0.0;
    c.gridy = 2;
    p.add( l2 = UiSwitch.ui.newLabel("", UiConst.RIGHT), c );
    p.add( cbLanguage = UiSwitch.ui.newComboBox(), c );
    
    c.gridy = 3;
    // The button fills the rest of its row but keeps its own size, because fill is NONE.
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.fill = GridBagConstraints.NONE;
    p.add( bCheckNow = UiSwitch.ui.newButton(), c );

		p.setTitledEtchedBorder();

		updateLang();
		initFields();

		cbLanguage.addItemListener(this);
		cbPeriod.addItemListener(this);
		bCheckNow.addActionListener(this);
	};

	private void initFields() {
		int i = SyreTec.config.getInteger("upgrade.period", 7);
		// Maps the stored period in days to an index: -1 gives never, 1 gives daily and 30 gives
		// monthly. Any other value, including the default 7, shows weekly. A stored 14 therefore
		// shows weekly and is saved as 7 on the next apply.
		cbPeriod.setSelectedIndex( i==-1?0 : (i==1?1 : (i==30?3 : 2)) );
		String lang = Locale.getDefault().getLanguage();
		if (lang==null) lang = "pl";
		lang = SyreTec.config.getString("upgrade.lang", lang);
		// Only "pl", in any letter case, selects Polski; every other code selects English and is
		// saved back as "en".
		cbLanguage.setSelectedIndex( lang.equalsIgnoreCase("pl")?0 : 1 );
	};

	/** Update the text to reflect the selected interface language */
	public void updateLang() {
		Lang l = Manager.lang;
		name = l.get("Upgrades");
		panel.setBorderTitle(" "+l.get("Notification of upgrades")+" ");
		l1.setText( l.get("Look for upgrades") );
		l2.setText( l.get("Notification language") );
		bCheckNow.setText( l.get("Check now") );
		
		// The items are rebuilt in the new language while the selected index is kept. The order of
		// items must match the index mapping in initFields and onApply.
		selfModifyBegin();
		int i = cbPeriod.getSelectedIndex();
		cbPeriod.removeAllItems();
		cbPeriod.addItem(l.get("never"));
		cbPeriod.addItem(l.get("daily"));
		cbPeriod.addItem(l.get("weekly"));
		cbPeriod.addItem(l.get("monthly"));
		cbPeriod.setSelectedIndex(i);

		i = cbLanguage.getSelectedIndex();
		cbLanguage.removeAllItems();
		cbLanguage.addItem("Polski");
		cbLanguage.addItem("English");
		cbLanguage.setSelectedIndex(i);

		selfModifyEnd();
	};

	/** Check correctness of data. */
	public boolean checkAccept() {
		return true;
	};

	/** Apply changes. */
	public void onApply() {
		int i = cbPeriod.getSelectedIndex();
		SyreTec.config.setInteger("upgrade.period", i==0?-1 : (i==1?1 : (i==2?7 : 30)) );
		SyreTec.config.setString ("upgrade.lang", cbLanguage.getSelectedIndex()==0?"pl":"en" );
	};

	public void actionPerformed(ActionEvent e) {
		// The check runs without calling onApply, so selections not yet applied are not written to
		// the config first.
		if (e.getSource()==bCheckNow.getComponent()) { Upgrader.checkNow(); } else
			super.actionPerformed(e);
	};
}

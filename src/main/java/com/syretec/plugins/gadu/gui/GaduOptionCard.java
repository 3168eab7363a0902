/*
 * Options card for the GG account. It loads number, password, remember flag and enabled flag from
 * the plugin profile, and it keeps the inputs usable only while "Enable GG" is ticked. onApply()
 * writes the values back. Changing the number, or registering a new one through bRegisterNew,
 * first sets the GG status to not available.
 */
package com.syretec.plugins.gadu.gui;

import com.syretec.Lang;
import com.syretec.Manager;
import com.syretec.gui.options.AbstractOptionCard;
import com.syretec.gui.options.OptionDialog;
import com.syretec.plugins.gadu.GaduPlugin;
import com.syretec.plugins.gadu.GaduStatus;
import com.syretec.protocol.gadu.Gadu;
import com.syretec.protocol.gadu.GaduUtil;
import com.lanmevex.dfcx.uiswitch.UiButton;
import com.lanmevex.dfcx.uiswitch.UiCheckBox;
import com.lanmevex.dfcx.uiswitch.UiConst;
import com.lanmevex.dfcx.uiswitch.UiLabel;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiPasswordField;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.uiswitch.UiTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

public class GaduOptionCard extends AbstractOptionCard {

	UiLabel l1, l2;
	UiCheckBox cbEnable;
	UiTextField tfNumber;
	UiPasswordField pfPassword;
	UiCheckBox cbRememberPwd;

	public GaduOptionCard(OptionDialog parent, int aid) {
		super(parent, new GridBagLayout(), aid, "gg");
		optionType = 6;
		icon = GaduStatus.getIconAvailable();
		build();
	}

	private void build() {
		UiPanel panel = this.panel;
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTH;
		c.weightx = 1f;
		c.insets = new Insets(6, 8, 2, 8);
		c.weighty = 1f;
		panel.add(cbEnable = UiSwitch.ui.newCheckBox(), c);
		c.anchor = GridBagConstraints.CENTER;
		c.weighty = 0f;
		c.gridy = 1;
		panel.add(l1 = UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
		c.weightx = 2f;
		panel.add(tfNumber = UiSwitch.ui.newTextField(), c);
		c.weightx = 0f;
		c.gridy = 2;
		panel.add(l2 = UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
		panel.add(pfPassword = UiSwitch.ui.newPasswordField(), c);
		c.gridy = 3;
		c.gridwidth = 2;
		panel.add(cbRememberPwd = UiSwitch.ui.newCheckBox(), c);
		cbRememberPwd.setHorizontalAlignment(UiConst.CENTER);
		c.gridy = 4;
		c.weighty = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.NONE;
		// The register button keeps its natural size and takes the remaining columns of the last
		// row.
		panel.add(bRegisterNew = UiSwitch.ui.newButton(), c);

		panel.setTitledEtchedBorder();
		
		updateLang();
		initFields();
		// Listeners are attached only after initFields(), so filling the fields from the profile
		// does not reach them.
		tfNumber.addTextListener(this);
		pfPassword.addTextListener(this);
		cbEnable.addItemListener(this);
		cbRememberPwd.addItemListener(this);
		bRegisterNew.addActionListener(this);
	}

	private void initFields() {
		int n = GaduPlugin.plug.plugProfile.getNumber();
		if (n > 0)
			tfNumber.setText(String.valueOf(n));
		boolean rem=GaduPlugin.plug.plugProfile.getRememberPwd();
		cbRememberPwd.setSelected(rem);
		// The stored password is shown only when remembering is on; otherwise the field stays
		// empty.
		if (rem)
			pfPassword.setText(GaduPlugin.plug.plugProfile.getPassword());
		boolean b = GaduPlugin.plug.plugProfile.getEnabled();
		cbEnable.setSelected(b);
		// The other controls follow the stored enable flag from the start, not only after the
		// checkbox is toggled.
		enableFields(b);
	}
	
	private void enableFields(boolean b) {
		tfNumber.setEnabled(b);
		pfPassword.setEnabled(b);
		cbRememberPwd.setEnabled(b);
		bRegisterNew.setEnabled(b);
	}

	private UiButton bRegisterNew;

	public void updateLang() {
		Lang lang = Manager.lang;
		name = lang.get("GG Account");
		panel.setBorderTitle(" " + name + " ");
		cbEnable.setText(lang.get("Enable GG"));
		l1.setText(lang.get("GG Number") + ": ");
		l2.setText(lang.get("Password") + ": ");
		cbRememberPwd.setText(lang.get("remember password"));
		bRegisterNew.setText(lang.get("Register new GG number"));
	}

	public boolean checkAccept() {
		return true;
	}

	public void onApply() {
		
		// The status is set while the profile still holds the old number, and only when the number
		// actually changed.
		int n=GaduUtil.parseInt(tfNumber.getText(),0);
		if (n!=GaduPlugin.plug.plugProfile.getNumber())
			GaduPlugin.plug.setStatus(Gadu.GG_STATUS_NOT_AVAIL,null);
		String pwd=new String(pfPassword.getPassword());
		boolean rememberPwd=cbRememberPwd.isSelected();
		
		GaduPlugin.plug.plugProfile.setNumber(n);
		// Without remembering, setPassword is not called, so an earlier stored password stays in
		// the profile; only the flag is cleared.
		if (rememberPwd)
			GaduPlugin.plug.plugProfile.setPassword(pwd);
		GaduPlugin.plug.plugProfile.setRememberPwd(rememberPwd);
		
		GaduPlugin.plug.plugProfile.setEnabled(cbEnable.isSelected());
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == bRegisterNew.getComponent()) {
			// On a successful registration the fields are reloaded from the profile, the status is
			// set to not available, and the whole option dialog is applied through
			// owner.onApply().
			if (GaduPlugin.plug.newGaduAccount()) {
				initFields();
				GaduPlugin.plug.setStatus(Gadu.GG_STATUS_NOT_AVAIL,null);
				owner.onApply();
			}
		} else {
			super.actionPerformed(e);
		}
	}

	public void itemStateChanged(ItemEvent e) {

		Object source = e.getSource();
		// The enable checkbox toggles the other controls; every item change is still passed on to
		// super.itemStateChanged.
		if (source == cbEnable.getComponent()) {
			enableFields(cbEnable.isSelected());
		}
		
		super.itemStateChanged(e);
	}
}

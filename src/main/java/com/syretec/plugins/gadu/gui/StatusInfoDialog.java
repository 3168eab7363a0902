/*
 * Edits the Gadu-Gadu status with description: the user picks one of four statuses and types the
 * description text. The constructor loads both values from the profile before building, because
 * build() uses them to preselect a radio button and fill the text field. checkAccept() reads the
 * choice back, maps it to a protocol status code and writes both values to the profile. Captions
 * are applied in updateLang(), so the widgets are created with empty text.
 */
package com.syretec.plugins.gadu.gui;

import com.syretec.SyreTec;
import com.syretec.Lang;
import com.syretec.Manager;
import com.syretec.gui.MainBox;
import com.syretec.gui.MyAbstractDialog;
import com.syretec.plugins.gadu.GaduStatus;
import com.syretec.protocol.gadu.Gadu;
import com.lanmevex.dfcx.uiswitch.UiButtonGroup;
import com.lanmevex.dfcx.uiswitch.UiConst;
import com.lanmevex.dfcx.uiswitch.UiLabel;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiRadioButton;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.uiswitch.UiTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class StatusInfoDialog extends MyAbstractDialog {
	UiLabel l0a, l0b, l0i, l0n, l1;

	/**
	 * Working copies of the description text and status code, read back from the profile; they are
	 * public so the caller can read the result after the dialog closes.
	 */
	public String pamStatusInfo;
	public int pamStatus;
	MainBox mbox;
	private UiRadioButton rbAvailable;
	private UiRadioButton rbBusy;
	private UiRadioButton rbInvisible;
	private UiRadioButton rbNotAvailable;
	UiButtonGroup rbGroup;

	private UiTextField tfInfo;

	public StatusInfoDialog(MainBox mbox) {
		super(mbox.frame, true);
		this.mbox = mbox;

		pamStatusInfo = Manager.profile.getStatusInfo();
		pamStatus = Manager.profile.getGaduInfoStatus();
		build();
	}

	private void build() {
		UiPanel panel = UiSwitch.ui.newPanel(new GridBagLayout());

		GridBagConstraints gbConstr = new GridBagConstraints();
		gbConstr.fill = GridBagConstraints.HORIZONTAL;
		gbConstr.weighty = 1.0;
		gbConstr.insets = new Insets(8, 8, 0, 8);

		rbAvailable = UiSwitch.ui.newRadioButton();
		rbBusy = UiSwitch.ui.newRadioButton();
		rbInvisible = UiSwitch.ui.newRadioButton();
		rbNotAvailable = UiSwitch.ui.newRadioButton();
		rbGroup = UiSwitch.ui.newButtonGroup();
		rbGroup.add(rbAvailable);
		rbGroup.add(rbBusy);
		rbGroup.add(rbInvisible);
		rbGroup.add(rbNotAvailable);

		// Gadu-Gadu status codes with description: 5 busy, 22 invisible, 21 not available
		if (pamStatus == Gadu.GG_STATUS_BUSY_DESC) {
			rbBusy.setSelected(true);
		} else if (pamStatus == Gadu.GG_STATUS_INVISIBLE_DESC) {
			rbInvisible.setSelected(true);
		} else if (pamStatus == Gadu.GG_STATUS_NOT_AVAIL_DESC) {
			rbNotAvailable.setSelected(true);
		} else {
			rbAvailable.setSelected(true);
		}

		// Icon labels shown beside the radio buttons; their status texts are set in updateLang().
		l0a = UiSwitch.ui.newLabel("", GaduStatus.getIconAvailableDesc(), UiConst.LEFT);
		l0b = UiSwitch.ui.newLabel("", GaduStatus.getIconBusyDesc(), UiConst.LEFT);
		l0i = UiSwitch.ui.newLabel("", GaduStatus.getIconInvisibleDesc(), UiConst.LEFT);
		l0n = UiSwitch.ui.newLabel("", GaduStatus.getIconNotAvailableDesc(), UiConst.LEFT);

		l1 = UiSwitch.ui.newLabel();
		tfInfo = UiSwitch.ui.newTextField();
		tfInfo.setText(pamStatusInfo);
		bOk = UiSwitch.ui.newButton();
		bCancel = UiSwitch.ui.newButton();

		// Grid layout: the radio buttons sit in column 0 on rows 0 to 3, the icon labels in column
		// 1, and the text label and field in columns 2 to 3.
		gbConstr.gridx = 0;
		gbConstr.gridwidth = 1;
		gbConstr.gridy = 0;
		panel.add(rbAvailable, gbConstr);
		gbConstr.gridy = 1;
		panel.add(rbBusy, gbConstr);
		gbConstr.gridy = 2;
		panel.add(rbInvisible, gbConstr);
		gbConstr.gridy = 3;
		panel.add(rbNotAvailable, gbConstr);

		gbConstr.gridx = 1;
		gbConstr.gridy = 0;
		panel.add(l0a, gbConstr);
		gbConstr.gridy = 1;
		panel.add(l0b, gbConstr);
		gbConstr.gridy = 2;
		panel.add(l0i, gbConstr);
		gbConstr.gridy = 3;
		panel.add(l0n, gbConstr);

		gbConstr.gridy = 0;
		gbConstr.gridx = 2;
		// Width 2 lets the text label and field span both button columns.
		gbConstr.gridwidth = 2;
		panel.add(l1, gbConstr);
		gbConstr.gridy = 1;
		panel.add(tfInfo, gbConstr);

		gbConstr.gridy = 3;
		// Width goes back to 1 so OK lands in column 2 and Cancel in column 3, both on row 3.
		gbConstr.gridwidth = 1;
		gbConstr.weightx = 1.0;
		panel.add(bOk, gbConstr);
		gbConstr.gridx = 3;
		panel.add(bCancel, gbConstr);

		bOk.addActionListener(this);
		bCancel.addActionListener(this);
		dlg.addWindowListener(this);

		dlg.setContentPane(panel);

		updateLang();
		centerDialog(300, 200);

	}

	/**
	 * Always returns true, so any input is accepted; if no button were selected, pamStatus would
	 * keep its loaded value.
	 */
	protected boolean checkAccept() {
		pamStatusInfo = tfInfo.getText();

		if (rbAvailable.isSelected()) {
			pamStatus = Gadu.GG_STATUS_AVAIL_DESC;
		} else if (rbBusy.isSelected()) {
			pamStatus = Gadu.GG_STATUS_BUSY_DESC;
		} else if (rbInvisible.isSelected()) {
			pamStatus = Gadu.GG_STATUS_INVISIBLE_DESC;
		} else if (rbNotAvailable.isSelected()) {
			pamStatus = Gadu.GG_STATUS_NOT_AVAIL_DESC;
		}

		Manager.profile.setStatusInfo(pamStatusInfo);
		Manager.profile.setGaduInfoStatus(pamStatus);
		return true;
	}

	public void updateLang() {
		Lang lang = Manager.lang;

		dlg.setTitle(SyreTec.appName + " - " + lang.get("Status"));
		l1.setText(lang.get("Text") + ": ");

		l0a.setText(GaduStatus.getTextAvailable());
		l0b.setText(GaduStatus.getTextBusy());
		l0i.setText(GaduStatus.getTextInvisible());
		l0n.setText(GaduStatus.getTextNotAvailable());
		bOk.setText(lang.get("OK"));
		bCancel.setText(lang.get("Cancel"));

	}

}

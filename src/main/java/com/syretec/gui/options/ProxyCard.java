/*
 * Options page for the HTTP and SOCKS proxy hosts and ports, stored as strings in the application
 * config. The fields are filled from the config before text listeners are added, so loading them
 * does not mark the card changed. Applying passes the values to DProxyHelper, writes them back to
 * the config under the same keys, and shows a restart notice.
 */
package com.syretec.gui.options;

import com.syretec.SyreTec;
import com.syretec.Lang;
import com.syretec.Manager;
import com.syretec.gui.OptionPane;
import com.lanmevex.dfcx.net.DProxyHelper;
import com.lanmevex.dfcx.uiswitch.UiConst;
import com.lanmevex.dfcx.uiswitch.UiLabel;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.uiswitch.UiTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Card for proxy
 *
 */

public class ProxyCard extends AbstractOptionCard {

	private UiTextField tfHttpHost;
	private UiTextField tfHttpPort;
	private UiTextField tfSocksHost;
	private UiTextField tfSocksPort;
	private UiLabel l1,l2,l3,l4,l5,l6;
	
	public ProxyCard(OptionDialog d, int l) {
		super(d, new GridBagLayout(), l, "proxy");
		// Zero adds no bits to the dialog's optionType, so a proxy change alone sends
		// updateOptions a 0.
		this.optionType = 0;
		build();
	}
	
	private void build() {
		UiPanel p = panel;
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		// The heading label spans the whole row. Rows 1 and 3 each hold a label, a host field, a
		// label and a port field.
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.insets = new Insets(6,8,2,8);
		p.add(l1 = UiSwitch.ui.newLabel("", UiConst.LEFT), gc);
		
		gc.gridy = 1;
		gc.gridwidth = 1;
		gc.weightx = 1.0;
		p.add(l2 = UiSwitch.ui.newLabel("", UiConst.RIGHT), gc);
		// The text fields are sized at 10 columns for hosts and 4 for ports.
		p.add(tfHttpHost = UiSwitch.ui.newTextField(10), gc);
		p.add(l3 = UiSwitch.ui.newLabel("", UiConst.RIGHT), gc);
		p.add(tfHttpPort = UiSwitch.ui.newTextField(4), gc);
		
		gc.gridy = 2;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		p.add(l4 = UiSwitch.ui.newLabel("", UiConst.LEFT), gc);
		
		gc.gridy = 3;
		gc.gridwidth = 1;
		p.add(l5 = UiSwitch.ui.newLabel("", UiConst.RIGHT), gc);
		p.add(tfSocksHost = UiSwitch.ui.newTextField(10), gc);
		p.add(l6 = UiSwitch.ui.newLabel("", UiConst.RIGHT), gc);
		p.add(tfSocksPort = UiSwitch.ui.newTextField(4), gc);
		
		p.setTitledEtchedBorder();
		updateLang();
		initFields();
		
		tfHttpHost.addTextListener(this);
		tfHttpPort.addTextListener(this);
		tfSocksHost.addTextListener(this);
		tfSocksPort.addTextListener(this);
	}
	
	private void initFields() {
		tfHttpHost.setText(SyreTec.config.getString("http.proxyHost"));
		tfHttpPort.setText(SyreTec.config.getString("http.proxyPort"));
		tfSocksHost.setText(SyreTec.config.getString("socksProxyHost"));
		tfSocksPort.setText(SyreTec.config.getString("socksProxyPort"));
	}
	
	public void updateLang() {
		Lang l = Manager.lang;
		this.name = l.get("Proxy");
		panel.setBorderTitle(" "+l.get("Proxy")+" ");
		l1.setText(l.get("HTTP proxy")+": ");
		l2.setText(l.get("Host")+": ");
		l3.setText(l.get("Port")+": ");
		l4.setText(l.get("SOCKS proxy")+": ");
		l5.setText(l.get("Host")+": ");
		l6.setText(l.get("Port")+": ");
	}
	
	public boolean checkAccept() {
		// Any text is accepted, including empty fields, so Apply is never stopped here.
		return true;
	}
	
	public void onApply() {
		String httpHost = tfHttpHost.getText();
		String httpPort = tfHttpPort.getText();
		String socksHost = tfSocksHost.getText();
		String socksPort = tfSocksPort.getText();
		// The values go to the helper and to the config exactly as typed, with no trimming or
		// numeric parsing.
		DProxyHelper.setHttpProxy(httpHost, httpPort);
		DProxyHelper.setSocksProxy(socksHost, socksPort);
		SyreTec.config.setString("http.proxyHost", httpHost);
		SyreTec.config.setString("http.proxyPort", httpPort);
		SyreTec.config.setString("socksProxyHost", socksHost);
		SyreTec.config.setString("socksProxyPort", socksPort);
		
		// Because the dialog calls onApply only for modified cards, this notice appears each time
		// a proxy change is applied.
		OptionPane.showMessageDialog(Manager.man.mainbox.frame,
				Manager.lang.get("SyreTec should be restarted now !"),
				SyreTec.appName, 
				OptionPane.INFORMATION_MESSAGE);
	}
}

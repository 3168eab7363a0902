/*
 * Shows and edits the user's own entry in the GG public directory as a card of the options dialog.
 * activate asks the plugin for the current entry, go and destroy register and unregister the card
 * for search results and status changes, and procResult fills the form from the reply whose
 * sequence number matches seq. onApply builds a GaduUserInfo from the form and sends it, again
 * tracking the reply by seq. The state field moves from NONE to READING, or to SENDING on apply,
 * then to DONE. The editable fields stay disabled until a matching reply arrives, and again on
 * disconnect.
 */
package com.syretec.plugins.gadu.gui;

import com.syretec.Contact;
import com.syretec.Lang;
import com.syretec.Manager;
import com.syretec.StatusListener;
import com.syretec.gui.options.AbstractOptionCard;
import com.syretec.gui.options.OptionDialog;
import com.syretec.plugins.gadu.GaduPlugin;
import com.syretec.plugins.gadu.GaduSearchListener;
import com.syretec.plugins.gadu.GaduStatus;
import com.syretec.protocol.gadu.Gadu;
import com.syretec.protocol.gadu.GaduUserInfo;
import com.lanmevex.dfcx.uiswitch.UiComboBox;
import com.lanmevex.dfcx.uiswitch.UiConst;
import com.lanmevex.dfcx.uiswitch.UiLabel;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.uiswitch.UiTextField;
import com.lanmevex.dfcx.util.DConv;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class GaduPublicCard extends AbstractOptionCard
	implements StatusListener,GaduSearchListener{

	UiLabel	lNumber,lNick,lFName,lLName;
	UiLabel	lCity,lSex,lBornYear;
	UiTextField	tfNumber,tfNick,tfFName,tfLName;
	UiTextField	tfCity;
	UiComboBox	cbSex;
	UiTextField	tfBornYear;

	/**
	 * Sequence number of the pending request; procResult drops replies carrying any other number,
	 * such as those for other searches. It is -1 until the first request is sent.
	 */
	private int	seq;
	int		state;
	/**
	 * A read request is sent only while in NONE, so once the card has reached READING, SENDING or
	 * DONE, activate sends nothing more.
	 */
	static int	NONE=0,READING=1,SENDING=2,DONE=3;
	/**
	 * Indexes into cbSex; they must match the order in which updateLang adds the items: empty,
	 * woman, man.
	 */
	static int	NOSEX=0,WOMAN=1,MAN=2;

	public GaduPublicCard( OptionDialog dl, int order ){
		super( dl, new GridBagLayout(), order, "gg.public.card" );
		build();
		seq=-1;
		state=NONE;
	}

	private void build(){
		UiPanel	p=panel;
		GridBagConstraints	gbc=new GridBagConstraints();

		// Each row holds two label and field pairs, and gridy is bumped after every two pairs,
		// giving number/nick, first/last name, city/sex and birth year on rows 0 to 3.
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.weightx=1.0f;
		gbc.insets=new Insets(6,8,2,8);
		gbc.weightx=1.0f;

		p.add( lNumber=UiSwitch.ui.newLabel("",UiConst.RIGHT), gbc );
		p.add( tfNumber=UiSwitch.ui.newTextField(10), gbc );
		// The number comes from the profile and enableFields never touches this field, so it stays
		// read-only in every state.
		tfNumber.setEditable(false);

		p.add( lNick=UiSwitch.ui.newLabel("",UiConst.RIGHT), gbc );
		p.add( tfNick=UiSwitch.ui.newTextField(15), gbc );
		gbc.gridy=1;

		p.add( lFName=UiSwitch.ui.newLabel("",UiConst.RIGHT), gbc );
		p.add( tfFName=UiSwitch.ui.newTextField(15), gbc );

		p.add( lLName=UiSwitch.ui.newLabel("",UiConst.RIGHT), gbc );
		p.add( tfLName=UiSwitch.ui.newTextField(15), gbc );
		gbc.gridy=2;

		p.add( lCity=UiSwitch.ui.newLabel("",UiConst.RIGHT), gbc );
		p.add( tfCity=UiSwitch.ui.newTextField(15), gbc );

		p.add( lSex=UiSwitch.ui.newLabel("",UiConst.RIGHT), gbc );
		p.add( cbSex=UiSwitch.ui.newComboBox(), gbc );
		gbc.gridy=3;

		p.add( lBornYear=UiSwitch.ui.newLabel("",UiConst.RIGHT), gbc );
		p.add( tfBornYear=UiSwitch.ui.newTextField(4), gbc );

		p.setTitledEtchedBorder();
		updateLang();
		initFields();
		tfNumber.addTextListener(this);
		tfNick.addTextListener(this);
		tfFName.addTextListener(this);
		tfLName.addTextListener(this);
		tfCity.addTextListener(this);
		tfBornYear.addTextListener(this);
		cbSex.addItemListener(this);
		// Editing stays off until procResult handles the reply to the read request.
		enableFields(false);
	}

	private void initFields(){
		// A number of 0 or less leaves the field empty.
		int nr=GaduPlugin.plug.plugProfile.getNumber();
		if( nr>0 )
			tfNumber.setText(""+nr);
	}

	public void updateLang(){
		Lang l=Manager.lang;
		name=l.get("Public Card");
		panel.setBorderTitle(" "+name+" ");
		lNumber.setText(	l.get("GG number")+": ");
		lNick.setText(		l.get("Nick")+": ");
		lFName.setText(	l.get("First name")+": ");
		lLName.setText(	l.get("Last name")+": ");
		lCity.setText(	l.get("City")+": ");
		lSex.setText(	l.get("Sex")+": ");
		lBornYear.setText(	l.get("Birth year")+": ");

		// The combo is rebuilt so that a language switch retranslates its items. The previous
		// index is saved and restored so the user's choice survives, and the rebuild is bracketed
		// by selfModifyBegin/selfModifyEnd in the same way as the fills in procResult.
		selfModifyBegin();
			int idx=cbSex.getSelectedIndex();
			cbSex.removeAllItems();
			cbSex.addItem("");
			cbSex.addItem(l.get("woman"));
			cbSex.addItem(l.get("man"));
			cbSex.setSelectedIndex(idx);
		selfModifyEnd();
	}

	public boolean checkAccept(){
		return true;
	}

	public void onApply(){
		sendCard();
	}

	public void go(){
		GaduPlugin.plug.addSearchListener(this);
		Manager.man.addStatusListener(this);
	}

	public void activate(){
		sendRequest();
	}

	public void destroy(){
		GaduPlugin.plug.removeSearchListener(this);
		Manager.man.removeStatusListener(this);
	}

	// send public card
	private void sendCard(){
		GaduUserInfo	guser=new GaduUserInfo();
		guser.number=DConv.parseInt(tfNumber.getText(),0);
		guser.nick=tfNick.getText();
		guser.fname=tfFName.getText();
		guser.lname=tfLName.getText();
		guser.city=tfCity.getText();
		// Combo index 2 (MAN) maps to the male set value and 1 (WOMAN) to the female one; 0 or any
		// other index sends no sex.
		int sex=cbSex.getSelectedIndex();
		if( sex==MAN )
			guser.sex=Gadu.GG_PUBDIR50_SET_MALE;
		else if( sex==WOMAN )
			guser.sex=Gadu.GG_PUBDIR50_SET_FEMALE;
		else
			guser.sex=null;
		guser.born=tfBornYear.getText();

		// The fields are locked and the roller shows the connecting icon until procResult handles
		// the reply that carries this seq.
		enableFields(false);
		owner.setRollerIcon( GaduStatus.getIconConnecting() );
		state=SENDING;
		seq=GaduPlugin.plug.sendSearchCard(guser);
	}

	// send request for public card
	private void sendRequest(){
		// Nothing is sent while disconnected, and state then stays NONE, so a later activate can
		// still retry. Once a request has gone out, the state guard blocks any further request.
		if( !GaduPlugin.plug.isGaduConnected() )
			return;
		if( state!=NONE )
			return;

		enableFields(false);
		owner.setRollerIcon( GaduStatus.getIconConnecting() );
		state=READING;
		seq=GaduPlugin.plug.sendSearchRead();
	}

	private void enableFields(boolean b){
		tfNick.setEnabled(b);
		tfFName.setEnabled(b);
		tfLName.setEnabled(b);
		tfCity.setEnabled(b);
		cbSex.setEnabled(b);
		tfBornYear.setEnabled(b);
	}

	public void procResult( int _seq, GaduUserInfo[] gu, int nextstart ){
		if( _seq!=seq )
			return;

		// Only a read reply fills the form, and only from its first entry; a reply to sendCard, or
		// an empty read, just unlocks the fields.
		if( state==READING ){
			if( gu.length>0 ){
				GaduUserInfo	guser=gu[0];

				selfModifyBegin();
				tfNick.setText( guser.nick );
				tfFName.setText( guser.fname );
				tfLName.setText( guser.lname );
				tfCity.setText( guser.city );
				// The birth year is shown only when it is positive; otherwise the field keeps its
				// earlier text.
				if( guser.birthyear>0 )
					tfBornYear.setText(""+guser.birthyear);
				String	sex=guser.sex;
				// A missing or unrecognised sex value selects the empty item.
				if( sex!=null && sex.equals(Gadu.GG_PUBDIR50_SET_MALE) )
					cbSex.setSelectedIndex(MAN);
				else if( sex!=null && sex.equals(Gadu.GG_PUBDIR50_SET_FEMALE))
					cbSex.setSelectedIndex(WOMAN);
				else
					cbSex.setSelectedIndex(NOSEX);
				selfModifyEnd();
			}
		}
		enableFields(true);
		owner.setRollerIcon(null);
		state=DONE;
	}

	public void updateStatus(){
		// This only locks the fields on disconnect; nothing here unlocks them again on reconnect.
		if( !GaduPlugin.plug.isGaduConnected() )
			enableFields(false);
	}

	public void updateContact(Contact c){}
}

/*
 * Search form card for GG users inside the search dialog. When connected, the search button copies
 * the form into a GaduUserInfo held in info, switches the dialog to its result card and calls
 * doSearch on it; the close button closes the dialog. updateLang fills the labels and the sex
 * combo and keeps the translated man and woman strings. actionPerformed compares the selected item
 * against those strings to map the choice to protocol values.
 */
package com.syretec.plugins.gadu.gui;

import com.syretec.Lang;
import com.syretec.Manager;
import com.syretec.gui.SearchDialog;
import com.syretec.gui.SearchDialogCard;
import com.syretec.plugins.BasePlugin;
import com.syretec.plugins.gadu.GaduPlugin;
import com.syretec.plugins.gadu.GaduStatus;
import com.syretec.protocol.gadu.Gadu;
import com.syretec.protocol.gadu.GaduUserInfo;
import com.lanmevex.dfcx.uiswitch.UiButton;
import com.lanmevex.dfcx.uiswitch.UiCheckBox;
import com.lanmevex.dfcx.uiswitch.UiComboBox;
import com.lanmevex.dfcx.uiswitch.UiConst;
import com.lanmevex.dfcx.uiswitch.UiLabel;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.uiswitch.UiTextField;
import com.lanmevex.dfcx.util.DConv;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class GaduSearchCard extends SearchDialogCard
	implements ActionListener
{
	UiLabel	lNumber,lNick,lFName,lLName;
	UiLabel	lCity,lSex,lBornYear,lBornSeparator;
	UiLabel	lAvailable;
	UiTextField	tNumber,tNick,tFName,tLName;
	UiTextField	tCity;
	UiComboBox	cbSex;
	UiTextField	tBornFrom,tBornTo;
	UiCheckBox	cbAvailable;
	UiButton	bSearch,bClose;
	UiButton	button;
	/**
	 * Translated combo texts set by updateLang. The selected item is matched against these
	 * strings, so the order of the combo items does not matter.
	 */
	String		strMan,strWoman;
	/**
	 * Search criteria from the last press of the search button.
	 */
	GaduUserInfo	info;

	public GaduSearchCard( SearchDialog own ){
		super( new GridBagLayout(), own );
		title="GG";
		icon=GaduStatus.getIconAvailable();
		build();
	}

	void build(){
		UiPanel	p=panel;
		GridBagConstraints	gbc=new GridBagConstraints();

		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.weighty=0;
		gbc.insets=new Insets(6,8,2,8);
		gbc.weightx=1.0f;

		p.add( lNumber=UiSwitch.ui.newLabel("",UiConst.RIGHT), gbc );
		p.add( tNumber=UiSwitch.ui.newTextField(10), gbc );

		p.add( lNick=UiSwitch.ui.newLabel("",UiConst.RIGHT), gbc );
		p.add( tNick=UiSwitch.ui.newTextField(15), gbc );
		gbc.gridy=1;

		p.add( lFName=UiSwitch.ui.newLabel("",UiConst.RIGHT), gbc );
		p.add( tFName=UiSwitch.ui.newTextField(15), gbc );

		p.add( lLName=UiSwitch.ui.newLabel("",UiConst.RIGHT), gbc );
		p.add( tLName=UiSwitch.ui.newTextField(15), gbc );
		gbc.gridy=2;

		p.add( lCity=UiSwitch.ui.newLabel("",UiConst.RIGHT), gbc );
		p.add( tCity=UiSwitch.ui.newTextField(15), gbc );

		p.add( lSex=UiSwitch.ui.newLabel("",UiConst.RIGHT), gbc );
		p.add( cbSex=UiSwitch.ui.newComboBox(), gbc );
		gbc.weightx=0;
		gbc.gridy=3;

		p.add( lBornYear=UiSwitch.ui.newLabel("",UiConst.RIGHT), gbc );
		// The year range sits in a nested one-by-three grid (from field, the translated "to"
		// label, to field), so it occupies a single cell of the outer layout.
		UiPanel _p=UiSwitch.ui.newPanel( new GridLayout(1,3) );
		_p.add( tBornFrom=UiSwitch.ui.newTextField(4) );
		_p.add( lBornSeparator=UiSwitch.ui.newLabel("",UiConst.CENTER) );
		_p.add( tBornTo=UiSwitch.ui.newTextField(4) );
		p.add( _p, gbc );

		p.add( lAvailable=UiSwitch.ui.newLabel("",UiConst.RIGHT), gbc );
		p.add( cbAvailable=UiSwitch.ui.newCheckBox(), gbc );
		gbc.weightx=0;
		gbc.gridy=4;

		// Each button spans two columns, and weighty 1 with the SOUTH anchor gives the spare
		// height to this last row, keeping the buttons at the bottom.
		gbc.gridwidth=2;
		gbc.insets=new Insets(6,8,6,8);
		gbc.weighty=1;
		gbc.anchor=GridBagConstraints.SOUTH;
		p.add( bSearch=UiSwitch.ui.newButton(), gbc );
		p.add( bClose=UiSwitch.ui.newButton(), gbc );
		bSearch.addActionListener(this);
		bClose.addActionListener(this);
	}

	public void updateLang(){
		Lang l=Manager.lang;

		lNumber.setText(	l.get("GG number")+": ");
		lNick.setText(	l.get("Nick")+": ");
		lFName.setText(	l.get("First name")+": ");
		lLName.setText(	l.get("Last name")+": ");
		lCity.setText(	l.get("City")+": ");
		lSex.setText(		l.get("Sex")+": ");
		lBornYear.setText(	l.get("Birth year")+": ");
		lBornSeparator.setText( l.get("to") );
		lAvailable.setText(	l.get("Only available")+": ");

		bSearch.setText( l.get("Search") );
		bClose.setText( l.get("Close") );

		// strMan and strWoman are reassigned together with the combo items, so the comparison in
		// actionPerformed keeps matching after a language change.
		cbSex.removeAllItems();
		cbSex.addItem("");
		cbSex.addItem( strMan=l.get("man") );
		cbSex.addItem( strWoman=l.get("woman") );
	}

	public void go(){
	}

	public void destroy(){
	}

	public void actionPerformed( ActionEvent e ){
		if( e.getSource()==bSearch.getComponent() ){
			// Nothing is collected while disconnected; the user gets the not-connected warning
			// instead.
			if( !GaduPlugin.plug.isGaduConnected() ){
				Manager.man.notConnectedWarning(Manager.man.mainbox.frame);
				return;
			}
			info=new GaduUserInfo();
			// The number is parsed with 0 as the fallback, and the remaining fields are passed
			// exactly as typed, including empty ones.
			info.number=DConv.parseInt( tNumber.getText(), 0 );
			info.nick=tNick.getText();
			info.fname=tFName.getText();
			info.lname=tLName.getText();
			info.city=tCity.getText();
			info.sex=cbSex.getSelectedItem();

			// The empty first item matches neither string and sends no sex filter. These are the
			// FIND values, unlike the SET values used by the public card.
			if( info.sex.equals(strMan) )
				info.sex=Gadu.GG_PUBDIR50_FIND_MALE;
			else if( info.sex.equals(strWoman) )
				info.sex=Gadu.GG_PUBDIR50_FIND_FEMALE;
			else
				info.sex=null;
			// Birth years go out as raw text for the from and to ends of the range.
			info.born=tBornFrom.getText();
			info.bornTo=tBornTo.getText();
			info.availableOnly=cbAvailable.isSelected();

			// The result card is shown first, and it must be a GaduSearchResultCard for the cast
			// to succeed.
			owner.activateCard(resultCard);
			// do search
			((GaduSearchResultCard)resultCard).doSearch();
		}else{
			// Any other event comes from bClose, the only other button this card listens to.
			owner.doClose();
		}
	}

	/**
	 * Ties the card to the GG plugin instance.
	 */
	public BasePlugin getPlugin(){
		return GaduPlugin.plug;
	}
}

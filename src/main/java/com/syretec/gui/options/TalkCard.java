/*
 * Shows and edits the chat options: send on Enter, the message sound, the emoticon set and how
 * emoticons are shown. The build step lays out the controls, fills both combo boxes, sets labels
 * from the current language and loads the profile values before this card starts listening.
 * Changes reach the profile only through onApply, which also resets the emoticons and sounds so
 * they take effect. The two refresh buttons reread the lists of emoticon sets and sounds without
 * leaving the dialog.
 */
package com.syretec.gui.options;

import com.syretec.Lang;
import com.syretec.Manager;
import com.syretec.OptionListener;
import com.syretec.emots.EmotSet;
import com.lanmevex.dfcx.uiswitch.UiButton;
import com.lanmevex.dfcx.uiswitch.UiButtonGroup;
import com.lanmevex.dfcx.uiswitch.UiCheckBox;
import com.lanmevex.dfcx.uiswitch.UiComboBox;
import com.lanmevex.dfcx.uiswitch.UiConst;
import com.lanmevex.dfcx.uiswitch.UiLabel;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiRadioButton;
import com.lanmevex.dfcx.uiswitch.UiSwitch;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

/** "Talk" tab (dialog card). 

*/

public class TalkCard extends AbstractOptionCard {

	private UiCheckBox    cbEnter;
	private UiComboBox    cbEmotSet;
	private UiButton      bEmotSetRefresh;

	private UiComboBox    cbSounds;
	private UiButton      bSoundsRefresh;

	/**
	 * Labels placed in front of the sounds and emoticon combo boxes; their text comes from
	 * updateLang.
	 */
	private UiLabel       l1, l2;
	private UiRadioButton rbAniEmots;   // emoticons animated
	private UiRadioButton rbStdEmots;
	private UiRadioButton rbNoEmots;

	/**
	 * Holds the three emoticon radio buttons together so that only one of them is selected at a
	 * time.
	 */
	private UiButtonGroup group;

	public TalkCard(OptionDialog _owner, int _nodeLevel) {
		super(_owner, new GridBagLayout(), _nodeLevel, "talk");
		// Identifies this card as the talk options card.
		optionType = OptionListener.OPTION_TALK;
		build();
	};

	private void build() {
		UiPanel p = panel;
		GridBagConstraints c = new GridBagConstraints();

		// The send-on-Enter check box fills row 0 across all three columns.
		c.weightx = c.weighty = 1.0;
		c.anchor = GridBagConstraints.CENTER;
		c.gridwidth = 3;
		c.insets = new Insets(6, 8, 2, 8);
		p.add(cbEnter = UiSwitch.ui.newCheckBox(), c);
		
		// Rows 1 and 2 each put a label, a combo box and its refresh button in consecutive cells.
		c.gridy = 1;
		c.gridwidth = 1;
		c.weightx = 0.0;
		p.add(l1 = UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
		p.add(cbSounds = UiSwitch.ui.newComboBox(), c);
		p.add(bSoundsRefresh = UiSwitch.ui.newButton(), c);
		
		c.gridy = 2;
		p.add(l2 = UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
		p.add(cbEmotSet = UiSwitch.ui.newComboBox(), c);
		p.add(bEmotSetRefresh = UiSwitch.ui.newButton(), c);
		
		c.gridwidth = 3;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.WEST;
		// The radio buttons start in column 1, under the combo boxes. The last one takes the spare
		// vertical space and keeps to its top left, so the buttons stay packed near the top.
		c.gridx = 1;
		c.gridy = 3;
		p.add(rbAniEmots = UiSwitch.ui.newRadioButton(), c);
		c.gridy = 4;
		p.add(rbStdEmots = UiSwitch.ui.newRadioButton(), c);
		c.gridy = 5;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		p.add(rbNoEmots = UiSwitch.ui.newRadioButton(), c);

		group = UiSwitch.ui.newButtonGroup();
		group.add(rbAniEmots);
		group.add(rbStdEmots);
		group.add(rbNoEmots);

		p.setTitledEtchedBorder();

		// The lists are filled before initFields, so that it has items to select. The listeners
		// are added last, so the selections made while loading do not reach this card as changes.
		onEmotsRefresh();
		onSoundsRefresh();
		updateLang();
		initFields();

		cbSounds.addItemListener(this);
		bSoundsRefresh.addActionListener(this);
		cbEmotSet.addItemListener(this);
		bEmotSetRefresh.addActionListener(this);
		cbEnter.addItemListener(this);
		rbAniEmots.addItemListener(this);
		rbStdEmots.addItemListener(this);
		rbNoEmots.addItemListener(this);
	};
	
	private void initFields() {
		cbEnter.setSelected( Manager.profile.getSendOnEnter() );
		cbEmotSet.setSelectedItem( Manager.man.emots.getName() );
		String s = Manager.profile.getSoundMsg();
		// An empty sound means index 0 "(none)". Any value starting with "*" means index 1, the
		// system beep. Anything else is selected by its name. onApply writes the same encoding
		// back.
		if (s==null || s.length()==0) cbSounds.setSelectedIndex(0); else
		if (s.startsWith("*")) cbSounds.setSelectedIndex(1); else
			cbSounds.setSelectedItem(s);
		int i = Manager.profile.getEmotLevel();
		// Level 2 picks animated and 1 picks standard. Any other value, such as 0 or 5, picks "do
		// not show".
		if (i==2) rbAniEmots.setSelected(true); else
		if (i==1) rbStdEmots.setSelected(true); else
		          rbNoEmots.setSelected(true);
	};

	/** Update the text to reflect the selected interface language */
	public void updateLang() {
		Lang l = Manager.lang;
		name = l.get("Talk");
		panel.setBorderTitle(" "+l.get("Talk")+" ");
		cbEnter.setText(l.get("send on Enter"));
		
		l1.setText(l.get("Sound notify")+": ");
		bSoundsRefresh.setText(l.get("Refresh"));

		l2.setText(l.get("Emoticons")+": ");
		bEmotSetRefresh.setText(l.get("Refresh"));
		rbAniEmots.setText(l.get("Show animated emoticons"));
		rbStdEmots.setText(l.get("Show emoticons"));
		rbNoEmots.setText(l.get("Do not show emoticons"));
	};

	/**
	 * Rereads the emoticon set names and keeps the previous selection by its position, not by its
	 * name, between selfModifyBegin and selfModifyEnd.
	 */
	private void onEmotsRefresh() {
		selfModifyBegin();
		int i = cbEmotSet.getSelectedIndex();
		cbEmotSet.removeAllItems();
		String[] ss = EmotSet.enumEmotSets();
		for (int j=0;j<ss.length;j++) cbEmotSet.addItem(ss[j]);
		cbEmotSet.setSelectedIndex(i);
		selfModifyEnd();
	};
	
	private void onSoundsRefresh() {
		selfModifyBegin();
		int i = cbSounds.getSelectedIndex();
		cbSounds.removeAllItems();
		String[] ss = Manager.man.sounds.enumSounds();
		// The two fixed entries always take indexes 0 and 1, so the sound at index i is
		// enumSounds()[i-2]; initFields and onApply rely on this.
		cbSounds.addItem( Manager.lang.get("(none)") );
		cbSounds.addItem( Manager.lang.get("-- system beep --") );
		for (int j=0;j<ss.length;j++) cbSounds.addItem(ss[j]);
		cbSounds.setSelectedIndex(i);
		selfModifyEnd();
	};

	/** Check whether data is valid. */
	public boolean checkAccept() {
		return true;
	};

	/** Apply changes. */
	public void onApply() {
		Manager.profile.setSendOnEnter(cbEnter.isSelected());

		// The emoticons are reset once if either the set name or the display level changed. For
		// example, keeping the same set but moving from level 2 to 1 still resets them.
		boolean ma = false;
		String s1 = Manager.man.emots.getName();
		String s2 = cbEmotSet.getSelectedItem();
		// A null current name counts as changed only when something is now selected.
		if ( (s1!=null && !s1.equals(s2)) || (s1==null && s2!=null) ) ma = true;
		Manager.profile.setEmotSet( s2 );

		int w = Manager.profile.getEmotLevel();
		// 2 = animated, 1 = standard, 0 = none
		int v = rbAniEmots.isSelected() ? 2 : 
		                    rbStdEmots.isSelected() ? 1 : 0;
		if (w!=v) ma = true;
		Manager.profile.setEmotLevel( v );
		
		if (ma) Manager.man.resetEmots();

		int i = cbSounds.getSelectedIndex();
		// Index 0 stores an empty name (a null one would read back as the default beep), 1 stores
		// "*", and higher indexes store the sound name shown.
		if (i==0) Manager.profile.setSoundMsg( "" ); else
		if (i==1) Manager.profile.setSoundMsg( "*" ); else
		          Manager.profile.setSoundMsg( cbSounds.getSelectedItem() );

		// The sounds are reset on every apply, whether or not the choice changed.
		Manager.man.resetSounds();
	};

	public void actionPerformed(ActionEvent e) {
		// The event source is compared with the wrapped component from getComponent(), not with
		// the UiButton. Any other action goes to the superclass.
		if (e.getSource()==bEmotSetRefresh.getComponent()) onEmotsRefresh(); else
		if (e.getSource()==bSoundsRefresh.getComponent()) onSoundsRefresh(); else
			super.actionPerformed(e); 
	};
}

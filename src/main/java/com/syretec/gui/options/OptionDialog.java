/*
 * Options window with a tree of option cards on the left and, on the right, the selected card's
 * panel inside a CardLayout keyed by card id. build lays out the split pane and the
 * Apply/OK/Cancel row, then buildCards creates the cards and adds each to both the tree and the
 * panel. Card events reach setModified, which enables Apply. onApply validates every modified card
 * before applying any, ORs their optionType bits, notifies the manager and saves the profile.
 */
package com.syretec.gui.options;

import com.syretec.SyreTec;
import com.syretec.Lang;
import com.syretec.Manager;
import com.syretec.gui.MyAbstractDialog;
import com.lanmevex.dfcx.uiswitch.UiButton;
import com.lanmevex.dfcx.uiswitch.UiConst;
import com.lanmevex.dfcx.uiswitch.UiFrame;
import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.uiswitch.UiLabel;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiSplitPane;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.uiswitch.UiTree;
import com.lanmevex.dfcx.uiswitch.UiTreeNode;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
 * Options dialog
 *
 */
public class OptionDialog extends MyAbstractDialog implements ActionListener, ItemListener {
	
	private UiLabel lRoller;
	private UiButton bApply;
	private Vector cards;
	
	private UiTree tree;
	private UiPanel opanel;
	private String initialCard;
	
	/* ------------- dialog creation ----------------- */
	
	public OptionDialog(UiFrame o, String initialCard) {
		super(o, false);
		this.initialCard = initialCard;
		build();
	}
	
	void build() {
		UiPanel p = UiSwitch.ui.newPanel(new BorderLayout());
		tree = UiSwitch.ui.newTree();
		tree.setRootVisible(false);
		
		// The CardLayout has 10-pixel gaps. Cards are added under their id so that show can select
		// them by that id.
		opanel = UiSwitch.ui.newPanel(new CardLayout(10,10));
		UiSplitPane spl = UiSwitch.ui.newSplitPane(true);
		spl.setLeftComponent(UiSwitch.ui.newScrollPane(tree));
		spl.setRightComponent(opanel);
		spl.setResizeWeight(0);
		p.add(spl, BorderLayout.CENTER);
		
		UiPanel bp = UiSwitch.ui.newPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(6, 8, 2, 8);
		p.add(bp, BorderLayout.SOUTH);
		
		gc.insets = new Insets(5,5,5,5);
		gc.gridwidth = 1;
		gc.gridy = 0;
		
		gc.weightx = 1.0;
		bp.add(lRoller=UiSwitch.ui.newLabel(), gc);
		lRoller.setHorizontalAlignment(UiConst.CENTER);
		
		gc.weightx = 0.2;
		bp.add(bApply=UiSwitch.ui.newButton(), gc);
		bp.add(bOk=UiSwitch.ui.newButton(), gc);
		bp.add(bCancel=UiSwitch.ui.newButton(), gc);
		
		// Apply stays disabled until a card reports a change through setModified.
		bApply.setEnabled(false);
		bApply.addActionListener(this);
		bOk.addActionListener(this);
		bCancel.addActionListener(this);
		
		dlg.addWindowListener(this);
		tree.addItemListener(this);
		
		// The cards must exist before updateLang runs, because it loops over them and sets each
		// card's node text.
		buildCards();
		updateLang();
		dlg.setContentPane(p);
		centerDialog(540,360);
	}
	
	private void buildCards() {
		// parents[k] holds the node under which a card of level k is placed. After a card at level
		// L is added, its node becomes parents[L+1] for deeper cards that follow it. With four
		// slots, levels 0 to 2 fit. Every card here is level 0, so each goes under the root, and
		// parents[1] is overwritten each time.
		UiTreeNode parents[] = new UiTreeNode[4];
		parents[0] = tree.getRoot();
		cards = new Vector();
		AbstractOptionCard oc;
		cards.addElement(new ProfileCard(this, 0));
		// Plugin cards are appended after the profile card and before the built-in cards, so they
		// appear in that position in the tree.
		Manager.man.plugCreateOptionCards(this,cards);
		cards.addElement(new ArchiveCard(this, 0));
		cards.addElement(new TalkCard(this, 0));
		cards.addElement(new UpgradeCard(this, 0));
		cards.addElement(new ProxyCard(this, 0));
		for (int i=0; i<cards.size(); i++) {
			oc = (AbstractOptionCard)cards.elementAt(i);
			// The node stores the card as its user object, which itemStateChanged reads back. The
			// name here is already localized, because each card's constructor calls updateLang.
			oc.node = UiSwitch.ui.newTreeNode(oc.name, oc.icon, oc);
			tree.addNodeTo(oc.node, parents[oc.nodeLevel]);
			parents[oc.nodeLevel+1] = oc.node;
			opanel.add(oc.id, oc.panel);
		}
	}
	
	public void updateLang() {
		Lang l = Manager.lang;
		dlg.setTitle(SyreTec.appName+" - "+l.get("Options"));
		bOk.setText(l.get("OK"));
		bCancel.setText(l.get("Cancel"));
		bApply.setText(l.get("Apply"));
		
		for (int i=0; i<cards.size(); i++) {
			AbstractOptionCard oc = (AbstractOptionCard)cards.elementAt(i);
			oc.updateLang();
			oc.node.setText(oc.name);
		}
		// Reload the tree after the node texts change, then make every card node visible.
		tree.reload();
		for (int i=0; i<cards.size(); i++) {
			AbstractOptionCard oc = (AbstractOptionCard)cards.elementAt(i);
			tree.makeVisible(oc.node);
		}
	}
	
	public void go() {
		dlg.setVisible(true);
		// call go() after gui is visible
		for (int i=0; i<cards.size(); i++) {
			AbstractOptionCard oc = (AbstractOptionCard)cards.elementAt(i);
			oc.go();
		}
		// If initialCard matches no card id, no card is shown or activated here.
		activateCard(initialCard);
	}
	
	public void activateCard(String c) {
		for (int i=0; i<cards.size(); i++) {
			AbstractOptionCard oc = (AbstractOptionCard)cards.elementAt(i);
			// This is a linear search by id, and the first card that matches wins.
			if (oc.id.equals(c)) {
				((CardLayout)opanel.getLayout()).show(opanel.getContainer(), oc.id);
				oc.activate();
				break;
			}
		}
	}
	
	public void doClose() {
		Manager.man.closeOptions();
		
		for (int i=0; i<cards.size(); i++) {
			AbstractOptionCard oc = (AbstractOptionCard)cards.elementAt(i);
			oc.destroy();
		}
		super.doClose();
	}

	/* ============================ Management ========================== */
	
	private void setModified(boolean yes) {
		bApply.setEnabled(yes);
	}
	
	public void setModified() {
		setModified(true);
	}
	
	public boolean onApply() {
		// Starts at zero and collects the optionType bits of every card that is applied.
		int optionType = 0;
		// 1. check
		for (int i=0; i<cards.size(); i++) {
			AbstractOptionCard oc = (AbstractOptionCard)cards.elementAt(i);
			// All modified cards are checked before any is applied, so one rejection stops Apply
			// with nothing saved. Unmodified cards are never checked.
			if (oc.modified && !oc.checkAccept())  {
				return false;
			}
		}
		
		// 2. accept
		for (int i=0; i<cards.size(); i++) {
			AbstractOptionCard oc = (AbstractOptionCard)cards.elementAt(i);
			if (oc.modified) {
				oc.onApply();
				oc.modified = false;
				// For example, if only the profile card changed, this gives OPTION_USER_INFO. A
				// change to the proxy card adds 0.
				optionType |= oc.optionType;
			}
		}
		
		// 3. update
		setModified(false);
		// This call happens even when optionType is 0, for example after a change only to the
		// archive or proxy card.
		Manager.man.updateOptions(optionType);
		
		// 4. save profile
		Manager.profile.saveProfile(); 
		
		return true;
	}
	
	protected boolean checkAccept() {
		// Returns false when a card rejects its input. In that case the modified flags and the
		// Apply button are left as they were.
		return onApply();
	}

	public void actionPerformed(ActionEvent e) {
		// Event sources are the underlying components, so the button's getComponent is what is
		// compared.
		if (e.getSource() == bApply.getComponent()) {
			onApply();
		}
		else {
			super.actionPerformed(e);
		}
	}
	
	/* ============================ Special usage ======================== */
	
	public void itemStateChanged(ItemEvent e) {
		// Selecting a tree node shows the card stored in that node and activates it, the same as
		// activateCard but keyed by the node instead of the id.
		AbstractOptionCard oc = 
			(AbstractOptionCard)((UiTreeNode)e.getItem()).getUserObject();
		((CardLayout)opanel.getLayout()).show(opanel.getContainer(), oc.id);
		
		oc.activate();
	}
	
	public void setRollerIcon(UiImageIcon r) {
		lRoller.setIcon(r);
	}
	
	public void updateLook() {
		dlg.updateUI();
		tree.reload();
	}
}

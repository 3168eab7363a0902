/*
 * Lets the user pick a profile from the names returned by Profile.enumProfiles, or ask for a new
 * one. The caller reads the outcome from public fields after the dialog ends: checkAccept copies
 * the combo selection into pamProfileName, and the New Profile button sets pamCreateNew and leaves
 * through the cancel path. updateLang sets every visible text through Manager.lang.
 */
package com.syretec.gui;

import com.syretec.SyreTec;
import com.syretec.Lang;
import com.syretec.Manager;
import com.syretec.Profile;
import com.lanmevex.dfcx.uiswitch.UiButton;
import com.lanmevex.dfcx.uiswitch.UiComboBox;
import com.lanmevex.dfcx.uiswitch.UiConst;
import com.lanmevex.dfcx.uiswitch.UiFrame;
import com.lanmevex.dfcx.uiswitch.UiLabel;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiSwitch;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ChooseProfileDialog
    extends
        MyAbstractDialog
    implements
        ActionListener {

    /**
     * Field initializers run before the constructor body, so the names are ready when build fills
     * the combo box.
     */
    String[] profiles = Profile.enumProfiles();

    UiLabel lProfile;
    UiComboBox cbProfile;
    UiButton bNew;

    public boolean pamCreateNew;
    /**
     * Defaults to the first name; enumProfiles must return at least one, since an empty array
     * throws ArrayIndexOutOfBoundsException during construction.
     */
    public String pamProfileName = profiles[0];

    public ChooseProfileDialog(UiFrame frame) {
        super(frame, true);
        build();
    }

    void build() {
        UiPanel panel = UiSwitch.ui.newPanel(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        // Row 0 holds the label and combo box side by side, filled horizontally; weighty 1 spreads
        // the rows over spare height.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weighty = 1.0;
        c.insets = new Insets(6, 8, 2, 8);

        // 4 = right-aligned label text
        panel.add(lProfile = UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
        panel.add(cbProfile = UiSwitch.ui.newComboBox(), c);

        // Row 1: the New Profile button spans both columns.
        c.gridy = 1;
        c.gridwidth = 2;
        panel.add(bNew = UiSwitch.ui.newButton(), c);

        // Row 2: OK and Cancel take one column each; weightx 1 makes both columns widen equally.
        c.weightx = 1.0;
        c.gridy = 2;
        c.gridwidth = 1;
        c.insets = new Insets(6, 8, 6, 8);

        panel.add(bOk = UiSwitch.ui.newButton(), c);
        panel.add(bCancel = UiSwitch.ui.newButton(), c);

        // Has to come after all four texted components exist, since it sets their text.
        updateLang();

        for (int i = 0; i < profiles.length; ++i) {
            cbProfile.addItem(profiles[i]);
        }
        cbProfile.setSelectedItem(pamProfileName);

        bOk.addActionListener(this);
        bCancel.addActionListener(this);
        bNew.addActionListener(this);
        dlg.addWindowListener(this);

        dlg.setContentPane(panel);
        centerDialog(300, 180);
    }

    /**
     * Always accepts; only records the currently selected name.
     */
    protected boolean checkAccept() {
        pamProfileName = cbProfile.getSelectedItem();
        return true;
    }

    public void doClose() {
        dlg.setVisible(false);
        dlg.dispose();
    }

    public void actionPerformed(ActionEvent event) {
        // Event sources are the underlying components, so the wrapper's getComponent is what gets
        // compared.
        if(event.getSource() == bNew.getComponent()) {
            pamCreateNew = true;
            // Closes by the cancel route, so checkAccept does not overwrite pamProfileName.
            onCancel();
        }
        else
            super.actionPerformed(event);
    }

    public void updateLang() {
        Lang lang = Manager.lang;
        dlg.setTitle(SyreTec.appName
                + " - "
                + lang.get("Choose Profile"));
        lProfile.setText(lang.get("Profile")
                + ": ");
        bNew.setText(lang.get("New Profile"));
        bOk.setText(lang.get("OK"));
        bCancel.setText(lang.get("Cancel"));
    }
}

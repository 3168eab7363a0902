package com.syretec.gui;

import com.syretec.Contact;
import com.lanmevex.dfcx.uiswitch.UiButton;
import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.uiswitch.UiToggleButton;

import java.awt.LayoutManager;
import java.awt.event.ActionEvent;

/**
 *
 * Class for a plugin to create a custom settting card
 * container for contact properties/creation.
 */
public abstract class ContactDialogCard {
    /**
     * Panel which shows up on SyreTec.
     */
    public UiPanel panel;
    /**
     * Title for the button.
     */
    public String title;
    /**
     * Button to switch to this card.
     */
    public UiToggleButton button;

    /**
     * Unique ID of the card.
     */
    public String id;
    /**
     * Icon for button.
     */
    public UiImageIcon icon;
    /**
     * Contact to take back to SyreTec.
     */
    public Contact out;

    /**
     * Subclasses create these buttons and register the listener; actionPerformed reads them
     * without a null check.
     */
    protected UiButton bOk, bCancel;
    protected ContactDialog owner;

    /**
     * The panel is created with the caller's layout. The owner receives the accept and cancel
     * calls.
     */
    public ContactDialogCard(LayoutManager layout, ContactDialog owner) {
        this.panel = UiSwitch.ui.newPanel(layout);
        this.owner = owner;
    }

    /**
     * Update language.
     */
    public abstract void updateLang();

    /**
     * Start card (load contact for example).
     */
    public abstract void go();

    /**
     * Check whether the card's input can be accepted.
     * @return true if the input is accepted.
     */
    public abstract boolean checkAccept();

    /**
     * Destroy/close card (unload things for example).
     */
    public abstract void destroy();

    /**
     * Sources are compared with the wrapped components. Events from any other source are ignored.
     * The class does not declare ActionListener, so this runs only when a subclass wires it up.
     */
    public void actionPerformed(ActionEvent event) {
        if(event.getSource() == bOk.getComponent())
            owner.onAccept();
        else if(event.getSource() == bCancel.getComponent())
            owner.onCancel();
    }
}

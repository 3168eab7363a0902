/*
 * Builds and runs the main client window: a frame showing profile info, a sorted contact list, the
 * selected contact's details and a button panel filled by the plugs, under a main menu. Menu,
 * button, mouse, tab and window events are dispatched here, and Manager.man calls back on status,
 * language and option changes. The window has two layouts. In classic layout boxPanel sits alone
 * in contentPane. In tabbed layout boxPanel is the left side of splitPane and the talk tabs are on
 * the right. addTab and removeTab switch between them, each layout keeps its own bounds, and
 * storeLayout writes them to the profile. The constructor reads the saved layout and builds the
 * widgets, go() fills and shows the window, and close() unregisters the listeners and disposes the
 * frame.
 */
package com.syretec.gui;

import com.syretec.Balloons;
import com.syretec.Contact;
import com.syretec.SyreTec;
import com.syretec.Lang;
import com.syretec.LangListener;
import com.syretec.Look;
import com.syretec.Manager;
import com.syretec.OptionListener;
import com.syretec.Profile;
import com.syretec.StatusListener;
import com.syretec.Talk;
import com.lanmevex.dfcx.uiswitch.UiButton;
import com.lanmevex.dfcx.uiswitch.UiCheckBoxMenuItem;
import com.lanmevex.dfcx.uiswitch.UiFrame;
import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.uiswitch.UiList;
import com.lanmevex.dfcx.uiswitch.UiMenu;
import com.lanmevex.dfcx.uiswitch.UiMenuBar;
import com.lanmevex.dfcx.uiswitch.UiMenuItem;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiPopupMenu;
import com.lanmevex.dfcx.uiswitch.UiSplitPane;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.uiswitch.UiTabbedPane;
import com.lanmevex.dfcx.uiswitch.UiTextPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

public class MainBox
    implements WindowListener, ActionListener, MouseListener, StatusListener, LangListener,
               OptionListener, ItemListener {

    /**
     * Holds either boxPanel (classic) or splitPane (tabbed) at index 0; addTab, removeTab and
     * storeLayout compare component 0 to tell which layout is active.
     */
    private UiPanel contentPane;
    private UiPanel boxPanel;
    /**
     * Only on screen in tabbed layout; its right side is always tabPane, and its left side is
     * boxPanel while tabs are open.
     */
    private UiSplitPane splitPane;
    /**
     * One tab per open talk; selection changes reach itemStateChanged through the item listener
     * registered in build.
     */
    private UiTabbedPane tabPane;
    
    private UiPanel buttonPanel;
    /**
     * Values are Contact objects, shown by local nick and icon; getSelectedValue casts back to
     * Contact.
     */
    private UiList cContacts;
    private UiTextPane profileInfo;
    private UiTextPane taContact;
    /**
     * Exists only when the manager reports a tray; stays null otherwise, so every use checks for
     * null.
     */
    private UiButton bToTray;

    // Main menu, Look
    private Vector lookItems;
    // Main menu, Language
    private Vector langItems;
    // Main menu, Options
    private UiMenuItem miOptions, miContactsSearch, miContactAddNew, miContactMenu, miAbout, miRefreshLangs;
    /**
     * Independent check items that actionPerformed keeps mutually exclusive by hand.
     */
    private UiCheckBoxMenuItem miLayoutClassic, miLayoutTabbed;
    
    // Main menu, Profile
    private Vector profileItems;
    /**
     * Fixed profile items; profileItems holds only the names that can be switched to.
     */
    private UiMenuItem miRemoveProfile, miAddProfile, miArchive;

    // Contact context menu created by Main Box, not by Plug
    // used when no contact is selected or under the cursor
    private UiPopupMenu contactMenu0;
    /**
     * Items of the fallback popup, shown when no contact is selected or none is under the pointer.
     */
    private UiMenuItem miContactsMenu0Search, miContactMenu0AddNew;

    /**
     * Last frame bounds for each layout; the inactive layout's rectangle is kept until that layout
     * is entered again.
     */
    private Rectangle classicBounds;
    private Rectangle tabbedBounds;
    /**
     * Divider position stored without the split pane's left inset; addTab adds the inset back and
     * removeTab and storeLayout subtract it.
     */
    private int splitLocation;

    /**
     * Cursor captured from profileInfo at build time, restored once no balloon is pending.
     */
    private Cursor defaultCursor;
    public UiFrame frame;
    /**
     * Parallel to the tabs; lets itemStateChanged map the selected tab component back to its
     * TalkPanel.
     */
    private Vector talkPanels = new Vector();

    /**
     * The saved bounds and split location are read before build() because build positions the
     * divider with splitLocation. The status listener is not added here; go() adds it once the
     * list is filled.
     */
    public MainBox() {
        frame = UiSwitch.ui.newFrame();
        classicBounds = new Rectangle();
        tabbedBounds = new Rectangle();
        Manager.profile.getBoxLayout(classicBounds, tabbedBounds);
        splitLocation = Manager.profile.getBoxSplitLocation();
        Manager.man.addLangListener(this);
        Manager.man.addOptionListener(this);
        build();
    }

    /**
     * Lays out boxPanel as a grid: row 0 is profile info plus the optional tray button, row 1 the
     * contact list, row 2 the contact details, row 3 the plug buttons. The split pane and tab pane
     * are created now but stay off screen until the first tab.
     */
    public void build() {
        boxPanel = UiSwitch.ui.newPanel(new GridBagLayout());
        
        splitPane = UiSwitch.ui.newSplitPane(true);
        tabPane = UiSwitch.ui.newTabbedPane();
        splitPane.setRightComponent(tabPane);
        splitPane.setDividerLocation(splitLocation);
        tabPane.addItemListener(this);
        
        frame.addWindowListener(this);

        cContacts = UiSwitch.ui.newList();
        cContacts.addMouseListener(this);
        // Each selection change refreshes the details pane below the list.
        cContacts.addItemListener(
            new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    updateInfo();
                }
            });
        
        frame.setTitle(SyreTec.appName);
        frame.setIconImage(Manager.man.plugGetStatus().naIcon.getImage());

        GridBagConstraints c = new GridBagConstraints();

        // profile info
        c.insets = new Insets(0, 0, 1, 0);
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        // Row 0, first column: profile info takes all extra width.
        boxPanel.add(profileInfo = UiSwitch.ui.newTextPane(), c);

        // The tray button goes in the second column of row 0, keeps its own size and is pinned to
        // the top right.
        if(Manager.man.isTray()) {
            // button to tray
            c.weightx = 0.0;
            c.fill = GridBagConstraints.NONE;
            c.anchor = GridBagConstraints.NORTHEAST;
            boxPanel.add(bToTray = UiSwitch.ui.newButton(Graph.getIconToTray()), c);
            bToTray.addActionListener(this);
        }

        // contacts list
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.BOTH;
        c.gridy = 1;
        c.weightx = 1.0;
        c.weighty = 1.0;
        boxPanel.add(UiSwitch.ui.newScrollPane(cContacts), c);

        // text contact
        c.gridy = 2;
        // weighty 0 keeps the details pane at its preferred height, so the list above takes all
        // extra vertical space.
        c.weighty = 0.0;
        boxPanel.add(taContact = UiSwitch.ui.newTextPane(), c);

        // button panel
        c.gridy = 3;
        c.insets = new Insets(0, 0, 0, 0);
        // Zero rows with one column stacks as many rows as the plugs add.
        buttonPanel = UiSwitch.ui.newPanel(new GridLayout(0, 1));
        boxPanel.add(buttonPanel, c);
        // The plugs fill the panel here; updateOptions clears and refills it when plug enablement
        // changes.
        Manager.man.plugCreateButtonPanel(buttonPanel);

        // set layout (splitPane / boxPanel)
        contentPane = UiSwitch.ui.newPanel(new BorderLayout());
        // The window always starts in classic layout; tabbed layout is only entered through
        // addTab.
        contentPane.add(boxPanel, BorderLayout.CENTER);
        frame.setContentPane(contentPane);

        // make the tray button square
        squareButtons();

        profileInfo.addMouseListener(this);

        setFonts();
        createMenus();
        // Must follow the creation of profileInfo and run before any balloon changes its cursor.
        defaultCursor = profileInfo.getCursor();
    }

    /**
     * Clears the preferred and minimum sizes so the current look recomputes them, then sets each
     * width to its height. For example, a preferred 26x20 becomes 20x20. updateLook calls it again
     * because a new look can change the height.
     */
    private void squareButtons() {
        if(bToTray != null) {
            bToTray.setPreferredSize(null);
            Dimension d = new Dimension(bToTray.getPreferredSize());
            d.width = d.height;
            bToTray.setPreferredSize(d);
            bToTray.setMinimumSize(null);
            d = new Dimension(bToTray.getMinimumSize());
            d.width = d.height;
            bToTray.setMinimumSize(d);
        }
    }

    /**
     * Rebuilds the whole menu bar and the fallback popup, replacing every item field and vector,
     * so actionPerformed only matches the newest items. build, onRefreshLangs and updateLang call
     * it to pick up new profiles, themes, languages or strings.
     */
    void createMenus() {
        Lang lang = Manager.lang;

        // Menu
        UiMenuBar menuBar = UiSwitch.ui.newMenuBar();
        UiMenu menu1 = UiSwitch.ui.newMenu(lang.get("Menu"));
        menuBar.add(menu1);
        
        // Menu/Profile menu
        UiMenu mnuProf = UiSwitch.ui.newMenu(lang.get("Profile")); // Profile
        menu1.add(mnuProf);

        profileItems = new Vector();
        String[] profNames = Profile.enumProfiles();
        for(int i = 0; i < profNames.length; i++) {
            UiMenuItem it;
            // The active profile is shown checked and disabled, and is left out of profileItems,
            // so it cannot be switched to again.
            if(profNames[i].equalsIgnoreCase(Manager.profile.getName())) {
                it = UiSwitch.ui.newCheckBoxMenuItem(profNames[i], true, this);
                it.setEnabled(false);
            }
            else {
                it = UiSwitch.ui.newCheckBoxMenuItem(profNames[i], false, this);
                profileItems.addElement(it);
            }
            mnuProf.add(it);
        }

        mnuProf.addSeparator();
        mnuProf.add(miAddProfile = UiSwitch.ui.newMenuItem(lang.get("Add New"), this));
        mnuProf.add(miRemoveProfile = UiSwitch.ui.newMenuItem(lang.get("Remove"), this));
        
        // Menu/Contacts menu
        UiMenu mnuContacts = UiSwitch.ui.newMenu(lang.get("Contacts"));
        menu1.add(mnuContacts);
        
        mnuContacts.add(miContactsSearch = UiSwitch.ui.newMenuItem(lang.get("Search"), this));
        mnuContacts.add(miContactAddNew = UiSwitch.ui.newMenuItem(lang.get("Add New"), this));
        mnuContacts.add(miContactMenu = UiSwitch.ui.newMenuItem(lang.get("Contact Menu"), this));
        mnuContacts.addSeparator();

        // Menu, Archive
        menu1.add(miArchive = UiSwitch.ui.newMenuItem(lang.get("Archive"), this));
        menu1.addSeparator();
        
        // Menu, Options
        menu1.add(miOptions = UiSwitch.ui.newMenuItem(lang.get("Options"), this));
        
        // Menu, Look
        UiMenu mnuLook = UiSwitch.ui.newMenu(lang.get("Look")); // Look
        menu1.add(mnuLook);
        lookItems = new Vector();

        String[] themes = Look.getThemeNames();
        String currName = Look.getName();
        for(int i = 0; i < themes.length; i++) {
            UiCheckBoxMenuItem mi;
            mnuLook.add(mi = UiSwitch.ui.newCheckBoxMenuItem(
                themes[i], themes[i].equalsIgnoreCase(currName), this));
            lookItems.addElement(mi);
        }

        // Menu, Language
        UiMenu mnuLangs = UiSwitch.ui.newMenu(lang.get("Language"));
        menu1.add(mnuLangs);
        langItems = new Vector();

        String[] langs = Lang.getLangs();
        for(int i = 0; i < langs.length; i++) {
            // A language is checked when it matches the current language and dialect, ignoring
            // case.
            boolean ok = langs[i].equalsIgnoreCase(lang.getLangAndDial());
            UiCheckBoxMenuItem mi;
            mnuLangs.add(mi = UiSwitch.ui.newCheckBoxMenuItem(langs[i], ok, this));
            langItems.addElement(mi);
        }
        mnuLangs.addSeparator();
        mnuLangs.add(miRefreshLangs = UiSwitch.ui.newMenuItem(lang.get("Refresh List"), this));

        // menu Layout
        UiMenu mnuLayout = UiSwitch.ui.newMenu(lang.get("Layout"));
        menu1.add(mnuLayout);
        mnuLayout.add(miLayoutClassic = UiSwitch.ui.newCheckBoxMenuItem(
            lang.get("Classic"), !Manager.profile.getTabbedLayout(), this));
        mnuLayout.add(miLayoutTabbed = UiSwitch.ui.newCheckBoxMenuItem(
            lang.get("Tabbed"), Manager.profile.getTabbedLayout(), this));

        // Menu, About
        menuBar.add(menu1);
        menu1.addSeparator();
        menu1.add(miAbout = UiSwitch.ui.newMenuItem(lang.get("About"), this));

        frame.setMenuBar(menuBar);

        // Each plug appends its own entries to the Contacts menu, after the separator added above.
        for(int i = 0; i < Manager.man.plugs.length; i++) {
            Manager.man.plugs[i].getUI().createMenus(mnuContacts);
        }

        contactMenu0 = UiSwitch.ui.newPopupMenu();
        contactMenu0.add(miContactMenu0AddNew = UiSwitch.ui.newMenuItem(lang.get("Add new"), this));
        contactMenu0.addSeparator();
        contactMenu0.add(miContactsMenu0Search = UiSwitch.ui.newMenuItem(lang.get("Search"), this));
    }

    /**
     * The list and profile info are filled before the status listener is added and before pack, so
     * the first layout uses real content. The stored classic bounds pass through
     * validateScreenRect before they are applied.
     */
    public void go() {
        updateContacts();
        updateProfileInfo();

        Manager.man.addStatusListener(this);

        frame.pack();
        MyAbstractDialog.validateScreenRect(classicBounds);
        frame.setBounds(classicBounds);
        frame.setVisible(true);
    }

    /**
     * Removes the three listeners added in the constructor and in go() before hiding and disposing
     * the frame.
     */
    public void close() {
        Manager.man.removeStatusListener(this);
        Manager.man.removeLangListener(this);
        Manager.man.removeOptionListener(this);
        frame.setVisible(false);
        frame.dispose();
    }

    /**
     * Closing the window does not dispose it here; it asks the manager to close the profile, with
     * argument true.
     */
    public void windowClosing(WindowEvent event) {
        Manager.man.closeProfile(true);
    }

    public void windowOpened(WindowEvent event) {}
    public void windowClosed(WindowEvent event) {}
    /**
     * Iconifying or restoring the frame moves the balloon, whose position depends on the window
     * state.
     */
    public void windowIconified(WindowEvent event) {
        Manager.man.balloon.locateBalloon();
    }
    public void windowDeiconified(WindowEvent event) {
        Manager.man.balloon.locateBalloon();
    }
    public void windowActivated(WindowEvent event) {}
    public void windowDeactivated(WindowEvent event) {}

    /**
     * Dispatches by comparing the event source with each item's underlying component, since the
     * wrappers themselves are not the sources. Fixed items are tested first, then the language,
     * look and profile vectors. For those, cmd is passed on as the chosen language, look or
     * profile name.
     */
    public void actionPerformed(ActionEvent event) {
        String cmd = event.getActionCommand();
        Object o = event.getSource();

        if(o == miArchive.getComponent()) {
            onArchive(); // Archive
        }
        else if(o == miContactsSearch.getComponent() ||
           o == miContactsMenu0Search.getComponent()) {
            onSearchContacts();
        }
        else if(o == miContactMenu0AddNew.getComponent() ||
           o == miContactAddNew.getComponent()) {
            onAddContact(); // Contacts/Add new
        }
        else if(o == miContactMenu.getComponent()) {
            onContactMenu(); // Contacts/Contact Menu
        }
        else if(o == miAbout.getComponent()) {
            onAbout(); // About
        }
        else if(o == miRefreshLangs.getComponent()) {
            onRefreshLangs(); // Language/Refresh List
        }
        else if(o == miLayoutClassic.getComponent()) {
            // The two layout items are independent check items, so the chosen one is checked again
            // (picking a checked item unticks it) and the other one is unchecked by hand, to keep
            // them exclusive.
            Manager.man.setLayout(false);
            miLayoutClassic.setSelected(true);
            miLayoutTabbed.setSelected(false);
        }
        else if(o == miLayoutTabbed.getComponent()) {
            Manager.man.setLayout(true);
            miLayoutTabbed.setSelected(true);
            miLayoutClassic.setSelected(false);
        }
        else if(o == miAddProfile.getComponent()) { // Profile/Add new
            Manager.man.newProfile();
        }
        else if(o == miRemoveProfile.getComponent()) { // Profile/Remove
            onRemoveProfile();
        }
        else if(o == miOptions.getComponent()) { // Options
            Manager.man.openOptions(null);
        }
        else if(bToTray != null && o == bToTray.getComponent()) { // Minimize to tray
            Manager.man.toTray();
        }
        else if(checkMis(langItems, o)) {
            onLang(cmd); // Language
        }
        else if(checkMis(lookItems, o)) {
            onLook(cmd);
        }
        else if(checkMis(profileItems, o)) {
            Manager.man.switchProfile(cmd);
        }
    }

    /**
     * With no selection, the fallback popup opens; otherwise the selected contact's plug shows its
     * own menu. Both open 5 pixels into the list.
     */
    private void onContactMenu() {
        Contact c = (Contact) cContacts.getSelectedValue();
        if(c == null) {
            contactMenu0.show(frame, cContacts, 5, 5);
        }
        else {
            c.getPlugin().getUI().showContactMenu(c, cContacts, 5, 5);
        }
    }

    /**
     * Linear scan over wrapped menu items; an empty vector gives false.
     */
    private boolean checkMis(Vector v, Object o) {
        for(int i = 0; i < v.size(); i++) {
            if(((UiMenuItem) v.elementAt(i)).getComponent() == o)return true;
        }
        return false;
    }

    /**
     * Rebuilding the menus re-reads Lang.getLangs(), so newly available languages appear.
     */
    private void onRefreshLangs() {
        createMenus();
        frame.validate();
    }

    private void onLang(String newLang) {
        Manager.setLang(newLang);
        frame.validate();
    }

    private void onArchive() {
        Manager.man.openArchive();
    }

    /**
     * Any answer other than Yes, including closing the dialog, leaves the profile untouched.
     */
    private void onRemoveProfile() {
        if(OptionPane.showConfirmDialog(frame,
            Manager.lang.get("Are you sure to remove profile") + " " + Manager.profile.getName() +
                Manager.lang.get(", contacts and message archive ?"),
            SyreTec.appName, OptionPane.YES_NO_OPTION) != OptionPane.YES_OPTION)return;
        Manager.man.removeProfile();
    }

    private void onAbout() {
        AboutDialog dlg = new AboutDialog(frame);
        dlg.go();
    }

    /**
     * Manager.setLook runs only when Look.set reports success; an unknown or failed look changes
     * nothing.
     */
    private void onLook(String newLook) {
        if(!Look.set(newLook))return;
        Manager.setLook(newLook);
    }

    /**
     * Refreshes each widget tree by hand because splitPane, boxPanel and the popup may not be
     * inside the frame, depending on the layout. The look check items are then resynced by an
     * exact, case-sensitive name match.
     */
    public void updateLook() {
        frame.updateUI();
        squareButtons();
        splitPane.updateUI();
        boxPanel.updateUI();
        contactMenu0.updateUI();
        setFonts();
        
        String ln = Look.getName();
        for(int i = 0; i < lookItems.size(); i++) {
            UiCheckBoxMenuItem mi = (UiCheckBoxMenuItem) lookItems.elementAt(i);
            mi.setSelected(mi.getText().equals(ln));
        }
    }

    /**
     * Skipped while no profile is loaded; otherwise both text panes get the profile's info font,
     * and the details pane gets tooltip-style colours.
     */
    private void setFonts() {
        if(Manager.profile == null)return;
        Font f = Manager.profile.getUiInfoFont();
        taContact.setFont(f);
        taContact.setBackground(SystemColor.info);
        taContact.setForeground(SystemColor.infoText);
        profileInfo.setFont(f);
    }

    /**
     * Adding and searching need at least one enabled plug; otherwise the manager shows its
     * not-connected warning instead of the dialog.
     */
    public void onAddContact() {
        if(!Manager.man.plugIsOneEnabled()) {
            Manager.man.notConnectedWarning(frame);
            return;
        }
        new ContactDialog(null, null).go();
    }

    public void onTalkContact() {
        // Nothing happens without a selection; a double-click on empty space therefore opens no
        // talk.
        Contact c = (Contact) cContacts.getSelectedValue();
        if(c == null)return;
        Manager.man.openTalk(c);
    }

    public void onSearchContacts() {
        if(!Manager.man.plugIsOneEnabled()) {
            Manager.man.notConnectedWarning(frame);
            return;
        }
        new SearchDialog(frame).go();
    }

    /**
     * Order: rebuild the contact list, let the plugs update their status, then refresh the window
     * icon.
     */
    public void updateStatus() {
        updateContacts();
        Manager.man.plugUpdateStatus();
        updateTitleStatus();
    }

    /**
     * A pending balloon's icon takes precedence over the plug status icon; if the chosen icon is
     * null the frame icon stays as it was.
     */
    public void updateTitleStatus() {
        Balloons.BalloonAction ba = Manager.man.balloon.isBalloon();
        UiImageIcon icn;
        if(ba != null) {
            icn = ba.getBaloonIcon();
        }
        else {
            icn = Manager.man.plugGetStatus().naIcon;
        }
        if(icn != null)frame.setIconImage(icn.getImage());
    }

    /**
     * Profile info shows either the pending balloon with a hand cursor or the profile name. A
     * press on it then triggers the balloon action in mousePressed.
     */
    public void updateProfileInfo() {
        Balloons.BalloonAction ba = Manager.man.balloon.isBalloon();

        // if balloon is displayed, use it, not profile info
        if(ba != null) {
            // While a balloon is pending, profile info shows it with a hand cursor to signal that
            // a press acts on it. defaultCursor restores the original cursor afterwards.
            profileInfo.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            profileInfo.setBackground(SystemColor.info);
            profileInfo.setForeground(SystemColor.infoText);
            profileInfo.setText("");
            profileInfo.appendIcon(ba.getBaloonIcon(), " ", null);
            profileInfo.appendText(" " + ba.getBaloonMessage(), null);
        }
        else {
            profileInfo.setCursor(defaultCursor);
            profileInfo.setBackground(null);
            profileInfo.setForeground(null);
            
            Lang lang = Manager.lang;
            Profile p = Manager.profile;
            String s = lang.get("Profile") + ": " + p.getName();
            String pInfo = Manager.man.plugUserInfo();
            // Plug user info adds a second line only when it is non-empty.
            if(pInfo.length() > 0)s += "\n" + pInfo;
            profileInfo.setText(s);
        }
    }

    /**
     * The argument is ignored; any single contact change rebuilds the whole list.
     */
    public void updateContact(Contact contact) {
        updateContacts();
    }

    // sort contacts considering priorities from Plug and Contact
    public void updateContacts() {
        cContacts.clear();
        Contact[] cL = Manager.profile.getContacts();
        // sorting
        Vector ve = new Vector();
        for(int i = 0; i < cL.length; i++) {
            Contact cb = cL[i];
            int vbp = cb.getPriority() + cb.getPlugin().getPriority();
            String vbn = cb.getLocalNick().toLowerCase();
            int j;
            // ve holds exactly i elements here, so j never passes its end; j == i means cb goes at
            // the end.
            for(j = 0; j < i; j++) {
                Contact ca = (Contact) ve.elementAt(j);
                int vap = ca.getPriority() + ca.getPlugin().getPriority();
                // which has higher priority ?
                if(vbp > vap)break; // ca has less priority than cb, insert cb before ca
                if(vbp == vap) {
                    String van = ca.getLocalNick().toLowerCase();
                    if(vbn.compareTo(van) < 0)break;
                }
            }
            if(j < i)ve.insertElementAt(cb, j);
            else ve.addElement(cb);
        }
        // The sorted order overwrites cL, which the loop below then shows.
        ve.copyInto(cL);

        for(int i = 0; i < cL.length; i++) {
            cContacts.addElement(cL[i].getLocalNick(), cL[i].getIcon(), cL[i]);
        }
    }

    /**
     * A press on profile info only runs the pending balloon action, if any. Left-button presses on
     * the list are ignored, leaving selection and double-click to the list. Any other button
     * selects the item under the pointer and opens its plug's contact menu, or the fallback popup
     * when no item is there.
     */
    public void mousePressed(MouseEvent event) {
        if(event.getSource() == profileInfo.getComponent()) {
            if(Manager.man.balloon.isBalloon() != null)Manager.man.balloon.doBalloonAction();
            return;
        }
        Point p = event.getPoint();
        if((event.getModifiers() & InputEvent.BUTTON1_MASK) != 0)return;
        Contact c = null;
        int i = cContacts.getIndexForPoint(p);
        if(i >= 0) {
            cContacts.setSelectedIndex(i);
            c = (Contact) cContacts.getElementAt(i);
        }

        if(c == null) {
            // Add contact
            contactMenu0.show(frame, cContacts, p.x, p.y);
        }
        else {
            c.getPlugin().getUI().showContactMenu(c, cContacts, p.x, p.y);
        }
    }

    public void mouseClicked(MouseEvent event) {
        // Clicks on profile info are handled in mousePressed; only list double-clicks open a talk.
        if(event.getSource() == profileInfo.getComponent())return;
        if(event.getClickCount() >= 2) {
            onTalkContact();
        }
    }

    public void mouseReleased(MouseEvent event) {
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }

    private void updateInfo() {
        Contact c = (Contact) cContacts.getSelectedValue();
        // A null selection clears the details pane.
        if(c == null)taContact.setText("");
        else taContact.setText(c.getInfo());
    }

    /**
     * Menus are rebuilt first to take the new strings, then every translated text is refreshed.
     */
    public void updateLang() {
        createMenus();
        updateProfileInfo();
        updateStatus();
        updateInfo();
    }

    public void updateOptions(int flags) {
        // Each option flag is tested separately, so one call can trigger both updates.
        if((flags & OPTION_USER_INFO) != 0)updateProfileInfo();
        if((flags & OPTION_PLUG_ENABLE) != 0) {
            buttonPanel.removeAll();
            Manager.man.plugCreateButtonPanel(buttonPanel);
            frame.validate();
        }
    }

    /**
     * The first tab switches to tabbed layout. The window is brought back if hidden, the current
     * classic bounds are saved, the tabbed bounds are applied and boxPanel moves into the split
     * pane. The divider is set to splitLocation plus the left inset, for example 200+5=205.
     * Minimum sizes of 10x10 let the divider shrink either side.
     */
    public void addTab(Talk talk) {
        if(contentPane.getComponent(0) == boxPanel.getComponent()) {
            if(!frame.isShowing())Manager.man.toWindow();
            
            classicBounds = frame.getBounds();
            MyAbstractDialog.validateScreenRect(tabbedBounds);
            frame.setBounds(tabbedBounds);
            
            contentPane.removeAll();
            contentPane.add(splitPane, BorderLayout.CENTER);
            boxPanel.setMinimumSize(new Dimension(10, 10));
            splitPane.setLeftComponent(boxPanel);
            splitPane.setDividerLocation(splitLocation + splitPane.getInsets().left);
            Manager.man.balloon.locateBalloon();
        }
        talk.getPanel().panel.setMinimumSize(new Dimension(10, 10));
        tabPane.addTab(talk.getTitle(), talk.getIcon(), talk.getPanel().panel.getComponent());
        talkPanels.addElement(talk.getPanel());
        tabPane.setMinimumSize(new Dimension(10, 10));
        frame.validate();
    }

    /**
     * Inverse of addTab: once the last tab leaves while in tabbed layout, the tabbed bounds and
     * the divider minus its inset (205-5=200) are saved, boxPanel returns to contentPane and the
     * classic bounds are restored.
     */
    public void removeTab(TalkPanel panel) {
        tabPane.remove(panel.panel.getComponent());
        talkPanels.removeElement(panel);
        if(contentPane.getComponent(0) == splitPane.getComponent() && tabPane.getTabCount() == 0) {
            tabbedBounds = frame.getBounds();
            splitLocation = splitPane.getDividerLocation() - splitPane.getInsets().left;
            splitPane.setLeftComponent(null);
            contentPane.removeAll();
            contentPane.add(boxPanel, BorderLayout.CENTER);
            MyAbstractDialog.validateScreenRect(classicBounds);
            frame.setBounds(classicBounds);
            Manager.man.balloon.locateBalloon();
        }
        frame.validate();
    }

    /**
     * The window is raised even when the panel has no tab; only then does the method return early.
     */
    public void activateTab(TalkPanel panel) {
        if(!frame.isShowing())Manager.man.toWindow();
        frame.toFront();
        if(tabPane.indexOfComponent(panel.panel.getComponent()) == -1)return;
        tabPane.setSelectedComponent(panel.panel.getComponent());
    }

    /**
     * Unlike isTabActive, this also needs the frame to be showing, so a selected tab in a hidden
     * window counts as not visible.
     */
    public boolean isTabVisible(TalkPanel panel) {
        if(!frame.isShowing())return false;
        return tabPane.getSelectedComponent() == panel.panel.getComponent();
    }

    public boolean isTabActive(TalkPanel panel) {
        return tabPane.getSelectedComponent() == panel.panel.getComponent();
    }

    /**
     * A talk without a tab is ignored; otherwise its icon and title are refreshed in place.
     */
    public void updateTabStatus(Talk talk) {
        int index = tabPane.indexOfComponent(talk.getPanel().panel.getComponent());
        if(index == -1)return;
        tabPane.setIconAt(index, talk.getIcon());
        tabPane.setTitleAt(index, talk.getTitle());
    }

    /**
     * Finds the TalkPanel whose component is now selected and activates its talk; panel is reset
     * to null on each miss, so nothing runs when no tab matches, for example after the last one is
     * removed.
     */
    public void itemStateChanged(ItemEvent event) {
        Component tabCom = tabPane.getSelectedComponent();
        TalkPanel panel = null;
        for(int i = 0; i < talkPanels.size(); i++) {
            panel = (TalkPanel) talkPanels.elementAt(i);
            if(panel.panel.getComponent() == tabCom)break;
            panel = null;
        }
        if(panel != null)panel.talk.onActivate();
    }
    
    /**
     * Only the active layout's bounds are refreshed from the frame; the other layout keeps its
     * last saved rectangle, and all of them go to the profile.
     */
    public void storeLayout() {
        if(contentPane.getComponent(0) == splitPane.getComponent()) {
            tabbedBounds = frame.getBounds();
            splitLocation = splitPane.getDividerLocation() - splitPane.getInsets().left;
        }
        else {
            classicBounds = frame.getBounds();
        }
        Manager.profile.setBoxLayout(classicBounds, tabbedBounds, splitLocation);
    }
    
    /**
     * Returns null while the frame is hidden or iconified, so callers only get bounds that are on
     * screen.
     */
    public Rectangle getMainboxRect() {
        if(frame.isShowing() && !frame.isIconified()) {
            return frame.getBounds();
        }
        return null;
    }
}

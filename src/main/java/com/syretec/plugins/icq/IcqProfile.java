/*
 * Holds the ICQ account settings and the ICQ share of the profile's contacts, and merges those
 * contacts with the server-side list (SSI). The constructor loads settings from the profile config
 * and contacts from icq.contacts.ini in the profile directory; saveProfile and saveContacts write
 * them back. setSsi stores the server's groups, remembers the one named General, and pairs local
 * contacts with server entries by UIN. It then notifies the plugin about local-only contacts and
 * adds server-only ones. getSsiGroupOfContact, buildSsiBuddyList and exportContacts read the
 * groups that setSsi stores; before setSsi runs, that array is null.
 */
package com.syretec.plugins.icq;

import com.syretec.Contact;
import com.syretec.Manager;
import com.syretec.Profile;
import com.syretec.SyreTec;
import com.syretec.gui.OptionPane;
import com.syretec.protocol.oscar.IcqGroupInfo;
import com.syretec.protocol.oscar.IcqUserInfo;
import com.syretec.protocol.oscar.OscarUtil;
import com.lanmevex.dfcx.util.DConv;
import com.lanmevex.dfcx.util.config.DConfigWriter;
import com.lanmevex.dfcx.util.config.DTreeConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class IcqProfile {
    
    private int number;
    private String password;
    private boolean rememberPwd;
    private boolean enabled;

    private IcqGroupInfo[] groups;
    /**
     * -1 means no General group has been seen. setSsi copies this value onto contacts that have no
     * group, so they stay at -1 when the server list has no General group.
     */
    private int generalGroupId = -1;
    private IcqGroupInfo generalGroup;
    
    IcqProfile() {
        loadProfile();
        loadContacts();
    }

    void loadProfile() {
        Profile profile = Manager.profile;
        
        number = profile.config.getInteger("icq.number");
        
        password = profile.config.getString("icq.pwd");
        // A stored value means the password was remembered. It is kept as the hex of its hashed
        // form and turned back into plain text here; saveProfile does the reverse.
        rememberPwd = password != null;
        if (rememberPwd) {
            password = OscarUtil.unhashPassword(DConv.hexToBytes(password));
        }

        enabled = profile.config.getBoolean("icq.enabled", true);
    }

    public void saveProfile() {
        Profile profile = Manager.profile;
        
        profile.config.setInteger("icq.number", number);
        
        if (rememberPwd) {
            profile.config.setString("icq.pwd", DConv.bytesToHex(OscarUtil.hashPassword(password)));
        }
        else {
            // Writing null removes a previously stored password once remembering is switched off.
            profile.config.setString("icq.pwd", null);
        }

        profile.config.setBoolean("icq.enabled", enabled);
    }

    public String getArchivePath() {
        return Manager.profile.getProfileDir() + "archive" + File.separator + "icq_html";
    }

    ////////////////////////
    // number

    public int getNumber() {
        return number;
    }

    public void setNumber(int value) {
        number = value;
    }

    public String getNumberString() {
        return String.valueOf(number);
    }

    ////////////////////////
    // password

    public String getPassword() {
        return password;
    }

    public void setPassword(String pwd) {
        password = pwd;
    }

    public boolean getRememberPwd() {
        return rememberPwd;
    }

    public void setRememberPwd(boolean remember) {
        rememberPwd = remember;
    }

    ////////////////////////
    // enabled
    
    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean on) {
        enabled = on;
    }

    ///////////////////////
    // contacts

    public IcqContact getContact(int number) {
        Profile profile = Manager.profile;
        // Linear scan of all profile contacts. Returns the first ICQ contact with this UIN, or
        // null if there is none.
        for( int i = 0; i < profile.contacts.size(); i++ ) {
            Contact c = (Contact)profile.contacts.elementAt(i);
            if (c instanceof IcqContact && ((IcqContact)c).icq.uin == number) return (IcqContact)c;
        }
        return null;
    }

    /**
     * Keeps only ICQ contacts. excludeTemp drops temporary ones and onlyValid drops those that
     * fail isValid; the SSI code always passes true for both.
     */
    private Vector getIcqContacts(boolean excludeTemp, boolean onlyValid) {
        Vector v = new Vector();
        Profile profile = Manager.profile;
        for (int i = 0; i < profile.contacts.size(); i++ ) {
            Contact c = (Contact)profile.contacts.elementAt(i);
            if (!(c instanceof IcqContact)) continue;
            if (excludeTemp && c.isTemp) continue;
            if (onlyValid && !c.isValid()) continue;
            v.addElement(c);
        }
        return v;
    }

    public void saveContacts() {
        DTreeConfig config = new DTreeConfig();
        
        // Only non-temporary contacts are written, and the file is rebuilt from an empty config on
        // every save.
        Vector cs = getIcqContacts(true, false);
        for (int i = 0; i < cs.size(); i++) {
            IcqContact c = (IcqContact)cs.elementAt(i);
            c.saveTo(config);
        }

        DConfigWriter dcw = new DConfigWriter();
        dcw.setFormat(DConfigWriter.FORMAT_COMP2);
        config.save(Manager.profile.getProfileDir() + "icq.contacts.ini", dcw);
    }

    public void loadContacts() {
        Profile profile = Manager.profile;

        DTreeConfig config = new DTreeConfig();
        config.load(profile.getProfileDir() + "icq.contacts.ini", null);

        Vector contacts = config.getChildNodes("contact");
        // When there are no contact nodes, nothing is added to the profile.
        if (contacts == null) return;
        for (int i = 0; i < contacts.size(); i++) {
            DTreeConfig cc = (DTreeConfig)contacts.elementAt(i);
            IcqContact c = new IcqContact(new IcqUserInfo());
            c.loadFrom(cc);
            Manager.profile.addContact(c);
        }
    }
    
    public IcqContact addTempContact(int uin) {
        IcqContact c = new IcqContact(new IcqUserInfo());
        c.isTemp = true;
        c.icq.uin = uin;
        // Shown as "#" plus the number, for example "#12345" for UIN 12345; because isTemp is set,
        // saveContacts skips it.
        c.setLocalNick("#" + String.valueOf(uin));
        Manager.profile.addContact(c);
        return c;
    }

    public void setSsi(Vector ssis, Vector newContacts) {
        groups = new IcqGroupInfo[ssis.size()];
        ssis.copyInto(groups);
        // If several groups are named General, the last one in server order wins.
        for( int i = 0; i < groups.length; i++ ) {
            IcqGroupInfo ssi = groups[i];
            if (ssi.name.equals("General")) {
                generalGroup = ssi;
                generalGroupId = ssi.groupId;
            }
        }
        Vector contacts = getIcqContacts(true, true);
        for( int j = 0; j < contacts.size(); j++ ) {
            IcqContact c = (IcqContact)contacts.elementAt(j);
            // Contacts without a group are placed in General before matching, so unmatched local
            // contacts also reach addContactNotify with a group ID.
            if( c.icq.ssiGroupId == -1 ) c.icq.ssiGroupId = generalGroupId; 
            for( int i = 0; i < newContacts.size(); i++ ) {
                IcqUserInfo newcont = (IcqUserInfo)newContacts.elementAt(i);
                // On a UIN match the server data is merged in, the authorization flag is copied,
                // and both entries are removed. Decrementing j and i stops the loops from skipping
                // the element that slides into the freed slot. Example: local [A,B], server [B]; B
                // matches at j=1, both lists drop it, and A is left as the only local-only
                // contact.
                if(c.icq.uin != newcont.uin) continue;
                c.icq.append(newcont);
                c.icq.authorized = newcont.authorized;
                contacts.removeElementAt(j--);
                newContacts.removeElementAt(i--);
                break;
            }
        }
        // Contacts still in the list are not on the server, so the plugin is told about each one.
        for( int j = 0; j < contacts.size(); j++ ) {
            IcqContact c = (IcqContact)contacts.elementAt(j);
            IcqPlugin.plug.addContactNotify(c);
        }
        // Server entries still unmatched have no local contact and are added as new contacts.
        for (int i = 0; i < newContacts.size(); i++) {
            IcqContact c = new IcqContact((IcqUserInfo)newContacts.elementAt(i));
            Manager.man.addContact(c, false);
        }
        Manager.profile.saveContacts();
        Manager.man.updateContacts();
    }
    
    public void checkSsiItemIdOfContact(IcqContact contact) {
        // Only a contact without an item ID gets one. Candidates step by 0x4d, masked to 16 bits,
        // and the scan restarts whenever a valid non-temp contact already holds the candidate.
        // Example: if others hold 0x4d and 0x9a, in either order, the result is 0xe7.
        if( contact.icq.ssiItemId == -1 ) {
            Vector contacts = getIcqContacts(true, true);
            int itemid = 0x4d;
            for( int j = 0; j < contacts.size(); j++ ) {
                IcqContact c = (IcqContact)contacts.elementAt(j);
                if( c.icq.ssiItemId == itemid ) {
                    itemid += 0x4d;
                    itemid &= 0xFFFF;
                    // restart the scan from the first contact
                    j=-1;
                }
            }
            contact.icq.ssiItemId = itemid;
        }
    }

    public boolean isGeneralGroup() {
        return generalGroup != null;
    }

    /**
     * A contact whose group is unknown is moved to the General group and its group ID is
     * overwritten. The result is null if there is no General group, or before the server list
     * has arrived, when the group ID is kept.
     */
    public IcqGroupInfo getSsiGroupOfContact(IcqContact contact) {
        if( groups == null ) return null;
        if( contact.icq.ssiGroupId != -1 ) {
            for (int j = 0; j < groups.length; j++) {
                if (groups[j].groupId == contact.icq.ssiGroupId) {
                    return groups[j];
                }
            }
        }
        contact.icq.ssiGroupId = generalGroupId;
        return generalGroup;
    }

    public void buildSsiBuddyList(IcqGroupInfo ssiGroup) {
        Vector contacts = getIcqContacts(true, true);
        int budcount = 0;
        // First pass counts the group's contacts that have an item ID, which sizes the array. The
        // second pass fills it in list order, and the ii bound keeps the writes within that size.
        for (int i = 0; i < contacts.size(); i++) {
            IcqContact c = (IcqContact)contacts.elementAt(i);
            if( c.icq.ssiGroupId == ssiGroup.groupId && c.icq.ssiItemId != -1) {
                budcount += 1;
            }
        }
        ssiGroup.itemList = new int[budcount];
        int ii = 0;
        for (int i = 0; i < contacts.size() && ii < ssiGroup.itemList.length; i++) {
            IcqContact c = (IcqContact)contacts.elementAt(i);
            if( c.icq.ssiGroupId == ssiGroup.groupId && c.icq.ssiItemId != -1 ) {
                ssiGroup.itemList[ii++] = c.icq.ssiItemId;
            }
        }
    }

    public void exportContacts(String filename) {
        Profile profile = Manager.profile;
        try{
            FileOutputStream fos = new FileOutputStream(filename);
            try {
            for (int i = 0; i < profile.contacts.size(); i++) {
                Contact c = (Contact)profile.contacts.elementAt(i);
                if (!(c instanceof IcqContact)) continue;
                IcqContact ic = (IcqContact)c;
                if (ic.isTemp) continue;
                String grpname = null;
                // Can reassign a contact whose group ID matches no known group to General. Before
                // the server list arrives the lookup returns null and "General" is written
                // instead.
                IcqGroupInfo g = getSsiGroupOfContact(ic);
                if( g != null ) {
                    grpname = g.name;
                } else {
                    grpname = "General";
                }
                // One line per non-temp ICQ contact: group, UIN, nickname and 2, each followed by
                // a semicolon and the line ended by CRLF. The bytes use the platform default
                // charset.
                fos.write((grpname + ";" + String.valueOf(ic.icq.uin) + ";" + ic.getLocalNick() + ";2;").getBytes());
                fos.write('\r');
                fos.write('\n');
            }
            } finally {
                fos.close();
            }
        } catch( IOException e ) {
            // Any I/O failure, on open or on write, ends the export with a warning that shows the
            // exception message; the finally block closes the stream first.
            OptionPane.showMessageDialog(Manager.man.mainbox.frame, e.getMessage(), SyreTec.appName, OptionPane.WARNING_MESSAGE);
        }
    }
}

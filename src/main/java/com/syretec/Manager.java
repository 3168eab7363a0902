/*
 * Central coordinator for the whole application, reached through the static man field. startApp
 * creates that instance, loads the two protocol plugins, sets up the tray icon and opens a
 * profile, showing the chooser and creation dialogs when needed. The instance keeps the open talks
 * and the lists of language, status and option listeners, and passes events on to them. Contact
 * edits change the profile, swap contact objects inside open talks and notify the owning plugin.
 * switchProfile, newProfile and removeProfile each close the current profile first and exit if no
 * new one starts. The plug* methods loop over plugs to collect or forward results.
 */
package com.syretec;

import com.syretec.emots.EmotSet;
import com.syretec.gui.ArchiveFrame;
import com.syretec.gui.ChooseProfileDialog;
import com.syretec.gui.ContactDialog;
import com.syretec.gui.MainBox;
import com.syretec.gui.NewProfileDialog;
import com.syretec.gui.OptionPane;
import com.syretec.gui.SearchDialog;
import com.syretec.gui.SplashFrame;
import com.syretec.gui.options.OptionDialog;
import com.syretec.plugins.BasePlugin;
import com.syretec.plugins.gadu.GaduPlugin;
import com.syretec.plugins.gadu.GaduStatus;
import com.syretec.plugins.icq.IcqPlugin;
import com.lanmevex.dfcx.uiswitch.UiFrame;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.wings.tray.SystemTray;
import com.lanmevex.dfcx.wings.tray.TrayEvent;
import com.lanmevex.dfcx.wings.tray.TrayIcon;
import com.lanmevex.dfcx.wings.tray.TrayIconListener;

import java.awt.Image;
import java.util.Vector;

/**
 * "Global" (static) application manager.
 */

public class Manager implements TrayIconListener
{
   /**
    * Set only by startApp; setLang and setLook reach the instance through it, so they must not run
    * before startApp.
    */
   public static Manager   man;
   
   /**
    * startProfile clears this first, and it stays null if no profile is opened or created.
    */
   public static Profile   profile;
   public static Lang      lang = new Lang();
   
   /**
    * Rebuilt from the profile by resetEmots.
    */
   public EmotSet emots;
   public Sound sounds;
   
   public MainBox mainbox;
   
   public Balloons balloon = new Balloons();
   
   /**
    * Filled by loadPlugins in a fixed order: Gadu at index 0, ICQ at index 1.
    */
   public BasePlugin[] plugs;
   
   /**
    * Each talk in this list is also a status listener; closeTalk removes it from both.
    */
   private Vector talks             = new Vector();
   private Vector statusListeners   = new Vector();
   /**
    * Non-null while an archive frame exists; closeArchive clears it so the next openArchive builds
    * a new frame.
    */
   private ArchiveFrame archive;
   private OptionDialog options;
   /**
    * Stays null when SystemTray.get gives no tray; every tray method checks for that.
    */
   private TrayIcon tray;
   
   private Vector langListeners     = new Vector();
   private Vector optionListeners   = new Vector();
   
   /**
    * Replaces the global strings, stores the choice in the profile if one is open, then tells
    * every language listener.
    */
   static public void setLang (String name)
   {
      lang = Lang.getLang (name);
      if (profile != null) profile.setLang (name);
      Manager.man.updateLang();
   }
   
   /**
    * If Look.set rejects the name, nothing else changes and false is returned; the profile stores
    * the look only on success.
    */
   static public boolean setLook (String name)
   {
      if (!Look.set (name)) return false;
      Manager.man.updateLook();
      if (profile != null)
         profile.setLookName (name);
      return true;
   }
   
   /**
    * Plugins must load before a profile starts, because startProfile calls startProfile on each of
    * them. The update check runs only once a profile has started.
    */
   static public void startApp()
   {
      lang = Lang.getDefaultLang();
      man = new Manager();
      man.loadPlugins();
      man.createTray();
      UiSwitch.ui.setSystemLook();
      if (!man.startDefaultProfile())
         man.doExit();
      else
         /* maybe something new available? */
         Upgrader.checkCheck();
   }
   
   Manager()
   {}

   /**
    * The Gadu plugin gets priority 1 and the ICQ plugin gets 0.
    */
   void loadPlugins()
	{
      plugs = new BasePlugin[2];
      plugs[0] = new GaduPlugin();
      plugs[0].priority = 1;
      plugs[1] = new IcqPlugin();
      plugs[1].priority = 0;
	}

   /**
    * The name comes from the command-line option p, with the config key default.profile passed as
    * its fallback.
    */
   private boolean startDefaultProfile()
   {
      return startProfile (
         SyreTec.params.getOption ("p", SyreTec.config.getString ("default.profile")), false);
   }
   
   /**
    * If pname opens a profile, no dialogs appear. Otherwise a splash frame hosts the chooser and
    * then the creation dialog. It returns false if the user cancels or no profile results.
    */
   private boolean startProfile (String pname, boolean cancreate)
   {
      profile = null;
      if (pname != null)
         profile = Profile.openProfile (pname);
      
      if (profile == null)
      {
         SplashFrame splash = new SplashFrame();
         splash.go();

         // The chooser is offered only when profiles exist and the caller did not ask for a new
         // one; newProfile passes cancreate true to go straight to creation.
         if (profile == null && Profile.enumProfiles().length > 0 && !cancreate)
         {
            ChooseProfileDialog dlg = new ChooseProfileDialog (splash.frame);
            dlg.dlg.setVisible (true);
            // If the chosen profile fails to open, profile stays null and the creation dialog
            // below is shown.
            if (dlg.result)
               profile = Profile.openProfile (dlg.pamProfileName);
            else
               if (!dlg.pamCreateNew)
               {
                  splash.doClose();
                  return false;
               }
         }
         
         if (profile == null)
         {
            NewProfileDialog dlg = new NewProfileDialog (splash.frame);
            dlg.dlg.setVisible (true);

            if (dlg.result)
            {
               // The new profile is saved at once, before plugins or windows use it.
               profile = new Profile (dlg.pamProfileName,
                  dlg.pamLangName, dlg.pamLookName);
               profile.setTabbedLayout (dlg.pamTabbedLayout);
               profile.saveProfile();
            }
         }
         
         splash.doClose();
      }

      if (profile == null) return false;
      
      // Emoticons and sounds are loaded before plugins start. MainBox is built last, after the
      // look is applied.
      resetEmots();
      resetSounds();
      
      for (int i = 0; i < plugs.length; i++)
         plugs[i].startProfile();
      
      // This also writes the look name back into the profile. Its false result for an unknown look
      // is ignored.
      setLook (profile.getLookName());
      
      mainbox = new MainBox();
      mainbox.go();

      return true;
   }
   
   /**
    * Shutdown order: plugins first, then talks, then the main window layout and frames, the tray,
    * and finally profile and config saves.
    */
   public void closeProfile (boolean isExit)
   {
      for (int i = 0; i < plugs.length; i++)
         plugs[i].closeProfile();
      
      closeAllTalks();
      
      mainbox.storeLayout();
      mainbox.close();
      
      if (archive != null) archive.doClose();
      balloon.destroy();
      
      if (tray != null)
         tray.hide();
         
      profile.saveProfile();
      // These keys become the defaults that the next startDefaultProfile and later profile
      // creation read.
      SyreTec.config.setString ("default.profile", profile.getName());
      SyreTec.config.setString ("default.lang", profile.getLangName());
      SyreTec.config.setString ("default.look", profile.getLookName());
      SyreTec.config.setBoolean ("default.tabbed.layout", profile.getTabbedLayout());
      SyreTec.saveConfig();
      
      if (isExit) doExit();
   }
   
   /**
    * The tray is destroyed before System.exit.
    */
   void doExit()
   {
      SystemTray t = SystemTray.get();
      if (t != null) t.destroy();
      System.exit (0);
   }
   
   public void switchProfile (String pname)
   {
      closeProfile (false);
      if (!startProfile (pname, false)) doExit();
   }

   public void newProfile()
   {
      closeProfile (false);
      if (!startProfile (null, true)) doExit();
   }
   
   /**
    * closeProfile has just written this profile's name to default.profile. If opening that name
    * yields null, startProfile falls back to the dialogs.
    */
   public void removeProfile()
   {
      closeProfile (false);
      profile.removeProfile();
      if (!startDefaultProfile()) doExit();
   }
   
   /**
    * Moves every open talk into a tab or into its own window to match the new setting.
    */
   public void setLayout (boolean tabbed)
   {
      profile.setTabbedLayout (tabbed);
      
      for (int i = 0; i < talks.size(); i++)
         if (tabbed)
            ((Talk)talks.elementAt (i)).toTab();
         else
            ((Talk)talks.elementAt (i)).toWindow();
   }
   
   private void updateLang()
   {
      for (int i = 0; i < langListeners.size(); i++)
         ((LangListener)langListeners.elementAt (i)).updateLang();
   }
   
   public void addLangListener (LangListener langlistener)
   {
      langListeners.addElement (langlistener);
   }

   public void removeLangListener (LangListener langlistener)
   {
      langListeners.removeElement (langlistener);
   }
   
   private void updateLook()
   {
      UiSwitch.ui.updateUiFrames();

      for (int i = 0; i < talks.size(); i++) {
         Talk t = (Talk)talks.elementAt (i);
         t.panel.updateLook();
         // Talks that are not shown also get updateUI called on their inner panel.
         if (!t.shown) t.panel.panel.updateUI();
      }
      // On first start this is null, because startProfile calls setLook before it creates MainBox.
      if (mainbox != null) mainbox.updateLook();
      
      balloon.updateLook();
      
      for (int i = 0; i < plugs.length; i++)
         plugs[i].getUI().updateLook();

      if (options != null) options.updateLook();
   }
   
   public void addStatusListener (StatusListener statuslistener)
   {
      statusListeners.addElement (statuslistener);
   }
   
   public void removeStatusListener (StatusListener statuslistener)
   {
      statusListeners.removeElement (statuslistener);
   }
   
   /**
    * Unlike the per-contact overload, this also refreshes the tray icon.
    */
   public void updateStatus()
   {
      for (int i = 0; i < statusListeners.size(); i++)
         ((StatusListener)statusListeners.elementAt (i)).updateStatus();
      trayUpdateStatus();
   }
   
   public void updateStatus (Contact contact)
   {
      for (int i = 0; i < statusListeners.size(); i++)
         ((StatusListener)statusListeners.elementAt (i)).updateContact (contact);
   }
   
   public void updateOptions (int mode)
   {
      for (int i = 0; i < optionListeners.size(); i++)
         ((OptionListener)optionListeners.elementAt (i)).updateOptions (mode);
   }
   
   public void addOptionListener (OptionListener optlistener)
   {
      optionListeners.addElement (optlistener);
   }
   
   public void removeOptionListener (OptionListener optlistener)
   {
      optionListeners.removeElement (optlistener);
   }
   
   /**
    * An existing talk is brought forward even if the contact is invalid; a new talk is created
    * only for a valid contact.
    */
   public void openTalk (Contact contact)
   {
      Talk talk = getTalk (contact);
      if (talk != null)
      {
         talk.activate();
         return;
      }
      if (!contact.isValid()) return;
      
      talk = contact.getPlugin().createTalk (contact, true);
      talks.addElement (talk);
      addStatusListener (talk);
      talk.activate();
   }

   public void closeTalk (Talk talk)
   {
      talks.removeElement (talk);
      removeStatusListener (talk);
      talk.close();
   }
   
   /**
    * closeTalk removes the first element, so the list shrinks on each pass and the loop ends.
    */
   private void closeAllTalks()
   {
      while (talks.size() > 0)
         closeTalk ((Talk)talks.firstElement());
   }
   
   /**
    * Contacts are matched by object identity, not by equals.
    */
   private Talk getTalk (Contact contact)
   {
      for (int i = 0; i < talks.size(); i++)
      {
         Talk talk = (Talk)talks.elementAt (i);
         if (talk.contact == contact) return talk;
      }
      return null;
   }

   /**
    * Unlike openTalk, this creates the talk with false and does not activate it. It queues a
    * balloon whenever the talk is not showing.
    */
   public Talk talkForMsg (Contact contact)
   {
      Talk talk = getTalk (contact);
      if (talk == null)
      {
         talk = contact.getPlugin().createTalk (contact, false);
         statusListeners.addElement (talk);
         talks.addElement (talk);
      }
      if (!talk.isShowing()) balloon.addBalloon (talk);
      return talk;
   }
   
   public boolean isTray()
   {
      return tray != null;
   }
   
   /**
    * Does nothing without a tray; otherwise the main frame is hidden and the balloon is placed
    * again.
    */
   public void toTray()
   {
      if (tray != null)
      {
         tray.show();
         mainbox.frame.setVisible (false);
         balloon.locateBalloon();
      }
   }
   
   public void toWindow()
   {
      mainbox.frame.setVisible (true);
      balloon.locateBalloon();
      if (tray != null)
         tray.hide();
   }
   
   /**
    * A pending balloon's icon takes precedence over the not-available icon of the aggregate status
    * from plugGetStatus.
    */
   void trayUpdateStatus()
   {
      if (tray == null) return;
      Image im = null;
      Balloons.BalloonAction baloon = balloon.isBalloon();
      if (baloon != null)
      {
         im = baloon.getBaloonIcon().getImage();
      } else
         im = plugGetStatus().naIcon.getImage();
      if (im != null) tray.setIcon (im);
   }
   
   /**
    * The tray starts with the Gadu not-available icon, and this object receives its clicks.
    */
   private void createTray()
   {
      SystemTray t = SystemTray.get();
      if (t != null)
         tray = t.createTrayIcon (
            GaduStatus.getIconNotAvailable().getImage(), SyreTec.appName);
      if (tray != null)
         tray.addTrayIconListener (this);
   }
   
   /**
    * Any tray event brings back the main window.
    */
   public void trayActionPerformed (TrayEvent e)
   {
      toWindow();
   }
   
   /**
    * Only one archive frame exists; a second call shows it and brings it to the front.
    */
   public void openArchive()
   {
      if (archive == null)
      {
         archive = new ArchiveFrame();
         archive.go();
      } else
      {
         archive.frame.setVisible (true);
         archive.frame.toFront();
      }
   }

   public void closeArchive()
   {
      archive = null;
   }

   /**
    * Reuses an open dialog and switches it to the toCard card instead of opening a second one.
    */
   public void openOptions (String toCard)
   {
      if (options == null)
      {
         options = new OptionDialog (mainbox.frame, toCard);
         options.go();
      } else
      {
         options.dlg.toFront();
         options.activateCard (toCard);
      }
   }
   
   public void closeOptions()
   {
      options = null;
   }
   
   public void resetEmots()
   {
      emots = new EmotSet (profile.getEmotSet());
      updateOptions (OptionListener.OPTION_EMOTS);
   }
   
   public void resetSounds()
   {
      sounds = new Sound (profile.getSoundMsg());
   }
   
   /**
    * Cases: an invalid contact is simply stored. A valid contact colliding with a permanent one is
    * dropped. A contact colliding with a temporary one takes over its state and talks, with an
    * update notify. Otherwise it is added, with an add notify. Notifies happen only if
    * withListener is set.
    */
   public void addContact (Contact contact, boolean withListener)
   {
      Contact addnot = null;
      Contact updnot = null;
      if (!contact.isValid())
         ; /* nowy (tymczasowy?) */
      else
      {
         Contact curcon = profile.getCollidingContact (contact);
         if (curcon != null)
         {
            if (!curcon.isTemp) return; /* takĩe juī sobie istnieje */
            /* konto tymczasowe */
            profile.removeContact (curcon);
            contact.copyState (curcon);
            replaceContact (curcon, contact);
            if (withListener) updnot = contact;
         } else
            if (withListener) addnot = contact;
      }

      profile.addContact (contact);

      if (addnot != null)
         addnot.getPlugin().addContactNotify (addnot);
      if (updnot != null)
         updnot.getPlugin().updateContactNotify (updnot);
   }

   /**
    * A null fromContact means a new contact, which goes through addContact. Otherwise the old
    * entry is removed, and the new one is stored after the collision cases are resolved. Status
    * listeners are refreshed and contacts saved.
    */
   public void updateContact (
      Contact fromContact,
      Contact toContact)
   {
      Contact addnot = null;
      Contact updnot = null;
      Contact tempcon = null;
      
      if (fromContact == null)
      {
         addContact (toContact, true);
         updateContacts();
         profile.saveContacts();
         return;
      }
      profile.removeContact (fromContact);
      // When the edit changes identity, the old contact counts as removed. It survives as a
      // temporary contact only while a talk still uses it.
      if (!fromContact.isColliding (toContact))
      {
         if (fromContact.isValid())
         {
            if (isContactUsed (fromContact))
            {
               tempcon = fromContact.getPlugin().addTempContact (fromContact);
               tempcon.copyState (fromContact);
               replaceContact (fromContact, tempcon);
               updnot = tempcon;
            } else
               fromContact.getPlugin().removeContactNotify (fromContact);
         }
         
         if (toContact.isValid())
         {
            // Another contact may already hold the new identity; the edited one absorbs its state
            // and talks.
            Contact collide = profile.getCollidingContact (toContact);
            if (collide != null)
            {
               profile.removeContact (collide);
               toContact.copyState (collide);
               replaceContact (collide, toContact);
               updnot = toContact;
            } else
               addnot = toContact;
         }
      } else
      {
         // Same identity: state and talks move to the new object, and only an update notify is
         // sent.
         toContact.copyState (fromContact);
         replaceContact (fromContact, toContact);
         updnot = toContact;
      }

      profile.addContact (toContact);
      
      if (addnot != null)
         addnot.getPlugin().addContactNotify (addnot);
      if (updnot != null)
         updnot.getPlugin().updateContactNotify (updnot);
      
      updateStatus();
      profile.saveContacts();
   }

   /**
    * A valid contact that still has an open talk is replaced by a temporary copy, so the talk
    * keeps working. Otherwise the plugin is told it was removed.
    */
   public void removeContact (Contact contact)
   {
      profile.removeContact (contact);
      
      if (contact.isValid())
         if (isContactUsed (contact))
         {
            Contact temp = contact.getPlugin().addTempContact (contact);
            temp.copyState (contact);
            replaceContact (contact, temp);
            temp.getPlugin().updateContactNotify (temp);
         } else
            contact.getPlugin().removeContactNotify (contact);
      
      updateStatus();
      profile.saveContacts();
   }
   
   private boolean isContactUsed (Contact contact)
   {
      for (int i = 0; i < talks.size(); i++)
         if (((Talk)talks.elementAt (i)).contact == contact) return true;
      return false;
   }

   /**
    * Each talk decides for itself whether it refers to oldContact.
    */
   private void replaceContact (Contact oldContact, Contact newContact)
   {
      for (int i = 0; i < talks.size(); i++)
         ((Talk)talks.elementAt (i)).replaceContact (oldContact, newContact);
   }
   
   public void updateContacts()
   {
      updateStatus();
      mainbox.updateContacts();
   }
   
   public void notConnectedWarning (UiFrame dlg)
   {
      OptionPane.showMessageDialog (dlg, lang.get ("Not connected."),
         SyreTec.appName, OptionPane.WARNING_MESSAGE);
   }
   
   public void plugSaveProfile()
   {
      for (int i = 0; i < plugs.length; i++)
         plugs[i].saveProfile();
   }
   
   public void plugSaveContacts()
   {
      for (int i = 0; i < plugs.length; i++)
         plugs[i].saveContacts();
   }
   
   /**
    * Picks the status with the highest Status.priority; on a tie the earlier plugin wins. Example:
    * priorities 3 and 5 give the second. With no plugins it returns null.
    */
   public Status plugGetStatus()
   {
      Status status = null;
      for (int i = 0; i < plugs.length; i++)
      {
         Status s = plugs[i].getStatus();
         if (status == null || s.priority > status.priority) status = s;
      }
      return status;
   }
   
   /**
    * Joins the non-null infos with newlines: "a" and null give "a", and "a" and "b" give "a\nb".
    * If all are null, the result is an empty string.
    */
   public String plugUserInfo()
   {
      String info = "";
      for (int i = 0; i < plugs.length; i++)
      {
         String s = plugs[i].getUserInfo();
         if (s != null)
         {
            if (info.length() > 0) info += "\n";
            info += s;
         }
      }
      return info;
   }
   
   /**
    * Only enabled plugins add buttons here, and likewise contact and search cards. Option cards
    * come from every plugin.
    */
   public void plugCreateButtonPanel (UiPanel buttons)
   {
      for (int i = 0; i < plugs.length; i++)
         if (plugs[i].isEnabled())
            plugs[i].getUI().createButtonPanel (buttons);
   }
   
   public void plugUpdateStatus()
   {
      for (int i = 0; i < plugs.length; i++)
         plugs[i].getUI().updateStatus();
   }
   
   public void plugCreateOptionCards (OptionDialog dlg, Vector cards)
   {
      for (int i = 0; i < plugs.length; i++)
         plugs[i].getUI().createOptionCards (dlg, cards);
   }
   
   public void plugCreateContactCards (ContactDialog dlg, Vector cards)
   {
      for (int i = 0; i < plugs.length; i++)
         if (plugs[i].isEnabled())
            plugs[i].getUI().createContactCards (dlg, cards);
   }
   
   public void plugCreateSearchCards (SearchDialog dlg,
      Vector first, Vector results)
   {
      for (int i = 0; i < plugs.length; i++)
         if (plugs[i].isEnabled())
            plugs[i].getUI().createSearchCards (dlg, first, results);
   }
   
   public void plugGetArchiveHtmlDocs (Vector htmldocs)
   {
      for (int i = 0; i < plugs.length; i++)
         plugs[i].plugGetArchiveHtmlDocs (htmldocs);
   }
   
   /**
    * True as soon as any plugin reports enabled; false when plugs is empty.
    */
   public boolean plugIsOneEnabled()
   {
      for (int i = 0; i < plugs.length; i++)
         if (plugs[i].isEnabled())
            return true;
      return false;
   }
}

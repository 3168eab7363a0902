/*
 * Keeps one user's settings, stored as profile.ini in a folder named after the profile under
 * SyreTec.startPath + "users". openProfile loads that file into config, and configToCache copies
 * the frequently used keys into fields. Setters on those fields change only the fields, and
 * saveProfile copies them back with cacheToConfig before writing the file. Other settings, such as
 * box layout, archivist mode, emot set and message sound, are read and written straight through
 * config, so they also reach disk only on saveProfile. The contact list lives only in memory here,
 * and the ui* colours and fonts are static, so every Profile shares them.
 */
package com.syretec;

import com.lanmevex.dfcx.io.DDirectory;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.util.config.DConfig;
import com.lanmevex.dfcx.util.config.DMapConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.util.Vector;

public class Profile {

	/**
	 * A subfolder of users counts as a profile only if this file exists in it as a regular file.
	 */
	private static final String iniFileName = "profile.ini";

	/**
	 * Key/value store loaded from and saved to profile.ini; the cached fields below mirror some of
	 * its keys.
	 */
	public DConfig		config			= new DMapConfig();

	private String		profileName;
	private String		langName;
	private String		lookName;
	private String		profileDir;

	/**
	 * Holds Contact objects; the list is saved by Manager.man.plugSaveContacts, not by this class.
	 */
	public Vector		contacts		= new Vector();

	/**
	 * Package-private, so classes in com.syretec can read it without the getter.
	 */
	boolean		sendOnEnter;
	private String		statusInfo;
	private int			gaduInfoStatus;

	private int			talkSplitLocation;
	private int			talkFrameWidth;
	private int			talkFrameHeight;
	private boolean		tabbedLayout;

	private int			emotLevel;

	/**
	 * Static and never reassigned in this class, so each getter below returns the same object for
	 * every profile.
	 */
	static Color	uiSendTextBkColor	= new Color(0xF0F0E5);
	static Color	uiSendTextColor		= new Color(0);
	static Font		uiSendTextFont		= new Font( "SansSerif", Font.PLAIN, 12);
	/**
	 * Refers to the same Color instance as the send text background.
	 */
	static Color	uiSendHeadBkColor	= uiSendTextBkColor;
	static Color	uiSendHeadColor		= new Color(0x73720E);
	static Font		uiSendHeadFont		= new Font( "SansSerif", Font.PLAIN, 10);

	static Color	uiRecTextBkColor	= new Color(0xFFFFFF);
	static Color	uiRecTextColor		= new Color(0x000000);
	static Font		uiRecTextFont		= new Font( "SansSerif", Font.PLAIN, 12);
	static Color	uiRecHeadBkColor	= uiRecTextBkColor;
	static Color	uiRecHeadColor		= new Color(0x56730E);
	static Font		uiRecHeadFont		= new Font( "SansSerif", Font.PLAIN, 10);

	static Font		uiInfoFont			= new Font( "Dialog", Font.PLAIN, 10);


	/**
	 * Returns the names of the users subfolders that contain profile.ini, in the order File.list
	 * gives them; it returns an empty array when users is missing or is not a folder.
	 */
	public static String[] enumProfiles() {
		Vector result = new Vector();

		File f = new File(SyreTec.startPath + "users");
		if (f.exists() && f.isDirectory()) {
			String[] dl = f.list();
			for (int i = 0; i < dl.length; i++) {
				File f1 = new File(SyreTec.startPath + "users" + File.separator
						+ dl[i] + File.separator + iniFileName);
				if (f1.exists() && f1.isFile())
					result.addElement(dl[i]);
			}

			String[] resultStr = new String[result.size()];
			result.copyInto(resultStr);
			return resultStr;
		}
		return new String[0];
	}

	/**
	 * Rescans the disk on each call and ignores case, so "Anna" matches a folder named "anna".
	 */
	public static boolean isProfile(String profileName) {
		String[] pl = enumProfiles();
		for (int i = 0; i < pl.length; i++)
			if (pl[i].equalsIgnoreCase(profileName))
				return true;
		return false;
	}

	/**
	 * Used only by openProfile; the fields stay unset until openProfileX fills them.
	 */
	private Profile() {
		super();
	}

	/**
	 * Creates a profile that is not loaded from disk. configToCache runs on the still-new config,
	 * then lang and look are taken from the arguments. No folder is created until saveProfile or
	 * saveContacts.
	 */
	public Profile(String profileName, String langName, String lookName) {
		configToCache();
		this.profileName = profileName;
		this.langName = langName;
		this.lookName = lookName;
		this.profileDir = SyreTec.startPath + "users" + File.separator
				+ profileName + File.separator;

	}

	public String getProfileDir() {
		return profileDir;
	}

	/**
	 * Fills the cached fields from config, each with its fallback. Look and lang first fall back
	 * to the application-wide default.look and default.lang, then to the current look and
	 * language. For example, with no ui.talk.frame.width key the width becomes 400. gg.info.status
	 * is read with no fallback argument.
	 */
	private void configToCache() {
		lookName = config.getString( "look", SyreTec.config.getString("default.look", UiSwitch.ui.getLookName()));
		langName = config
				.getString("lang", SyreTec.config.getString("default.lang", Manager.lang.getLangAndDial()));
		gaduInfoStatus = config.getInteger("gg.info.status");
		statusInfo = config.getString("status.info", Manager.lang.get("Info..."));
		sendOnEnter = config.getBoolean("send.onEnter", false);

		talkSplitLocation = config.getInteger("ui.talk.split.location", 70);
		talkFrameWidth = config.getInteger("ui.talk.frame.width", 400);
		talkFrameHeight = config.getInteger("ui.talk.frame.height", 340);
		tabbedLayout = config.getBoolean("ui.layout.tabbed", false);

		emotLevel = config.getInteger("emot.level",1);
	}

	/**
	 * Reverses configToCache and also stores the profile name. It must run before config.save, or
	 * setter changes made since loading are lost.
	 */
	private void cacheToConfig() {
		config.setString("profile", profileName);
		config.setInteger("gg.info.status", gaduInfoStatus);
		config.setString("lang", langName);
		config.setString("look", lookName);
		config.setString("status.info", statusInfo);
		config.setBoolean("send.onEnter", sendOnEnter);

		config.setInteger("ui.talk.split.location", talkSplitLocation);
		config.setInteger("ui.talk.frame.width", talkFrameWidth);
		config.setInteger("ui.talk.frame.height", talkFrameHeight);
		config.setBoolean("ui.layout.tabbed", tabbedLayout);


		config.setInteger("emot.level", emotLevel);
	}

	/**
	 * Returns null when the name is null or profile.ini cannot be loaded.
	 */
	public static Profile openProfile(String profileName) {
		Profile p = new Profile();
		if (! p.openProfileX(profileName))
			return null;
		return p;
	}

	private boolean openProfileX(String profileName) {
		if (profileName == null)
			return false;
		profileDir = SyreTec.startPath + "users" + File.separator + profileName
				+ File.separator;
		if (config.load(profileDir + iniFileName, null) == false)
			return false;
		configToCache();
		// The name is set only after a successful load.
		this.profileName = profileName;

		// Opening a profile also switches the language and look for the whole application.
		Manager.setLang(langName);
		Manager.setLook(lookName);
		return true;
	}

	public void saveProfile() {
		// Creates the folder first so that the plugin save and config.save can write into it for a
		// new profile.
		new File(profileDir).mkdirs();

		// Order matters: plugin data is saved first, then the fields are copied into config, then
		// the file is written.
		Manager.man.plugSaveProfile();

		cacheToConfig();

		config.save(profileDir + iniFileName);
	}

	public void saveContacts() {
		new File(profileDir).mkdirs();
		Manager.man.plugSaveContacts();
	}
	public void removeProfile() {
		// Deletes the profile folder together with its subfolders.
		DDirectory.removeWithSubdirs(profileDir, false);
	}



	public int getTalkSplitLocation() {
		return talkSplitLocation;
	}
	public void setTalkSplitLocation( int i) {
		talkSplitLocation = i;
	}



	public int getTalkFrameWidth() 	{	return talkFrameWidth;	}	
	public int getTalkFrameHeight(){	return talkFrameHeight;	}
	
	public void setTalkFrameSize(int width, int height) {
		talkFrameWidth = width;
		talkFrameHeight = height;
	}

	/**
	 * Writes straight into config; the values reach disk on the next saveProfile.
	 */
	public void setBoxLayout(Rectangle r1, Rectangle r2, int location) {
		config.setInteger("ui.box.classic.x", r1.x);
		config.setInteger("ui.box.classic.y", r1.y);
		config.setInteger("ui.box.classic.width", r1.width);
		config.setInteger("ui.box.classic.height", r1.height);
		config.setInteger("ui.box.tabbed.x", r2.x);
		config.setInteger("ui.box.tabbed.y", r2.y);
		config.setInteger("ui.box.tabbed.width", r2.width);
		config.setInteger("ui.box.tabbed.height", r2.height);
		config.setInteger("ui.box.split.location", location );
	}
	
	/**
	 * Fills the caller's rectangles: first with screen-based defaults, then with any stored keys.
	 * For example, on a 1280x1024 screen with nothing stored, r1 becomes (1080,10,200,340) and r2
	 * becomes (340,332,600,360).
	 */
	public void getBoxLayout(Rectangle r1, Rectangle r2) {
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		
		r1.setBounds(d.width-200, 10, 200, 340);
		r2.setBounds((d.width-600)/2,(d.height-360)/2, 600, 360);
		
		r1.x = config.getInteger( "ui.box.classic.x", r1.x);
		r1.y = config.getInteger( "ui.box.classic.y", r1.y);
		r1.width = config.getInteger( "ui.box.classic.width", r1.width);
		r1.height = config.getInteger( "ui.box.classic.height", r1.height);
		r2.x = config.getInteger( "ui.box.tabbed.x", r2.x);
		r2.y = config.getInteger( "ui.box.tabbed.y", r2.y);
		r2.width = config.getInteger( "ui.box.tabbed.width", r2.width);
		r2.height = config.getInteger( "ui.box.tabbed.height", r2.height);

	}

	public int getBoxSplitLocation() {
		return config.getInteger( "ui.box.split.location", 180);
	}

	public boolean getTabbedLayout() {
		return tabbedLayout;
	}

	public void setTabbedLayout(boolean b) {
		tabbedLayout = b;
	}

	/**
	 * Defaults to true when the key is absent.
	 */
	public boolean getArchivistMode() {
		return config.getBoolean("archivist.mode", true);
	}

	public void setArchivistMode(boolean b) {
		config.setBoolean("archivist.mode", b);
	}




	public String getEmotSet() {
		return config.getString("emot.set");
	}

	public void setEmotSet(String s) {
		config.setString("emot.set", s);
	}



	public int getEmotLevel() {
		return emotLevel;
	}

	public void setEmotLevel(int level) {
		emotLevel = level;
	}

	/**
	 * The default "*" makes Sound use a system beep instead of a file.
	 */
	public String getSoundMsg() {
		return config.getString("sound.msg", "*");
	}

	public void setSoundMsg(String s) {
		config.setString("sound.msg", s);
	}


	/**
	 * Does not check for duplicates; getCollidingContact can be used to check first.
	 */
	public void addContact(Contact c) {
		contacts.addElement(c);
	}

	/**
	 * Removes only the first element that equals c, by equals.
	 */
	public void removeContact(Contact c) {
		contacts.removeElement(c);		
	}



	public String getName() {
		return profileName;
	}

	public String getLangName() {
		return langName;
	}
	/**
	 * Changes only the cached value; it is written on saveProfile and applied by Manager on the
	 * next openProfile.
	 */
	public void setLang(String lang) {
		this.langName = lang;
	}

	public String getLookName() {
		return lookName;
	}
	public void setLookName(String look) {
		this.lookName = look;
	}


	



	public String getStatusInfo() {
		return statusInfo;
	}




	public void setStatusInfo(String s) {
		statusInfo = s;
	}




	public int getGaduInfoStatus() {
		return gaduInfoStatus;
	}


	public void setGaduInfoStatus(int status) {
		gaduInfoStatus = status;	
	}
	




	public boolean getSendOnEnter() {
		return sendOnEnter;
	}




	public void setSendOnEnter(boolean b) {
		sendOnEnter = b;	
	}



	/**
	 * Returns a snapshot array, so changing the array does not change the contact list.
	 */
	public Contact[] getContacts() {
		Contact[] result = new Contact[ contacts.size() ];
		contacts.copyInto(result);
		return result;
	}
	
	/**
	 * Linear scan that returns the first stored contact for which c.isColliding(c1) is true, or
	 * null if none. The check is called on the argument, not on the stored contact.
	 */
	public Contact getCollidingContact( Contact c) {
		for (int i = 0; i < contacts.size(); i++) {
			Contact c1 = (Contact) contacts.elementAt( i);
			if (c.isColliding( c1))
				return c1;
		}
		return null;
	}



	/**
	 * Gets the uiSendHeadBkColor attribute of the Profile object
	 * 
	 * @return The uiSendHeadBkColor value
	 */
	public Color getUiSendHeadBkColor() {
		return uiSendHeadBkColor;
	}



	/**
	 * Gets the uiSendHeadColor attribute of the Profile object
	 * 
	 * @return The uiSendHeadColor value
	 */
	public Color getUiSendHeadColor() {
		return uiSendHeadColor;
	}



	/**
	 * Gets the uiSendHeadFont attribute of the Profile object
	 * 
	 * @return The uiSendHeadFont value
	 */
	public Font getUiSendHeadFont() {
		return uiSendHeadFont;
	}



	/**
	 * Gets the uiSendTextBkColor attribute of the Profile object
	 * 
	 * @return The uiSendTextBkColor value
	 */
	public Color getUiSendTextBkColor() {
		return uiSendTextBkColor;
	}



	/**
	 * Gets the uiSendTextColor attribute of the Profile object
	 * 
	 * @return The uiSendTextColor value
	 */
	public Color getUiSendTextColor() {
		return uiSendTextColor;
	}



	/**
	 * Gets the uiSendTextFont attribute of the Profile object
	 * 
	 * @return The uiSendTextFont value
	 */
	public Font getUiSendTextFont() {
		return uiSendTextFont;
	}



	/**
	 * Gets the uiRecHeadBkColor attribute of the Profile object
	 * 
	 * @return The uiRecHeadBkColor value
	 */
	public Color getUiRecHeadBkColor() {
		return uiRecHeadBkColor;
	}



	/**
	 * Gets the uiRecHeadColor attribute of the Profile object
	 * 
	 * @return The uiRecHeadColor value
	 */
	public Color getUiRecHeadColor() {
		return uiRecHeadColor;
	}



	/**
	 * Gets the uiRecHeadFont attribute of the Profile object
	 * 
	 * @return The uiRecHeadFont value
	 */
	public Font getUiRecHeadFont() {
		return uiRecHeadFont;
	}



	/**
	 * Gets the uiRecTextBkColor attribute of the Profile object
	 * 
	 * @return The uiRecTextBkColor value
	 */
	public Color getUiRecTextBkColor() {
		return uiRecTextBkColor;
	}



	/**
	 * Gets the uiRecTextColor attribute of the Profile object
	 * 
	 * @return The uiRecTextColor value
	 */
	public Color getUiRecTextColor() {
		return uiRecTextColor;
	}



	/**
	 * Gets the uiRecTextFont attribute of the Profile object
	 * 
	 * @return The uiRecTextFont value
	 */
	public Font getUiRecTextFont() {
		return uiRecTextFont;
	}

	public Font getUiInfoFont() {
		return uiInfoFont;
	
	}

}

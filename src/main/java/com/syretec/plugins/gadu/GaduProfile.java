/*
 * Holds the Gadu account settings and the plugin's view of the shared contact list. Construction
 * reads number, password, sequence and enabled flag from the profile configuration and then loads
 * Gadu contacts from gg.contacts.ini in the profile directory into Manager.profile; saveProfile
 * and saveContacts write them back in the same formats. Lookups and exports walk
 * Manager.profile.contacts and pick only GaduContact entries.
 */
package com.syretec.plugins.gadu;

import com.syretec.Contact;
import com.syretec.Manager;
import com.syretec.Profile;
import com.syretec.protocol.gadu.GaduUserInfo;
import com.syretec.protocol.gadu.GaduUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class GaduProfile
{
	private int number;
	private String password;
	private boolean rememberPwd;
	private int sequence;
	private boolean enabled;

	GaduProfile()
	{
		loadProfile();
		loadContacts();
	}

	void loadProfile()
	{
		Profile profile=Manager.profile;
		number=profile.config.getInteger("gg.number");
		password=profile.config.getString("gg.pwd");
		// A stored password means it was remembered; it is kept in hidden form and revealed here,
		// mirrored by hidePwd in saveProfile.
		rememberPwd=(password!=null);
		if(rememberPwd) password=GaduUtil.showPwd(password);
		sequence=profile.config.getInteger("gg.seq",51);
		enabled=profile.config.getBoolean("gg.enabled",true);
	}
	public void saveProfile()
	{
		Profile profile=Manager.profile;
		profile.config.setInteger("gg.number",number);
		if(rememberPwd){
			profile.config.setString("gg.pwd",GaduUtil.hidePwd(password));
		}else{
			// When the password is not remembered, null is written in its place.
			profile.config.setString("gg.pwd",null);
		}
		profile.config.setInteger("gg.seq",sequence);
		profile.config.setBoolean("gg.enabled",enabled);
	}
	void loadContacts()
	{
		loadContacts(Manager.profile.getProfileDir()+"gg.contacts.ini");
	}
	void saveContacts()
	{
		exportContacts(Manager.profile.getProfileDir()+"gg.contacts.ini");
	}
	/**
	 * Read errors are swallowed, so a missing file simply leaves no Gadu contacts loaded.
	 */
	private void loadContacts(String fname)
	{
		try{
			FileInputStream fis=new FileInputStream(fname);
			GaduUserInfo gus[]=GaduUserInfo.parseContacts(fis);
			fis.close();
			for(int i=0;i<gus.length;i++){
				Manager.profile.addContact(new GaduContact(gus[i]));
			}
		}catch(IOException e){
		}
	}
	/**
	 * Builds one line per Gadu contact, each ended by CRLF, skipping temporary and empty contacts;
	 * an empty list gives an empty string.
	 */
	public String exportContacts()
	{
		Profile profile=Manager.profile;
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<profile.contacts.size();i++){
			Contact cn=(Contact)profile.contacts.elementAt(i);
			if(!(cn instanceof GaduContact)) continue;
			GaduContact c=(GaduContact)cn;
			if(!c.isTemp&&!c.isEmpty()){
				sb.append(c.gadu.getGaduString());
				sb.append("\r\n");
			}
		}
		return sb.toString();
	}
	/**
	 * Write errors are swallowed; the stream is closed even if the write fails.
	 */
	public void exportContacts(String fname)
	{
		try{
			FileOutputStream fos=new FileOutputStream(fname);
			try{
				fos.write(GaduUtil.stringToBytes(exportContacts()));
			}finally{
				fos.close();
			}
		}catch(IOException e){
		}
	}
	public String getArchivePath()
	{
		return Manager.profile.getProfileDir()+"archive"+File.separator+"gg_html";
	}

	public int getNumber()
	{
		return number;
	}
	public void setNumber(int number)
	{
		this.number=number;
	}
	public String getPassword()
	{
		return password;
	}
	public void setPassword(String pwd)
	{
		this.password=pwd;
	}
	public boolean getRememberPwd()
	{
		return rememberPwd;
	}
	public void setRememberPwd(boolean remember)
	{
		this.rememberPwd=remember;
	}
	public boolean getEnabled()
	{
		return enabled;
	}
	public void setEnabled(boolean enabled)
	{
		this.enabled=enabled;
	}
	/**
	 * Returns the current value and then increments it: with the default of 51 the first call
	 * returns 51 and the next 52. The counter is persisted by saveProfile.
	 */
	public int getNextSequence()
	{
		return sequence++;
	}
	/**
	 * Linear search returning the first Gadu contact with the number, or null.
	 */
	public GaduContact getGaduContact(int number)
	{
		Profile profile=Manager.profile;
		for(int i=0;i<profile.contacts.size();i++){
			Contact cn=(Contact)profile.contacts.elementAt(i);
			if(!(cn instanceof GaduContact)) continue;
			GaduContact c=(GaduContact)cn;
			if(c.gadu.number==number) return c;
		}
		return null;
	}
	/**
	 * Collects the protocol info of Gadu contacts that report themselves valid; returns an empty
	 * array when there are none.
	 */
	public GaduUserInfo[] getValidGaduContacts()
	{
		Profile profile=Manager.profile;
		Vector v=new Vector();
		for(int i=0;i<profile.contacts.size();i++){
			Contact cn=(Contact)profile.contacts.elementAt(i);
			if(cn instanceof GaduContact&&cn.isValid()){
				v.addElement(((GaduContact)cn).gadu);
			}
		}
		GaduUserInfo[] gus=new GaduUserInfo[v.size()];
		v.copyInto(gus);
		return gus;
	}
	/**
	 * Adds a temporary contact nicknamed by its number, so 12345 becomes "#12345"; temporary
	 * contacts are left out of exports, and no existing contact with the number is looked up here.
	 */
	public GaduContact addTempGaduContact(int number)
	{
		GaduContact gc=new GaduContact(new GaduUserInfo());
		gc.isTemp=true;
		gc.gadu.number=number;
		gc.setLocalNick("#"+String.valueOf(number));
		Manager.profile.addContact(gc);
		return gc;
	}
}

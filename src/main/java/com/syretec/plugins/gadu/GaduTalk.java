/*
 * Represents a conversation with a GG contact. It takes a fresh sequence number from the plugin
 * profile when created, and it routes sending, connection checks and plugin lookup to the shared
 * GaduPlugin.plug instance. It also picks a unique HTML archive file for the talk.
 */
package com.syretec.plugins.gadu;

import com.syretec.Contact;
import com.syretec.Talk;
import com.syretec.plugins.BasePlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GaduTalk extends Talk {

	int seq;
	
	public GaduTalk(Contact c, boolean openned) {
		super(c, openned);
		seq = GaduPlugin.plug.plugProfile.getNextSequence();
	}

	/**
	 * The name is the contact number plus the creation minute; on a clash a counter is appended,
	 * giving "N_stamp.html", then "N_stamp_1.html", "N_stamp_2.html" and so on until a free name
	 * is found.
	 */
	protected String createTalkPathHtml() {
		String num = String.valueOf(((GaduContact)contact).gadu.number);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy'_'MM'_'dd'_'H'_'mm");

		String base = num + "_" + sdf.format(new Date());
		String s = base;
		int i = 0;
		
		String pathPrefix = GaduPlugin.plug.plugProfile.getArchivePath() + File.separator;
		String fs;
		File f;
		while (true) {
			fs = pathPrefix + s + ".html";
			f = new File(fs);
			if (!f.exists())
				break;
			s = base + "_" + (++i);
		}
		new File(pathPrefix).mkdirs();

		// Creating the empty file reserves the name, so another talk opened in the same minute
		// gets the next suffix. An IOException is ignored and the path is still returned.
		try {
			if (!f.exists())
				new FileOutputStream(f).close();
		} catch (IOException e) {}
		return fs;
	}
	
	public void sendMsg(String text) {
		GaduPlugin.plug.sendGaduMsg(this, text);
	}
	public boolean isConnected() {
		return GaduPlugin.plug.isGaduConnected();
	}
	public BasePlugin getPlugin() {
		return GaduPlugin.plug;
	}
}

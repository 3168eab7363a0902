/*
 * Plays the incoming-message signal. The constructor turns a sound setting into an AudioClip
 * loaded from the sound folder under startPath, into a system beep, or into silence, and playMsg
 * plays whichever was chosen.
 */
package com.syretec;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class Sound {
	AudioClip acMsg = null;
	boolean beepMsg = false;


	static String soundPath(String fileName) {
		String result = SyreTec.startPath + "sound";
		if (fileName != null)
			result += File.separator + fileName;
		return result;
	}


	/**
	 * Builds a file: URL with forward slashes and a leading slash, so C:\app\sound\a.wav becomes
	 * file:/C:/app/sound/a.wav. It returns null if the URL cannot be formed.
	 */
	static URL soundURL(String fileName) {
		String s = soundPath(fileName).replace(File.separatorChar, '/');
		if (!s.startsWith("/"))
			s = "/" + s;
		URL result = null;
		try {
			result = new URL("file:" + s);
		} catch (MalformedURLException e) {
		}
		return result;
	}


	/**
	 * A null or empty name means silence, a name starting with "*" means
	 * a system beep, any other name is a file in the sound directory.
	 */
	public Sound(String soundMsg) {
		super();
		if (soundMsg == null || soundMsg.length() == 0)
			return;
		// Set before the file is tried, so a file that cannot be loaded still gives a beep.
		beepMsg = true;
		if (soundMsg.startsWith("*"))
			return;
		URL url = soundURL(soundMsg);
		SyreTec.log.debugPrintln("sound url "+url.toString());
		if (url == null)
			return;
		try {
			Object o = url.getContent();
			SyreTec.log.debugPrintln("sound "+o.toString() );
			if (o instanceof java.applet.AudioClip) {
				acMsg = (AudioClip) o ;
				SyreTec.log.debugPrintln("sound ok");
			}
		} catch (IOException e) {
			SyreTec.log.debugPrintln("sound no content "+e.toString());
		} 
		
		// Second attempt when getContent gave no clip; any Throwable is caught and leaves acMsg
		// null.
		if (acMsg == null) 
			try {
				acMsg = Applet.newAudioClip(url);
				SyreTec.log.debugPrintln("sound ok");
			} catch (Throwable t) {
				SyreTec.log.debugPrintln("sound not loaded"+t.toString());
			}
	}




	public void playMsg() {
		if (acMsg != null)
			acMsg.play();
		else if (beepMsg )
			Toolkit.getDefaultToolkit().beep();
	}

	/**
	 * Returns the file names in the sound folder, or an empty array if there is none.
	 */
	public String[] enumSounds() {
		File f = new File( soundPath(null));
		if (f.exists() && f.isDirectory()) {
			return f.list();
		}
		return new String[0];
	}

}

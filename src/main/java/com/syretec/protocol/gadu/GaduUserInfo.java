/*
 * Holds one contact entry and converts it to and from a semicolon-separated text line.
 * parseContacts decodes each line by taking tokens in a fixed order from a one-element array that
 * holds the rest of the line. getGaduString writes the fields back in that same order.
 */
package com.syretec.protocol.gadu;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class GaduUserInfo {
	public String fname;

	public String lname;

	public String nick;

	public String localNick;

	public String cell;

	public String group;

	public int number;

	public int onAvailable;

	public String onAvailableSound;

	public int onMessage;

	public String onMessageSound;

	public int showMe;

	public String email;

	public String phone;

	public String city;

	public String sex;

	public int birthyear;

	public String born;

	public String bornTo;

	public boolean availableOnly;

	public int status = 1;

	public String statusInfo;

	/**
	 * line[0] holds the unread rest of the line. Each call returns the text before the next ';'
	 * and moves past it; the last token sets line[0] to null, so later calls return null. "a;;b"
	 * gives "a", "", "b", then null.
	 */
	private static String nextToken(String[] line) {
		if (line[0] == null) {
			return null;
		}
		int ind = line[0].indexOf(';');
		String res;
		if (ind == -1) {
			res = line[0];
			line[0] = null;
		} else {
			res = line[0].substring(0, ind);
			line[0] = line[0].substring(ind + 1);
		}
		return res;
	}

	/**
	 * Returns def when the field is missing or not a number.
	 */
	private static int nextTokenInt(int def, String[] line) {
		String tk = nextToken(line);
		if (tk == null) {
			return def;
		}
		try {
			return Integer.parseInt(tk);
		} catch (NumberFormatException e) {
			return def;
		}

	}

	/**
	 * Reads with the protocol charset, or the platform default if that charset is not supported.
	 * Any exception stops parsing and returns the contacts collected so far.
	 */
	public static GaduUserInfo[] parseContacts(InputStream is) {
		java.io.BufferedReader br;
		try {
			br = new java.io.BufferedReader(new java.io.InputStreamReader(is, Gadu.GG_CHARSET));
		} catch (UnsupportedEncodingException e) {
			br = new java.io.BufferedReader(new java.io.InputStreamReader(is));
		}
		Vector list = new Vector();
		String[] line = new String[1];
		try {
			while ((line[0] = br.readLine()) != null) {
				GaduUserInfo ui = new GaduUserInfo();
				ui.fname = nextToken(line);
				ui.lname = nextToken(line);
				ui.nick = nextToken(line);
				ui.localNick = nextToken(line);
				ui.cell = nextToken(line);
				ui.group = nextToken(line);
				ui.number = nextTokenInt(0, line);
				ui.email = nextToken(line);
				// An empty or missing local nick falls back to nick; lines that have neither are
				// skipped.
				if (ui.localNick == null || ui.localNick.length() == 0) {
					ui.localNick = ui.nick;
				}
				if (ui.localNick == null) {
					continue;
				}
				// The entry is added before its remaining fields are filled; the list holds the
				// same object, so those fields still appear in the result.
				list.addElement(ui);
				ui.onAvailable = nextTokenInt(0, line);
				ui.onAvailableSound = nextToken(line);
				ui.onMessage = nextTokenInt(0, line);
				ui.onMessageSound = nextToken(line);
				ui.showMe = nextTokenInt(0, line);
				ui.phone = nextToken(line);
			}
		} catch (Exception e) {
		}
		GaduUserInfo[] rv = new GaduUserInfo[list.size()];
		list.copyInto(rv);
		return rv;
	}

	/**
	 * Missing strings are written as empty, and number is left out when it is zero or negative,
	 * while the other int fields are always written. A contact with only nick "x" and number 5
	 * gives ";;x;;;;5;;0;;0;;0;".
	 */
	public String getGaduString() {
		String result = "";
		if (fname != null) {
			result += fname;
		}
		result += (';');
		if (lname != null)
			result += lname;
		result += (';');
		if (nick != null) {
			result += nick;
		}
		result += (';');
		if (localNick != null) {
			result += localNick;
		}
		result += (';');
		if (cell != null) {
			result += cell;
		}
		result += (';');
		if (group != null) {
			result += group;
		}
		result += (';');
		if (number > 0) {
			result += String.valueOf(number);
		}
		result += (';');
		if (email != null) {
			result += email;
		}
		result += (';');
		result += String.valueOf(onAvailable);
		result += (';');
		if (onAvailableSound != null) {
			result += onAvailableSound;
		}
		result += (';');
		result += String.valueOf(onMessage);
		result += (';');
		if (onMessageSound != null) {
			result += onMessageSound;
		}
		result += (';');
		result += String.valueOf(showMe);
		result += (';');
		if (phone != null) {
			result += phone;
		}
		return result;

	}

}

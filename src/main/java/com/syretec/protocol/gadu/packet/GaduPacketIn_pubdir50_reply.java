/*
 * Parses a directory search reply: a one-byte request type, a 4-byte sequence number, then
 * records. Each record is a run of null-terminated name/value string pairs that ends at a zero
 * byte. Each record becomes a GaduUserInfo in contacts, and a nextstart property records where a
 * further search page begins.
 */
package com.syretec.protocol.gadu.packet;

import com.syretec.protocol.gadu.Gadu;
import com.syretec.protocol.gadu.GaduPacketInputStream;
import com.syretec.protocol.gadu.GaduUserInfo;
import com.syretec.protocol.gadu.GaduUtil;

import java.util.Vector;

public class GaduPacketIn_pubdir50_reply extends GaduPacketIn {
	int rqType;
	public int seq, nextstart;
	public GaduUserInfo[] contacts;
	

	public void dataToFields(GaduPacketInputStream is) {
		Vector v = new Vector();
		GaduUserInfo user;
		int byte1, len;
		String propName, propVal;
		byte[] tmpBuff = new byte[1];

		rqType = is.readGaduByte() & 0xff;
		seq = is.readGaduInt();


		// -1 marks that no nextstart property has been seen yet.
		nextstart = -1;
		while(is.available() > 0){
			user = new GaduUserInfo();

			// The first byte of each name is read on its own so it can be tested for the record's
			// zero terminator; 0, or -1 at the end of the stream, ends the record.
			while((byte1 = is.read()) > 0){

				tmpBuff[0] = (byte)byte1;
				propName = is.readGaduNullTermString();

				propVal = is.readGaduNullTermString();
				// Puts the separately read first byte back in front of the rest of the name.
				propName = GaduUtil.bytesToString(tmpBuff) + propName;
				addProp(user,propName, propVal);
			}

			// Once any property sets nextstart to a value other than -1, that record and every
			// later one are left out of contacts.
			if (nextstart == -1) v.addElement(user);
		}

		contacts = new GaduUserInfo[v.size()];
		v.copyInto(contacts);

	}

	/**
	 * Unknown names are ignored. Numeric values that do not parse become 0.
	 */
	private void addProp(GaduUserInfo user, String name,String val){
		if(name.equals(Gadu.GG_PUBDIR50_NICKNAME)){
			user.nick = val;
		}else if(name.equals(Gadu.GG_PUBDIR50_FIRSTNAME)){
			user.fname = val;
		}else if(name.equals(Gadu.GG_PUBDIR50_LASTNAME)){
			user.lname = val;
		}else if(name.equals(Gadu.GG_PUBDIR50_CITY)){
			user.city = val;
		}else if(name.equals(Gadu.GG_PUBDIR50_GENDER)){
			user.sex = val;
		}else if(name.equals(Gadu.GG_PUBDIR50_BIRTHYEAR)){
			user.birthyear = GaduUtil.parseInt(val,0);
		}else if(name.equals(Gadu.GG_PUBDIR50_UIN)){
			user.number = GaduUtil.parseInt(val,0);
		}else if(name.equals(Gadu.GG_PUBDIR50_STATUS)){
			user.status = GaduUtil.parseInt(val,0);
		}else if(name.equals(Gadu.GG_PUBDIR50_NEXTSTART)){
			nextstart = GaduUtil.parseInt(val,0);
		}
	}

	public String toDebugString() {
		return super.toDebugString();
	}
}

/*
 * Builds the login payload from number, hash, status, version, two flag bytes and imageSize. It
 * appends an optional description and time.
 */
package com.syretec.protocol.gadu.packet;

import com.syretec.protocol.gadu.GaduPacketOutputStream;

import java.io.IOException;
import java.net.InetAddress;

public class GaduPacketOut_login60 extends GaduPacketOut {
	public int number, hash, status, version;
	public byte unknown1, unknown2, imageSize;
	public InetAddress localIP, externalIP;
	public short localPort, externalPort;
	public String description;
	public int time;

	public GaduPacketOut_login60() {
		type = GaduPacket.GG_OUT_LOGIN60;
		version = 32;
		unknown1 = 0;
		unknown2 = (byte) 0xbe;
		description = null;
	}

	public void fieldsToData(GaduPacketOutputStream os) {
		try {
			os.writeGaduInt(number);
			os.writeGaduInt(hash);
			os.writeGaduInt(status);
			os.writeGaduInt(version);
			os.writeGaduByte(unknown1);
			// The local and external address and port slots are always written as zeros; the
			// InetAddress and port fields are not used.
			os.writeGaduInt(0);
			os.writeGaduShort((short)0);
			os.writeGaduInt(0);
			os.writeGaduShort((short)0);
			os.writeGaduByte(imageSize);
			os.writeGaduByte(unknown2);
			// The description and time are appended only when a description is set, and time only
			// when it is non-zero.
			if (description != null) {
				os.writeGaduString(description);
				if (time != 0) os.writeGaduInt(time);
			}
		} catch (IOException e) {
		}
	}
}

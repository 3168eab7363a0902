/*
 * Parses the server greeting, whose only field is a 4-byte seed.
 */
package com.syretec.protocol.gadu.packet;

import com.syretec.protocol.gadu.GaduPacketInputStream;

public class GaduPacketIn_welcome extends GaduPacketIn {
	public int seed;
	
	public void dataToFields(GaduPacketInputStream is) {
		seed = is.readGaduInt();
	}
}

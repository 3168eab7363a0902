/*
 * Represents a userlist packet used in both directions. dataToFields reads a type byte and
 * null-terminated text from incoming data, and fieldsToData writes those same two fields out.
 */
package com.syretec.protocol.gadu.packet;

import com.syretec.protocol.gadu.GaduPacketInputStream;
import com.syretec.protocol.gadu.GaduPacketOutputStream;

import java.io.IOException;

public class GaduPacket_userlist extends GaduPacket {

  public int userlistType;
  public String text;

  public void dataToFields(GaduPacketInputStream inp) {
    userlistType = inp.readGaduByte();
    text = inp.readGaduNullTermString();
  }

  /**
   * Leaves the fields unset for dataToFields to fill.
   */
  public GaduPacket_userlist() {
  }
  /**
   * Sets the packet type to GG_OUT_USERLIST_REQUEST for sending.
   */
  public GaduPacket_userlist(int ulType, String txt) {
    type = GG_OUT_USERLIST_REQUEST;
    userlistType = ulType;
    text = txt;
  }

  public void fieldsToData(GaduPacketOutputStream otp) {
    otp.writeGaduByte((byte) userlistType);
    try {
      otp.writeGaduString(text);
    }
    catch (IOException ex) {
    }
  }
}

/*
 * Builds a packet of type GG_OUT_REMOVE_NOTIFY whose body is the given number as an int, followed
 * by the Gadu.GG_USER_NORMAL constant as one byte.
 */
package com.syretec.protocol.gadu.packet;

import com.syretec.protocol.gadu.Gadu;
import com.syretec.protocol.gadu.GaduPacketOutputStream;

public class GaduPacketOut_remove_notify extends GaduPacketOut {
  int ggNumber;
  public GaduPacketOut_remove_notify(int ggNumber) {
    type = GG_OUT_REMOVE_NOTIFY;
    this.ggNumber = ggNumber;

  }

  @Override
  public void fieldsToData(GaduPacketOutputStream otp) {
    otp.writeGaduInt(ggNumber);
    otp.writeGaduByte((byte) Gadu.GG_USER_NORMAL);
  }
}

/*
 * Builds an outgoing message packet: the recipient number, the sequence number and the
 * GG_CLASS_CHAT class as ints, then the text.
 */
package com.syretec.protocol.gadu.packet;

import com.syretec.protocol.gadu.Gadu;
import com.syretec.protocol.gadu.GaduPacketOutputStream;

import java.io.IOException;

public class GaduPacketOut_send_msg extends GaduPacketOut {
  int recipient;
  int seq;
  String msg;
  public GaduPacketOut_send_msg(int recipient, int seq, String msg) {
    type = GG_OUT_SEND_MSG;
    this.recipient = recipient;
    this.seq = seq;
    this.msg = msg;
  }

  @Override
  public void fieldsToData(GaduPacketOutputStream otp) {
    String _msg = this.msg;
    // Text longer than 1989 characters is cut to its first 1989; the cut counts Java chars, not
    // encoded bytes.
    if (_msg.length() > 1989) {
      _msg = _msg.substring(0, 1989);
    }
    try {
      otp.writeGaduInt(recipient);
      otp.writeGaduInt(seq);
      otp.writeGaduInt(Gadu.GG_CLASS_CHAT);
      otp.writeGaduString(_msg);
    }
    catch (IOException ex) {
    }
  }
}

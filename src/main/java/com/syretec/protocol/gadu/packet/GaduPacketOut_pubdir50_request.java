/*
 * Builds an outgoing public-directory request packet. The constructor stores the search criteria
 * and sets the packet type, and fieldsToData later serializes them. The body starts with the
 * request-type byte and the sequence number. Then come key/value string pairs, written only for
 * the criteria that are present, with keys taken from Gadu constants.
 */
package com.syretec.protocol.gadu.packet;

import com.syretec.protocol.gadu.Gadu;
import com.syretec.protocol.gadu.GaduPacketOutputStream;

import java.io.IOException;

public class GaduPacketOut_pubdir50_request extends GaduPacketOut {
  int rqType;
  int seq;
  int number;
  String nick;
  String fname;
  String lname;
  String city;
  String sex;
  String bornFrom;
  String bornTo;
  boolean availableOnly;
  int start;

  public GaduPacketOut_pubdir50_request(int rqType, int seq, int number, String nick, String fname, String lname,
                                        String city, String sex, String bornFrom, String bornTo, boolean availableOnly,
                                        int start) {
    type = GG_OUT_PUBDIR50_REQUEST;
    this.rqType = rqType;
    this.seq = seq;
    this.number = number;
    this.nick = nick;
    this.fname = fname;
    this.lname = lname;
    this.city = city;
    this.sex = sex;
    this.bornFrom = bornFrom;
    this.bornTo = bornTo;
    this.availableOnly = availableOnly;
    this.start = start;
  }
  /**
   * Treats null and the empty string alike as an absent criterion, so neither one produces a
   * key/value pair.
   */
  private static boolean isSet(String s) {
    return s != null && s.length() > 0;
  }
  @Override
  public void fieldsToData(GaduPacketOutputStream otp) {
    try {
      otp.writeGaduByte((byte) rqType);
      otp.writeGaduInt(seq);

      // A number of zero or less means there is no number criterion; otherwise the number goes out
      // as decimal text, e.g. 1234 becomes "1234".
      if (number > 0) {
        otp.writeGaduString(Gadu.GG_PUBDIR50_UIN);
        otp.writeGaduString(String.valueOf(number));
      }

      if (isSet(nick)) {
        otp.writeGaduString(Gadu.GG_PUBDIR50_NICKNAME);
        otp.writeGaduString(nick);
      }

      if (isSet(fname)) {
        otp.writeGaduString(Gadu.GG_PUBDIR50_FIRSTNAME);
        otp.writeGaduString(fname);
      }

      if (isSet(lname)) {
        otp.writeGaduString(Gadu.GG_PUBDIR50_LASTNAME);
        otp.writeGaduString(lname);
      }

      if (isSet(city)) {
        otp.writeGaduString(Gadu.GG_PUBDIR50_CITY);
        otp.writeGaduString(city);
      }

      if (isSet(sex)) {
        otp.writeGaduString(Gadu.GG_PUBDIR50_GENDER);
        otp.writeGaduString(sex);
      }

      // A birth-year range is sent as one value joined by a space, e.g. bornFrom "1980" and bornTo
      // "1990" give "1980 1990"; bornTo is read only inside this branch, so it has no effect
      // without bornFrom.
      if (isSet(bornFrom)) {
        otp.writeGaduString(Gadu.GG_PUBDIR50_BIRTHYEAR);
        if (isSet(bornTo))
          otp.writeGaduString(bornFrom + " " + bornTo);
        else
          otp.writeGaduString(bornFrom);
      }

      if (availableOnly) {
        otp.writeGaduString(Gadu.GG_PUBDIR50_ACTIVE);
        otp.writeGaduString("1");
      }

      // A start offset of zero or less is left out rather than written.
      if (start > 0) {
        otp.writeGaduString(Gadu.GG_PUBDIR50_START);
        otp.writeGaduString(Integer.toString(start));
      }
    }
    catch (IOException ex) {
    }
  }
}

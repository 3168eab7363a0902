/*
 * Holds ICQ protocol constants: the default login server and port, status values, status flags,
 * authorization modes and gender codes, plus one helper that tests for online status.
 */
package com.syretec.protocol.oscar;

public class Icq {
  public final static String ICQ_DEFAULTSRV = "login.icq.com";
  public final static int ICQ_DEFAULTPORT = 5190;

  public final static int STATUS_ONLINE = 0x0000;
  public final static int STATUS_AWAY = 0x0001;
  public final static int STATUS_DND = 0x0002;
  public final static int STATUS_NA = 0x0004;
  public final static int STATUS_BUSY = 0x0010;
  public final static int STATUS_FREE4CHAT = 0x0020;
  public final static int STATUS_INVISIBLE = 0x0100;

  /**
   * These flags reuse numbers from the status values above, e.g. STATUS_WEBAWARE and STATUS_AWAY
   * are both 1, so a value alone does not show which group it belongs to.
   */
  public final static int STATUS_WEBAWARE = 0x0001;
  public final static int STATUS_SHOWIP = 0x0002;
  public final static int STATUS_BIRTHDAY = 0x0008;
  public final static int STATUS_WEBFRONT = 0x0020;
  public final static int STATUS_DCDISABLED = 0x0100;
  public final static int STATUS_DCAUTH = 0x1000;
  public final static int STATUS_DCCONT = 0x2000;

  public static final int AUTHORIZATION_ALWAYS = 1;
  public static final int AUTHORIZATION_AUTOHRIZE = 0;
  
  /**
   * Only STATUS_OFFLINE (-1) counts as offline; every other int, including values not defined
   * here, is treated as online.
   */
  public static boolean isOnlineStatus(int icqStatus) {
    return !(icqStatus == STATUS_OFFLINE);
  }

  public final static int STATUS_OFFLINE = -1;

  public static final int GENDER_UNKNOWN = 0;
  public static final int GENDER_FEMALE = 1;
  public static final int GENDER_MALE = 2;

  public Icq() {}
  

}

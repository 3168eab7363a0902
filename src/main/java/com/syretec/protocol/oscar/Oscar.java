/*
 * Protocol constants kept as public static finals, with no behaviour. They cover the FLAP frame
 * layout and frame types, FLAP error codes, a SNAC flag, packed SNAC tags, and 16-bit meta,
 * offline-message and message type codes. Other code compares against these numbers, so changing a
 * value changes what is matched on the wire.
 */
package com.syretec.protocol.oscar;

public class Oscar
{
	// META
	public static final byte FLAP_ID_BYTE = (byte)'*';

	/**
	 * The 6-byte FLAP header puts its data length at offset 4, so the length fills bytes 4 and 5,
	 * the last two of the header.
	 */
	public static final int FLAP_HEADER_SIZE           = 6;
	public static final int SNAC_HEADER_SIZE           = 10;
	public static final int FLAP_DATA_SIZE_OFFSET      = 4;
	/**
	 * In a TLV the 2-byte type comes first, so the length begins at offset 2;
	 * OscarPacketInputStream.readTLV reads type then length in that order.
	 */
	public static final int TLV_LENGTH_OFFSET          = 2;

	// FLAPS
	public static final int FLAP_NEW_CONNECTION_NEGOTIATION	= 1;
	public static final int FLAP_SNAC_DATA			= 2;
	public static final int FLAP_FLAP_LEVEL_ERROR		= 3;
	public static final int FLAP_CLOSE_CONNECTION_NEGOTIATION = 4;
	public static final int FLAP_KEEP_ALIVE			= 5;
	
	// FLAPS ERRORS
	public static final int ERROR_REQUESTED_SERVICE_UNAVAILABLE	= 0x05;
	public static final int ERROR_REQUESTED_SERVICE_NOT_DEFINED	= 0x06;

	// FLAP IDS
	public static final byte FLAP_WELCOME			= (byte)0x01;
	public static final byte FLAP_SRV_COOKIE		= (byte)0x04;

	// SNAC FLAGS
	public static final int SNAC_FLAG_EXTRA_DATA 		= (0x8000);

  // SNAC TAGS
  //
  // Core Services (0x0001)
  public static final int SNAC_CLI_READY                  = (0x00010002);
  public static final int SNAC_CLI_RATES_REQUEST          = (0x00010006);
  public static final int SNAC_SRV_RATE_LIMIT_INFO        = (0x00010007);
  public static final int SNAC_CLI_RATES_ACK              = (0x00010008);
  public static final int SNAC_SRV_ONLINE_INFO            = (0x0001000f);
  public static final int SNAC_CLI_FAMILIES_VERSIONS      = (0x00010017);
  public static final int SNAC_CLI_SET_STATUS             = (0x0001001e);

  // Buddy List Management (0x0003)
  public static final int SNAC_CLI_BUDDYLIST_ADD          = (0x00030004);
  public static final int SNAC_CLI_BUDDYLIST_REMOVE       = (0x00030005);
  public static final int SNAC_SRV_USER_ONLINE            = (0x0003000b);
  public static final int SNAC_SRV_USER_OFFLINE           = (0x0003000c);

  // Messaging API (0x0004)
  public static final int SNAC_CLI_SEND_ICBM              = (0x00040006);
  public static final int SNAC_SRV_CLIENT_ICBM            = (0x00040007);

  // SSI ADD/DEL functions (0x0013)
  public static final int SNAC_CLI_SSI_RIGHTS_REQUEST     = (0x00130002);
  public static final int SNAC_SRV_SSI_RIGHTS_REPLY       = (0x00130003);
  public static final int SNAC_CLI_SSI_REQUEST            = (0x00130004);
  public static final int SNAC_CLI_SSI_CHECKOUT           = (0x00130005);
  public static final int SNAC_SRV_SSI_REPLY              = (0x00130006);
  public static final int SNAC_CLI_SSI_ACTIVATE           = (0x00130007);
  public static final int SNAC_CLI_SSI_ADD                = (0x00130008);
  public static final int SNAC_SSI_UPDATE                 = (0x00130009);
  public static final int SNAC_CLI_SSI_DELETE             = (0x0013000a);
  public static final int SNAC_SRV_SSI_UPTODATE           = (0x0013000f);
  public static final int SNAC_CLI_SSI_EDIT_BEGIN         = (0x00130011);
  public static final int SNAC_CLI_SSI_EDIT_END           = (0x00130012);

  // Authorization/Registration Functions
  public static final int SNAC_CLI_SSI_SEND_AUTH_REQUEST = (0x00130018);
  public static final int SNAC_SRV_SSI_AUTH_REQUEST      = (0x00130019);
  public static final int SNAC_CLI_SSI_AUTH_REPLY        = (0x0013001a);
  public static final int SNAC_SRV_SSI_AUTH_REPLY        = (0x0013001b);

  // Extra Functions
  public static final int SNAC_CLI_META_REQ              = (0x00150002);
  public static final int SNAC_SRV_META_REPLY            = (0x00150003);

  public static final int SNAC_CLI_REGISTRATION_REQUEST  = (0x00170004);
  public static final int SNAC_SRV_NEW_UIN               = (0x00170005);
  public static final int SNAC_CLI_REG_IMAGE_REQUEST     = (0x0017000C);
  public static final int SNAC_SRV_REG_IMAGE             = (0x0017000D);

  //
  // META subtypes
  //
  public static final int ICQ_META_DATA_REQ      = (0x07D0);
  public static final int ICQ_META_INFO_REPLY    = (0x07DA);

  /**
   * Offline-message codes share the 16-bit space with the meta codes 0x07D0 and 0x07DA without
   * colliding with them.
   */
  public static final int ICQ_CLI_OFFLINE_MESSAGE_REQ            = (0x003c);
  public static final int ICQ_CLI_DELETE_OFFLINE_MSGS_REQ        = (0x003e);
  public static final int ICQ_SRV_OFFLINE_MESSAGE                = (0x0041);
  public static final int ICQ_SRV_END_OF_OFFLINE_MSGS            = (0x0042);

  // ICQ_META_DATA_REQ subtypes
  public static final int ICQ_META_SET_BASIC_USERINFO            = (0x03EA);
  public static final int ICQ_META_SET_MORE_USERINFO             = (0x03FD);
  public static final int ICQ_META_SET_PERMS_USERINFO            = (0x0424);
  public static final int ICQ_META_FULLINFO_REQUEST_SELF         = (0x04B2);
  public static final int ICQ_META_SHORTINFO_REQUEST             = (0x04BA);
  public static final int ICQ_META_FULLINFO_REQUEST              = (0x04D0);

  // ICQ_META_INFO_REPLY subtypes
  public static final int ICQ_META_BASIC_USERINFO                = (0x00C8);
  public static final int ICQ_META_MORE_USERINFO                 = (0x00DC);
  public static final int ICQ_META_SET_HOMEINFO_ACK              = (0x0064);
  public static final int ICQ_META_SET_MOREINFO_ACK              = (0x0078);
  public static final int ICQ_META_SET_PERMS_ACK                 = (0x00A0);

  public static final int ICQ_META_SET_FULLINFO                  = (0x0C3A);
  public static final int ICQ_META_SET_FULLINFO_ACK              = (0x0C3F);

  // Search Functions
  public static final int ICQ_META_SEARCH_BY_UIN                 = (0x0569);
  public static final int ICQ_META_WHITE_PAGES_SEARCH2          = (0x055F);
  public static final int ICQ_META_SHORT_USERINFO                = (0x0104);

  public static final int ICQ_META_USER_FOUND                    = (0x01A4);
  public static final int ICQ_META_USER_FOUND_LAST               = (0x01AE);

  /**
   * Message type codes, small values kept apart from all the tags and subtypes above.
   */
  public static final int MTYPE_PLAIN = 0x0001;
  public static final int MTYPE_AUTHREQ = 0x0006;
  public static final int MTYPE_AUTHDENY = 0x0007;
  public static final int MTYPE_AUTHOK = 0x0008;
}

/*
 * Shared protocol constants: the charset used to turn server bytes into strings, contact types,
 * client status codes, message class flags, public directory request kinds with the key and value
 * strings of its fields, and userlist request and reply codes. GaduHttp.register takes GG_CHARSET
 * for URL-encoding; the rest are plain numbers and strings with no behaviour of their own.
 */
package com.syretec.protocol.gadu;

/**
 *  This interface contains static definition used by gadu protocol
 */
public interface Gadu
{
    /**
     * Charset use to display string sent from gadu server
     */
    public static final String GG_CHARSET = "windows-1250";

    /**
     * Old charset, seems like charters look same on palm
     */
    public static final String GG_CHARSET_OLD = "Cp1250";

    // BUDDY TYPES
    public static final int GG_USER_BUDDY = 0x01;
    public static final int GG_USER_FRIEND = 0x02;
    public static final int GG_USER_NORMAL = 0x03;
    public static final int GG_USER_BLOCKED = 0x04;

    // CLIENT STATUS
    public static final int GG_STATUS_NOT_AVAIL = 0x0001;
    /**
     * A description variant is not reached by one fixed offset: avail, busy and invisible add 2
     * (0x0002 to 0x0004, 0x0003 to 0x0005, 0x0014 to 0x0016), but not-available jumps from 0x0001
     * to 0x0015.
     */
    public static final int GG_STATUS_NOT_AVAIL_DESC = 0x0015;
    public static final int GG_STATUS_AVAIL = 0x0002;
    public static final int GG_STATUS_AVAIL_DESC = 0x0004;
    public static final int GG_STATUS_BUSY = 0x0003;
    public static final int GG_STATUS_BUSY_DESC = 0x0005;
    public static final int GG_STATUS_INVISIBLE = 0x0014;
    public static final int GG_STATUS_INVISIBLE_DESC = 0x0016;

    public static final int GG_STATUS_BLOCKED = 0x0006;

    /**
     * 0x8000 lies above every status code here, the largest being 0x0016, so it can be ORed onto
     * any of them without overlapping their bits.
     */
    public static final int GG_STATUS_FRIENDS_MASK = 0x8000;

    // PACKET FLAGS
    public static final int GG_CLASS_QUEUED = 0x0001;
    /**
     * Each class value is a single bit (0x01, 0x04, 0x08, 0x10, 0x20), so several can be combined
     * in one field.
     */
    public static final int GG_CLASS_MSG = 0x0004;
    public static final int GG_CLASS_CHAT = 0x0008;
    public static final int GG_CLASS_CTCP = 0x0010;
    public static final int GG_CLASS_ACK = 0x0020;

    // PUBLIC DIRECTORY
    public static final int GG_PUBDIR50_WRITE = 0x01;
    public static final int GG_PUBDIR50_READ = 0x02;
    public static final int GG_PUBDIR50_SEARCH = 0x03;


    public static final String GG_PUBDIR50_UIN = "FmNumber";
    public static final String GG_PUBDIR50_STATUS = "FmStatus";
    public static final String GG_PUBDIR50_FIRSTNAME = "firstname";
    public static final String GG_PUBDIR50_LASTNAME = "lastname";
    public static final String GG_PUBDIR50_NICKNAME = "nickname";
    public static final String GG_PUBDIR50_BIRTHYEAR = "birthyear";
    public static final String GG_PUBDIR50_CITY = "city";
    public static final String GG_PUBDIR50_GENDER = "gender";
    public static final String GG_PUBDIR50_ACTIVE = "ActiveOnly";
    public static final String GG_PUBDIR50_FAMILYNAME = "familyname";
    public static final String GG_PUBDIR50_FAMILYCITY = "familycity";
    public static final String GG_PUBDIR50_START = "fmstart";
    public static final String GG_PUBDIR50_NEXTSTART = "nextstart";

    public static final String GG_PUBDIR50_FIND_FEMALE = "1";
    public static final String GG_PUBDIR50_FIND_MALE = "2";

    /**
     * Gender codes are swapped between searching and setting: female is "1" in a search but "2"
     * when writing an entry, and male the opposite.
     */
    public static final String GG_PUBDIR50_SET_FEMALE = "2";
    public static final String GG_PUBDIR50_SET_MALE = "1";

    // USERLIST REQUEST
    public static final int GG_USERLIST_PUT = 0x00;
    public static final int GG_USERLIST_PUT_MORE = 0x01;
    public static final int GG_USERLIST_GET = 0x02;

    /**
     * Replies use even codes, and GG_USERLIST_PUT_REPLY has the same value 0x00 as
     * GG_USERLIST_PUT, so a code alone does not show whether it is a request or a reply.
     */
    public static final int GG_USERLIST_PUT_REPLY = 0x00;
    public static final int GG_USERLIST_PUT_MORE_REPLY = 0x02;
    public static final int GG_USERLIST_GET_MORE_REPLY = 0x04;
    public static final int GG_USERLIST_GET_REPLY = 0x06;
}

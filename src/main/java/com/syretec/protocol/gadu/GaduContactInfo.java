/*
 * Plain holder of one contact's number, status code and status text.
 */
package com.syretec.protocol.gadu;

public class GaduContactInfo
{
    public int number;
    public int status;
    public String statusInfo;
}

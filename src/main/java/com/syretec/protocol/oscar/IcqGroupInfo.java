/*
 * Plain holder for a group's name, numeric id and int item list.
 */
package com.syretec.protocol.oscar;

public class IcqGroupInfo {
  public IcqGroupInfo() {}
  public String name;
  public int groupId;
  public int[] itemList;
}

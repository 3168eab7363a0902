/*
 * Declares a table filled one row at a time from object arrays, with identifiers and an int type
 * code for each column.
 */
package com.lanmevex.dfcx.uiswitch;

/**
 * UiTable - interface class to a table
 * 
 */
public interface UiTable extends UiComponent {

  /**
   * Column type codes declared alongside setColumnTypes.
   */
  public static final int COLUMN_STRING=0;
  public static final int COLUMN_ICON=1;

  void removeAllRows();

  void addRow(Object[] _objects);


  int getSelectedRow();

  void setColumnIdentifiers(String[] _identifiers);

  void setColumnTypes(int[] _columnTypes);


}

/*
 * Declares a list whose entries pair a display string and icon with any object. That object is
 * read back by index, by selection, or by finding the index under a screen point.
 */
package com.lanmevex.dfcx.uiswitch;

import java.awt.Point;
import java.awt.event.ItemListener;

public interface UiList extends UiComponent {


  void addItemListener(ItemListener _il);

  void addElement(String _string, UiImageIcon _icon, Object _o);


  void clear();


  void setSelectedIndex(int _idx);

  Object getElementAt(int _idx);
  Object getSelectedValue();

  int getIndexForPoint(Point _p);


}

/*
 * Declares the common contract for a wrapped AWT component. It covers colours, geometry,
 * visibility, focus, cursor, size hints and listeners, mirroring java.awt.Component so calling
 * code works the same through any installed implementation.
 */
package com.lanmevex.dfcx.uiswitch;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

public interface UiComponent {

  //--- inherited methods of java.awt.Component ---

  Component getComponent(); // extra method

  void setBackground(Color _bg);
  void setForeground(Color _fg);

  void addMouseListener(MouseListener _ml);
  void addFocusListener(FocusListener _fl);

  void setVisible(boolean _visible);
  void setSize(int w,int h);
  void setLocation(int x, int y);
  void setBounds(int x, int y, int w, int h);

  boolean isShowing();

  void setBounds(Rectangle _bounds);

  void validate();

  void setFont(Font _font);
  Rectangle getBounds();
  /**
   * Not a java.awt.Component method; UiComponentBase does nothing for it.
   */
  void updateUI();

  void addKeyListener(KeyListener _kl);

  Dimension getSize();

  void setEnabled(boolean _enabled);

  void repaint();

  boolean isEnabled();

  void invalidate();

  void requestFocus();


  void setCursor(Cursor _cursor);
  Cursor getCursor();

  Dimension getPreferredSize();
  /**
   * UiComponentBase ignores both size setters, so its getters keep reporting the AWT component's
   * own computed sizes.
   */
  void setPreferredSize(Dimension _size);

  Dimension getMinimumSize();
  void setMinimumSize(Dimension _size);


}

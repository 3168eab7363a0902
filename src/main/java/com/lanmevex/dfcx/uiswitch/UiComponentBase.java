/*
 * Implements UiComponent by forwarding each call to one AWT component fixed at construction;
 * subclasses reuse this delegation and add their own methods. Three calls have no effect here:
 * updateUI, setPreferredSize and setMinimumSize. isVisible is extra, so it is reachable only
 * through this class type, not through the interface.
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

public class UiComponentBase implements UiComponent {

  /**
   * The wrapped component, read directly by subclasses, which cast it to richer types. Every
   * forwarding method dereferences it, so a null here makes each call throw NullPointerException.
   */
  protected Component uic;

  // *** constructor ***

  protected UiComponentBase(Component _uic) {
    // Stores the reference as given; the wrapper and the caller share the same AWT component, so
    // changes through either are seen by both.
    uic=_uic;
  }

  // *** methods of UiComponent ***

  public Component getComponent() { // extra method of UiComponent
    return uic;
  }

  public void setBackground(Color _background) {
    uic.setBackground(_background);
  }

  public void setForeground(Color _foreground) {
    uic.setForeground(_foreground);
  }

  public void addMouseListener(MouseListener _ml) {
    uic.addMouseListener(_ml);
  }

  public void setVisible(boolean _visible) {
    uic.setVisible(_visible);
  }

  public void setSize(int _w,int _h) {
    uic.setSize(_w,_h);
  }

  public void setLocation(int _x, int _y) {
    uic.setLocation(_x,_y);
  }

  /**
   * Not declared in UiComponent, so callers holding only the interface cannot reach it.
   */
  public boolean isVisible() {
    return uic.isVisible();
  }

  public boolean isShowing() {
    return uic.isShowing();
  }

  public void setBounds(int _x, int _y, int _w, int _h) {
    uic.setBounds(_x,_y,_w,_h);
  }

  public void setBounds(Rectangle _r) {
    uic.setBounds(_r);
  }

  public void validate() {
    uic.validate();
  }

  public void setFont(Font _font) {
    uic.setFont(_font);
  }

  public Rectangle getBounds() {
    return uic.getBounds();
  }

  public void updateUI() {
    // ignore -> not present in java.awt.Component
  }

  public void addKeyListener(KeyListener _kl) {
    uic.addKeyListener(_kl);
  }

  public Dimension getSize() {
    return uic.getSize();
  }

  public void setEnabled(boolean _e) {
    uic.setEnabled(_e);
  }

  public void repaint() {
    uic.repaint();
  }

  public void addFocusListener(FocusListener _fl) {
    uic.addFocusListener(_fl);
  }

  public Dimension getPreferredSize() {
    return uic.getPreferredSize();
  }

  /**
   * The hint is dropped, so getPreferredSize still returns what the AWT component computes.
   */
  public void setPreferredSize(Dimension _size) {
    // ignored
  }

  public Dimension getMinimumSize() {
    return uic.getMinimumSize();
  }
  /**
   * Dropped like the preferred size; getMinimumSize keeps returning the AWT component's value.
   */
  public void setMinimumSize(Dimension _mSize) {
    // ignored
  }

  public boolean isEnabled() {
    return uic.isEnabled();
  }

  public void invalidate() {
    uic.invalidate();
  }

  public void requestFocus() {
    uic.requestFocus();
  }

  public void setCursor(Cursor _cursor) {
    uic.setCursor(_cursor);
  }

  public Cursor getCursor() {
    return uic.getCursor();
  }

}

/*
 * Picks one toolkit implementation at startup and publishes it in a static field, through which
 * callers create UI objects. installUi tries the Swing implementation first and falls back to the
 * AWT one. Each is loaded by class name, so this class loads even when one toolkit's classes are
 * absent. The abstract factory methods return toolkit-neutral interfaces, so callers name no Swing
 * types. installUi must return true before ui is used.
 */
package com.lanmevex.dfcx.uiswitch;

import com.lanmevex.dfcx.util.DLog;
import com.lanmevex.dfcx.util.DSortMap;

import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.event.ActionListener;

public abstract class UiSwitch {

  /**
   * Null until installUi picks an implementation. It is never reset to null, so a repeat call that
   * loads nothing keeps the earlier choice.
   */
  public static UiSwitch ui; // class (static) member pointing to one implementation

  public static boolean installUi(boolean _forceAwt, boolean _forceSwing) {
    String jversion=System.getProperty("java.version");
    // Lexicographic string comparison, not numeric. Example: "1.4.2" is above "1.4" because it
    // shares the prefix and is longer. "1.3.1" is below, and "1.4" itself is not above, so it
    // counts as too old for Swing.
    boolean jver14=(jversion!=null && jversion.compareTo("1.4")>0);
    // Swing is tried unless AWT is forced, and only when the version passes or Swing is forced.
    // Example: version "1.3.1" with both flags false goes straight to AWT.
    if (!_forceAwt && (jver14 || _forceSwing)) {
      try {
        UiSwitch uis=(UiSwitch)Class.forName("com.lanmevex.dfcx.uiswitch.swing.SwingUi").newInstance();
        // With forceSwing set, the instance is taken without checkClasses; otherwise its own
        // checkClasses decides. The reflective loading exceptions below are swallowed, so the AWT
        // fallback still runs.
        if (_forceSwing || uis.checkClasses())
          ui=uis;
      }
      catch(ClassNotFoundException ex) {
      }
      catch(InstantiationException ex) {
      }
      catch(IllegalAccessException ex) {
      }
    }
    // Reached when ui is still null: Swing was skipped, failed to load, or failed its check. If an
    // earlier call already set ui, AWT is not tried.
    if (ui==null) {
      try {
        UiSwitch uis=(UiSwitch)Class.forName("com.lanmevex.dfcx.uiswitch.awt.AwtUi").newInstance();
        // forceAwt bypasses the check the same way. When both flags are true, Swing is never
        // tried, because forceAwt wins at the first test.
        if (_forceAwt || uis.checkClasses())
          ui=uis;
      }
      catch(ClassNotFoundException ex) {
      }
      catch(InstantiationException ex) {
      }
      catch(IllegalAccessException ex) {
      }
    }
    // True means ui is ready. False means neither implementation loaded or passed its check, and
    // ui must not be used.
    if (ui!=null)
      return true;
    return false;
  }

  /**
   * Lets each implementation confirm at runtime that the toolkit classes it needs are present. It
   * is consulted only when the matching force flag is off.
   */
  protected abstract boolean checkClasses();


  /**
   * Factory methods reached through the installed instance in ui. Each returns a toolkit-specific
   * object behind a neutral interface.
   */
  public abstract UiLabel newLabel();
  public abstract UiLabel newLabel(String _text, int _alignment);
  public abstract UiLabel newLabel(String _text, UiImageIcon _uii,int _alignment);
  /**
   * This overload returns the general component type rather than UiLabel.
   */
  public abstract UiComponent newLabel(UiImageIcon _uii);

  public abstract UiButton newButton();
  public abstract UiButton newButton(String _label);
  public abstract UiButton newButton(UiImageIcon _icon);
  public abstract UiToggleButton newToggleButton(String _label, UiImageIcon _icon);
  public abstract UiToggleButton newToggleButton(UiImageIcon _icon);
  public abstract UiRadioButton newRadioButton();
  public abstract UiCheckBox newCheckBox();
  public abstract UiButtonGroup newButtonGroup();
  public abstract UiComboBox newComboBox();
  public abstract UiTextArea newTextArea();
  public abstract UiTextArea newTextArea(int rows, int columns);
  public abstract UiTextField newTextField();
  public abstract UiTextField newTextField(int _columns);

  public abstract UiPasswordField newPasswordField();
  public abstract UiPasswordField newPasswordField(int _columns);

  public abstract UiPanel newPanel(LayoutManager _mgr);

  public abstract UiWindow newWindow();
  public abstract UiWindow newWindow(UiFrame _frame);
  public abstract UiDialog newDialog(UiFrame _frame, boolean _modal);
  public abstract UiDialog newDialog(boolean _modal);
  public abstract UiFrame newFrame();


  public abstract UiTree newTree();
  /**
   * Tree nodes carry an arbitrary value object alongside their text and optional icon.
   */
  public abstract UiTreeNode newTreeNode(String _text, UiImageIcon _icon, Object _value);
  public abstract UiTreeNode newTreeNode(String _text, Object _value);

  public abstract UiTabbedPane newTabbedPane();

  public abstract UiSplitPane newSplitPane(boolean _newHorizontalOrientation);

  public abstract UiTable newTable();
  public abstract void updateComponentTreeUI(UiComponent _uic);

  public abstract UiTextPane newTextPane();

  public abstract UiImageIcon newImageIcon(Image _image);

  public abstract UiList newList();
  public abstract UiScrollPane newScrollPane(UiComponent _uic);
  public abstract UiMenuBar newMenuBar();
  public abstract UiMenu newMenu(String _text);
  public abstract UiMenuItem newMenuItem(String _text, ActionListener _actionListener);
  public abstract UiMenuItem newMenuItem(String _text, UiImageIcon _icon, ActionListener _actionListener);

  public abstract UiCheckBoxMenuItem newCheckBoxMenuItem(String _text, boolean _state, ActionListener _actionListener);
  public abstract UiCheckBoxMenuItem newCheckBoxMenuItem(String _text, ActionListener _actionListener);
  public abstract UiPopupMenu newPopupMenu();

  public abstract String getLookAndFeelName();

  public abstract UiFileChooser newFileChooser(UiFrame _parent);

  /**
   * These let callers queue work for, or test for, the toolkit's event thread without naming the
   * toolkit.
   */
  public abstract void invokeLater(Runnable _r);
  public abstract boolean isEventDispatchThread();

  public abstract DSortMap getLooks();

  /**
   * Takes an untyped look value and reports its outcome as a boolean.
   */
  public abstract boolean setLook(Object _look);
  public abstract String getLookName();

  public abstract void setSystemLook();
  public abstract void updateUiFrames();
  public abstract UiImageIcon    loadExternalImageIcon(String _file);
  public abstract void         setDoubleBuffering(boolean _dob);

  public abstract void         setLog(DLog _log);

};

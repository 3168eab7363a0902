/*
 * Implements the UiSwitch factory for plain AWT: each new* method builds an Awt* wrapper and hands
 * it back through the toolkit-neutral Ui* interface, so callers never touch AWT classes directly.
 * Windows and dialogs created without a parent share one lazily created Frame as their owner.
 * Look-and-feel handling shrinks to a single fixed "AWT" entry, while threading and double
 * buffering are passed on to WingUtils and DToolkit.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.uiswitch.UiButton;
import com.lanmevex.dfcx.uiswitch.UiButtonGroup;
import com.lanmevex.dfcx.uiswitch.UiCheckBox;
import com.lanmevex.dfcx.uiswitch.UiCheckBoxMenuItem;
import com.lanmevex.dfcx.uiswitch.UiComboBox;
import com.lanmevex.dfcx.uiswitch.UiComponent;
import com.lanmevex.dfcx.uiswitch.UiDialog;
import com.lanmevex.dfcx.uiswitch.UiFileChooser;
import com.lanmevex.dfcx.uiswitch.UiFrame;
import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.uiswitch.UiLabel;
import com.lanmevex.dfcx.uiswitch.UiList;
import com.lanmevex.dfcx.uiswitch.UiMenu;
import com.lanmevex.dfcx.uiswitch.UiMenuBar;
import com.lanmevex.dfcx.uiswitch.UiMenuItem;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiPasswordField;
import com.lanmevex.dfcx.uiswitch.UiPopupMenu;
import com.lanmevex.dfcx.uiswitch.UiRadioButton;
import com.lanmevex.dfcx.uiswitch.UiScrollPane;
import com.lanmevex.dfcx.uiswitch.UiSplitPane;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.uiswitch.UiTabbedPane;
import com.lanmevex.dfcx.uiswitch.UiTable;
import com.lanmevex.dfcx.uiswitch.UiTextArea;
import com.lanmevex.dfcx.uiswitch.UiTextField;
import com.lanmevex.dfcx.uiswitch.UiTextPane;
import com.lanmevex.dfcx.uiswitch.UiToggleButton;
import com.lanmevex.dfcx.uiswitch.UiTree;
import com.lanmevex.dfcx.uiswitch.UiTreeNode;
import com.lanmevex.dfcx.uiswitch.UiWindow;
import com.lanmevex.dfcx.util.DLog;
import com.lanmevex.dfcx.util.DSortMap;
import com.lanmevex.dfcx.wings.DToolkit;
import com.lanmevex.dfcx.wings.WingUtils;
import com.lanmevex.dfcx.wings.image.ImageLoader;

import java.awt.Frame;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.event.ActionListener;

/**
 * AwtUi creates the components for the java.awt UI, like
 * Ui.newButton(...)
 */
public class AwtUi extends UiSwitch {
    
    /**
     * Owner Frame for parentless windows and dialogs; it stays null until getDummyFrame first
     * needs it, and after that every such window shares this one instance.
     */
    Frame dummyFrame;
    
    /**
     * Returns true unconditionally; this implementation probes no classes.
     */
    protected boolean checkClasses() {
        return true;
    }
    
    /**
     * Creates the owner Frame on the first call and returns that same object on later calls; it is
     * not made visible here.
     */
    private Frame getDummyFrame() {
        if (dummyFrame == null) {
            dummyFrame = new Frame();
        }
        return dummyFrame;
    }
    
    public UiLabel newLabel() {
        return new AwtLabel();
    }

    public UiLabel newLabel(String txt, int hor) {
        return new AwtLabel(txt, hor);
    }
    
    /**
     * Returns the wider UiComponent type; the label is built with no text and then given the icon.
     */
    public UiComponent newLabel(UiImageIcon icon) {
        AwtLabel lb = new AwtLabel();
        lb.setIcon(icon);
        return lb;
    }

    /**
     * Text and alignment go through the constructor, and the icon is set afterwards on the same
     * label.
     */
    public UiLabel newLabel(String txt, UiImageIcon icon, int hor) {
        AwtLabel lb = new AwtLabel(txt, hor);
        lb.setIcon(icon);
        return lb;
    }

    public UiButton newButton() {
        return new AwtButton();
    }
    
    public UiButton newButton(String txt) {
        return new AwtButton(txt);
    }

    public UiButton newButton(UiImageIcon icon) {
        AwtButton bt = new AwtButton();
        bt.setIcon(icon);
        return bt;
    }

    public UiToggleButton newToggleButton(String txt, UiImageIcon icon) {
        return new AwtToggleButton(txt, icon);
    }

    public UiToggleButton newToggleButton(UiImageIcon icon) {
        // A null text gives a toggle button that shows only the icon.
        return new AwtToggleButton(null, icon);
    }

    public UiRadioButton newRadioButton() {
        return new AwtRadioButton();
    }

    public UiButtonGroup newButtonGroup() {
        return new AwtButtonGroup();
    }

    public UiCheckBox newCheckBox() {
        return new AwtCheckBox();
    }
    
    public UiComboBox newComboBox() {
        return new AwtComboBox();
    }

    public UiTextArea newTextArea() {
        return new AwtTextArea();
    }
    
    public UiTextArea newTextArea(int rows, int columns) {
        return new AwtTextArea(rows, columns);
    }
    
    public UiTextField newTextField() {
        return new AwtTextField();
    }

    public UiTextField newTextField(int col) {
        return new AwtTextField(col);
    }

    public UiPasswordField newPasswordField() {
        return new AwtPasswordField();
    }

    public UiPasswordField newPasswordField(int col) {
        return new AwtPasswordField(col);
    }

    public UiPanel newPanel(LayoutManager lm) {
        return new AwtPanel(lm);
    }

    public UiWindow newWindow() {
        // The shared dummy frame is the owner, so all parentless windows hang off one Frame.
        return new AwtWindow(getDummyFrame());
    }

    public UiWindow newWindow(UiFrame parentFrame) {
        // The parent's Frame becomes the owner; parentFrame must not be null.
        return new AwtWindow(parentFrame.getFrame());
    }
    
    public UiDialog newDialog(UiFrame parentFrame, boolean modal) {
        // The parent's component is cast to Frame, so a UiFrame whose component is not an AWT
        // Frame fails with ClassCastException.
        return new AwtDialog((Frame) parentFrame.getComponent(), modal);
    }

    public UiDialog newDialog(boolean modal) {
        return new AwtDialog(getDummyFrame(), modal);
    }
   
    public UiFrame newFrame() {
        return new AwtFrame();
    }

    /**
     * Does nothing; AWT has no component tree UI to refresh.
     */
    public void updateComponentTreeUI(UiComponent ui) {
    }
    
    public UiScrollPane newScrollPane(UiComponent comp) {
        return new AwtScrollPane(comp);
    }
       
    public UiTree newTree() {
        return new AwtTree();
    }

    public UiTreeNode newTreeNode(String name, UiImageIcon icon, Object data) {
        return new AwtTreeNode(name, icon, data);
    }

    public UiTreeNode newTreeNode(String name, Object data) {
        // Same as the three-argument form with a null icon.
        return new AwtTreeNode(name, null, data);
    }
    
    public UiTabbedPane newTabbedPane() {
        return new AwtTabbedPane();
    }

    public UiSplitPane newSplitPane(boolean horizontal) {
        return new AwtSplitPane(horizontal);
    }
    
    public UiTable newTable() {
        return new AwtTable();
    }

    public UiTextPane newTextPane() {
        return new AwtTextPane();
    }
    
    public UiList newList() {
        return new AwtList();
    }

    public UiImageIcon newImageIcon(Image image) {
        // A null image gives a null icon rather than an empty wrapper.
        return image != null ? new AwtImageIcon(image) : null;
    }
    
    public UiMenuBar newMenuBar() {
        return new AwtMenuBar();
    }

    public UiMenu newMenu(String txt) {
        return new AwtMenu(txt);
    }

    public UiMenuItem newMenuItem(String txt, ActionListener listener) {
        // Same as the icon form with a null icon.
        return new AwtMenuItem(txt, null, listener);
    }
    
    public UiMenuItem newMenuItem(String txt, UiImageIcon icon, ActionListener listener) {
        return new AwtMenuItem(txt, icon, listener);
    }
    
    public UiCheckBoxMenuItem newCheckBoxMenuItem(String txt, boolean selected, ActionListener listener) {
        return new AwtCheckBoxMenuItem(txt, selected, listener);
    }
    
    public UiCheckBoxMenuItem newCheckBoxMenuItem(String txt, ActionListener listener) {
        // Starts unselected.
        return new AwtCheckBoxMenuItem(txt, false, listener);
    }

    public UiPopupMenu newPopupMenu() {
        return new AwtPopupMenu();
    }
    
    public String getLookAndFeelName() {
        return "AWT";
    }

    public UiFileChooser newFileChooser(UiFrame parentFrame) {
        return new AwtFileChooser(parentFrame);
    }
    
    public void invokeLater(Runnable runable) {
        WingUtils.invokeLater(runable);
    }
    
    public boolean isEventDispatchThread() {
        return WingUtils.isEventDispatchThread();
    }
    
    /**
     * One-entry map whose key and value are both "AWT", the only look this implementation offers.
     */
    public DSortMap getLooks() {
        DSortMap looks = new DSortMap();
        looks.set("AWT", "AWT");
        return looks;
    }
    
    public boolean setLook(Object info) {
        // Switches nothing; it returns true only when info equals "AWT", and a null info gives
        // false.
        return getLookName().equals(info);
    }

    public String getLookName() {
        return "AWT";
    }

    public void setSystemLook() {
        // no chance
    }

    public void updateUiFrames() {
        // no chance
    }

    public UiImageIcon loadExternalImageIcon(String file) {
        // Wraps whatever image ImageLoader.loadExternalImage returns for the given file path in an
        // AwtImageIcon.
        return new AwtImageIcon(ImageLoader.loadExternalImage(file));
    }
    
    public void setDoubleBuffering(boolean doubleBuf) {
        // Passes the flag on to DToolkit, so the setting applies to the whole toolkit, not to one
        // component.
        DToolkit.setDoubleBuffering(doubleBuf);
    }

    /**
     * Ignores the log; nothing in this class writes to it.
     */
    public void setLog(DLog log) {
    }

}

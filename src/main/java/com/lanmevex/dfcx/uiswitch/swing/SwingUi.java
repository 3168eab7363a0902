/*
 * Supplies the Swing implementation of the toolkit switch: each new method builds the matching
 * Swing wrapper class, while the rest handles look-and-feel choice, option dialogs and
 * event-thread access through UIManager, JOptionPane and SwingUtilities. A look is changed with
 * setLook or setSystemLook and then pushed onto existing windows with updateUiFrames, because
 * Swing applies a new look only to components created afterwards unless their UI is updated.
 */
package com.lanmevex.dfcx.uiswitch.swing;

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

import java.awt.Frame;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class SwingUi extends UiSwitch {
	/**
	 * Probes for seven Swing classes by name; if any is missing, the Swing back end is reported as
	 * unavailable. Class.forName also initialises each class it finds.
	 */
	protected boolean checkClasses() {
		try {
			Class.forName("javax.swing.JDialog");
			Class.forName("javax.swing.JFrame");
			Class.forName("javax.swing.JList");
			Class.forName("javax.swing.JTabbedPane");
			Class.forName("javax.swing.JTable");
			Class.forName("javax.swing.JTextPane");
			Class.forName("javax.swing.JTree");
			return true;
		}
		catch ( ClassNotFoundException e ) {
			return false;
		}
	}

	@Override
	public void updateComponentTreeUI(UiComponent uicomp) {
		// Re-applies the current look to the given component and all its children.
		SwingUtilities.updateComponentTreeUI( uicomp.getComponent() );
	}

	@Override
	public UiLabel newLabel() {
		return new SwingLabel();
	}
	
	@Override
	public UiLabel newLabel(String text, int horizontalAlignment)  {
		return new SwingLabel( text, horizontalAlignment );
	}

	@Override
	public UiLabel newLabel(String text, UiImageIcon icon, int horizontalAlignment) {
		return new SwingLabel( text, icon, horizontalAlignment);
	}

	@Override
	public UiComponent newLabel( UiImageIcon icon ) {
		return new SwingLabel( icon );
	}

	@Override
	public UiButton newButton() {
		return new SwingButton();
	}

	@Override
	public UiButton newButton(String text) {
		return new SwingButton( text );
	}

	@Override
	public UiButton newButton( UiImageIcon icon ) {
		return new SwingButton( icon );
	}

	@Override
	public UiToggleButton newToggleButton(String text, UiImageIcon icon) {
		return new SwingToggleButton( text, icon );
	}
	
	@Override
	public UiToggleButton newToggleButton(UiImageIcon icon) {
		return new SwingToggleButton(icon);
	}

	@Override
	public UiRadioButton newRadioButton() {
		return new SwingRadioButton();
	}

	@Override
	public UiButtonGroup newButtonGroup() {
		return new SwingButtonGroup();
	}
	
	@Override
	public UiCheckBox newCheckBox() {
		return new SwingCheckBox();
	}

	@Override
	public UiTextArea newTextArea() {
		return new SwingTextArea();
	}

	@Override
	public UiTextArea newTextArea(int rows, int columns) {
		return new SwingTextArea( rows, columns );
	}

	@Override
	public UiTextField newTextField()
	{
		return new SwingTextField();
	}

	@Override
	public UiTextField newTextField(int columns) {
		return new SwingTextField( columns );
	}

	@Override public UiPasswordField newPasswordField() {
		return new SwingPasswordField();
	}
	
	@Override	public UiPasswordField newPasswordField( int columns )
	{
		return new SwingPasswordField( columns );
	}
	
	@Override public UiPanel newPanel( LayoutManager layout ) {
		return new SwingPanel( layout );
	}
	
	
	@Override
	public UiWindow newWindow() {
		return new SwingWindow();
	}

	@Override
	public UiWindow newWindow(UiFrame owner) {
		return new SwingWindow( owner );
	}
		
	@Override
	public UiDialog newDialog(UiFrame owner, boolean modal) {
		return new SwingDialog( owner, modal );
	}

	@Override
	public UiDialog newDialog(boolean modal) {
		return new SwingDialog( modal );
	}

	@Override
	public UiFrame newFrame() {
		return new SwingFrame();
	}

	@Override public UiScrollPane newScrollPane( UiComponent view ) {
		return new SwingScrollPane( view );
	}

	@Override 
	public UiTree newTree() {
		return new SwingTree();
	}
	
	@Override 
	public UiTabbedPane newTabbedPane() {
		return new SwingTabbedPane();
	}
	
	@Override 
	public UiTable newTable() {
		return new SwingTable();
	}

	@Override
	public UiSplitPane newSplitPane(boolean horizontal) {
		return new SwingSplitPane( horizontal );
	}

	@Override
	public UiTextPane newTextPane() {
		return new SwingTextPane();
	}

	@Override
	public UiTreeNode newTreeNode(String text, UiImageIcon icon, Object userObject) {
		// The icon passes through the SwingTreeNode cast, so it must be a SwingImageIcon or null.
		return new SwingTreeNode( text, icon, userObject );
	}

	@Override
	public UiTreeNode newTreeNode( String text, Object userObject) {
		// A null icon makes the renderer keep the default leaf or folder icon.
		return new SwingTreeNode( text, null, userObject );
	}

	
	@Override
	public UiComboBox newComboBox() {
		return new SwingComboBox();
	}

	@Override
	public UiImageIcon newImageIcon(Image image) {
		// A null image yields no icon at all rather than an icon wrapping null.
		return (image != null) ? new SwingImageIcon( image ) : null;
	}

	@Override
	public UiList newList() {
		return new SwingList();
	}

	@Override
	public UiMenuBar newMenuBar() {
		return new SwingMenuBar();
	}

	@Override
	public UiMenu newMenu(String text) {
		return new SwingMenu( text );
	}

	@Override
	public UiMenuItem newMenuItem(String text, ActionListener l) {
		return new SwingMenuItem( text, l );
	}

	@Override
	public UiMenuItem newMenuItem(String text, UiImageIcon icon, ActionListener l) {
		return new SwingMenuItem( text, icon, l );
	}

	@Override public UiCheckBoxMenuItem newCheckBoxMenuItem(String text, boolean b, ActionListener l) {
		return new SwingCheckBoxMenuItem( text, b, l);
	}

	@Override public UiCheckBoxMenuItem newCheckBoxMenuItem( String text, ActionListener l) {
		// The item starts unchecked.
		return new SwingCheckBoxMenuItem( text, false, l );
	}

	@Override
	public UiPopupMenu newPopupMenu() {
		return new SwingPopupMenu(); 
	}

	public int showConfirmDialog( UiFrame parent, String title,	String message, int optionType ) {
		// Title and message are reordered into JOptionPane's message-then-title order. The result
		// is one of JOptionPane's option constants, such as YES_OPTION or CLOSED_OPTION. parent is
		// dereferenced, so it must not be null.
		return JOptionPane.showConfirmDialog( parent.getComponent(), message, title, optionType );
	}

	public void showMessageDialog(UiFrame parent, String title,	String message, int optionType ) {
		// optionType reaches JOptionPane as the message type, such as JOptionPane.ERROR_MESSAGE,
		// which picks the dialog icon.
		JOptionPane.showMessageDialog( parent.getComponent(), message, title, optionType );
	}

	@Override
	public String getLookAndFeelName() {
		// Reads the look installed in UIManager at call time; unlike getLookName, it does not
		// guard against none being installed.
		return UIManager.getLookAndFeel().getName();
	}

	@Override
	public UiFileChooser newFileChooser(UiFrame parent) {
		return new SwingFileChooser( parent );
	}

	@Override
	public void invokeLater(Runnable r) {
		// Queues the runnable on the event dispatch thread and returns at once.
		SwingUtilities.invokeLater( r );
	}

	@Override
	public DSortMap getLooks() {

		// Keys are the looks' display names and values are the LookAndFeelInfo objects that
		// setLook expects back.
		DSortMap looks = new DSortMap();
		UIManager.LookAndFeelInfo[] lnfInfo = UIManager.getInstalledLookAndFeels();
		for ( int i = 0; i < lnfInfo.length; i++ )
			looks.set(lnfInfo[i].getName(), lnfInfo[i] );
		return looks;
	}

	@Override
	public boolean setLook(Object look) {
		try {
			// The argument must be a LookAndFeelInfo from getLooks; anything else throws a
			// ClassCastException, which is not caught here. Load or support failures return false
			// and leave the current look unchanged. Components already built keep their old look
			// until updateUiFrames or updateComponentTreeUI runs.
			UIManager.setLookAndFeel( ((UIManager.LookAndFeelInfo)look).getClassName() );
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e) 	{
			return false;
		}
		return true;
	}

	@Override
	public String getLookName() {
		LookAndFeel look = UIManager.getLookAndFeel();
		// No look may be installed yet, in which case the name is null.
		return (look == null) ? null :look.getName();
	}

	@Override
	public void setSystemLook() {
		// Turns off Metal's bold fonts, so if the system look cannot be set, the Metal fallback
		// still uses plain text.
		UIManager.put("swing.boldMetal", Boolean.FALSE);
        try
        {
        	// Any failure is swallowed and the current look stays in place.
        	UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
        }
        catch ( Exception e ) {
        	
        }
	}

	@Override
	public void updateUiFrames() {
		// Frame.getFrames returns every frame this application has created, including hidden ones,
		// so all of them get the current look.
		Frame[] uiframes = Frame.getFrames();
		for ( int i=0; i<uiframes.length; i++ ) {
			SwingUtilities.updateComponentTreeUI( uiframes[i] );
			// Only windows owned directly by a frame are covered; a window owned by one of those
			// windows is not reached by this loop.
			Window[] ownedWindows = uiframes[i].getOwnedWindows();
			for ( int j=0; j<ownedWindows.length; j++ )
				 SwingUtilities.updateComponentTreeUI( ownedWindows[j] );
		}
	}

	@Override
	public boolean isEventDispatchThread() {
		// Lets callers check whether they may touch components directly or must go through
		// invokeLater.
		return SwingUtilities.isEventDispatchThread();
	}

	@Override
	public UiImageIcon loadExternalImageIcon(String filename) {
		return new SwingImageIcon( filename );
	}

	@Override public void setDoubleBuffering( boolean enable ) {
		
	}

	@Override public void setLog( DLog log ) {
		
	}
}

/*
 * Wraps an undecorated JWindow behind the window interface, keeping a typed reference to it beside
 * the base class's component so each method forwards to JWindow without casting.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiContainerBase;
import com.lanmevex.dfcx.uiswitch.UiFrame;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiWindow;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowListener;

import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class SwingWindow extends UiContainerBase implements UiWindow {
	JWindow window;
	/**
	 * Passes the component to the base class only and leaves window null, while every method below
	 * reads window.
	 */
	protected SwingWindow( Component component ) {
		super(component);
	}
	SwingWindow() {
		super( new JWindow() );
		window = (JWindow) this.uic;
		
	}
	public SwingWindow(UiFrame owner) {
		// owner.getFrame() makes that frame the owner, so SwingUi.updateUiFrames reaches this
		// window through the frame's owned windows.
		super( new JWindow(owner.getFrame()) );
		window = (JWindow) this.uic;
	}
	@Override
	public void setContentPane( UiPanel contentPane )
	{
		this.window.setContentPane( (Container) contentPane.getComponent() );
	}

	@Override
	public void toFront() {
		this.window.toFront();
	}
	@Override
	public void pack() {
		window.pack();
	}
	@Override	public void dispose() {
		this.window.dispose();
	}	
	@Override	public void addWindowListener(WindowListener listener) {
		this.window.addWindowListener(listener);
	}
	@Override public void updateUI() {
		// Refreshes this window's components, then those of windows it owns directly; deeper owned
		// windows are not visited.
		SwingUtilities.updateComponentTreeUI( window );
		Window[] ownedWindows = window.getOwnedWindows();
		for ( int j=0; j<ownedWindows.length; j++ )
			 SwingUtilities.updateComponentTreeUI( ownedWindows[j] );
	}
	@Override public boolean isActive() {
		return window.isActive();
	}
	@Override
	public Window getWindow() {
		return window;
	}

}

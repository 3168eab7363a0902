/*
 * Carries a tray click's coordinates and action code to listeners. It is an ActionEvent with the
 * fixed id 2000 and the command "TrayEvent".
 */
package com.lanmevex.dfcx.wings.tray;

import java.awt.event.ActionEvent;

public class TrayEvent extends ActionEvent {
	static int TRAY_EVENT_ID = 2000;
	public static int ACTION_LBUTTONDOWN = 1;
	public static int ACTION_RBUTTONDOWN = 2;
	public static int ACTION_LBUTTONDBLCLK = 3;
	
	public int x, y;
	public int trayAction;
	
	public TrayEvent(Object source, int x, int y, int action) {
		super(source, TRAY_EVENT_ID, "TrayEvent");
		this.x = x;
		this.y = y;
		this.trayAction = action;
	}
}

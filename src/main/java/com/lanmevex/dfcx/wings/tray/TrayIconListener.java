/*
 * Callback that receives each TrayEvent a tray icon dispatches.
 */
package com.lanmevex.dfcx.wings.tray;

public interface TrayIconListener {
	public void trayActionPerformed(TrayEvent e);
}

/*
 * Runs the program against a GaduStandIn started with a given latest version and checks the update
 * notice that results. Each test first calls start, which launches the server, writes syreTec.ini
 * so that HTTP goes through the server's HTTP port with the chosen upgrade.period, starts profile
 * u and waits for the main window. checkNow forces a check and returns once today's date is stored
 * in upgrade.checked. The tests then check what upgrade.version and upgrade.forget do to the
 * notice, and tearDown stops the program before the server process.
 */
package com.syretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syretec.protocol.gadu.GaduStandIn;

import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import javax.swing.JCheckBox;

import org.junit.After;
import org.junit.Test;

/**
 * The update check (Upgrader) against stubs/GaduServer.java started with a latest version, the
 * program started as its main starts it. Window tests, under Xvfb.
 */
public class UpgraderTest
{
  /**
   * Set by start, which every test calls, so tearDown can stop it.
   */
  GaduStandIn server;

  @After
  public void tearDown() throws Exception
  {
    Run.stop();
    server.stop();
  }

  void start(String latest,String period) throws Exception
  {
    server = new GaduStandIn(new String[] {"--latest",latest});
    Run.newDir();
    // Storing 2000-01-01 as the last check makes a start-up check due whenever the period allows
    // one.
    GaduProgramTest.write("syretec.ini","http.proxyHost=127.0.0.1\nhttp.proxyPort="+server.httpPort
      +"\nupgrade.period="+period+"\nupgrade.checked=2000-01-01\n");
    GaduProgramTest.write("users/u/profile.ini","gg.enabled=false\n");
    Run.start("-p","u");
    // start returns only once the main frame is showing, so window lookups in the tests see a
    // running program.
    Run.waitFor("main window",() -> Manager.man.mainbox!=null && Manager.man.mainbox.frame.isShowing());
  }

  static String today()
  {
    // This is the same yyyy-MM-dd form as upgrade.checked, so the two compare as plain strings.
    return new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(new Date());
  }

  /** "Check now" (the Upgrades card's button) and wait until the check has been recorded. */
  static void checkNow() throws Exception
  {
    // Going back to the old date first matters: if today were already stored from a start-up
    // check, the wait below would pass before this check finishes.
    Run.edt(() -> SyreTec.config.setString("upgrade.checked","2000-01-01"));
    Upgrader.checkNow();
    Run.waitFor("check done",() -> today().equals(SyreTec.config.getString("upgrade.checked")));
    // An empty event-thread task, so work already queued there, such as showing a notice, runs
    // before the caller asserts.
    Run.edt(() -> {});
  }

  @Test
  public void startUpCheckOffersNewerVersionAndDontNotifyKeepsItAway() throws Exception
  {
    // Period 1 with a last check in 2000 makes the start-up check run at once and offer 2.2.0.
    start("2.2.0","1");
    Window w = Run.window("Upgrade notification");
    assertTrue(GaduProgramTest.shows(w,"New version: 2.2.0"));
    assertEquals(today(),SyreTec.config.getString("upgrade.checked"));
    // Ticks the window's check box, and the OK below stores the offered version as
    // upgrade.version.
    Run.edt(() -> Run.find(w,JCheckBox.class,null).setSelected(true));
    Run.press(w,"OK");
    Run.waitFor("closed",() -> !w.isShowing());
    assertEquals("2.2.0",SyreTec.config.getString("upgrade.version"));
    // A second check still finds 2.2.0, but because that version is remembered no notice opens,
    // while the server still logs the check.
    checkNow();
    assertFalse(Run.showing("Upgrade notification"));
    assertTrue(server.line("update check: 2.2.0 is current")!=null);
  }

  @Test
  public void versionNewerThanTheForgottenOneIsOfferedWithTheBoxClear() throws Exception
  {
    start("2.3.0","-1");
    // Period -1 means no start-up check runs; 2.3.0 is newer than the remembered 2.2.0, so the
    // notice opens with its box clear.
    Run.edt(() -> { SyreTec.config.setBoolean("upgrade.forget",true); SyreTec.config.setString("upgrade.version","2.2.0"); });
    checkNow();
    assertFalse(Run.find(Run.window("Upgrade notification"),JCheckBox.class,null).isSelected());
  }

  @Test
  public void periodNeverAsksNothingAndCurrentVersionIsNotOffered() throws Exception
  {
    start(SyreTec.appVersion,"-1");
    // The pause gives a start-up check time to run; the missing "http" line shows none reached the
    // server.
    Thread.sleep(500);
    assertNull(server.line("http"));
    checkNow();
    assertFalse(Run.showing("Upgrade notification"));
    assertTrue(server.line("update check: "+SyreTec.appVersion+" is current")!=null);
  }
}

/*
 * Fills one card of each kind in a single Options window, applies, and checks both what changes at
 * once and what is read back after a restart. The card helper opens a card by id and returns the
 * Options window, so every card is expected in that same window w. Profile values land in
 * profile.ini, while the upgrade period and proxy host are read from SyreTec.config. tearDown
 * clears the proxy system properties so later tests in this JVM are not sent through them.
 */
package com.syretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syretec.plugins.gadu.GaduPlugin;
import com.syretec.plugins.icq.IcqPlugin;

import java.awt.Window;
import javax.swing.JComboBox;
import org.junit.After;
import org.junit.Test;

/** Options: every card applies, and what it set is kept in profile.ini or syretec.ini. */
public class OptionsTest
{
  @After
  public void tearDown() throws Exception
  {
    Run.stop();
    // the Proxy card set this JVM's proxy
    for(String p : new String[] {"http.proxyHost","http.proxyPort","socksProxyHost","socksProxyPort"})
      System.clearProperty(p);
  }

  static Window card(String id) throws Exception
  {
    // invokeAndWait here, unlike later, so the call returns before Run.window looks for the
    // dialog.
    Run.edt(() -> Manager.man.openOptions(id));
    return Run.window("Options");
  }

  @Test
  public void everyCardAppliesAndIsKept() throws Exception
  {
    Run.newDir();
    Run.start();
    ProfileTest.newProfile("Jan");
    Run.main();
    Window w = card("profile");
    Run.fill(w,"Layout:","Tabbed");
    card("gg");
    Run.fill(w,"GG Number: ","1234");
    Run.fill(w,"Password: ","tajne");
    Run.press(w,"remember password");
    card("icq");
    Run.fill(w,"ICQ Number: ","5678");
    card("archive");
    Run.press(w,"Save talk");
    card("talk");
    Run.press(w,"send on Enter");
    Run.fill(w,"Sound notify: ","(none)");
    card("upgrade");
    Run.fill(w,"Look for upgrades","never");
    card("proxy");
    Run.fill(w,"Host: ","127.0.0.1");
    Run.fill(w,"Port: ","3128");
    Run.press(w,"Apply");
    // Run.message reads this notice and closes it with OK, which has to happen before the window's
    // own OK can be pressed.
    assertEquals("SyreTec should be restarted now !",Run.message());
    Run.press(w,"OK");
    Run.waitFor("closed",() -> !w.isShowing());
    // The sound choice of (none) takes effect at once: no message sound and no beep.
    assertNull(Manager.man.sounds.acMsg);
    assertFalse(Manager.man.sounds.beepMsg);

    Run.stop();
    Run.start();
    Run.main();
    assertTrue(Manager.profile.getTabbedLayout());
    assertEquals(1234,GaduPlugin.plug.plugProfile.getNumber());
    assertEquals("tajne",GaduPlugin.plug.plugProfile.getPassword());
    assertEquals(5678,IcqPlugin.plug.plugProfile.getNumber());
    assertFalse(Manager.profile.getArchivistMode());
    assertTrue(Manager.profile.getSendOnEnter());
    assertFalse(Manager.man.sounds.beepMsg);
    // Choosing "never" is kept as -1 under upgrade.period.
    assertEquals(-1,SyreTec.config.getInteger("upgrade.period"));
    assertEquals("127.0.0.1",SyreTec.config.getString("http.proxyHost"));
    Window w2 = card("talk");
    JComboBox sounds = (JComboBox)Run.after(w2,"Sound notify: ");
    // After the restart the Talk card's combo box must show (none) again.
    assertEquals("(none)",sounds.getSelectedItem());
  }
}

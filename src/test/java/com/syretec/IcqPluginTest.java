package com.syretec;

import static org.junit.Assert.assertEquals;

import com.syretec.plugins.icq.IcqPlugin;
import com.syretec.plugins.icq.IcqProfile;
import com.syretec.protocol.oscar.IcqSessionTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The ICQ plugin in the running program, against stubs/IcqServer.java (window test, under Xvfb). */
public class IcqPluginTest
{
  @BeforeClass
  public static void startServer() throws Exception
  {
    IcqSessionTest.startServer();
  }

  @AfterClass
  public static void stopServer() throws Exception
  {
    try
    {
      Run.stop();
    }
    finally
    {
      IcqSessionTest.stopServer();
    }
  }

  @Test
  public void remembersThePasswordAndLogsInAfterARestart() throws Exception
  {
    Run.newDir();
    Run.start();
    ProfileTest.newProfile("Kim");
    Run.waitFor("main window",() -> Manager.man.mainbox!=null);
    // what IcqPlugin.newAccount stores from the account dialog
    Run.edt(() -> {
      IcqProfile p = IcqPlugin.plug.plugProfile;
      p.setNumber(1011);
      p.setPassword("pass11");
      p.setRememberPwd(true);
      Manager.profile.saveProfile();
    });
    Run.stop();

    Run.start();
    Run.waitFor("main window",() -> Manager.man.mainbox!=null);
    assertEquals("pass11",IcqPlugin.plug.plugProfile.getPassword());
    Run.edt(() -> IcqPlugin.plug.setStatus(0));
    Run.waitFor("ICQ connected",() -> IcqPlugin.plug.isConnected());
  }
}

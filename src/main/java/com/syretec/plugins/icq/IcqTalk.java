/*
 * Specializes a conversation for ICQ contacts. It names its HTML history file after the contact's
 * uin and the current time, and delegates sending, connection checks and plugin lookup to the
 * shared IcqPlugin.plug instance.
 */
package com.syretec.plugins.icq;

import com.syretec.Contact;
import com.syretec.Talk;
import com.syretec.plugins.BasePlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IcqTalk extends Talk
{

  public IcqTalk(Contact contact, boolean loadHistory)
  {
    super(contact, loadHistory);
  }

  protected String createTalkPathHtml()
  {
    String uin = String.valueOf(((IcqContact) contact).icq.uin);
    // Produces names such as uin_yyyy_MM_dd_H_mm; the hour is not zero-padded.
    DateFormat formatter = new SimpleDateFormat("yyyy'_'MM'_'dd'_'H'_'mm");
    String baseName = uin + "_" + formatter.format(new Date());
    int counter = 0;

    String path = IcqPlugin.plug.plugProfile.getArchivePath() + File.separator;

    // append a counter until an unused file name is found
    String name = baseName;
    // If base name B is taken, the loop tries B_1, then B_2, and so on, returning the first path
    // that does not exist.
    while (true)
    {
      String str = path + name + ".html";
      File file = new File(str);
      if (!file.exists())
      {
        // Creates the archive folder, then an empty file to reserve the name; an IOException is
        // ignored and the path is returned regardless.
        new File(path).mkdirs();
        try
        {
          if (!file.exists())
            (new FileOutputStream(file)).close();
        } catch (IOException e)
        {}
        return str;
      }
      name = baseName + "_" + (++counter);
    }
  }

  public void sendMsg(String str)
  {
    IcqPlugin.plug.sendMsg(this, str);
  }

  public boolean isConnected()
  {
    return IcqPlugin.plug.isConnected();
  }

  public BasePlugin getPlugin()
  {
    return IcqPlugin.plug;
  }

}

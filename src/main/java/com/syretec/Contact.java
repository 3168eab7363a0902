/*
 * Abstract base for a contact that a plugin owns. Subclasses supply its state, icon, status text,
 * local nick and descriptions, and report collisions with another contact. The base class adds
 * only a shortened status text. The priority constants fall in steps of 1000, from online down to
 * not connected.
 */
package com.syretec;

import com.syretec.plugins.BasePlugin;
import com.lanmevex.dfcx.uiswitch.UiImageIcon;

public abstract class Contact
{
  public static final int PRIORITY_ONLINE = 4000;
  public static final int PRIORITY_OFFLINE = 3000;
  public static final int PRIORITY_AUTHORIZE = 2000;
  public static final int PRIORITY_NOTCONNECTED = 1000;

  public boolean isTemp = false;

  public abstract BasePlugin getPlugin();

  public abstract boolean isColliding(Contact contact);

  public abstract void copyState(Contact contact);

  public abstract boolean isValid();

  /**
   * Priority of contact
   * PRIORITY_ONLINE
   * PRIORITY_OFFLINE
   * PRIORITY_AUTHORIZE
   * PRIORITY_NOTCONNECTED
   * Should be one of above
   */
  public abstract int getPriority();

  public abstract UiImageIcon getIcon();

  public abstract String getFullStatusText();
  public String getShortStatusText()
  {
    String status = getFullStatusText();
    // Long statuses are cut to exactly 20 characters. For example, a 25-character status becomes
    // its first 17 characters plus "...", which is 17 + 3 = 20.
    if(status.length()>20)
      status = status.substring(0,17)+"...";
    return status;
  }

  public abstract String getLocalNick();

  public abstract void setLocalNick(String nick);

  /**
   * Returns user information
   */
  public abstract String getInfo();

  /**
   * Returns description of user (most user id)
   */
  public abstract String getIdentifierDesc();
}

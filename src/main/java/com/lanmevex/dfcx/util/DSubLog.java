package com.lanmevex.dfcx.util;

/**
 * A log that prefixes its lines and hands them to its parent.
 */
public class DSubLog extends DLog
{
   DLog parent;
   String prefix;

   public DSubLog(DLog parent, String prefix)
   {
      super(parent.debug ? DEBUG : NORMAL);
      this.parent = parent;
      this.prefix = prefix;
   }

   public void debugPrintln(String s)
   {
      parent.debugPrintln(prefix+s);
   }
}

package com.lanmevex.dfcx.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * A log of debug lines, to a file or to the standard output.
 */
public class DLog
{
   public static final int NORMAL = 0;
   public static final int DEBUG = 1;

   public boolean debug;
   PrintStream out;

   public DLog(int level)
   {
      debug = level==DEBUG;
      out = System.out;
   }

   public DLog(String file, int level) throws IOException
   {
      debug = level==DEBUG;
      out = new PrintStream(new FileOutputStream(file,true),true,"UTF-8");
   }

   /** Writes the line at DEBUG level only. */
   public void debugPrintln(String s)
   {
      if(debug)
         out.println(s);
   }
}

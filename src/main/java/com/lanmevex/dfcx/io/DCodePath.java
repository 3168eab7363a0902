/*
 * Finds the directory holding the JAR this class was loaded from, by taking the URL of its own
 * class file and cutting it back to the folder part. Null is returned for any other kind of
 * location, or when that folder doesn't exist.
 */
package com.lanmevex.dfcx.io;

import com.lanmevex.dfcx.util.DConv;

import java.io.File;

public class DCodePath
{
   /** Get the path of current JAR file */
   public static String getJarPath ()
   {
      // Resource path of this class, e.g. "/com/lanmevex/dfcx/io/DCodePath.class".
      String e = "/" + DCodePath.class.getName().replace('.', '/') + ".class";
      String r = DCodePath.class.getResource(e).toString();

      if (r != null && r.endsWith(e))
      {
         r = r.substring(0, r.length() - e.length());

         int pos;

         // For example, "jar:file:/C:/app/lib/x.jar!" gives "C:/app/lib". A class loaded from a
         // plain folder leaves no "!" and yields null.
         if ((pos = r.indexOf("file:/")) != -1)
         {
            r = r.substring(pos + 6);

            if (r.endsWith("!") == false)
               return null;
            if ((pos = r.lastIndexOf('/')) == -1)
               return null;

            r = r.substring(0, pos);
         }
         else if ((pos = r.indexOf(":/ZIP")) != -1)
         {
            r = r.substring(pos + 5);

            if (r.endsWith("+") == false)
               return null;
            if ((pos = r.lastIndexOf('\\')) == -1)
               return null;

            r = r.substring(0, pos);
         }
         else
            return null;

         r = DConv.urlDecode(r);

         // Restores the leading slash that "file:/" took from a Unix path, e.g. "home/u" becomes
         // "/home/u".
         if (r.charAt(1) != ':' && r.charAt(0) != '/')
            r = "/" + r;

         File f = new File(r);

         if (f.exists() == false || f.isDirectory() == false)
            return null;

         r = f.getAbsolutePath();

         if (r.endsWith(File.separator))
            r = r.substring(0, r.length() - 1);

         return r;
      }

      return null;
   }
}

package com.lanmevex.dfcx.io;

import java.io.File;
import java.nio.file.Files;

public class DDirectory
{
   /** Delete directory even with subdirectories */
   public static boolean removeWithSubdirs (String path, boolean stopOnError)
   {
      return removeWithSubdirs(new File(path), stopOnError);
   }

   /** Delete directory even with subdirectories */
   public static boolean removeWithSubdirs (File dir, boolean stopOnError)
   {
      // list() gives null for a plain file, so the loop is skipped and the final delete removes
      // that file.
      String files[] = dir.list();
      String dirn = dir.getPath() + File.separator;

      for (int i = 0; files != null && i < files.length; i++)
      {
         File fx = new File(dirn + files[i]);

         // A symbolic link is deleted itself, never followed, so nothing outside the tree goes.
         if (fx.isFile() || Files.isSymbolicLink(fx.toPath()))
         {
            if (!fx.delete() && stopOnError)
               return false;
         }
         else
         {
            // Anything else is recursed into.
            if (!removeWithSubdirs(fx, stopOnError) && stopOnError)
               return false;
         }
      }

      // Without stopOnError, the result reflects only this last delete.
      return dir.delete();
   }
}

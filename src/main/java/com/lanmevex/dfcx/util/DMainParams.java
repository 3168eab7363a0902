/*
 * Matches each argument, leading dashes stripped, against the ';'-separated flag and option names;
 * call procArgs before isSet or getOption.
 */
package com.lanmevex.dfcx.util;

import java.util.Hashtable;

/**
 * The command line: flags given as -NAME, options as -NAME VALUE; the names are separated by ';'.
 */
public class DMainParams
{
   String flags;
   String options;
   Hashtable values = new Hashtable();

   public DMainParams(String flags, String options)
   {
      // Wrapping in ';' makes indexOf match whole names only, e.g. "ab" is not found in ";a;b;".
      this.flags = ";"+flags+";";
      this.options = ";"+options+";";
   }

   public void procArgs(String[] args)
   {
      for(int i=0; i<args.length; ++i)
      {
         String name = args[i];
         while(name.startsWith("-"))
            name = name.substring(1);
         // Flags store "" so isSet sees them; an option in last place, lacking a value, is
         // dropped, as are unknown names.
         if(flags.indexOf(";"+name+";")!=-1)
            values.put(name,"");
         else if(options.indexOf(";"+name+";")!=-1 && i+1<args.length)
            values.put(name,args[++i]);
      }
   }

   public boolean isSet(String name)
   {
      return values.get(name)!=null;
   }

   public String getOption(String name, String def)
   {
      String v = (String)values.get(name);
      return v!=null ? v : def;
   }
}

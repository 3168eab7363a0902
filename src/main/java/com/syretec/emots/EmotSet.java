package com.syretec.emots;

import com.syretec.SyreTec;
import com.lanmevex.dfcx.util.DSortMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * An emoticon set is a folder emots/NAME beside the program holding emots.txt and the images it
 * names. In emots.txt, after blank and # lines are skipped, a line [NAME NAME...] starts a map known
 * under those names, and each further line is one emoticon of it:
 *   static.gif animated.gif + :) :-)
 * the image files, + when the picker shows it (- when not), then its codes. An unknown or null
 * name gives the default set; the file is read on the first getMap.
 */
public class EmotSet
{
  static final String DEFAULT_SET = "default";
  static final String DEF_FILE = "emots.txt";

  String name;
  DSortMap maps;

  static String emotsPath(String name)
  {
    String path = SyreTec.startPath+"emots";
    if(name!=null)
      path += File.separator+name;
    return path;
  }

  static boolean isSet(String name)
  {
    return new File(emotsPath(name),DEF_FILE).isFile();
  }

  public EmotSet(String name)
  {
    if(name==null || isSet(name)==false)
      name = DEFAULT_SET;
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public static String[] enumEmotSets()
  {
    DSortMap sets = new DSortMap();
    File file = new File(emotsPath(null));
    String[] list = file.list();
    if(list!=null)
      for(int i=0;i<list.length;i++)
        if(isSet(list[i]))
          sets.set(list[i],list[i]);
    String[] result = new String[sets.size()];
    sets.getKeys().copyInto(result);
    return result;
  }

  public EmotMap getMap(String mapName)
  {
    if(maps==null)
      load();
    return (EmotMap)maps.get(mapName);
  }

  /**
   * A missing or unreadable file leaves the maps read so far, or none.
   */
  private void load()
  {
    maps = new DSortMap();
    String dir = emotsPath(name)+File.separator;
    try
    {
      BufferedReader d = new BufferedReader(new InputStreamReader(new FileInputStream(dir+DEF_FILE),"UTF-8"));
      EmotMap map = null;
      String line;
      while((line = d.readLine())!=null)
      {
        line = line.trim();
        if(line.length()==0 || line.startsWith("#"))
          continue;
        if(line.startsWith("[") && line.endsWith("]"))
        {
          map = new EmotMap();
          StringTokenizer st = new StringTokenizer(line.substring(1,line.length()-1));
          while(st.hasMoreTokens())
            maps.set(st.nextToken(),map);
          continue;
        }
        StringTokenizer st = new StringTokenizer(line);
        // image, animated image, shown flag and at least one code
        if(map==null || st.countTokens()<4)
          continue;
        String icon = dir+st.nextToken();
        String ani = dir+st.nextToken();
        boolean visible = st.nextToken().equals("+");
        String[] codes = new String[st.countTokens()];
        for(int i=0;i<codes.length;i++)
          codes[i] = st.nextToken();
        map.emots.addElement(new Emoticon(codes,icon,ani,visible));
      }
      d.close();
    } catch(IOException ex)
    {
      //ignore
    }
  }
}

package com.syretec;

import com.lanmevex.dfcx.util.DSortMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class Lang
{
  /**
   * Display name, the language or language/dialect, mapped to Lang; built by checkLangs, again on
   * each getLangs (the menu's Refresh List), and always holding an English entry.
   */
  static DSortMap langs;
  String fileName;
  long fileModified;

  static String langPath(String name)
  {
    String path = SyreTec.startPath+"lang";
    if(name!=null)
      path += File.separator+name;
    return path;
  }

  static synchronized void checkLangs()
  {
    if(langs!=null)return;
    Lang lang;

    langs=new DSortMap();
    lang = new Lang();
    // This English entry has no file, so reload leaves it with only its default token; a lang file
    // that names itself English replaces it.
    langs.set("English",lang);

    File file = new File(langPath(null));
    if(file.exists()==false || file.isDirectory()==false)
    {
      return;
    }
    String[] list = file.list();
    for(int i=0;i<list.length;i++)
    {
      if(list[i].endsWith(".txt")==false)
        continue;
      lang = new Lang();
      lang.loadHeader(list[i]);
      // Files with equal language and dialect overwrite each other; the last one listed wins.
      langs.set(lang.getLangAndDial(),lang);
    }
  }

  public static String[] getLangs()
  {
    langs=null;
    checkLangs();
    String[] list = new String[langs.size()];
    langs.getKeys().copyInto(list);
    return list;
  }

  public static synchronized Lang getLang(String name)
  {
    checkLangs();

    if(name==null)
      return new Lang();

    int id=langs.find(name);
    if(id==-1)
      return new Lang();

    Lang lang = (Lang)langs.value(id);
    lang.reload();
    // Reloading may change the header, so the entry is stored again under its current name.
    langs.set(lang.getLangAndDial(),lang);
    return lang;
  }

  public static Lang getDefaultLang()
  {
    Locale locale = Locale.getDefault();
    String def="English";
    if(locale.getLanguage().equals("pl"))
    {
      def = "Polski";
    }

    return getLang(SyreTec.config.getString("default.lang",def));
  }


  DSortMap tokens = new DSortMap();

  public Lang()
  {
    tokens.set("lang.language","English");
    fileModified=-1;
  }

  public String getLangAndDial()
  {
    String dial = (String)tokens.get("lang.dialect");
    String lang = (String)tokens.get("lang.language");
    if(dial==null)return lang;
    return lang+"/"+dial;
  }

  private void reload()
  {
    File file = new File(langPath(fileName));
    if(file.isFile()==false || file.exists()==false)
      return;
    if(fileModified!=-1 && fileModified==file.lastModified())
      return;
    // The charset from the header is passed in, so this read decodes the file directly without a
    // restart; a file without one is read as UTF-8.
    load(fileName,getFind("lang.charset"),false);
  }

  private void loadHeader(String file)
  {
    this.fileName = file;
    load(file,null,true);
  }

  /**
   * Non-empty lines not starting with # alternate key, value. A blank or # line where a value is
   * due drops that key. A header read stops at the first key not starting with "lang.". Read
   * errors are ignored, keeping the tokens read so far.
   */
  private void load(String file,String charset,boolean headerOnly)
  {
    tokens.removeAllElements();
    tokens.set("lang.language","English");
    try
    {
      String key=null,value=null;
      InputStream is = new FileInputStream(langPath(file));
      InputStreamReader f = null;
      try
      {
        // No charset or utf-8 means UTF-8, trying the name UTF8 first; an unsupported charset
        // falls back to the platform default.
        if(charset!=null && charset.equalsIgnoreCase("utf-8")==false)
          f = new InputStreamReader(is,charset);
        else
        try{ f = new InputStreamReader(is,"UTF8"); }
        catch(UnsupportedEncodingException ex)
        { f = new InputStreamReader(is,"UTF-8"); }
      }catch(UnsupportedEncodingException ex)
      {
        f = new InputStreamReader(is);
      }

      BufferedReader d = new BufferedReader(f);

      for(;;)
      {
        //klucz
        key = d.readLine();
        if(key == null)
          break;
        if(key.length()==0 || key.startsWith("#"))
          continue;
        // a nastepnie wartosc
        value = d.readLine();
        if(value == null)
          break;
        if(value.length()==0 || value.startsWith("#"))
          continue;
        //jesli nie wczytujemy tylko naglowka
        if(headerOnly && key.startsWith("lang.")==false)
          break;
         // to kontynuujemy dalej
        tokens.set(key,value);
        // jesli nie mamy ustawionego charsetu
        // to sprawdzamy czy jest on rozny od utf8
        if(charset==null && key.equalsIgnoreCase("lang.charset"))
        {
          // jesli utf8 to go po prostu zapamietujemy
          if(value.equalsIgnoreCase("utf-8"))
          {
            charset=value;
          }
          else
          {
            // a jesli nie to wczytujemy plik po raz drugi
            is.close();
            // A lang.charset other than UTF-8 restarts the read of the whole file in that charset;
            // its tokens stand, and the rest of this read is dropped.
            load(file,value,headerOnly);
            return;
          }
        }
      }
      is.close();
    } catch(IOException ex)
    {
      //ignore
    }
  }

  /**
   * A missing token yields the key itself, so untranslated keys stay visible; getFind returns null
   * instead.
   */
  public String get(String token)
  {
    if(tokens==null)return token;
    String s = (String)tokens.get(token);
    if(s==null)return token;
    return s;
  }

  public String getFind(String token)
  {
    if(tokens==null)return null;
    return (String) tokens.get(token);
  }

  /**
   * Replaces the first "GG" in the text with value: "Count: GG" with "42" gives "Count: 42". Text
   * without GG is returned unchanged.
   */
  public String get(String token,String value)
  {
    token=get(token);
    int id = token.indexOf("GG");
    if(id==-1)return token;
    return token.substring(0,id)+value+token.substring(id+2);
  }

}

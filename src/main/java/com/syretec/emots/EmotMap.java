package com.syretec.emots;

import java.util.Vector;

/**
 * The emoticons of one map of a set, e.g. "emots" or "icq_emots".
 */
public class EmotMap
{
  Vector emots = new Vector();

  public Emoticon[] getVisibleEmots()
  {
    Vector v = new Vector();
    for(int i=0;i<emots.size();i++)
      if(((Emoticon)emots.elementAt(i)).visible)
        v.addElement(emots.elementAt(i));
    Emoticon[] result = new Emoticon[v.size()];
    v.copyInto(result);
    return result;
  }

  /**
   * Cuts the message into plain text and emoticon codes; joining the texts gives the message back.
   * Where codes start at the same position the longest one wins, e.g. ":))" before ":)".
   */
  public EmotString[] createEmotStrings(String msg)
  {
    Vector v = new Vector();
    int plain = 0;
    int i = 0;
    while(i<msg.length())
    {
      Emoticon found = null;
      String code = null;
      for(int j=0;j<emots.size();j++)
      {
        Emoticon e = (Emoticon)emots.elementAt(j);
        for(int k=0;k<e.codes.length;k++)
          if(msg.startsWith(e.codes[k],i) && (code==null || e.codes[k].length()>code.length()))
          {
            found = e;
            code = e.codes[k];
          }
      }
      if(found==null)
      {
        i++;
        continue;
      }
      if(plain<i)
        v.addElement(new EmotString(null,msg.substring(plain,i)));
      v.addElement(new EmotString(found,code));
      i += code.length();
      plain = i;
    }
    if(plain<msg.length())
      v.addElement(new EmotString(null,msg.substring(plain)));
    EmotString[] result = new EmotString[v.size()];
    v.copyInto(result);
    return result;
  }
}

package com.syretec.emots;

/**
 * One segment of a message: plain text when emot is null, otherwise the code that was matched,
 * which is also the alt text of the icon.
 */
public class EmotString
{
  public Emoticon emot;
  public String text;

  public EmotString(Emoticon emot,String text)
  {
    this.emot = emot;
    this.text = text;
  }
}

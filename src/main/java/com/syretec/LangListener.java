package com.syretec;

/**
 * Interface for language change listener
 */
public interface LangListener
{
  /**
   * Called when language has changed
   */
  public void updateLang();
}

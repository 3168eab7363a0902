/*
 * Receives option-change notices from Manager; mode is one of these distinct power-of-two
 * constants.
 */
package com.syretec;

public interface OptionListener
{
   public static final int OPTION_TALK          = 1;
   public static final int OPTION_PLUG_ENABLE   = 2;
   public static final int OPTION_USER_INFO     = 4;
   public static final int OPTION_EMOTS         = 8;
   
   public void updateOptions (int mode);
}

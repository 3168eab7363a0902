package com.lanmevex.dfcx.uiswitch;

public interface UiConst {

  /**
   * Alignment codes are 0, 2 and 4; the numbering skips odd values.
   */
  int CENTER=0;
  int LEFT=2;
  int RIGHT=4;



  // Scrollpane constants

  /**
   * Scrollbar shows up when needed.
   */
  public static final int SCROLLBAR_AS_NEEDED = 0;

  /**
   * Scrollbar always hidden.
   */
  public static final int SCROLLBAR_NEVER = 1;

  /**
   * Scrollbar always shown.
   */
  public static final int SCROLLBAR_ALWAYS = 2;

}

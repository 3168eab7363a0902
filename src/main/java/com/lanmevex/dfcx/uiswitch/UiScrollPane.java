/*
 * Declares a scrolled view of one component, with separate vertical and horizontal scrollbar
 * policies.
 */
package com.lanmevex.dfcx.uiswitch;

/**
 * UiScrollPane - scroll-pane interface
 * 
 */
public interface UiScrollPane extends UiComponent {

 void setVerticalScrollBarPolicy(int _policy);
 void setHorizontalScrollBarPolicy(int _policy);

}

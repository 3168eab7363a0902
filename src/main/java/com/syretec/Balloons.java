package com.syretec;

import com.syretec.gui.BalloonWindow;
import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.uiswitch.UiSwitch;

import java.util.Vector;

public class Balloons
{
  /**
   * Interfejs akcji baloników
   */
  public interface BalloonAction
  {
    /**
     * zwraca tekst do wswietlenia na baloniku
     */
    String getBaloonMessage();
    /**
     * zwraca ikonę do wyświetlenia na baloniku
     */
    UiImageIcon getBaloonIcon();
    /**
     * wykonuje akcję po kliknięciu na baloniku
     */
    void doBaloonAction();
  };

  /**
   * Each action is held at most once; the last element is the one shown in the balloon window.
   */
  private Vector actions = new Vector();
  public BalloonWindow balloon;
  public BalloonAction action = null;

  Balloons()
  {

  }

  /**
   * Ustawia baloniki do wyświetlenia
   */
  public void addBalloon(BalloonAction action)
  {
    while(actions.removeElement(action));
    // Earlier copies were removed just above, so a re-added action moves to the end and is shown
    // on top.
    actions.addElement(action);
    if(balloon==null)
      balloon = new BalloonWindow();
    this.action = action;
    balloon.goLabel(this.action);
    Manager.man.sounds.playMsg();
    Manager.man.mainbox.updateTitleStatus();
    Manager.man.mainbox.updateProfileInfo();
    Manager.man.trayUpdateStatus();
  }

  /**
   * Usuwa baloniki z okna jesli są
   */
  public void removeBalloon(BalloonAction action)
  {
    int removed = 0;
    while(actions.removeElement(action))
      removed++;
    // Past this point balloon is non-null, because an action can only be queued by addBalloon,
    // which creates the window.
    if(removed==0) return;
    if(actions.size()==0)
    {
      balloon.close();
      this.action = null;
      Manager.man.mainbox.updateTitleStatus();
      Manager.man.mainbox.updateProfileInfo();
      Manager.man.trayUpdateStatus();
      return;
    }
    // Show the most recently added action that is still queued.
    this.action = (BalloonAction)actions.lastElement();
    balloon.goLabel(this.action);
  }

  public void doBalloonAction()
  {
    if(this.action==null)
      return;
    // akcja jest wykonywana dopiero po usunieciu balonika
    BalloonAction action = this.action;
    this.removeBalloon(this.action);
    action.doBaloonAction();
  }


  /**
   * Jeśli balonik jest widoczny, ustawia jego położenie
   */
  public void locateBalloon()
  {
    if( balloon==null || balloon.window.isShowing()==false)
      return;
    balloon.locate();
  }

  /**
   * Returns the action now shown, or null when no action is queued.
   */
  public BalloonAction isBalloon()
  {
    return action;
  }

  public void destroy()
  {
    if(balloon!=null)
    {
      balloon.window.setVisible(false);
      balloon.window.dispose();
    }
  }

  public void updateLook()
  {
    if(balloon!=null)
    {
      UiSwitch.ui.updateComponentTreeUI(balloon.window);
    }
  }

};

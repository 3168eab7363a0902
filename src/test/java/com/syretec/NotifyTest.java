/*
 * Checks the notification path for a message to a talk with no window: a sound is set on the
 * profile and the sounds reloaded, a received message is handed to the first contact's talk, and
 * the balloon that appears is clicked. The click must open the talk window showing the message and
 * remove the balloon.
 */
package com.syretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Date;
import javax.swing.JLabel;
import org.junit.After;
import org.junit.Test;

/** A message for a hidden talk: the balloon, the sound chosen on the Talk card, the click. */
public class NotifyTest
{
  @After
  public void tearDown() throws Exception
  {
    Run.stop();
  }

  @Test
  public void messageForHiddenTalkRaisesBalloonThatOpensTheTalk() throws Exception
  {
    Run.newDir();
    Run.start();
    ProfileTest.newProfile("Jan");
    ContactsTest.add("GG","1234","Ala");
    Run.waitFor("Ala",() -> ContactsTest.nicks().equals("Ala"));
    Run.edt(() -> {
      Manager.profile.setSoundMsg("message.wav");
      // The sound setting only reaches Manager.man.sounds through resetSounds, which the assertion
      // below depends on.
      Manager.man.resetSounds();
    });
    assertNotNull(Manager.man.sounds.acMsg);

    // as the plugin hands on a message that came in
    Run.edt(() -> Manager.man.talkForMsg(Manager.profile.getContacts()[0]).receive(new Date(),"Hej"));
    Run.waitFor("balloon",() -> Manager.man.balloon.balloon!=null && Manager.man.balloon.balloon.window.isShowing());
    Window b = (Window)Manager.man.balloon.balloon.window.getComponent();
    JLabel label = Run.find(b,JLabel.class," Message from Ala");
    assertNotNull(label);
    // A single click with button 1 on the balloon's label, sent on the event thread.
    Run.edt(() -> label.dispatchEvent(new MouseEvent(label,MouseEvent.MOUSE_CLICKED,0,0,5,5,1,false,MouseEvent.BUTTON1)));
    Window t = Run.window("Ala");
    Run.waitFor("balloon gone",() -> !b.isShowing());
    // isBalloon returning null confirms that no balloon is still held.
    assertEquals(null,Manager.man.balloon.isBalloon());
    Run.waitFor("shown",() -> TalkTest.transcript(t).contains("Hej"));
  }
}

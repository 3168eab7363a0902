/*
 * Runs Runnables on the AWT event thread by queuing them and posting a custom event to a hidden
 * component whose processEvent drains the queue. invokeLater lazily creates that component, the
 * list and the system queue; with no queue it runs the action on the caller's thread. The first
 * thread to process an event there is recorded for isEventDispatchThread, which returns false
 * until then.
 */
package com.lanmevex.dfcx.wings;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Vector;

public class WingUtils {

	static DispatchComponent dispComp;

	static Vector actions;

	static Thread eventDispatchThread;

	static EventQueue queue;

	public synchronized static void invokeLater(Runnable action) {
		if (dispComp == null) {
			dispComp = new DispatchComponent();
			actions = new Vector();
			Toolkit tk = Toolkit.getDefaultToolkit();
			if (tk != null)
				queue = tk.getSystemEventQueue();
		}
		if (queue == null) {
			action.run();
			return;
		}
		synchronized (actions) {
			actions.addElement(action);
		}
		WingInvokeEvent ev = new WingInvokeEvent(dispComp);
		queue.postEvent(ev);
		dispComp.setVisible(true);
		dispComp.setVisible(false);
	}

	public static boolean isEventDispatchThread() {
		return Thread.currentThread().equals(eventDispatchThread);
	}

	static class WingInvokeEvent extends AWTEvent {

		static int WING_EVENT = 2004;

		public WingInvokeEvent(Object source) {
			super(source, WING_EVENT);
		}

	}

	static class DispatchComponent extends Component {

		DispatchComponent() {
			// A mask of -1 turns on every event type so processEvent receives the posted event.
			enableEvents(-1L);
		}

		protected void processEvent(AWTEvent e) {
			if (eventDispatchThread == null)
				eventDispatchThread = Thread.currentThread();
			if (e instanceof WingInvokeEvent) {
				// Each action is taken under the lock but run outside it, so actions queued while
				// running are drained in the same loop.
				while (true) {
					Runnable r = null;
					synchronized (actions) {
						if (actions.size() > 0) {
							r = (Runnable) actions.firstElement();
							actions.removeElementAt(0);
						}
					}
					if (r == null)
						break;
					r.run();
				}
			} else {
				super.processEvent(e);
			}
		}

		public void actionPerformed(ActionEvent e) {

		}

	}

}

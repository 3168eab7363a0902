/*
 * Runs one client session with an OSCAR/ICQ server, using a small state machine whose changes all
 * happen while holding the session's own lock. connect starts a Sender thread. That thread logs
 * in, follows the returned cookie to a second server, starts a Receiver thread, and then drains
 * sendQueue while pacing packets by per-SNAC rate classes. The Receiver reads packets and passes
 * them to processPacket. processPacket handles the rate-limit and server-stored list replies
 * itself and gives every other packet to listeners as an event. disconnect closes the socket so
 * both loops end, and the Sender thread then tears down and returns the state to disconnected.
 * registerUIN uses a separate short-lived connection on a Registerer thread.
 */
package com.syretec.protocol.oscar;

import com.syretec.protocol.oscar.packet.IcqSubPacket;
import com.syretec.protocol.oscar.packet.OscarPacket;
import com.syretec.protocol.oscar.packet.OscarPacket_CLI_FAMILIES_VERSIONS;
import com.syretec.protocol.oscar.packet.OscarPacket_CLI_IDENT;
import com.syretec.protocol.oscar.packet.OscarPacket_CLI_META_REQ;
import com.syretec.protocol.oscar.packet.OscarPacket_CLI_RATES_ACK;
import com.syretec.protocol.oscar.packet.OscarPacket_CLI_READY;
import com.syretec.protocol.oscar.packet.OscarPacket_CLI_REGISTRATION_REQUEST;
import com.syretec.protocol.oscar.packet.OscarPacket_CLI_SET_STATUS;
import com.syretec.protocol.oscar.packet.OscarPacket_SRV_COOKIE;
import com.syretec.protocol.oscar.packet.OscarPacket_SRV_RATE_LIMIT_INFO;
import com.syretec.protocol.oscar.packet.OscarPacket_SRV_SSI_REPLY;
import com.syretec.protocol.oscar.packet.OscarPacket_WELCOME;
import com.lanmevex.dfcx.util.DConv;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

public class IcqSession {

	static final int STATE_DISCONNECTED = 0;
	static final int STATE_CONNECTING = 1;
	static final int STATE_CONNECTED = 3;
	static final int STATE_DISCONNECTING = 4;
	static final int STATE_REGISTERING = 10;

	/**
	 * Written only inside synchronized(this) blocks but read without the lock by the loops, which
	 * re-check it after each blocking step.
	 */
	private int state = STATE_DISCONNECTED;

	/**
	 * Notified in insertion order; a listener that sets consumed hides the event from the ones
	 * after it.
	 */
	private Vector listeners = new Vector();
	/**
	 * Guarded by this object's lock; only doSenderLoop removes packets, and doConnect empties it
	 * during teardown.
	 */
	private Vector sendQueue = new Vector();
	private Socket socket;
	private OutputStream socketOut;
	private InputStream socketIn;
	/**
	 * Each call to sendPacketNow takes the next number. Nothing shown resets it between
	 * connections.
	 */
	private int seq = 0;

	private String pwd;
	public String uin;
	private int status;
	private Thread receiver;

	private OscarRateClass[] rates;
	/**
	 * Maps a SNAC id, boxed as Integer, to the rate class the send loop paces it by. It is rebuilt
	 * on each non-empty rate-limit info packet.
	 */
	private Hashtable rateMap = new Hashtable();
	/**
	 * Collects the earlier parts of a split list reply until its last part arrives.
	 */
	private OscarPacket_SRV_SSI_REPLY partialSsiReply;

	public IcqSession() {
	}

	public int getUin() {
		// Parses the uin string, passing 0 as the fallback argument.
		return DConv.parseInt(uin, 0);
	}

	public void addListener(OscarListener l) {
		listeners.addElement(l);
	}

	public void removeListener(OscarListener l) {
		listeners.removeElement(l);
	}

	public boolean isConnected() {
		return state == STATE_CONNECTED;
	}

	public boolean isConnecting() {
		return state == STATE_CONNECTING;
	}

	public boolean isDisconnected() {
		return state == STATE_DISCONNECTED;
	}

	/**
	 * Called on the Receiver thread and on the Registerer thread.
	 */
	void processPacket(OscarPacket p) {
		if (internalProcessPacket(p))
			return;
		dispatchEvent(new OscarEvent(p));
	}

	/**
	 * Returns true when the packet must not reach listeners. That means every rate-limit info
	 * packet and every non-final list part.
	 */
	private boolean internalProcessPacket(OscarPacket p) {
		// SNAC(0x01,0x07): rate limits info
		if (p.snac == Oscar.SNAC_SRV_RATE_LIMIT_INFO) {
			OscarPacket_SRV_RATE_LIMIT_INFO pp = (OscarPacket_SRV_RATE_LIMIT_INFO) p;
			// An empty class list leaves the old rates in place and sends nothing, but the packet
			// is still swallowed.
			if (pp.classes.length > 0) {
				rates = pp.classes;
				rateMap.clear();
				for (int i = 0; i < rates.length; i++) {
					if (rates[i].snacs != null) {
						for (int j = 0; j < rates[i].snacs.length; j++) {
							rateMap.put(new Integer(rates[i].snacs[j]), rates[i]);
						}
					}
				}
				// The ack goes to the head of the queue, ahead of anything already queued. The
				// three requests after it are appended in order behind existing packets.
				sendPacketFirst(new OscarPacket_CLI_RATES_ACK(pp.classes));
				sendPacket(new OscarPacket(Oscar.SNAC_CLI_SSI_RIGHTS_REQUEST));
				sendPacket(new OscarPacket(Oscar.SNAC_CLI_SSI_REQUEST));
				sendPacket(new OscarPacket_CLI_META_REQ(new IcqSubPacket(Oscar.ICQ_CLI_OFFLINE_MESSAGE_REQ, 0)));
			}
			return true;
		} else if (p.snac == Oscar.SNAC_SRV_SSI_REPLY) {
			// SNAC(0x13,0x06): server-stored list reply, possibly split into several parts
			OscarPacket_SRV_SSI_REPLY pp = (OscarPacket_SRV_SSI_REPLY) p;
			// A part with a different request id discards the stored parts, so parts of two
			// requests are never merged.
			if (partialSsiReply != null && partialSsiReply.snacRequestId != pp.snacRequestId)
				partialSsiReply = null;
			// Builds new arrays with the earlier parts first. For example, 3 stored groups plus 2
			// new ones give 5 groups, the new ones at indexes 3 and 4.
			if (partialSsiReply != null) {
				// концатенируем части списков
				IcqGroupInfo[] ngroups = new IcqGroupInfo[partialSsiReply.groups.length + pp.groups.length];
				System.arraycopy(partialSsiReply.groups, 0, ngroups, 0, partialSsiReply.groups.length);
				System.arraycopy(pp.groups, 0, ngroups, partialSsiReply.groups.length, pp.groups.length);
				pp.groups = ngroups;
				
				IcqUserInfo[] nusers = new IcqUserInfo[partialSsiReply.users.length + pp.users.length];
				System.arraycopy(partialSsiReply.users, 0, nusers, 0, partialSsiReply.users.length);
				System.arraycopy(pp.users, 0, nusers, partialSsiReply.users.length, pp.users.length);
				pp.users = nusers;
			}
			// A non-final part is kept and swallowed. The final part, now carrying the whole list,
			// goes on to listeners after status, ready and activate are queued.
			if (!pp.isLast) {
				partialSsiReply = pp;
				return true;
			} else {
				partialSsiReply = null;
				sendPacket(new OscarPacket_CLI_SET_STATUS(status));
				sendPacket(new OscarPacket_CLI_READY());
				sendPacket(new OscarPacket(Oscar.SNAC_CLI_SSI_ACTIVATE));
			}
			return false;
		}
		return false;
	}

	void dispatchEvent(int eventid) {
		dispatchEvent(new OscarEvent(eventid));
	}

	/**
	 * Runs on the caller's thread, so listeners are called from the Sender, Receiver or Registerer
	 * thread.
	 */
	void dispatchEvent(OscarEvent ev) {
		// Packet events are not logged.
		if (ev.type != OscarEvent.EVENT_PACKET) {
			OscarUtil.log.debugPrintln(ev.toString());
		}
		for (int i = 0; i < listeners.size(); i++) {
			((OscarListener) listeners.elementAt(i)).processOscarEvent(ev);
			if (ev.consumed)
				break;
		}
	}

	/**
	 * Writes straight to the socket on the caller's thread, bypassing both the queue and the rate
	 * pacing.
	 */
	private void sendPacketNow(OscarPacket op) throws IOException {
		OscarUtil.log.debugPrintln("Sending " + op.toDebugString());
		// Local copy: the registering thread may read the reply and null the field before the flush.
		OutputStream out = socketOut;
		out.write(op.buildPacket(seq++, this));
		out.flush();
	}

	/**
	 * Silently dropped unless connecting or connected. notifyAll wakes the send loop if it is
	 * waiting on this object.
	 */
	public void sendPacket(OscarPacket p) {
		synchronized (this) {
			if (state != STATE_CONNECTED && state != STATE_CONNECTING)
				return;
			sendQueue.addElement(p);
			notifyAll();
		}
	}

	/**
	 * Same as sendPacket but jumps ahead of every queued packet.
	 */
	public void sendPacketFirst(OscarPacket p) {
		synchronized (this) {
			if (state != STATE_CONNECTED && state != STATE_CONNECTING)
				return;
			sendQueue.insertElementAt(p, 0);
			notifyAll();
		}
	}

	/**
	 * Reads one FLAP: id byte, channel byte, two-byte sequence, two-byte body length, then the
	 * body. The body read loops because read may return fewer bytes than asked. For a length of 10
	 * read as 6 then 4, nn goes 10, 4, 0 and offset goes 0, 6, 10. End of stream leaves nn above
	 * zero and throws.
	 */
	private OscarPacket recPacket() throws IOException {
		int id = socketIn.read();
		if (id != Oscar.FLAP_ID_BYTE) {
			throw new IOException("Oscar FLAP id byte error");
		}
		byte ch = (byte) socketIn.read();
		// FLAP sequence number, not used
		int nn = OscarUtil.readShort(socketIn);
		if (nn == 0) {
		}
		nn = OscarUtil.readShort(socketIn);
		byte[] b = new byte[nn];
		int n;
		int offset = 0;
		while (nn > 0) {
			n = socketIn.read(b, offset, nn);
			if (n == -1) break;
			nn -= n;
			offset += n;
		}
		if (nn > 0) {
			throw new IOException("Oscar FLAP not fully read");
		}
		OscarPacket op = OscarPacket.packetForData(ch, b);
		OscarUtil.log.debugPrintln("Recived " + op.toDebugString());
		return op;
	}

	/**
	 * Registration with no password, which takes the image-request path in doRegisterUIN.
	 */
	public boolean registerUIN2() {
		return registerUIN(null);
	}

	/**
	 * Sends on whatever socket is current at once; write failures are ignored.
	 */
	public void sendRegisterCode(String pwd, String code) {
		try {
			sendPacketNow(new OscarPacket_CLI_REGISTRATION_REQUEST(pwd, code));
		} catch (IOException e) {
		}
	}

	/**
	 * The check and the switch to REGISTERING happen under one lock, so only one of connect or
	 * registerUIN can start from DISCONNECTED. Any other state returns false.
	 */
	public boolean registerUIN(String pwd) {
		boolean success = true;
		synchronized (this) {
			if (state != STATE_DISCONNECTED)
				success = false;
			else
				state = STATE_REGISTERING;
		}
		if (success) {
			this.pwd = pwd;
			Registerer r = new Registerer();
			Thread stHandler = new Thread(r);
			stHandler.start();
		}
		return success;
	}

	/**
	 * Runs on the Registerer thread. With a password it sends the registration request and keeps
	 * one reply. Without one it requests an image, hands the first reply to processPacket and
	 * keeps the next. The kept reply is processed only after the socket is closed.
	 */
	public void doRegisterUIN() {
		OscarPacket p = null;
		try {
			OscarUtil.log.debugPrintln("doRegisterUIN conneting login.icq.com 5190");
			socket = new Socket(Icq.ICQ_DEFAULTSRV, Icq.ICQ_DEFAULTPORT);
			// A disconnect made while the socket was opening ends registration here.
			if (state != STATE_REGISTERING)
				throw new IOException("quit");
			OscarUtil.log.debugPrintln("doRegisterUIN conneted " + socket.toString());
			socketOut = socket.getOutputStream();
			socketIn = socket.getInputStream();
			if (!recPacket().isFlap(Oscar.FLAP_WELCOME))
				throw new IOException();
			sendPacketNow(new OscarPacket_WELCOME(null));

			if (pwd != null) {
				sendPacketNow(new OscarPacket_CLI_REGISTRATION_REQUEST(pwd, null));
				p = recPacket();
			} else {
				sendPacketNow(new OscarPacket(Oscar.SNAC_CLI_REG_IMAGE_REQUEST));
				processPacket(recPacket());
				p = recPacket();
			}

		} catch (Exception e) {
			// Failures caused by disconnect() are not reported.
			if (state != STATE_DISCONNECTING) {
				dispatchEvent(OscarEvent.EVENT_REGISTER_FAIL);
			}
		}
		synchronized (this) {
			state = STATE_DISCONNECTING;
		}
		if (socket != null) {
			try {
				OscarUtil.log.debugPrintln("doRegisterUIN disconneting " + socket.toString());
				socket.close();
				OscarUtil.log.debugPrintln("doRegisterUIN disconneted ");
			} catch (IOException e) {
			}
		}
		socket = null;
		socketIn = null;
		socketOut = null;
		synchronized (this) {
			state = STATE_DISCONNECTED;
			notifyAll();
		}
		// By now the state is DISCONNECTED, so a listener reacting to this reply may call connect
		// or registerUIN again.
		if (p != null)
			processPacket(p);
	}

	/**
	 * Returns false unless disconnected. Otherwise it stores the credentials and status, then runs
	 * doConnect on a new Sender thread.
	 */
	public boolean connect(String uin, String pwd, int status) {
		boolean success = true;
		synchronized (this) {
			if (state != STATE_DISCONNECTED) {
				success = false;
			} else {
				state = STATE_CONNECTING;
			}
		}
		if (success) {
			this.uin = uin;
			this.pwd = pwd;
			this.status = status;
			Sender s = new Sender();
			Thread stHandler = new Thread(s);
			stHandler.start();
		}
		return success;
	}

	/**
	 * The first connection exchanges the credentials for a cookie and a host and port. The second
	 * presents the cookie, reads two packets, sends the families versions and queues the rates
	 * request. It then starts the Receiver, becomes CONNECTED and turns this thread into the send
	 * loop. Teardown below runs after success and failure alike.
	 */
	private void doConnect() {
		boolean cookieError = false;
		int eventToDispatch = OscarEvent.EVENT_NONE;
		try {
			OscarUtil.log.debugPrintln("conneting login.icq.com 5190");
			socket = new Socket(Icq.ICQ_DEFAULTSRV, Icq.ICQ_DEFAULTPORT);
			OscarUtil.log.debugPrintln("conneted " + socket.toString());
			// A disconnect made while the socket was opening ends the attempt here, and the same
			// check follows the second connect.
			if (state != STATE_CONNECTING)
				throw new IOException("quit");
			socketOut = socket.getOutputStream();
			socketIn = socket.getInputStream();
			OscarPacket p = recPacket();
			if (!p.isFlap(Oscar.FLAP_WELCOME))
				throw new IOException();
			sendPacketNow(new OscarPacket_CLI_IDENT(uin, pwd));
			p = recPacket();
			if (!p.isFlap(Oscar.FLAP_SRV_COOKIE))
				throw new IOException();
			OscarPacket_SRV_COOKIE pp = (OscarPacket_SRV_COOKIE) p;
			if (pp.error) {
				// Makes the failure report EVENT_CONNECT_FAIL_LOGIN instead of EVENT_CONNECT_FAIL.
				cookieError = true;
				throw new IOException();
			}
			try {
				OscarUtil.log.debugPrintln("disconneting " + socket.toString());
				socket.close();
				OscarUtil.log.debugPrintln("disconneted ");
			} catch (IOException e) {
			}
			OscarUtil.log.debugPrintln("conneting " + pp.host + " " + pp.port);
			socket = new Socket(pp.host, pp.port);
			OscarUtil.log.debugPrintln("conneted " + socket.toString());
			if (state != STATE_CONNECTING)
				throw new IOException("quit");
			socketOut = socket.getOutputStream();
			socketIn = socket.getInputStream();
			p = recPacket();
			if (!p.isFlap(Oscar.FLAP_WELCOME))
				throw new IOException();
			sendPacketNow(new OscarPacket_WELCOME(pp.cookie));

			p = recPacket();
			sendPacketNow(new OscarPacket_CLI_FAMILIES_VERSIONS());
			p = recPacket();

			// Queued rather than sent now, which sendPacket accepts because the state is still
			// CONNECTING. The reply is handled in internalProcessPacket on the Receiver thread.
			sendPacket(new OscarPacket(Oscar.SNAC_CLI_RATES_REQUEST));
			receiver = new Thread(new Receiver());
			receiver.start();

			// If disconnect came during setup, the state is DISCONNECTING, so no failure event is
			// chosen below.
			synchronized (this) {
				if (state == STATE_CONNECTING) {
					state = STATE_CONNECTED;
				} else
					throw new IOException("quit");
			}
			dispatchEvent(OscarEvent.EVENT_CONNECT_SUCCEED);

			doSenderLoop();
		} catch (IOException e) {
			// A login error is reported even when a disconnect is also under way. Other errors are
			// reported only when disconnect did not cause them.
			if (cookieError)
				eventToDispatch = OscarEvent.EVENT_CONNECT_FAIL_LOGIN;
			else if (state != STATE_DISCONNECTING)
				eventToDispatch = OscarEvent.EVENT_CONNECT_FAIL;
		}
		synchronized (this) {
			state = STATE_DISCONNECTING;
		}
		if (socket != null) {
			try {
				OscarUtil.log.debugPrintln("disconneting " + socket.toString());
				socket.close();
				OscarUtil.log.debugPrintln("disconneted ");
			} catch (IOException e) {
			}
		}
		// Closing the socket above makes the Receiver's blocked read fail. The Receiver then
		// clears receiver and notifies. If no Receiver was started, the loop does not wait.
		synchronized (this) {
			while (receiver != null) {
				try {
					wait();
				} catch (InterruptedException e) {
					break;
				}
			}
		}
		// cleanup
		socket = null;
		socketIn = null;
		socketOut = null;
		sendQueue.removeAllElements();
		
		// Sent while the state is still DISCONNECTING, so isDisconnected is false during these
		// callbacks.
		if (eventToDispatch != OscarEvent.EVENT_NONE) {
			dispatchEvent(eventToDispatch);
		}
		synchronized (this) {
			state = STATE_DISCONNECTED;
			notifyAll();
		}
	}

	/**
	 * Holds at most one packet taken from the queue. It sends the packet at once or waits for its
	 * rate class and computes again. It ends on DISCONNECTING or interrupt, and write errors
	 * propagate to doConnect.
	 */
	private void doSenderLoop() throws IOException {
		OscarPacket p = null;
		for (;;) {
			if (p == null) {
				synchronized (this) {
					if (sendQueue.size() > 0) {
						p = (OscarPacket) sendQueue.firstElement();
						sendQueue.removeElementAt(0);
					}
				}
			}
			if (state == STATE_DISCONNECTING)
				break;

			long sleep = 0;
			if (p != null) {
				OscarRateClass rc = (OscarRateClass) rateMap.get(new Integer(p.snac));
				// Only SNACs whose class has a positive window and alert level are paced.
				if (rc != null && rc.windowSize > 0 && rc.alertLevel > 0) {
					long curTime = System.currentTimeMillis();
					// The first packet of a class only records its send time.
					if (rc.jLastTime > 0) {
						long level;
						if (rc.currentLevel == 0)
							level = curTime - rc.jLastTime;
						else {
							// A moving average of gaps between sends. With window 20, level 4000
							// and a 1000 ms gap: 4000*19/20 + 1000/20 = 3850.
							level = (rc.currentLevel * (rc.windowSize - 1)) / rc.windowSize
									+ ((curTime - rc.jLastTime) * 1) / rc.windowSize;
						}
						if (level < rc.alertLevel) {
							long time;
							if (rc.currentLevel == 0) {
								time = rc.jLastTime + rc.clearLevel;
							} else {
								// The send time at which the average would reach clearLevel. With
								// clearLevel 4200 that is 20*4200 - 19*4000 = 8000 ms after the
								// last send, so 1000 ms in, sleep is 7000.
								time = (rc.windowSize * rc.clearLevel - (rc.windowSize - 1) * rc.currentLevel)
										+ rc.jLastTime;
							}
							sleep = time - curTime;

						} else {
							// At or above the alert level the packet goes out, and the new level
							// is stored capped at maxLevel.
							rc.jLastTime = curTime;
							if (level > rc.maxLevel)
								level = rc.maxLevel;
							rc.currentLevel = (int) level;
						}
					} else {
						rc.jLastTime = curTime;
					}
				}
				if (sleep == 0) {
					sendPacketNow(p);
					p = null;
					continue;
				}
			}

			if (state == STATE_DISCONNECTING)
				break;

			synchronized (this) {
				try {
					// With nothing to send, waits for sendPacket or disconnect; both are checked
					// again under the lock, as either may have come since the checks above. With
					// a held packet, wakes after sleep and recomputes.
					if (sleep == 0) {
						if (sendQueue.size() == 0 && state != STATE_DISCONNECTING)
							wait();
					} else
						wait(sleep);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
	}

	/**
	 * Runs on the Receiver thread until a read fails or a disconnect has begun. It then clears
	 * receiver so doConnect's wait can end.
	 */
	private void doReceiverLoop() {
		for (;;) {
			OscarPacket p;
			try {
				p = recPacket();
			} catch (IOException e) {
				break;
			}
			processPacket(p);
			if (state == STATE_DISCONNECTING)
				break;
		}
		if (state != STATE_DISCONNECTING) {
			// A read failure not caused by disconnect() ends the session and reports
			// EVENT_CONNECTION_BREAK.
			disconnect();
			dispatchEvent(OscarEvent.EVENT_CONNECTION_BREAK);
		}
		synchronized (this) {
			receiver = null;
			notifyAll();
		}
	}

	/**
	 * Does nothing if already disconnecting or disconnected. Closing the socket ends blocked
	 * reads, and notifyAll wakes the send loop so it sees DISCONNECTING. It does not wait for
	 * teardown.
	 */
	public void disconnect() {
		synchronized (this) {
			if (state == STATE_DISCONNECTED || state == STATE_DISCONNECTING)
				return;
			state = STATE_DISCONNECTING;
		}
		// Local copy because the Sender thread may replace or null the field meanwhile.
		Socket sock = socket;
		if (sock != null) {
			try {
				OscarUtil.log.debugPrintln("disconneting " + sock.toString());
				sock.close();
				OscarUtil.log.debugPrintln("disconneted ");
			} catch (IOException e) {
			}
		}
		synchronized (this) {
			notifyAll();
		}
	}

	/**
	 * Blocks until the Sender or Registerer thread sets DISCONNECTED at the end of teardown; an
	 * interrupt stops the wait early.
	 */
	public void disconnectAndWait() {
		disconnect();
		synchronized (this) {
			while (state != STATE_DISCONNECTED) {
				try {
					wait();
				} catch (InterruptedException e) {
					break;
				}
			}
		}
		OscarUtil.log.debugPrintln("disconnectAndWait done");
	}

	/**
	 * Its thread performs the whole connection: login, the send loop and teardown.
	 */
	private class Sender implements Runnable {
		public void run() {
			OscarUtil.log.debugPrintln("Sender begin " + this.toString());
			doConnect();
			OscarUtil.log.debugPrintln("Sender end " + this.toString());
		}
	}

	private class Receiver implements Runnable {
		public void run() {
			OscarUtil.log.debugPrintln("Receiver begin" + this.toString());
			doReceiverLoop();
			OscarUtil.log.debugPrintln("Receiver end" + this.toString());
		}
	}

	private class Registerer implements Runnable {
		public void run() {
			doRegisterUIN();
		}
	}

}

/*
 * Runs one client connection over a socket. startConnect launches a Sender thread, which opens the
 * socket (retrying with a host and port fetched over HTTP), starts the Receiver and PingPong
 * threads, and then drains the send queue. The receive thread reads each packet as an 8-byte
 * header (type, length) followed by its payload. It answers the welcome packet with a login, joins
 * userlist parts, and passes other packets to the listener as events. The state field is guarded
 * by the session monitor; doDisconnect closes the socket and waits for each worker thread to clear
 * its own field and call notifyAll.
 */
package com.syretec.protocol.gadu;

import com.syretec.protocol.gadu.packet.GaduPacket;
import com.syretec.protocol.gadu.packet.GaduPacketIn_welcome;
import com.syretec.protocol.gadu.packet.GaduPacketOut_list_empty;
import com.syretec.protocol.gadu.packet.GaduPacketOut_login60;
import com.syretec.protocol.gadu.packet.GaduPacketOut_new_status;
import com.syretec.protocol.gadu.packet.GaduPacketOut_notify_last;
import com.syretec.protocol.gadu.packet.GaduPacketOut_ping;
import com.syretec.protocol.gadu.packet.GaduPacket_userlist;
import com.lanmevex.dfcx.net.DProxyHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Vector;

public class GaduSession {
	static final int STATE_DISCONNECTED = 0;

	static final int STATE_CONNECTING_SOCKET = 1;

	static final int STATE_CONNECTING_LOGIN = 2;

	static final int STATE_CONNECTED = 3;

	static final int STATE_DISCONNECTING = 4;

	private GaduListener listener;

	/**
	 * Written under the session monitor, but the is... checks read it without locking.
	 */
	protected int state;

	private String host;

	private int port;

	protected Socket socket;

	/**
	 * Each worker thread sets its own field to null under the session monitor, then calls
	 * notifyAll; doDisconnect waits for that.
	 */
	Thread sendThread;

	Thread recThread;

	Thread pingThread;

	/**
	 * sendLoop waits on this vector's own monitor, so wake-ups must be sent to sendQueue and not
	 * to the session.
	 */
	Vector sendQueue;

	public boolean isConnected() {
		return state == STATE_CONNECTED;
	}

	public boolean isDisconnected() {
		return state == STATE_DISCONNECTED;
	}

	public boolean isSocketConnected() {
		return state == STATE_CONNECTED || state == STATE_CONNECTING_LOGIN;
	}

	public boolean isConnecting() {
		return state == STATE_CONNECTING_SOCKET || state == STATE_CONNECTING_LOGIN;
	}

	public GaduSession(String host, int port) {
		this.host = host;
		this.port = port;
		sendQueue = new Vector();
		state = STATE_DISCONNECTED;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	/**
	 * Only one listener is held; a later call replaces the earlier one.
	 */
	public void addListener(GaduListener listener) {
		this.listener = listener;
	}

	void dispatchEvent(int type) {
		dispatchEvent(new GaduEvent(type));

	}

	/**
	 * Listeners run on the calling thread: the receive thread for packets, or whichever thread
	 * ends the session for disconnect events.
	 */
	void dispatchEvent(GaduEvent e) {

		if (GaduUtil.log.debug) {
			if (e.type != GaduEvent.EVENT_PACKET) {
				String d = "Event: " + e.type + " ";
				if (e.type == GaduEvent.EVENT_CONNECT_FAIL) {
					d += "EVENT_CONNECT_FAIL";
				} else if (e.type == GaduEvent.EVENT_CONNECT_FAIL_LOGIN) {
					d += "EVENT_CONNECT_FAIL_LOGIN";
				} else if (e.type == GaduEvent.EVENT_CONNECT_SUCCEED) {
					d += "EVENT_CONNECT_SUCCEED";
				} else if (e.type == GaduEvent.EVENT_CONNECTION_BREAK) {
					d += "EVENT_CONNECTION_BREAK";
				} else if (e.type == GaduEvent.EVENT_TRANSMISSION_ERROR) {
					d += "EVENT_TRANSMISSION_ERROR";
				}
				GaduUtil.log.debugPrintln(d);
			}
		}

		if (listener != null) {
			listener.processGaduEvent(e);

		}

	}

	public boolean getAddress(int number) {
		String fmnumberStr = String.valueOf(number);
		String lastmsg = "";
		String user_agent = "";
		String version = "6,1,0,156";
		String url = user_agent + "http://appmsg.gadu-gadu.pl/appsvc/appmsg4.asp?" + "fmnumber=" + fmnumberStr
				+ "&version=" + version + "&fmt=" + user_agent + "&lastmsg=" + lastmsg;

		InputStream is = null;

		try {

			is = DProxyHelper.getHttp(null, url, null);
			GaduUtil.log.debugPrintln("connecting " + url);

			String line = new java.io.BufferedReader(new java.io.InputStreamReader(is)).readLine();

			int ch;

			if (line == null) {
				is.close();
				return false;
			}

			GaduUtil.log.debugPrintln(line);
			if ((ch = line.indexOf(':')) != -1) {
				// lastIndexOf searches backwards from the colon; with no space before it, the
				// result is -1 and the host starts at index 0.
				int ch2 = line.lastIndexOf(' ', ch);
				int ch3 = line.indexOf(' ', ch);
				host = line.substring(ch2 + 1, ch);
				port = Integer.parseInt(line.substring(ch + 1, ch3));
			}

			is.close();
			return true;

		} catch (java.io.IOException e) {

			if (is != null) {
				try {
					is.close();
				} catch (java.io.IOException e2) {
				}
			}
			GaduUtil.log.debugPrintln("fail connect to appmsg.gadu-gadu.pl \n" + e.getMessage());
			return false;

		}
	}

	/**
	 * Only acts from DISCONNECTED. The credentials are stored for sendLogin60 and the address
	 * lookup, and all connecting happens on the sender thread, so this returns at once.
	 */
	public void startConnect(int number, String password, int status) {
		if (state != STATE_DISCONNECTED)
			return;
		logNumber = number;
		logPassword = password;
		logStatus = status;

		synchronized (this) {
			state = STATE_CONNECTING_SOCKET;
			sendThread = new Thread(new Sender(this));
			sendThread.start();
		}
	}

	/**
	 * Runs on the sender thread. It returns true only when a socket is open and the receive and
	 * ping threads are running; on false, Sender skips sendLoop.
	 */
	boolean doConnect() {
		Socket socket = null;

		if (host != null && port != 0) {
			try {
				GaduUtil.log.debugPrintln("connecting to " + host + " port " + port);
				socket = new Socket(host, port);
				GaduUtil.log.debugPrintln("connected " + socket.toString());
			} catch (IOException e) {
			}
		}

		// A disconnect may have been requested while the socket constructor was blocking, so the
		// new socket is closed instead of being kept.
		synchronized (this) {
			if (state == STATE_DISCONNECTING) {
				if (socket != null) {
					try {
						GaduUtil.log.debugPrintln("disconnecting " + socket.toString());
						socket.close();
						GaduUtil.log.debugPrintln("disconnected " + socket.toString());
					} catch (IOException e) {
					}
				}
				return false;
			}
			this.socket = socket;
		}

		// fall back to the server address returned by appmsg
		if (socket == null && getAddress(logNumber)) {
			// This check is made without the lock; the locked check below catches a disconnect
			// that begins later.
			if (state == STATE_DISCONNECTING) {
				return false;
			}
			if (host != null && port != 0) {
				try {
					GaduUtil.log.debugPrintln("connecting to " + host + " port " + port);
					socket = new Socket(host, port);
					GaduUtil.log.debugPrintln("connected " + socket.toString());
				} catch (IOException e) {
				}
			}
		}

		synchronized (this) {
			if (state == STATE_DISCONNECTING) {
				if (socket != null) {
					try {
						GaduUtil.log.debugPrintln("disconnecting " + socket.toString());
						socket.close();
						GaduUtil.log.debugPrintln("disconnected " + socket.toString());
					} catch (IOException e) {
					}
				}
				return false;
			}

			if (socket == null) {
				// Called from the sender thread, so doDisconnect skips waiting for itself and
				// reports CONNECT_FAIL to the listener.
				doDisconnect(GaduEvent.EVENT_CONNECT_FAIL);
				return false;
			}
			this.socket = socket;
			// The socket is stored before the receive thread starts, because recLoop reads
			// this.socket.
			state = STATE_CONNECTING_LOGIN;
			recThread = new Thread(new Receiver(this));
			recThread.start();

			pingThread = new Thread(new PingPong(this));
			pingThread.start();

		}
		return true;
	}

	/**
	 * With info, this only queues a not-available status carrying the text and returns, leaving
	 * the socket open. Without info, it flushes the queue, sends a plain not-available status,
	 * flushes again, and then closes without firing any event.
	 */
	public void doDisconnectInfo(String info) {
		synchronized (this) {
			if (state == STATE_CONNECTED) {
				if (info != null) {
					sendPacket(new GaduPacketOut_new_status(Gadu.GG_STATUS_NOT_AVAIL_DESC, info));
					return;
				} else {
					flushPackets();
					sendPacket(new GaduPacketOut_new_status(Gadu.GG_STATUS_NOT_AVAIL, null));
					flushPackets();
				}
			}
		}
		doDisconnect(GaduEvent.EVENT_NONE);
	}

	/**
	 * Waits until the state is back to DISCONNECTED, woken by the notifyAll each worker thread
	 * issues as it exits.
	 */
	public void disconnectAndWait() {
		doDisconnectInfo(null);
		synchronized (this) {
			while (state != STATE_DISCONNECTED) {
				try {
					wait();
				} catch (InterruptedException e) {
				}
			}
		}
		GaduUtil.log.debugPrintln("disconnectAndWait done");
	}

	/**
	 * Returns at once if a disconnect is already under way, so concurrent calls from the sender
	 * and receiver threads do the work only once. Closing the socket first unblocks the worker
	 * threads' reads and writes. Then each other worker is interrupted and waited for; wait
	 * releases the monitor so the worker can clear its field. The event is fired after the lock is
	 * released.
	 */
	private void doDisconnect(int eventVal) {
		synchronized (this) {
			if (state == STATE_DISCONNECTED || state == STATE_DISCONNECTING) {
				return;
			}

			state = STATE_DISCONNECTING;
			if (socket != null) {
				try {
					GaduUtil.log.debugPrintln("disconnecting " + socket.toString());
					socket.close();
					GaduUtil.log.debugPrintln("disconnected " + socket.toString());
				} catch (IOException e) {
				}
			}
			if (sendThread != null && sendThread != Thread.currentThread()) {
				sendThread.interrupt();
				while (sendThread != null) {
					try {
						wait();
					} catch (InterruptedException e) {
						// If the waiting thread is itself interrupted, it stops waiting by
						// dropping its reference to the worker.
						sendThread = null;
					}
				}
			}
			if (recThread != null && recThread != Thread.currentThread()) {
				recThread.interrupt();
				while (recThread != null) {
					try {
						wait();
					} catch (InterruptedException e) {
						recThread = null;
					}
				}
			}
			if (pingThread != null && pingThread != Thread.currentThread()) {
				pingThread.interrupt();
				while (pingThread != null) {
					try {
						wait();
					} catch (InterruptedException e) {
						pingThread = null;
					}
				}
			}
			socket = null;
			sendQueue.removeAllElements();
			state = STATE_DISCONNECTED;

		}
		if (eventVal != GaduEvent.EVENT_NONE)
			dispatchEvent(eventVal);
	}

	/**
	 * Returns false when no sender thread exists, that is before startConnect or after a full
	 * stop. Packets queued while connecting go out once sendLoop starts.
	 */
	public boolean sendPacket(GaduPacket packet) {
		synchronized (this) {
			if (sendThread == null) {
				return false;
			}
			sendQueue.addElement(packet);
			// notify needs sendQueue's monitor. The locks are always taken in the order session,
			// then sendQueue.
			synchronized (sendQueue) {
				sendQueue.notify();
			}
			return true;
		}
	}

	/**
	 * Does not wait for writes. Each pass wakes the sender once per queued packet, and it returns
	 * when the queue is empty or the sender has gone.
	 */
	public void flushPackets() {
		for (;;) {
			int cnt;
			synchronized (this) {
				if (sendThread == null) {
					return;
				}
				cnt = sendQueue.size();
				if (cnt == 0) {
					return;
				}

			}
			while (cnt-- > 0)
				synchronized (sendQueue) {
					sendQueue.notifyAll();
				}
		}
	}

	void processPacket(GaduPacket packet) {
		GaduUtil.log.debugPrintln("Recived " + packet.toDebugString());

		if (internalProcessPacket(packet)) {
			return;

		}

		dispatchEvent(new GaduEvent(packet));
	}

	/**
	 * Returns true when the packet is fully handled here and must not reach the listener. LOGIN_OK
	 * moves the state to CONNECTED, and a failed login ends the session with the fail-login event.
	 */
	private boolean internalProcessPacket(GaduPacket packet) {

		if (packet.type == GaduPacket.GG_IN_WELCOME) {
			sendLogin60(((GaduPacketIn_welcome) packet).seed);
			return true;

		}
		if (packet.type == GaduPacket.GG_IN_LOGIN_OK) {
			synchronized (this) {
				state = STATE_CONNECTED;
			}
			dispatchEvent(GaduEvent.EVENT_CONNECT_SUCCEED);
			return true;

		}

		if (packet.type == GaduPacket.GG_IN_LOGIN_FAILED) {
			doDisconnect(GaduEvent.EVENT_CONNECT_FAIL_LOGIN);
			return true;

		}

		if (packet.type == GaduPacket.GG_IN_USERLIST_REPLY) {
			if (procUserList((GaduPacket_userlist) packet))
				return true;
			return false;

		}
		return false;
	}

	// userlist parsing
	private String userlist = null;

	/**
	 * Intermediate parts return true so the listener never sees them. The final part gets the
	 * joined text and returns false, so "a;" (more) then "b" (last) reaches the listener as one
	 * packet with "a;b". Other userlist types pass through unchanged.
	 */
	private boolean procUserList(GaduPacket_userlist packet) {
		// 4: more parts follow, 6: last part
		if (packet.userlistType != Gadu.GG_USERLIST_GET_MORE_REPLY
				&& packet.userlistType != Gadu.GG_USERLIST_GET_REPLY)
			return false;

		if (userlist == null)
			userlist = packet.text;
		else
			userlist += packet.text;

		if (packet.userlistType == Gadu.GG_USERLIST_GET_MORE_REPLY)
			return true;

		packet.text = userlist;
		userlist = null;

		return false;
	}

	/**
	 * Splits the text into pieces of 2048 characters: the first goes as PUT and the rest as
	 * PUT_MORE. For example, 5000 characters give pieces of 2048, 2048 and 904. Empty text sends
	 * one empty PUT.
	 */
	public void sendUserList(String text) {
		String out = "";
		if (text.length() > 2048) {
			out = text.substring(2048);
			text = text.substring(0, 2048);
		}

		sendPacket(new GaduPacket_userlist(Gadu.GG_USERLIST_PUT, text));

		while (out.length() > 0) {
			if (out.length() > 2048) {
				text = out.substring(0, 2048);
				out = out.substring(2048);
			} else {
				text = out;
				out = "";
			}
			sendPacket(new GaduPacket_userlist(Gadu.GG_USERLIST_PUT_MORE, text));
		}

	}

	/**
	 * Runs on the receive thread when the welcome packet arrives, so the socket is already set and
	 * the password hash uses the server's seed.
	 */
	private void sendLogin60(int seed) {
		GaduPacketOut_login60 np = new GaduPacketOut_login60();
		np.number = logNumber;
		np.hash = GaduUtil.loginHash(logPassword, seed);
		np.status = logStatus;
		np.version = 0x24;
		np.localIP = socket.getLocalAddress();
		np.localPort = (short) socket.getLocalPort();
		np.externalIP = socket.getInetAddress();
		np.externalPort = (short) socket.getPort();
		sendPacket(np);

	}

	// sending contact list
	public void sendContacts(GaduUserInfo[] list) {
		// An empty list needs its own packet type; otherwise the whole array goes in one packet
		// starting at index 0.
		if (list.length == 0) {
			sendPacket(new GaduPacketOut_list_empty());

		} else {

			sendPacket(new GaduPacketOut_notify_last(list, 0));
		}
	}

	/**
	 * Runs on the sender thread until a write fails or the thread is interrupted. Each packet is
	 * framed as a 4-byte type, a 4-byte length and the payload, so a 10-byte payload becomes an
	 * 18-byte write.
	 */
	public void sendLoop() {
		java.io.OutputStream os;
		synchronized (this) {
			if (socket == null)
				return; // something wrong
			try {
				os = socket.getOutputStream();
			} catch (IOException e) {
				return;
			}
		}
		for (;;) {
			try {
				GaduPacket packet;
				synchronized (sendQueue) {
					// The loop guards against wake-ups from flushPackets when the queue is already
					// empty; an interrupt from doDisconnect leaves the loop through
					// InterruptedException.
					while (sendQueue.size() == 0) {
						sendQueue.wait();
					}
					packet = (GaduPacket) sendQueue.elementAt(0);
					sendQueue.removeElementAt(0);
				}
				packet.fieldsToData();
				GaduUtil.log.debugPrintln("Sending " + packet.toDebugString());

				byte[] arr = new byte[8 + packet.data.length];
				GaduUtil.writeGaduInt(arr, 0, packet.type);
				GaduUtil.writeGaduInt(arr, 4, packet.data.length);
				System.arraycopy(packet.data, 0, arr, 8, packet.data.length);
				os.write(arr);
				os.flush();
			} catch (IOException e) {
				break;
			} catch (InterruptedException e) {
				break;
			}
		}
	}

	/**
	 * Runs on the receive thread. It stops on a type of -1, a negative length, a payload cut
	 * short, or an I/O error, after which Receiver ends the session.
	 */
	public void recLoop() {

		InputStream is;

		try {
			is = socket.getInputStream();
			for (;;) {
				int pt = GaduUtil.readGaduInt(is);
				int pl = GaduUtil.readGaduInt(is);
				if (pt == -1 || pl < 0)
					break;
				// forType picks the packet class by type, and the fields are decoded from the raw
				// bytes before the packet is handled.
				GaduPacket packet = GaduPacket.forType(pt);
				packet.type = pt;
				packet.data = readPacketData(is, pl);

				if (packet.data == null)
					break;

				packet.dataToFields();

				processPacket(packet);
			}
			GaduUtil.log.debugPrintln("Receiver disconnected");
		} catch (IOException e) {
			GaduUtil.log.debugPrintln("Receiver disconnected " + e.getMessage());
		}
	}

	/**
	 * Reads exactly length bytes in chunks of at most 8192 and returns null if the stream ends
	 * early. A length of zero gives an empty array.
	 */
	private static byte[] readPacketData(InputStream is, int length) throws IOException {
		byte[] buf = new byte[Math.min(length, 8192)];
		java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream(buf.length);
		int remaining = length;
		while (remaining > 0) {
			int n = is.read(buf, 0, Math.min(buf.length, remaining));
			if (n == -1)
				return null;
			bos.write(buf, 0, n);
			remaining -= n;
		}
		return bos.toByteArray();
	}

	/**
	 * Set by startConnect and read later on the sender and receive threads.
	 */
	String logPassword;
	int logNumber;
	int logStatus;

	boolean stopLogging;

	/**
	 * After recLoop ends, it ends the session with CONNECTION_BREAK (no event if a disconnect is
	 * already under way), then clears recThread and notifies so a waiting doDisconnect can go on.
	 */
	public static class Receiver implements Runnable {
		GaduSession s;

		Receiver(GaduSession s) {
			this.s = s;
		}

		public void run() {

			GaduUtil.log.debugPrintln("Receiver begin " + toString());

			s.recLoop();
			s.doDisconnect(GaduEvent.EVENT_CONNECTION_BREAK);
			synchronized (s) {
				s.recThread = null;
				s.notifyAll();
			}

			GaduUtil.log.debugPrintln("Receiver end " + toString());

		}
	}

	/**
	 * Sends a ping every 180000 ms (three minutes) while the socket is up. Any notifyAll on the
	 * session, such as another worker exiting, wakes it early and may send an extra ping. It exits
	 * once the state is neither CONNECTING_LOGIN nor CONNECTED.
	 */
	public class PingPong implements Runnable {
		GaduSession s;

		PingPong(GaduSession s) {
			this.s = s;
		}

		@Override
		public void run() {
			GaduUtil.log.debugPrintln("PingPong begin " + toString());

			for (;;) {

				synchronized (s) {
					try {
						s.wait(180000);
					} catch (InterruptedException e) {
					}
				}

				if (!s.isSocketConnected()) {
					synchronized (s) {
						s.pingThread = null;
						s.notifyAll();
					}
					GaduUtil.log.debugPrintln("PingPong end " + toString());
					return;
				}
				s.sendPacket(new GaduPacketOut_ping());

			}
		}

	}

	/**
	 * If doConnect fails, it has already cleaned up, so only sendThread is cleared. sendThread is
	 * cleared last so that sendPacket accepts packets for the whole life of the connection.
	 */
	public static class Sender implements Runnable {
		GaduSession s;

		Sender(GaduSession s) {
			this.s = s;
		}

		public void run() {

			GaduUtil.log.debugPrintln("Sender begin " + toString());

			if (s.doConnect()) {
				s.sendLoop();
				s.doDisconnect(GaduEvent.EVENT_CONNECTION_BREAK);
			}
			synchronized (s) {
				s.sendThread = null;
				s.notifyAll();
			}

			GaduUtil.log.debugPrintln("Sender end " + toString());
		}
	}

}

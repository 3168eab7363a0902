/*
 * Runs each ICQ job through IcqSession and the packet classes against one IcqServer process that
 * serves the whole class, with thirteen accounts. Server state, such as contact lists, offline
 * messages and own info, lasts across tests, so the tests mostly use different numbers. A Client
 * wraps one session and queues its events. login waits for the session to be disconnected,
 * connects, then waits for the event 0x201 and the list reply, which it keeps in list. meta sends
 * a request and matches the reply by sequence number, while next and packet wait at most 2 s for
 * each event.
 */
package com.syretec.protocol.oscar;

import static org.junit.Assert.*;

import com.lanmevex.dfcx.util.DLog;
import com.syretec.protocol.oscar.packet.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each ICQ job run through IcqSession and the packet classes against stubs/IcqServer.java, started
 * as the README starts it. The JVM resolves login.icq.com through stubs/hosts (surefire argLine).
 */
public class IcqSessionTest {

	/**
	 * Static, so one process serves every test in the class.
	 */
	static Process server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Logging is set up before any session is made.
		OscarUtil.log = new DLog(DLog.NORMAL);
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"stubs/IcqServer.java", "--account", "1001:pass01:Alice", "--account", "1002:pass02:Bob",
				"--account", "1003:pass03:Carol", "--account", "1004:pass04:Dave", "--account", "1005:pass05:Eve",
				"--account", "1006:pass06:Frank", "--account", "1007:pass07:Gina",
				"--account", "1008:pass08:Hank", "--account", "1009:pass09:Ivy", "--account", "1010:pass10:Jo", "--account", "1011:pass11:Kim",
				"--account", "1012:pass12:Lu", "--account", "1013:pass13:Max");
		pb.redirectErrorStream(true);
		server = pb.start();
		final BufferedReader r = new BufferedReader(new InputStreamReader(server.getInputStream()));
		// This read blocks until the server prints its first line, which must say it is listening
		// before any test connects.
		String line = r.readLine();
		assertTrue(line, line != null && line.contains("listening"));
		// Output is read until it ends, since a child process can block once its output pipe
		// fills.
		Thread drain = new Thread() {
			public void run() {
				try {
					while (r.readLine() != null) ;
				} catch (Exception e) {
				}
			}
		};
		// As a daemon, this thread cannot keep the JVM alive after the tests.
		drain.setDaemon(true);
		drain.start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.destroy();
		// Waits for the process to exit so it is gone before the class ends.
		server.waitFor();
	}

	/** One running session and the events it dispatched. */
	static class Client implements OscarListener {
		IcqSession s = new IcqSession();
		/**
		 * The session thread adds events and the test thread polls them.
		 */
		LinkedBlockingQueue events = new LinkedBlockingQueue();
		/**
		 * Set by each login; listed reads this copy, which stays as it was until the next login.
		 */
		OscarPacket_SRV_SSI_REPLY list;

		Client() {
			s.addListener(this);
		}

		public void processOscarEvent(OscarEvent e) {
			events.add(e);
		}

		/**
		 * Next event of the type (and SNAC, for packets), skipping others; null after 2 s, which a
		 * misread rate class (2.5 s between packets) overruns.
		 */
		OscarEvent next(int type, int snac) throws InterruptedException {
			// The 2 s deadline is fixed on entry, so skipped events use up the same budget.
			long end = System.currentTimeMillis() + 2000;
			for (;;) {
				OscarEvent e = (OscarEvent) events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
				// Type 0x100 events must also match the SNAC of their packet, while other types
				// match on type alone and ignore snac; a null means the time ran out.
				if (e == null || e.type == type && (type != 0x100 || e.packet.snac == snac))
					return e;
			}
		}

		OscarPacket packet(int snac) throws InterruptedException {
			OscarEvent e = next(0x100, snac);
			// Unlike next, this fails the test instead of returning null.
			assertNotNull("no packet " + Integer.toHexString(snac), e);
			return e.packet;
		}

		Client login(int uin, String pwd) throws InterruptedException {
			// a failed login reports before its session is back to disconnected
			for (int i = 0; i < 100 && !s.isDisconnected(); i++)
				Thread.sleep(20);
			// Waits first for the disconnected state, at most 100 × 20 ms = 2 s, then expects the
			// event 0x201 and the list reply 0x130006, each within 2 s.
			assertTrue(s.connect("" + uin, pwd, Icq.STATUS_ONLINE));
			assertNotNull(next(0x201, 0));
			list = (OscarPacket_SRV_SSI_REPLY) packet(0x130006);
			return this;
		}

		/** Sends a meta request and returns the next reply part that echoes its sequence. */
		IcqSubPacket meta(IcqSubPacket p) throws InterruptedException {
			// The reply is found by the request's own seq, so replies to other requests are
			// skipped.
			s.sendPacket(new OscarPacket_CLI_META_REQ(p));
			return metaReply(p.seq);
		}

		IcqSubPacket metaReply(int seq) throws InterruptedException {
			// The loop only ends on a match; when none comes, packet fails the test after 2 s.
			for (;;) {
				IcqSubPacket r = ((OscarPacket_SRV_META_INFO_REPLY) packet(0x150003)).packet;
				if (r.seq == seq)
					return r;
			}
		}

		/** Adds a buddy as IcqPlugin.addContactNotify does (General group 1321). */
		void add(int uin, String nick, boolean authorized) throws InterruptedException {
			IcqUserInfo ui = new IcqUserInfo();
			ui.uin = uin;
			ui.localNick = nick;
			ui.authorized = authorized;
			ui.ssiGroupId = 1321;
			// The item id is the low byte of the number, so 1007 gives 1007 & 255 = 239.
			ui.ssiItemId = uin & 0xff;
			IcqGroupInfo g = new IcqGroupInfo();
			g.name = "General";
			g.groupId = 1321;
			g.itemList = new int[] { ui.ssiItemId };
			// The buddy and the group that lists it are sent between 0x130011 and 0x130012; the
			// two waits take one 0x13000e reply for each update.
			s.sendPacket(new OscarPacket(0x130011));
			s.sendPacket(new OscarPacket_SSI_UPDATE(0x130008, ui, null));
			s.sendPacket(new OscarPacket_SSI_UPDATE(0x130009, null, g));
			s.sendPacket(new OscarPacket(0x130012));
			packet(0x13000e);
			packet(0x13000e);
		}

		IcqUserInfo listed(int uin) {
			// Returns null when the number is not on the list from the last login.
			for (int i = 0; i < list.users.length; i++)
				if (list.users[i].uin == uin)
					return list.users[i];
			return null;
		}

		void close() {
			// Returns after the session has closed, so the same Client can log in again.
			s.disconnectAndWait();
		}
	}

	@Test
	public void registersNewNumberAndWritesItsInfo() throws Exception {
		Client c = new Client();
		assertTrue(c.s.registerUIN("abc123"));
		// The new number comes in packet 0x170005 and must be at least 100000.
		int uin = ((OscarPacket_SRV_NEW_UIN) c.packet(0x170005)).iuin;
		assertTrue(uin >= 100000);
		c.login(uin, "abc123");
		// the first own-info write, as IcqPlugin.procInitialConnect sends it
		IcqSubPacket_META_SET_FULLINFO set = new IcqSubPacket_META_SET_FULLINFO();
		set.info.nick = "";
		set.info.authorizationFlag = 1;
		// The client's first own-info write is accepted with reply subtype 0xc3f.
		assertEquals(0xc3f, c.meta(set).subtype);
		c.close();
	}

	@Test
	public void registrationRefusesAWrongImageCode() throws Exception {
		Client c = new Client();
		assertTrue(c.s.registerUIN2());
		OscarPacket_SRV_REG_IMAGE img = (OscarPacket_SRV_REG_IMAGE) c.packet(0x17000d);
		// The registration picture must decode as an image.
		assertNotNull(javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(img.image)));
		c.s.sendRegisterCode("abc123", "WRONG");
		// A wrong code is answered with error 6.
		assertEquals(6, ((OscarPacket_SRV_ERROR) c.packet(0x170001)).error);
	}

	@Test
	public void wrongPasswordIsRefusedRightOneLogsIn() throws Exception {
		Client c = new Client();
		// connect still returns true; the refusal arrives later as event 0x203.
		assertTrue(c.s.connect("1001", "wrong", Icq.STATUS_ONLINE));
		assertNotNull(c.next(0x203, 0));
		c.login(1001, "pass01");
		assertTrue(c.s.isConnected());
		c.close();
	}

	@Test
	public void statusChangesReachTheWatcher() throws Exception {
		Client a = new Client().login(1002, "pass02");
		a.add(1003, "Carol", true);
		Client b = new Client().login(1003, "pass03");
		// a added 1003 beforehand, so 1003's login reaches a as 0x3000b with the online status.
		OscarPacket_SRV_USER_ONLINE_OFFLINE p = (OscarPacket_SRV_USER_ONLINE_OFFLINE) a.packet(0x3000b);
		assertEquals(1003, p.stats[0].uin);
		assertEquals(Icq.STATUS_ONLINE, p.stats[0].status);
		b.s.sendPacket(new OscarPacket_CLI_SET_STATUS(Icq.STATUS_AWAY));
		assertEquals(Icq.STATUS_AWAY, ((OscarPacket_SRV_USER_ONLINE_OFFLINE) a.packet(0x3000b)).stats[0].status);
		b.s.sendPacket(new OscarPacket_CLI_SET_STATUS(Icq.STATUS_INVISIBLE));
		// Going invisible reaches the watcher as 0x3000c with status -1.
		assertEquals(-1, ((OscarPacket_SRV_USER_ONLINE_OFFLINE) a.packet(0x3000c)).stats[0].status);
		b.close();
		a.close();
	}

	@Test
	public void messagesGoBothWaysAndWaitForAnOfflineUser() throws Exception {
		Client a = new Client().login(1004, "pass04");
		Client b = new Client().login(1005, "pass05");
		a.s.sendPacket(new OscarPacket_CLI_SEND_ICBM(1005, "hello Eve"));
		OscarPacket_SRV_CLIENT_ICBM m = (OscarPacket_SRV_CLIENT_ICBM) b.packet(0x40007);
		assertEquals(1004, m.uin);
		assertEquals("hello Eve", m.msg);
		b.s.sendPacket(new OscarPacket_CLI_SEND_ICBM(1004, "hi Dave"));
		assertEquals("hi Dave", ((OscarPacket_SRV_CLIENT_ICBM) a.packet(0x40007)).msg);
		b.close();
		// The pauses let the server mark 1005 offline before the message and store the message
		// before 1005 logs in again.
		Thread.sleep(300);
		a.s.sendPacket(new OscarPacket_CLI_SEND_ICBM(1005, "while you were out"));
		Thread.sleep(300);
		b = new Client().login(1005, "pass05");
		// The message comes after the new login as a 0x150003 reply.
		IcqSubPacket_SRV_OFFLINE_MESSAGE off = (IcqSubPacket_SRV_OFFLINE_MESSAGE) ((OscarPacket_SRV_META_INFO_REPLY) b.packet(0x150003)).packet;
		assertEquals(1004, off.uin);
		assertEquals("while you were out", off.msg);
		a.close();
		b.close();
	}

	@Test
	public void contactAddedEditedDeletedOnTheServerList() throws Exception {
		Client a = new Client().login(1006, "pass06");
		// A new account has an empty list.
		assertEquals(0, a.list.users.length);
		a.add(1007, "Gina", true);
		// Logging in again fetches the list from the server, which shows that the change was
		// stored.
		a.close();
		a.login(1006, "pass06");
		assertEquals("Gina", a.listed(1007).localNick);
		IcqUserInfo ui = a.listed(1007);
		ui.localNick = "G.";
		// Sending the changed item as 0x130009 renames it.
		a.s.sendPacket(new OscarPacket_SSI_UPDATE(0x130009, ui, null));
		a.packet(0x13000e);
		a.close();
		a.login(1006, "pass06");
		assertEquals("G.", a.listed(1007).localNick);
		// Sending the item as 0x13000a deletes it.
		a.s.sendPacket(new OscarPacket_SSI_UPDATE(0x13000a, a.listed(1007), null));
		a.packet(0x13000e);
		a.close();
		a.login(1006, "pass06");
		assertNull(a.listed(1007));
		a.close();
	}

	@Test
	public void authorizationAskedRefusedAndAccepted() throws Exception {
		Client a = new Client().login(1008, "pass08");
		a.add(1009, "Ivy", false);
		// A second login reads the stored list, where the buddy is not yet authorized; a is then
		// set to a new login.
		assertFalse(new Client().login(1008, "pass08").listed(1009).authorized);
		a = new Client().login(1008, "pass08");
		// asked while Ivy is away: kept as offline message type 6
		a.s.sendPacket(new OscarPacket_SSI_AUTH_REQUEST(1009, "let me add you"));
		// The request goes to an offline user and is stored.
		Thread.sleep(300);
		Client b = new Client().login(1009, "pass09");
		IcqSubPacket_SRV_OFFLINE_MESSAGE off = (IcqSubPacket_SRV_OFFLINE_MESSAGE) ((OscarPacket_SRV_META_INFO_REPLY) b.packet(0x150003)).packet;
		// The stored request comes back as offline message type 6.
		assertEquals(6, off.msgType);
		assertEquals("let me add you", off.msg);
		b.s.sendPacket(new OscarPacket_SSI_AUTH_REPLY(1008, false, "no"));
		// The refusal reaches a live as 0x13001b.
		OscarPacket_SSI_AUTH_REPLY r = (OscarPacket_SSI_AUTH_REPLY) a.packet(0x13001b);
		assertEquals(1009, r.uin);
		assertFalse(r.accepted);
		a.s.sendPacket(new OscarPacket_SSI_AUTH_REQUEST(1009, "please"));
		// With b online, the request arrives live as 0x130019.
		assertEquals("please", ((OscarPacket_SSI_AUTH_REQUEST) b.packet(0x130019)).msg);
		a.close();
		Thread.sleep(300);
		// accepted while Hank is away: offline message type 8 with the answer
		b.s.sendPacket(new OscarPacket_SSI_AUTH_REPLY(1008, true, "ok"));
		// a is offline, so the acceptance is stored until a logs in.
		Thread.sleep(300);
		assertTrue(a.login(1008, "pass08").listed(1009).authorized);
		// The list now marks 1009 as authorized, and the answer comes as offline message type 8.
		off = (IcqSubPacket_SRV_OFFLINE_MESSAGE) ((OscarPacket_SRV_META_INFO_REPLY) a.packet(0x150003)).packet;
		assertEquals(8, off.msgType);
		assertEquals("ok", off.msg);
		a.close();
		b.close();
	}

	@Test
	public void searchByNumberAndByDetails() throws Exception {
		Client a = new Client().login(1010, "pass10");
		IcqSubPacket_META_USER_FOUND f = (IcqSubPacket_META_USER_FOUND) a.meta(new IcqSubPacket_META_SEARCH_BY_UIN(1002));
		// Searching by 1002 finds the account created with the name Bob.
		assertEquals(0x1ae, f.subtype);
		assertEquals("Bob", f.info.nick);
		// An unknown number gives a reply with its error flag set.
		assertTrue(((IcqSubPacket_META_USER_FOUND) a.meta(new IcqSubPacket_META_SEARCH_BY_UIN(999))).error);
		IcqSubPacket_META_WHITE_PAGES_SEARCH2 w = new IcqSubPacket_META_WHITE_PAGES_SEARCH2();
		// Part of a name, "car", finds only Carol at 1003, with no users left.
		w.info.nick = "car";
		f = (IcqSubPacket_META_USER_FOUND) a.meta(w);
		assertEquals(1003, f.info.uin);
		assertEquals(0, f.usersLeft);
		w = new IcqSubPacket_META_WHITE_PAGES_SEARCH2();
		w.info.nick = "nobody";
		assertTrue(((IcqSubPacket_META_USER_FOUND) a.meta(w)).error);
		a.close();
	}

	@Test
	public void ownInfoWrittenAndReadBackByOthers() throws Exception {
		Client a = new Client().login(1010, "pass10");
		IcqSubPacket_META_SET_FULLINFO set = new IcqSubPacket_META_SET_FULLINFO();
		set.info.nick = "Jojo";
		set.info.fname = "Joanna";
		set.info.city = "Lodz";
		set.info.gender = Icq.GENDER_FEMALE;
		set.info.birthYear = 1990;
		set.info.birthMonth = 4;
		set.info.birthDay = 2;
		set.info.authorizationFlag = 0;
		assertEquals(0xc3f, a.meta(set).subtype);
		// 0x4b2 is answered in two parts with the same seq: basic info first, then more info, read
		// through metaReply.
		IcqSubPacket_META_SET_BASIC_USERINFO basic = (IcqSubPacket_META_SET_BASIC_USERINFO) a.meta(new IcqSubPacket_META_INFO_REQUEST(1010, 0x4b2));
		assertEquals("Joanna", basic.info.fname);
		assertEquals(0, basic.info.authorizationFlag);
		assertEquals(1990, ((IcqSubPacket_META_SET_MORE_USERINFO) a.metaReply(basic.seq)).info.birthYear);
		Client b = new Client().login(1001, "pass01");
		// Another user's 0x4d0 request gets the same two-part answer.
		basic = (IcqSubPacket_META_SET_BASIC_USERINFO) b.meta(new IcqSubPacket_META_INFO_REQUEST(1010, 0x4d0));
		assertEquals("Lodz", basic.info.city);
		assertEquals(Icq.GENDER_FEMALE, ((IcqSubPacket_META_SET_MORE_USERINFO) b.metaReply(basic.seq)).info.gender);
		// 0x4ba returns the short info holding the nick.
		assertEquals("Jojo", ((IcqSubPacket_META_SHORT_USERINFO) b.meta(new IcqSubPacket_META_INFO_REQUEST(1010, 0x4ba))).info.nick);
		a.close();
		b.close();
	}

	@Test
	public void accentedNickAndAuthorizationTextArriveWhole() throws Exception {
		Client a = new Client().login(1012, "pass12");
		IcqSubPacket_META_SET_FULLINFO set = new IcqSubPacket_META_SET_FULLINFO();
		set.info.nick = "Zażółć Łucja";
		a.meta(set);
		// Polish letters in the nick must come back unchanged.
		assertEquals("Zażółć Łucja", ((IcqSubPacket_META_SHORT_USERINFO) a.meta(new IcqSubPacket_META_INFO_REQUEST(1012, 0x4ba))).info.nick);
		// asked of oneself, so the stand-in hands the request straight back
		a.s.sendPacket(new OscarPacket_SSI_AUTH_REQUEST(1012, "proszę, dodaj mnie"));
		assertEquals("proszę, dodaj mnie", ((OscarPacket_SSI_AUTH_REQUEST) a.packet(0x130019)).msg);
		a.close();
	}

	@Test
	public void emptyOrMissingLittleEndianStringReadsEmpty() {
		// A zero length and an empty buffer both read as "".
		assertEquals("", new OscarPacketInputStream(new byte[] { 0, 0 }).readStringLEWNTS());
		assertEquals("", new OscarPacketInputStream(new byte[0]).readStringLEWNTS());
	}
}

package com.syretec.protocol.gadu;

import com.syretec.protocol.gadu.packet.GaduPacket;
import com.syretec.protocol.gadu.packet.GaduPacketIn_notify_reply60;
import com.syretec.protocol.gadu.packet.GaduPacketIn_pubdir50_reply;
import com.syretec.protocol.gadu.packet.GaduPacketIn_recv_msg;
import com.syretec.protocol.gadu.packet.GaduPacketIn_status60;
import com.syretec.protocol.gadu.packet.GaduPacketOut_add_notify;
import com.syretec.protocol.gadu.packet.GaduPacketOut_remove_notify;
import com.syretec.protocol.gadu.packet.GaduPacketOut_send_msg;
import com.syretec.protocol.gadu.packet.GaduPacket_userlist;

import java.io.ByteArrayInputStream;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The GG jobs through GaduSession and GaduHttp against stubs/GaduServer.java, the session joined
 * as GaduPlugin joins it: host and port from gg.lru.*, contacts then status after login.
 */
public class GaduSessionTest
{
	GaduStandIn server;

	@Before
	public void start() throws Exception
	{
		// With --page 2, directory searches return two results per page, which the paging checks
		// below rely on; each account is given as number:password.
		server = new GaduStandIn(new String[] { "--page", "2", "--account", "1001:alpha", "--account", "1002:beta",
				"--account", "1003:gamma" });
	}

	@After
	public void stop()
	{
		server.stop();
	}

	GaduPeer peer()
	{
		// A new unconnected peer on each call; nothing is sent until connect or online.
		return new GaduPeer("127.0.0.1", server.ggPort);
	}

	/**
	 * Fields not passed stay null, so a query sets only what the search needs.
	 */
	static GaduUserInfo user(int number, String nick, String fname, String city, String sex, String born)
	{
		GaduUserInfo u = new GaduUserInfo();
		u.number = number;
		u.nick = nick;
		u.fname = fname;
		u.city = city;
		u.sex = sex;
		u.born = born;
		return u;
	}

	@Test
	public void registerNewNumberAndLogIn() throws Exception
	{
		GaduHttp.RegisterToken t = GaduHttp.getToken();
		assertNotNull(t);
		byte[] img = GaduHttp.getImage(t);
		assertEquals(t.imgWidth, ImageIO.read(new ByteArrayInputStream(img)).getWidth());
		// The server prints the code for each token, and it is the fourth word of the line that
		// starts with "token <token>".
		String code = server.line("token " + t.token).split(" ")[3];
		// A wrong code refuses the registration, which reads as number 0.
		assertEquals(0, GaduHttp.register("secret", "me@example.org", t.token, "WRONG1"));
		// reserved form characters in the password and the address
		int number = GaduHttp.register("s&c=r%t+1", "me+gg@example.org", t.token, code);
		// A new number must be above 0 and below 1 << 24 = 16777216.
		assertTrue(number > 0 && number < (1 << 24));
		assertEquals(GaduEvent.EVENT_CONNECT_SUCCEED, peer().connect(number, "s&c=r%t+1", 2));
	}

	@Test
	public void logInWrongThenRightPasswordThroughLookup() throws Exception
	{
		// no gg.lru.* yet: the server address comes from the HTTP lookup
		GaduPeer a = new GaduPeer(null, 0);
		// With null host and port 0, the address is looked up over HTTP, and the wrong password
		// ends in a login failure event.
		assertEquals(GaduEvent.EVENT_CONNECT_FAIL_LOGIN, a.connect(1001, "wrong", 2));
		// recThread drops to null once the failed session has ended; only then is the second
		// connect started.
		while (a.s.recThread != null)
			Thread.sleep(50); // the time the password dialog takes
		assertEquals(GaduEvent.EVENT_CONNECT_SUCCEED, a.connect(1001, "alpha", 2));
		// The port learned from the lookup is the server's GG port.
		assertEquals(server.ggPort, a.s.getPort());
		// a second login of the same number pushes the first one out
		peer().online(1001, "alpha", new int[0], 2, null);
		// next(type) fails the test unless the first session gets the disconnecting packet within
		// 10 s.
		a.next(GaduPacket.GG_IN_DISCONNECTING);
	}

	@Test
	public void statusesReachWatcher() throws Exception
	{
		GaduPeer b = peer().online(1002, "beta", new int[] { 1001 }, 2, null);
		// b watches 1001 before 1001 logs in, so the first reply reports 1001 as not available.
		GaduPacketIn_notify_reply60 r = (GaduPacketIn_notify_reply60) b.next(GaduPacket.GG_IN_NOTIFY_REPLY60);
		assertEquals(1001, r.infos[0].number);
		assertEquals(Gadu.GG_STATUS_NOT_AVAIL, r.infos[0].status);
		GaduPeer a = peer().online(1001, "alpha", new int[0], 2, null);
		assertEquals(Gadu.GG_STATUS_AVAIL, b.statusOf(1001).status);
		a.status(Gadu.GG_STATUS_BUSY_DESC, "at work");
		GaduPacketIn_status60 s;
		// statusOf can return earlier status packets, so this loops until the
		// busy-with-description one arrives.
		while ((s = b.statusOf(1001)).status != Gadu.GG_STATUS_BUSY_DESC)
			;
		assertEquals("at work", s.description);
		a.status(Gadu.GG_STATUS_INVISIBLE, null);
		// Going invisible looks to a watcher like going offline.
		assertEquals(Gadu.GG_STATUS_NOT_AVAIL, b.statusOf(1001).status);
		// friends only: 1002 is not on 1001's list, then it is
		a.status(Gadu.GG_STATUS_AVAIL | Gadu.GG_STATUS_FRIENDS_MASK, null);
		// With the friends flag, 1001 stays hidden from 1002 until 1001 adds 1002 to its notify
		// list.
		assertEquals(Gadu.GG_STATUS_NOT_AVAIL, b.statusOf(1001).status);
		a.s.sendPacket(new GaduPacketOut_add_notify(1002));
		assertEquals(Gadu.GG_STATUS_AVAIL, b.statusOf(1001).status);
		// not available with a description: the server closes the connection
		a.s.doDisconnectInfo("bye");
		// Going offline with a description reaches the watcher as not available with that text.
		s = b.statusOf(1001);
		assertEquals(Gadu.GG_STATUS_NOT_AVAIL_DESC, s.status);
		assertEquals("bye", s.description);
		// After that, the only event a gets is the connection break.
		assertNotNull(a.next(-1, 5000));
		assertEquals(GaduEvent.EVENT_CONNECTION_BREAK, a.last);
	}

	@Test
	public void messagesBothWaysAndToOffline() throws Exception
	{
		GaduPeer a = peer().online(1001, "alpha", new int[] { 1002 }, 2, null);
		GaduPeer b = peer().online(1002, "beta", new int[] { 1001 }, 2, null);
		a.s.sendPacket(new GaduPacketOut_send_msg(1002, 51, "hello b"));
		GaduPacketIn_recv_msg m = (GaduPacketIn_recv_msg) b.next(GaduPacket.GG_IN_RECV_MSG);
		assertEquals(1001, m.sender);
		assertEquals("hello b", m.message);
		// The server stamps the message time, which must be within a minute of the local clock.
		assertTrue(Math.abs(m.time.getTime() - System.currentTimeMillis()) < 60000);
		b.s.sendPacket(new GaduPacketOut_send_msg(1001, 52, "hello a"));
		assertEquals("hello a", ((GaduPacketIn_recv_msg) a.next(GaduPacket.GG_IN_RECV_MSG)).message);
		a.s.sendPacket(new GaduPacketOut_send_msg(1003, 53, "while you were out"));
		// 1003 is offline; the flush and pause make sure the server holds the message before c
		// logs in and receives it.
		a.s.flushPackets();
		Thread.sleep(300);
		GaduPeer c = peer();
		c.online(1003, "gamma", new int[0], 2, null);
		m = (GaduPacketIn_recv_msg) c.next(GaduPacket.GG_IN_RECV_MSG);
		assertEquals(1001, m.sender);
		assertEquals("while you were out", m.message);
	}

	@Test
	public void publicCardAndDirectorySearch() throws Exception
	{
		GaduPeer a = peer().online(1001, "alpha", new int[0], 2, null);
		a.pubdir(Gadu.GG_PUBDIR50_WRITE, user(1001, "Al", "Adam", "Lodz", Gadu.GG_PUBDIR50_SET_MALE, "1980"), 0);
		GaduUserInfo own = a.pubdir(Gadu.GG_PUBDIR50_READ, user(1001, null, null, null, null, null), 0).contacts[0];
		assertEquals("Al", own.nick);
		// The year is sent as the text "1980" and read back as the number 1980.
		assertEquals(1980, own.birthyear);
		assertEquals(Gadu.GG_PUBDIR50_SET_MALE, own.sex);
		// 1002 and 1003 store their own cards too, so three cards from Lodz exist for the searches
		// below.
		peer().online(1002, "beta", new int[0], 2, null).pubdir(1, user(1002, "Be", "Beata", "Lodz", "2", "1990"), 0);
		peer().online(1003, "gamma", new int[0], 2, null).pubdir(1, user(1003, "Ga", "Adam", "Lodz", "1", "1985"), 0);
		// by number, as the contact card's "Get from server" asks
		GaduUserInfo[] r = a.pubdir(3, user(1002, null, null, null, null, null), 0).contacts;
		// A number search returns exactly that card.
		assertEquals(1, r.length);
		assertEquals("Beata", r[0].fname);
		// by first name and gender (searches send 2 for men)
		r = a.pubdir(3, user(0, null, "adam", null, Gadu.GG_PUBDIR50_FIND_MALE, null), 0).contacts;
		// "adam" finds Adam at both 1001 and 1003, so the name matches regardless of case.
		assertEquals(2, r.length);
		// by city and years, two per page
		GaduUserInfo q = user(0, null, null, "Lodz", null, "1979");
		q.bornTo = "1991";
		// 1980, 1990 and 1985 all fall in 1979–1991, so three match: the first page holds two, and
		// nextstart 1003 says where the next page starts.
		GaduPacketIn_pubdir50_reply p = a.pubdir(3, q, 0);
		assertEquals(2, p.contacts.length);
		assertEquals(1003, p.nextstart);
		p = a.pubdir(3, q, p.nextstart);
		assertEquals(1, p.contacts.length);
		assertEquals(1003, p.contacts[0].number);
		// The second page holds the last match, 1003, and nextstart -1 marks the end.
		assertEquals(-1, p.nextstart);
		assertEquals(0, a.pubdir(3, user(0, "Nobody", null, null, null, null), 0).contacts.length);
	}

	@Test
	public void contactListExportAndImport() throws Exception
	{
		String list = "";
		for (int i = 0; i < 60; i++)
			list += "First" + i + ";Last" + i + ";Nick" + i + ";Local " + i + ";;Group;" + (5000 + i) + ";x" + i
					+ "@example.org;0;;0;;0;\r\n";
		// Sixty lines make the exported list longer than 4000 characters.
		assertTrue(list.length() > 4000);
		GaduPeer a = peer().online(1001, "alpha", new int[0], 2, null);
		a.s.sendUserList(list);
		// The reply is waited for so the server has stored the list before the session closes.
		a.next(GaduPacket.GG_IN_USERLIST_REPLY);
		// Closing first matters, since a second login with the same number pushes the first
		// session out.
		a.s.disconnectAndWait();
		// the other profile, same number
		GaduPeer b = peer().online(1001, "alpha", new int[0], 2, null);
		// An empty GET request asks for the stored list.
		b.s.sendPacket(new GaduPacket_userlist(Gadu.GG_USERLIST_GET, ""));
		GaduPacket_userlist u = (GaduPacket_userlist) b.next(GaduPacket.GG_IN_USERLIST_REPLY);
		assertEquals(Gadu.GG_USERLIST_GET_REPLY, u.userlistType);
		// The text comes back unchanged, CRLF line ends included.
		assertEquals(list, u.text);
		GaduUserInfo[] infos = GaduUserInfo.parseContacts(new ByteArrayInputStream(GaduUtil.stringToBytes(u.text)));
		assertEquals(60, infos.length);
		// The last line is contact 5000 + 59 = 5059.
		assertEquals(5059, infos[59].number);
	}

	@Test
	public void deletedContactGetsNoMoreUpdates() throws Exception
	{
		GaduPeer b = peer().online(1002, "beta", new int[] { 1001 }, 2, null);
		GaduPeer a = peer().online(1001, "alpha", new int[0], 2, null);
		assertEquals(Gadu.GG_STATUS_AVAIL, b.statusOf(1001).status);
		b.s.sendPacket(new GaduPacketOut_remove_notify(1001));
		Thread.sleep(300);
		// The pause lets the removal reach the server, and the clear drops older events, so only
		// updates sent after the removal are counted.
		b.events.clear();
		a.status(Gadu.GG_STATUS_BUSY, null);
		// Busy is a real status change, yet no status packet arrives within 1.5 s.
		assertNull(b.next(GaduPacket.GG_IN_STATUS60, 1500));
	}
}

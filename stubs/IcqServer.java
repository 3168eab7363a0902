/*
 * IcqServer - a small stand-in for the ICQ (OSCAR) login and messaging servers, for testing the
 * program here. It is NOT the real ICQ service: it speaks only the part of the protocol that the
 * program's own packet classes (com.syretec.protocol.oscar) send and read, and keeps its state
 * (accounts and their info, statuses, server-side lists, offline messages, pending
 * authorizations) in memory until it is stopped.
 *
 *   java stubs/IcqServer.java [--port N] [--account UIN:PASSWORD[:NICK]]... [--captcha]
 *
 * It listens on 127.0.0.1 (port 5190 by default) and serves login and the session on the same
 * port: its login reply names 127.0.0.1 and that port. --captcha makes a registration without an
 * image code fail with error 5, so the client asks for the picture (17/0C) and sends the code.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Accepts each loopback connection on its own thread and sorts it by its first FLAP. A cookie TLV
 * opens a session, a number TLV runs the password login and hands out a one-use cookie, and
 * anything else is read as registration SNACs. Accounts, online sessions and cookies are static
 * maps guarded by LOCK. Presence goes out only after a session has sent 01/02. Messages and
 * authorization replies for someone offline are stored, sent on the next offline-message request,
 * and removed only after the client acknowledges them.
 */
public class IcqServer {

    /** XOR key the OSCAR login uses to roast the password. */
    static final int[] KEY = {0xF3, 0x26, 0x81, 0xC4, 0x39, 0x86, 0xDB, 0x92, 0x71, 0xA3, 0xB9, 0xE6, 0x53, 0x7A, 0x95, 0x7C};
    static final int[] RATED = {0x10002, 0x10006, 0x10008, 0x10017, 0x1001e, 0x30004, 0x30005, 0x40006, 0x130002,
        0x130004, 0x130005, 0x130007, 0x130008, 0x130009, 0x13000a, 0x130011, 0x130012, 0x130018, 0x13001a, 0x150002};
    static final Object LOCK = new Object();
    static final Map<Integer, Account> accounts = new HashMap<>();
    static final Map<Integer, Conn> online = new HashMap<>();
    static final Map<String, Integer> cookies = new HashMap<>();
    static final SecureRandom rnd = new SecureRandom();
    static int port = 5190;
    static boolean captcha;

    static class Account {
        int uin;
        String pwd, nick = "", fname = "", lname = "", email = "", city = "", homepage = "";
        int gender, age, birthYear, birthMonth, birthDay, auth = 1, webaware, country;
        int[] langs = new int[3];
        List<Item> ssi = new ArrayList<>();
        List<OffMsg> offline = new ArrayList<>();
    }

    /** A server-stored list item: the item type and its TLV block are kept as the client sent them. */
    static class Item {
        String name;
        int gid, iid, type;
        byte[] tlvs;
    }

    /** A stored message: type 1 text, 6 authorization request, 7 refused, 8 accepted. */
    static class OffMsg {
        int from, type;
        long time;
        String text;
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[++i]);
            else if (args[i].equals("--captcha")) captcha = true;
            else if (args[i].equals("--account")) {
                String[] p = args[++i].split(":", 3);
                Account a = new Account();
                a.uin = Integer.parseInt(p[0]);
                a.pwd = p[1];
                if (p.length > 2) a.nick = p[2];
                accounts.put(a.uin, a);
            } else {
                System.err.println("usage: java stubs/IcqServer.java [--port N] [--account UIN:PASSWORD[:NICK]]... [--captcha]");
                System.exit(2);
            }
        }
        ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("IcqServer (test stand-in) listening on 127.0.0.1:" + port + ", " + accounts.size() + " account(s)");
        System.out.flush();
        for (;;) {
            Socket s = ss.accept();
            new Thread(new Conn(s)).start();
        }
    }

    static String key(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    static String str(byte[] b) {
        return new String(b, StandardCharsets.ISO_8859_1);
    }

    static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Big-endian writer with the little-endian and string forms the client uses. */
    static class Buf extends ByteArrayOutputStream {
        Buf b(int v) { write(v & 0xff); return this; }
        Buf s(int v) { return b(v >> 8).b(v); }
        Buf i(int v) { return s(v >> 16).s(v); }
        Buf l(long v) { return i((int) (v >> 32)).i((int) v); }
        Buf sLE(int v) { return b(v).b(v >> 8); }
        Buf iLE(int v) { return sLE(v).sLE(v >> 16); }
        Buf raw(byte[] d) { write(d, 0, d.length); return this; }
        Buf strB(String v) { byte[] d = bytes(v); return b(d.length).raw(d); }
        Buf lewnts(String v) { byte[] d = bytes(v == null ? "" : v); return sLE(d.length + 1).raw(d).b(0); }
        Buf tlv(int t, byte[] d) { return s(t).s(d.length).raw(d); }
        Buf tlvLE(int t, byte[] d) { return sLE(t).sLE(d.length).raw(d); }
    }

    /** Reader over one packet body. */
    static class Rd {
        byte[] d;
        int p;
        Rd(byte[] d) { this.d = d; }
        boolean more() { return p < d.length; }
        int u8() { return d[p++] & 0xff; }
        int u16() { return (u8() << 8) | u8(); }
        int u32() { return (u16() << 16) | u16(); }
        long u64() { return ((long) u32() << 32) | (u32() & 0xffffffffL); }
        int le16() { return u8() | (u8() << 8); }
        int le32() { return le16() | (le16() << 16); }
        byte[] take(int n) { byte[] r = new byte[n]; System.arraycopy(d, p, r, 0, n); p += n; return r; }
        String strB() { return str(take(u8())); }
        String strW() { return str(take(u16())); }
        String lewnts() { int n = le16(); String s = str(take(n)); return s.endsWith("\0") ? s.substring(0, s.length() - 1) : s; }
        /** Big-endian TLVs up to the end, by type; a repeated type keeps the first. */
        Map<Integer, byte[]> tlvs() {
            Map<Integer, byte[]> m = new HashMap<>();
            while (p + 4 <= d.length) {
                int t = u16();
                m.putIfAbsent(t, take(u16()));
            }
            return m;
        }
    }

    static class Conn implements Runnable {
        Socket sock;
        DataInputStream in;
        OutputStream out;
        int seq = rnd.nextInt(0x7fff);
        Account acc;
        int status, flags;
        boolean ready;
        String code;
        List<OffMsg> delivered = new ArrayList<>();

        Conn(Socket s) { sock = s; }

        public void run() {
            try {
                in = new DataInputStream(sock.getInputStream());
                out = sock.getOutputStream();
                flap(1, new Buf().i(1).toByteArray());
                Rd hello = new Rd(readFlap(1));
                hello.u32();
                Map<Integer, byte[]> t = hello.tlvs();
                if (t.containsKey(6)) session(t.get(6));
                else if (t.containsKey(1)) login(t);
                else while (true) register(readSnac());
            } catch (IOException e) {
                // the peer went away
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                leave();
                try { sock.close(); } catch (IOException e) { }
            }
        }

        byte[] readFlap(int channel) throws IOException {
            if (in.readUnsignedByte() != 0x2a) throw new IOException("no FLAP marker");
            int ch = in.readUnsignedByte();
            in.readUnsignedShort();
            byte[] d = new byte[in.readUnsignedShort()];
            in.readFully(d);
            if (channel != 0 && ch != channel) throw new IOException("unexpected channel " + ch);
            return d;
        }

        /** Reads the next channel 2 packet; its SNAC header is left at the start of the reader. */
        Rd readSnac() throws IOException {
            return new Rd(readFlap(2));
        }

        synchronized void flap(int channel, byte[] d) throws IOException {
            Buf b = new Buf().b(0x2a).b(channel).s(seq++ & 0x7fff).s(d.length).raw(d);
            out.write(b.toByteArray());
            out.flush();
        }

        void snac(int fam, int sub, int flags, int reqId, byte[] body) {
            try {
                flap(2, new Buf().s(fam).s(sub).s(flags).i(reqId).raw(body).toByteArray());
            } catch (IOException e) {
                try { sock.close(); } catch (IOException x) { }
            }
        }

        // ---------------------------------------------------------------- login and registration

        void login(Map<Integer, byte[]> t) throws IOException {
            String uin = str(t.get(1));
            byte[] r = t.getOrDefault(2, new byte[0]);
            byte[] pw = new byte[r.length];
            for (int i = 0; i < r.length; i++) pw[i] = (byte) (r[i] ^ KEY[i % KEY.length]);
            Buf b = new Buf().tlv(1, bytes(uin));
            synchronized (LOCK) {
                Account a = null;
                try { a = accounts.get(Integer.parseInt(uin)); } catch (NumberFormatException e) { }
                if (a != null && a.pwd.equals(str(pw))) {
                    byte[] c = new byte[16];
                    rnd.nextBytes(c);
                    cookies.put(key(c), a.uin);
                    b.tlv(5, bytes("127.0.0.1:" + port)).tlv(6, c);
                    System.out.println("login " + uin + ": ok");
                } else {
                    b.tlv(8, new Buf().s(a == null ? 4 : 5).toByteArray());
                    System.out.println("login " + uin + ": " + (a == null ? "unknown number" : "wrong password"));
                }
            }
            flap(4, b.toByteArray());
            while (in.read() != -1) { }
        }

        void register(Rd r) throws IOException {
            int fam = r.u16(), sub = r.u16();
            r.u16();
            int reqId = r.u32();
            if (fam != 0x17) return;
            if (sub == 0x0c) {
                StringBuilder c = new StringBuilder();
                for (int i = 0; i < 5; i++) c.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(rnd.nextInt(32)));
                code = c.toString();
                snac(0x17, 0x0d, 0, reqId, new Buf().tlv(1, bytes("image/png")).tlv(2, picture(code)).toByteArray());
            } else if (sub == 0x04) {
                Map<Integer, byte[]> t = r.tlvs();
                Rd d = new Rd(t.get(1));
                d.take(40);
                String pwd = d.lewnts();
                byte[] typed = t.get(9);
                if (typed == null && captcha || typed != null && (code == null || !code.equalsIgnoreCase(str(typed).trim()))) {
                    code = null;
                    snac(0x17, 0x01, 0, reqId, new Buf().s(typed == null ? 5 : 6).toByteArray());
                    System.out.println("registration refused: " + (typed == null ? "image code needed" : "wrong code"));
                    return;
                }
                Account a = new Account();
                synchronized (LOCK) {
                    a.uin = 100000;
                    for (int u : accounts.keySet()) a.uin = Math.max(a.uin, u + 1);
                    a.pwd = pwd;
                    accounts.put(a.uin, a);
                }
                System.out.println("registered " + a.uin);
                snac(0x17, 0x05, 0, reqId, new Buf().tlv(1, new Buf().raw(new byte[42]).iLE(a.uin).toByteArray()).toByteArray());
            }
        }

        static byte[] picture(String text) throws IOException {
            BufferedImage img = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 120, 40);
            g.setColor(Color.BLACK);
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
            g.drawString(text, 10, 29);
            g.dispose();
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(img, "png", o);
            return o.toByteArray();
        }

        // ---------------------------------------------------------------- session

        void session(byte[] cookie) throws IOException {
            synchronized (LOCK) {
                Integer uin = cookies.remove(key(cookie));
                if (uin == null) throw new IOException("unknown cookie");
                acc = accounts.get(uin);
                Conn old = online.put(acc.uin, this);
                if (old != null) try { old.sock.close(); } catch (IOException e) { }
            }
            System.out.println("session " + acc.uin + " opened");
            snac(1, 3, 0, 0, new Buf().s(1).s(2).s(3).s(4).s(9).s(0x13).s(0x15).toByteArray());
            while (true) {
                Rd r = readSnac();
                int fam = r.u16(), sub = r.u16();
                r.u16();
                int reqId = r.u32();
                handle(fam << 16 | sub, reqId, r);
            }
        }

        void handle(int snac, int reqId, Rd r) {
            switch (snac) {
            case 0x10017: // versions: answered with the same pairs
                snac(1, 0x18, 0, reqId, r.take(r.d.length - r.p));
                break;
            case 0x10006: { // rate limits: one class covering every SNAC the client sends
                Buf b = new Buf().s(1).s(1).i(80).i(2500).i(2000).i(1500).i(800).i(6000).i(6000).i(0).b(0);
                b.s(1).s(RATED.length);
                for (int s : RATED) b.i(s);
                snac(1, 7, 0, reqId, b.toByteArray());
                break;
            }
            case 0x1001e: { // status
                Map<Integer, byte[]> t = r.tlvs();
                if (t.containsKey(6)) {
                    Rd s = new Rd(t.get(6));
                    synchronized (LOCK) {
                        boolean was = visible();
                        flags = s.u16();
                        status = s.u16();
                        System.out.println("status " + acc.uin + " = 0x" + Integer.toHexString(status));
                        if (ready) announce(was);
                    }
                }
                break;
            }
            case 0x10002: // ready
                synchronized (LOCK) {
                    ready = true;
                    for (Item it : acc.ssi) {
                        Conn b = buddy(it);
                        if (b != null && b.visible()) snac(3, 0x0b, 0, 0, b.presence());
                    }
                    announce(false);
                }
                break;
            case 0x130002:
                snac(0x13, 3, 0, reqId, new Buf().tlv(4, new Buf().s(1000).s(100).s(100).toByteArray()).toByteArray());
                break;
            case 0x130004:
                synchronized (LOCK) {
                    Buf b = new Buf().b(0).s(acc.ssi.size());
                    for (Item it : acc.ssi) b.s(bytes(it.name).length).raw(bytes(it.name)).s(it.gid).s(it.iid).s(it.type).s(it.tlvs.length).raw(it.tlvs);
                    b.i((int) (System.currentTimeMillis() / 1000));
                    snac(0x13, 6, 0, reqId, b.toByteArray());
                }
                break;
            case 0x130008:
            case 0x130009:
            case 0x13000a:
                ssiEdit(snac & 0xff, reqId, r);
                break;
            case 0x130018: // authorization request
                auth(num(r.strB()), 6, r.strW(), reqId);
                break;
            case 0x13001a: { // authorization reply
                int to = num(r.strB());
                boolean yes = r.u8() == 1;
                auth(to, yes ? 8 : 7, r.strW(), reqId);
                break;
            }
            case 0x40006:
                message(r);
                break;
            case 0x150002:
                meta(reqId, r);
                break;
            default: // ready/activate/edit begin and end and rate acks need no answer
            }
        }

        static int num(String s) {
            try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
        }

        boolean visible() {
            return ready && (status & 0x100) == 0;
        }

        /** 03/0B body about this user. */
        byte[] presence() {
            return new Buf().strB(String.valueOf(acc.uin)).s(0).s(2).tlv(1, new Buf().s(0x50).toByteArray())
                .tlv(6, new Buf().s(flags).s(status).toByteArray()).toByteArray();
        }

        /** Online users whose stored list holds this user. Called under LOCK. */
        List<Conn> watchers() {
            // Any ready session that lists this number as a buddy gets the presence. Deny lists
            // and pending authorization are not checked, unlike the real service, which keeps
            // presence from users on the deny list.
            List<Conn> w = new ArrayList<>();
            for (Conn c : online.values()) {
                if (c == this || !c.ready) continue;
                for (Item it : c.acc.ssi)
                    if (it.type == 0 && it.name.equals(String.valueOf(acc.uin))) { w.add(c); break; }
            }
            return w;
        }

        /** The online session of the buddy an item names, or null. Called under LOCK. */
        static Conn buddy(Item it) {
            return it.type == 0 ? online.get(num(it.name)) : null;
        }

        /** Tells the watchers the current presence, given whether they saw this user before. */
        void announce(boolean wasVisible) {
            for (Conn w : watchers()) {
                if (visible()) w.snac(3, 0x0b, 0, 0, presence());
                else if (wasVisible) w.snac(3, 0x0c, 0, 0, new Buf().strB(String.valueOf(acc.uin)).s(0).s(0).toByteArray());
            }
        }

        void leave() {
            if (acc == null) return;
            synchronized (LOCK) {
                if (online.get(acc.uin) != this) return;
                boolean was = visible();
                online.remove(acc.uin);
                ready = false;
                if (was)
                    for (Conn w : watchers()) w.snac(3, 0x0c, 0, 0, new Buf().strB(String.valueOf(acc.uin)).s(0).s(0).toByteArray());
            }
            System.out.println("session " + acc.uin + " closed");
        }

        void ssiEdit(int sub, int reqId, Rd r) {
            Buf ack = new Buf();
            synchronized (LOCK) {
                while (r.more()) {
                    Item it = new Item();
                    it.name = r.strW();
                    it.gid = r.u16();
                    it.iid = r.u16();
                    it.type = r.u16();
                    it.tlvs = r.take(r.u16());
                    Item old = null;
                    for (Item o : acc.ssi) if (o.gid == it.gid && o.iid == it.iid) old = o;
                    // an add or update stores the item in place of any with the same group and item id
                    if (old != null) acc.ssi.remove(old);
                    if (sub != 0x0a) acc.ssi.add(it);
                    ack.s(sub == 0x0a && old == null ? 2 : 0);
                    System.out.println("list " + acc.uin + (sub == 8 ? " add " : sub == 9 ? " update " : " delete ") + describe(it));
                    Conn b = buddy(it);
                    if (sub == 0x08 && b != null && b.visible()) snac(3, 0x0b, 0, 0, b.presence());
                }
            }
            snac(0x13, 0x0e, 0, reqId, ack.toByteArray());
        }

        static String describe(Item it) {
            if (it.type != 0) return "group '" + it.name + "'";
            Map<Integer, byte[]> t = new Rd(it.tlvs).tlvs();
            return "buddy " + it.name + (t.containsKey(0x131) ? " '" + str(t.get(0x131)) + "'" : "") + (t.containsKey(0x66) ? " awaiting authorization" : "");
        }

        /** Delivers 04/06 as 04/07, or stores it for the next login. */
        void message(Rd r) {
            long cookie = r.u64();
            int channel = r.u16();
            int to = num(r.strB());
            Map<Integer, byte[]> t = r.tlvs();
            // Only channel 1 plain messages are relayed. Channel 2 and channel 4 messages are
            // dropped without a reply, while the real service relays them.
            if (channel != 1 || !t.containsKey(2)) return;
            synchronized (LOCK) {
                Account a = accounts.get(to);
                // A message to a number with no account is dropped silently. The real service
                // answers the sender with a family 4 error SNAC.
                if (a == null) return;
                Conn c = online.get(to);
                if (c != null) {
                    c.snac(4, 7, 0, 0, new Buf().l(cookie).s(1).strB(String.valueOf(acc.uin)).s(0).s(1)
                        .tlv(1, new Buf().s(0x50).toByteArray()).tlv(2, t.get(2)).toByteArray());
                } else {
                    Rd m = new Rd(t.get(2));
                    Map<Integer, byte[]> inner = m.tlvs();
                    byte[] text = inner.getOrDefault(0x0101, new byte[4]);
                    store(a, 1, str(text).substring(4));
                }
            }
        }

        void store(Account to, int type, String text) {
            OffMsg m = new OffMsg();
            m.from = acc.uin;
            m.type = type;
            m.text = text;
            m.time = System.currentTimeMillis();
            to.offline.add(m);
            System.out.println("stored offline message type " + type + " from " + acc.uin + " for " + to.uin);
        }

        /** 13/18 as 13/19, 13/1A as 13/1B; stored as offline message 6, 7 or 8 for a user who is away. */
        void auth(int to, int type, String msg, int reqId) {
            synchronized (LOCK) {
                Account a = accounts.get(to);
                if (a == null) return;
                if (type == 8) {
                    // the requester's stored item for this user is no longer awaiting authorization
                    for (Item it : a.ssi) {
                        if (it.type != 0 || !it.name.equals(String.valueOf(acc.uin))) continue;
                        Rd t = new Rd(it.tlvs);
                        Buf b = new Buf();
                        while (t.p + 4 <= t.d.length) {
                            int ty = t.u16();
                            byte[] v = t.take(t.u16());
                            if (ty != 0x66) b.tlv(ty, v);
                        }
                        it.tlvs = b.toByteArray();
                    }
                }
                Conn c = online.get(to);
                if (c == null) {
                    store(a, type, msg);
                    return;
                }
                Buf b = new Buf().strB(String.valueOf(acc.uin));
                if (type != 6) b.b(type == 8 ? 1 : 0);
                byte[] m = bytes(msg);
                c.snac(0x13, type == 6 ? 0x19 : 0x1b, 0, 0, b.s(m.length).raw(m).toByteArray());
            }
        }

        // ---------------------------------------------------------------- meta (15/02 -> 15/03)

        void meta(int reqId, Rd r) {
            Map<Integer, byte[]> t = r.tlvs();
            Rd d = new Rd(t.get(1));
            d.le16();
            d.le32();
            int type = d.le16(), mseq = d.le16();
            int sub = type == 0x7d0 ? d.le16() : 0;
            synchronized (LOCK) {
                if (type == 0x3c) {
                    delivered = new ArrayList<>(acc.offline);
                    for (OffMsg m : delivered) metaReply(reqId, 0, 0x41, mseq, 0, offline(m));
                    metaReply(reqId, 0, 0x42, mseq, 0, new byte[] {0});
                } else if (type == 0x3e) {
                    if (!delivered.isEmpty()) System.out.println("offline messages of " + acc.uin + " delivered: " + delivered.size());
                    acc.offline.removeAll(delivered);
                    delivered.clear();
                } else if (sub == 0x4ba) {
                    Account a = accounts.get(d.le32());
                    Buf b = new Buf();
                    if (a == null) b.b(0x32);
                    else b.b(0x0a).lewnts(a.nick).lewnts(a.fname).lewnts(a.lname).lewnts(a.email).b(a.auth).b(0).b(a.gender);
                    metaReply(reqId, 0, 0x7da, mseq, 0x104, b.toByteArray());
                } else if (sub == 0x4b2 || sub == 0x4d0) {
                    Account a = accounts.get(d.le32());
                    if (a == null) {
                        metaReply(reqId, 0, 0x7da, mseq, 0xc8, new byte[] {0x32});
                        return;
                    }
                    metaReply(reqId, 1, 0x7da, mseq, 0xc8, new Buf().b(0x0a).lewnts(a.nick).lewnts(a.fname).lewnts(a.lname)
                        .lewnts(a.email).lewnts(a.city).lewnts("").lewnts("").lewnts("").lewnts("").lewnts("").lewnts("")
                        .sLE(a.country).b(0).b(a.auth).b(a.webaware).b(0).b(0).toByteArray());
                    metaReply(reqId, 0, 0x7da, mseq, 0xdc, new Buf().b(0x0a).sLE(a.age).b(a.gender).lewnts(a.homepage)
                        .sLE(a.birthYear).b(a.birthMonth).b(a.birthDay).b(a.langs[0]).b(a.langs[1]).b(a.langs[2]).toByteArray());
                } else if (sub == 0xc3a) {
                    setInfo(d);
                    metaReply(reqId, 0, 0x7da, mseq, 0xc3f, new byte[] {0x0a});
                } else if (sub == 0x569 || sub == 0x55f) {
                    search(reqId, mseq, sub, d);
                }
            }
        }

        void metaReply(int reqId, int flags, int type, int mseq, int sub, byte[] data) {
            Buf t = new Buf().iLE(acc.uin).sLE(type).sLE(mseq);
            if (type == 0x7da) t.sLE(sub);
            t.raw(data);
            byte[] tb = t.toByteArray();
            snac(0x15, 3, flags, reqId, new Buf().s(1).s(tb.length + 2).sLE(tb.length).raw(tb).toByteArray());
        }

        byte[] offline(OffMsg m) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(m.time);
            Buf b = new Buf().iLE(m.from).sLE(c.get(Calendar.YEAR)).b(c.get(Calendar.MONTH) + 1).b(c.get(Calendar.DAY_OF_MONTH))
                .b(c.get(Calendar.HOUR_OF_DAY)).b(c.get(Calendar.MINUTE)).b(m.type).b(0);
            if (m.type == 6) {
                // nick, first and last name, email and a flag, each closed by 0xFE, then the text
                Account f = accounts.get(m.from);
                byte[] s = bytes(f.nick + "\u00fe" + f.fname + "\u00fe" + f.lname + "\u00fe" + f.email + "\u00fe0\u00fe" + m.text);
                b.sLE(s.length).raw(s);
            } else
                b.lewnts(m.text);
            return b.toByteArray();
        }

        /** Little-endian TLVs of a meta request, in order. */
        static List<Integer> tlvsLE(Rd d, List<byte[]> values) {
            List<Integer> types = new ArrayList<>();
            while (d.p + 4 <= d.d.length) {
                types.add(d.le16());
                values.add(d.take(d.le16()));
            }
            return types;
        }

        void setInfo(Rd d) {
            List<byte[]> vs = new ArrayList<>();
            List<Integer> ts = tlvsLE(d, vs);
            int nl = 0;
            Account a = acc;
            for (int i = 0; i < ts.size(); i++) {
                Rd v = new Rd(vs.get(i));
                switch (ts.get(i)) {
                case 0x154: a.nick = v.lewnts(); break;
                case 0x140: a.fname = v.lewnts(); break;
                case 0x14a: a.lname = v.lewnts(); break;
                case 0x15e: a.email = v.lewnts(); break;
                case 0x190: a.city = v.lewnts(); break;
                case 0x17c: a.gender = v.u8(); break;
                case 0x172: a.age = v.le16(); break;
                case 0x23a: a.birthYear = v.le16(); a.birthMonth = v.le16(); a.birthDay = v.le16(); break;
                case 0x2f8: a.auth = v.u8(); break;
                case 0x30c: a.webaware = v.u8(); break;
                case 0x186: if (nl == 0) a.langs = new int[3]; if (nl < 3) a.langs[nl++] = v.le16(); break;
                case 0x1a4: a.country = v.le16(); break;
                default:
                }
            }
            System.out.println("info of " + a.uin + " set: nick '" + a.nick + "', " + a.fname + " " + a.lname + ", " + a.city);
        }

        void search(int reqId, int mseq, int sub, Rd d) {
            List<byte[]> vs = new ArrayList<>();
            List<Integer> ts = tlvsLE(d, vs);
            List<Account> found = new ArrayList<>();
            for (Account a : accounts.values()) {
                boolean ok = true;
                for (int i = 0; i < ts.size() && ok; i++) {
                    Rd v = new Rd(vs.get(i));
                    switch (ts.get(i)) {
                    case 0x136: ok = a.uin == v.le32(); break;
                    case 0x154: ok = starts(a.nick, v.lewnts()); break;
                    case 0x140: ok = starts(a.fname, v.lewnts()); break;
                    case 0x14a: ok = starts(a.lname, v.lewnts()); break;
                    case 0x190: ok = starts(a.city, v.lewnts()); break;
                    case 0x15e: ok = starts(a.email, v.lewnts()); break;
                    case 0x17c: ok = a.gender == v.u8(); break;
                    case 0x168: { int from = v.le16(), to = v.le16(); ok = a.age >= from && a.age <= to; break; }
                    case 0x230: ok = v.u8() == 0 || online.containsKey(a.uin) && online.get(a.uin).visible(); break;
                    case 0x186: { int l = v.le16(); ok = a.langs[0] == l || a.langs[1] == l || a.langs[2] == l; break; }
                    case 0x1a4: ok = a.country == v.le16(); break;
                    default:
                    }
                }
                if (ok && !ts.isEmpty()) found.add(a);
            }
            found.sort((x, y) -> x.uin - y.uin);
            System.out.println("search by " + (sub == 0x569 ? "number" : "details") + ": " + found.size() + " found");
            int n = Math.min(found.size(), 20);
            if (n == 0) metaReply(reqId, 0, 0x7da, mseq, 0x1ae, new byte[] {0x32});
            for (int i = 0; i < n; i++) {
                Account a = found.get(i);
                Conn c = online.get(a.uin);
                Buf rec = new Buf().iLE(a.uin).lewnts(a.nick).lewnts(a.fname).lewnts(a.lname).lewnts(a.email).b(a.auth)
                    .sLE(c != null && c.visible() ? 1 : 0).b(a.gender).sLE(a.age);
                byte[] rb = rec.toByteArray();
                Buf b = new Buf().b(0x0a).sLE(rb.length).raw(rb);
                if (i == n - 1) b.iLE(found.size() - n);
                metaReply(reqId, 0, 0x7da, mseq, i == n - 1 ? 0x1ae : 0x1a4, b.toByteArray());
            }
        }

        static boolean starts(String have, String want) {
            return have != null && have.toLowerCase().startsWith(want.toLowerCase());
        }
    }
}

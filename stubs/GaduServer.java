/*
 * GaduServer - a small stand-in for the Gadu-Gadu servers and the update server, for testing
 * SyreTec on one machine. It is NOT the real service and talks to nothing outside 127.0.0.1.
 * It was written from the client's own packet classes (com.syretec.protocol.gadu.packet).
 *
 *   java stubs/GaduServer.java [--port 8074] [--http 8080] [--account NUMBER:PASSWORD]...
 *                              [--latest VERSION] [--page 20]
 *
 * --port     GG TCP port (syretec.ini: gg.lru.host / gg.lru.port)
 * --http     HTTP port the program uses as its proxy (syretec.ini: http.proxyHost / http.proxyPort);
 *            it answers the GG server lookup, registration token, token picture and register form,
 *            and the update check, chosen by the request's path
 * --account  seeds an account (repeatable)
 * --latest   latest program version offered by the update check (none: nothing is ever offered)
 * --page     search results per page
 *
 * All state (accounts, statuses, watch lists, queued messages, public directory data, stored
 * contact lists, registration tokens) lives in memory for the life of the process.
 */

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.Charset;
import java.util.*;
import javax.imageio.ImageIO;

/**
 * Serves the GG binary protocol on one loopback port and a few HTTP paths on another, with each
 * accepted socket on its own thread. Each GG packet, connection teardown and HTTP route choice
 * runs under this object's monitor, so accounts, watch lists, queues and tokens change one request
 * at a time. A login binds the account to its connection, replays queued messages and pushes the
 * new status to watchers. A later login for the same number displaces the earlier connection. When
 * a connection ends, the account drops to not available, unless it had set not available with a
 * description.
 */
public class GaduServer {
    static final Charset CS = Charset.forName("windows-1250");
    static final int NOT_AVAIL = 0x01, NOT_AVAIL_DESC = 0x15, INVISIBLE = 0x14, INVISIBLE_DESC = 0x16,
            FRIENDS_MASK = 0x8000;

    static class Account {
        int number;
        String password;
        int status = NOT_AVAIL;
        String desc;
        Conn conn;
        LinkedHashSet<Integer> watch = new LinkedHashSet<>();
        List<byte[]> queue = new ArrayList<>();
        TreeMap<String, String> pub = new TreeMap<>();
        byte[] userlist = new byte[0];
    }

    final Map<Integer, Account> accounts = new TreeMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Random random = new Random();
    int ggPort = 8074, httpPort = 8080, page = 20;
    String latest;

    public static void main(String[] args) throws Exception {
        GaduServer s = new GaduServer();
        for (int i = 0; i < args.length; i++) {
            String a = args[i], v = i + 1 < args.length ? args[i + 1] : null;
            if (a.equals("--port")) s.ggPort = Integer.parseInt(args[++i]);
            else if (a.equals("--http")) s.httpPort = Integer.parseInt(args[++i]);
            else if (a.equals("--page")) s.page = Integer.parseInt(args[++i]);
            else if (a.equals("--latest")) s.latest = args[++i];
            else if (a.equals("--account") && v != null && v.indexOf(':') > 0) {
                i++;
                s.newAccount(Integer.parseInt(v.substring(0, v.indexOf(':'))), v.substring(v.indexOf(':') + 1));
            } else {
                System.err.println("usage: java stubs/GaduServer.java [--port N] [--http N] [--account NUMBER:PASSWORD]... [--latest VERSION] [--page N]");
                System.exit(2);
            }
        }
        s.start();
    }

    Account newAccount(int number, String password) {
        Account a = new Account();
        a.number = number;
        a.password = password;
        accounts.put(number, a);
        return a;
    }

    void start() throws IOException {
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        ServerSocket gg = new ServerSocket(ggPort, 50, lo);
        ServerSocket http = new ServerSocket(httpPort, 50, lo);
        log("GaduServer (test stand-in) gg 127.0.0.1:" + ggPort + " http 127.0.0.1:" + httpPort
                + " accounts " + accounts.keySet() + " latest " + latest);
        Thread t = new Thread(() -> accept(http, true));
        t.start();
        accept(gg, false);
    }

    void accept(ServerSocket ss, boolean isHttp) {
        for (;;) {
            try {
                Socket s = ss.accept();
                new Thread(() -> {
                    try {
                        if (isHttp) http(s); else new Conn(s).run();
                    } catch (IOException e) {
                    } finally {
                        try { s.close(); } catch (IOException e) { }
                    }
                }).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    static void log(String s) {
        System.out.println(s);
        System.out.flush();
    }

    // ---------------------------------------------------------------- GG protocol

    /** Login hash, the same computation as the client's GaduUtil.loginHash. */
    static int loginHash(String password, int seed) {
        byte[] b = password.getBytes();
        long m = 0xFFFFFFFFL, y = seed & m, x = 0;
        for (byte c : b) {
            x = (x & ~0xFFL) | (c & 0xFF);
            y = ((y ^ x) + x) & m;
            x = (x << 8) & m;
            y ^= x;
            x = (x << 8) & m;
            y = (y - x) & m;
            x = (x << 8) & m;
            y ^= x;
            int rot = (int) (y & 0x1f);
            y = ((y << rot) | (y >> (32 - rot))) & m;
        }
        return (int) y;
    }

    static boolean isDesc(int status) {
        status &= 0xff;
        return status == 4 || status == 5 || status == 0x15 || status == 0x16;
    }

    static boolean isAvail(int status) {
        status &= 0xff;
        return status != NOT_AVAIL && status != NOT_AVAIL_DESC;
    }

    /** Status of a as seen by the user viewer. */
    int visibleStatus(Account a, int viewer) {
        int st = a.status & 0xff;
        if (a.conn == null) return st == NOT_AVAIL_DESC ? st : NOT_AVAIL;
        if (st == INVISIBLE) return NOT_AVAIL;
        if (st == INVISIBLE_DESC) return NOT_AVAIL_DESC;
        if ((a.status & FRIENDS_MASK) != 0 && !a.watch.contains(viewer)) return NOT_AVAIL;
        return st;
    }

    /** 9 bytes after the status: ip, port, version, image size, unknown. */
    static void contactTail(ByteArrayOutputStream o) {
        // Writes nine zero bytes, so every contact appears with no address, port or client
        // version. The real GG server fills these in for a contact when it knows them.
        o.write(new byte[9], 0, 9);
    }

    byte[] status60(Account a, int viewer) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        int st = visibleStatus(a, viewer);
        putInt(o, a.number);
        o.write(st);
        contactTail(o);
        if (isDesc(st) && a.desc != null) o.write(a.desc.getBytes(CS), 0, a.desc.getBytes(CS).length);
        return o.toByteArray();
    }

    byte[] notifyReply60(Collection<Integer> numbers, int viewer) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (int n : numbers) {
            Account a = accounts.get(n);
            int st = a == null ? NOT_AVAIL : visibleStatus(a, viewer);
            putInt(o, n);
            o.write(st);
            contactTail(o);
            if (isDesc(st)) {
                byte[] d = (a.desc == null ? "" : a.desc).getBytes(CS);
                int len = Math.min(d.length, 255);
                o.write(len);
                o.write(d, 0, len);
            }
        }
        return o.toByteArray();
    }

    /** Pushes a's status to every online user who has a on the watch list. */
    void broadcast(Account a) {
        for (Account w : accounts.values())
            if (w != a && w.conn != null && w.watch.contains(a.number)) {
                w.conn.send(0x0f, status60(a, w.number));
                log("push " + a.number + " -> " + w.number + " 0x" + Integer.toHexString(visibleStatus(a, w.number)));
            }
    }

    static void putInt(ByteArrayOutputStream o, int v) {
        o.write(v);
        o.write(v >> 8);
        o.write(v >> 16);
        o.write(v >> 24);
    }

    static int getInt(byte[] b, int p) {
        return (b[p] & 0xff) | (b[p + 1] & 0xff) << 8 | (b[p + 2] & 0xff) << 16 | (b[p + 3] & 0xff) << 24;
    }

    /** Null terminated string at p[0], p[0] is moved past the terminator. */
    static String getStr(byte[] b, int[] p) {
        int s = p[0];
        while (p[0] < b.length && b[p[0]] != 0) p[0]++;
        String r = new String(b, s, p[0] - s, CS);
        p[0]++;
        return r;
    }

    static void putStr(ByteArrayOutputStream o, String s) {
        byte[] b = s.getBytes(CS);
        o.write(b, 0, b.length);
        o.write(0);
    }

    class Conn {
        final Socket socket;
        final OutputStream out;
        Account acc;
        int seed = random.nextInt();

        Conn(Socket s) throws IOException {
            socket = s;
            out = new BufferedOutputStream(s.getOutputStream());
        }

        synchronized void send(int type, byte[] body) {
            try {
                byte[] h = new byte[8];
                h[0] = (byte) type; h[1] = (byte) (type >> 8); h[2] = (byte) (type >> 16); h[3] = (byte) (type >> 24);
                int l = body.length;
                h[4] = (byte) l; h[5] = (byte) (l >> 8); h[6] = (byte) (l >> 16); h[7] = (byte) (l >> 24);
                out.write(h);
                out.write(body);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try { socket.close(); } catch (IOException e) { }
        }

        void run() throws IOException {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            ByteArrayOutputStream w = new ByteArrayOutputStream();
            putInt(w, seed);
            send(0x01, w.toByteArray());
            try {
                for (;;) {
                    byte[] h = new byte[8];
                    in.readFully(h);
                    byte[] body = new byte[getInt(h, 4)];
                    in.readFully(body);
                    synchronized (GaduServer.this) {
                        if (!packet(getInt(h, 0), body)) break;
                    }
                }
            } catch (EOFException | SocketException e) {
            } finally {
                synchronized (GaduServer.this) {
                    if (acc != null && acc.conn == this) {
                        acc.conn = null;
                        if ((acc.status & 0xff) != NOT_AVAIL_DESC) {
                            acc.status = NOT_AVAIL;
                            acc.desc = null;
                        }
                        log("gone " + acc.number);
                        broadcast(acc);
                    }
                }
            }
        }

        /** Handles one packet under the server lock; false ends the connection. */
        boolean packet(int type, byte[] b) {
            if (acc == null && type != 0x15) return type == 0x08;
            if (acc != null && acc.conn != this) return false; // replaced by a newer login
            int[] p = new int[1];
            switch (type) {
            case 0x15: { // login60
                Account a = accounts.get(getInt(b, 0));
                if (a == null || loginHash(a.password, seed) != getInt(b, 4)) {
                    log("login failed " + getInt(b, 0));
                    send(0x09, new byte[0]);
                    return false;
                }
                if (a.conn != null) {
                    log("second login of " + a.number + ", disconnecting the first");
                    a.conn.send(0x0b, new byte[0]);
                    try { a.conn.socket.shutdownOutput(); } catch (IOException e) { }
                }
                acc = a;
                a.conn = this;
                a.status = getInt(b, 8);
                p[0] = 31;
                a.desc = b.length > 31 ? getStr(b, p) : null;
                a.watch.clear();
                log("login " + a.number + " status 0x" + Integer.toHexString(a.status));
                send(0x03, new byte[0]);
                for (byte[] m : a.queue) send(0x0a, m);
                if (!a.queue.isEmpty()) log("delivered " + a.queue.size() + " queued message(s) to " + a.number);
                a.queue.clear();
                broadcast(a);
                return true;
            }
            case 0x02: { // new_status
                acc.status = getInt(b, 0);
                p[0] = 4;
                acc.desc = b.length > 4 ? getStr(b, p) : null;
                log("status " + acc.number + " 0x" + Integer.toHexString(acc.status) + (acc.desc != null ? " \"" + acc.desc + "\"" : ""));
                broadcast(acc);
                // after "not available" with a description the server closes the connection
                return (acc.status & 0xff) != NOT_AVAIL_DESC;
            }
            case 0x0f: case 0x10: case 0x12: { // notify_first, notify_last, list_empty
                for (int i = 0; i + 5 <= b.length && type != 0x12; i += 5) acc.watch.add(getInt(b, i));
                if (type == 0x12) acc.watch.clear();
                if (type == 0x10) send(0x11, notifyReply60(acc.watch, acc.number));
                if ((acc.status & FRIENDS_MASK) != 0) broadcast(acc);
                return true;
            }
            case 0x0d: { // add_notify
                acc.watch.add(getInt(b, 0));
                send(0x11, notifyReply60(Collections.singleton(getInt(b, 0)), acc.number));
                if ((acc.status & FRIENDS_MASK) != 0) broadcast(acc);
                return true;
            }
            case 0x0e: // remove_notify
                acc.watch.remove(getInt(b, 0));
                if ((acc.status & FRIENDS_MASK) != 0) broadcast(acc);
                return true;
            case 0x0b: { // send_msg
                int to = getInt(b, 0), seq = getInt(b, 4);
                p[0] = 12;
                String text = getStr(b, p);
                Account r = accounts.get(to);
                ByteArrayOutputStream ack = new ByteArrayOutputStream();
                putInt(ack, r == null ? 0 : r.conn != null ? 2 : 3);
                putInt(ack, to);
                putInt(ack, seq);
                if (r != null) {
                    ByteArrayOutputStream m = new ByteArrayOutputStream();
                    putInt(m, acc.number);
                    putInt(m, seq);
                    putInt(m, (int) (System.currentTimeMillis() / 1000));
                    putInt(m, getInt(b, 8));
                    putStr(m, text);
                    if (r.conn != null) r.conn.send(0x0a, m.toByteArray());
                    else r.queue.add(m.toByteArray());
                    log("message " + acc.number + " -> " + to + (r.conn != null ? " delivered" : " queued") + ": " + text);
                }
                send(0x05, ack.toByteArray());
                return true;
            }
            case 0x14: // pubdir50
                pubdir(b);
                return true;
            case 0x16: { // userlist request
                int kind = b[0];
                p[0] = 1;
                while (p[0] < b.length && b[p[0]] != 0) p[0]++;
                byte[] text = Arrays.copyOfRange(b, 1, p[0]);
                if (kind == 0 || kind == 1) {
                    byte[] old = kind == 0 ? new byte[0] : acc.userlist;
                    acc.userlist = Arrays.copyOf(old, old.length + text.length);
                    System.arraycopy(text, 0, acc.userlist, old.length, text.length);
                    log("userlist " + (kind == 0 ? "put" : "put_more") + " " + acc.number + ", " + acc.userlist.length + " bytes stored");
                    send(0x10, new byte[] { (byte) (kind == 0 ? 0x00 : 0x02), 0 });
                } else if (kind == 2) {
                    byte[] ul = acc.userlist;
                    int pos = 0;
                    do {
                        int n = Math.min(2000, ul.length - pos);
                        byte[] r = new byte[n + 2];
                        r[0] = (byte) (pos + n < ul.length ? 0x04 : 0x06);
                        System.arraycopy(ul, pos, r, 1, n);
                        send(0x10, r);
                        pos += n;
                    } while (pos < ul.length);
                    log("userlist get " + acc.number + ", " + ul.length + " bytes");
                }
                return true;
            }
            case 0x08: // ping
                send(0x07, new byte[0]);
                return true;
            default:
                return true;
            }
        }

        void pubdir(byte[] b) {
            int kind = b[0], seq = getInt(b, 1);
            Map<String, String> q = new HashMap<>();
            int[] p = { 5 };
            while (p[0] < b.length) {
                String k = getStr(b, p);
                q.put(k, p[0] < b.length ? getStr(b, p) : "");
            }
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            o.write(kind == 3 ? 0x05 : kind == 2 ? 0x04 : 0x03);
            putInt(o, seq);
            if (kind == 1) { // write own record
                acc.pub.clear();
                for (String k : new String[] { "nickname", "firstname", "lastname", "city", "gender", "birthyear" })
                    if (q.get(k) != null && q.get(k).length() > 0) acc.pub.put(k, q.get(k));
                log("pubdir write " + acc.number + " " + acc.pub);
            } else if (kind == 2) { // read own record
                record(o, acc, false);
                log("pubdir read " + acc.number + " " + acc.pub);
            } else if (kind == 3) { // search
                int start = parse(q.get("fmstart"), 0), found = 0, next = -1;
                for (Account a : accounts.values()) {
                    if (a.number < start || !matches(a, q)) continue;
                    if (found == page) { next = a.number; break; }
                    record(o, a, true);
                    found++;
                }
                if (next != -1) {
                    putStr(o, "nextstart");
                    putStr(o, String.valueOf(next));
                    o.write(0);
                }
                log("pubdir search " + acc.number + " " + q + ": " + found + " found" + (next != -1 ? ", next " + next : ""));
            }
            send(0x0e, o.toByteArray());
        }

        void record(ByteArrayOutputStream o, Account a, boolean search) {
            putStr(o, "FmNumber");
            putStr(o, String.valueOf(a.number));
            putStr(o, "FmStatus");
            putStr(o, String.valueOf(visibleStatus(a, acc.number)));
            for (Map.Entry<String, String> e : a.pub.entrySet()) {
                putStr(o, e.getKey());
                // searches use 1 female / 2 male, the stored public card 1 male / 2 female
                putStr(o, search && e.getKey().equals("gender") ? swapGender(e.getValue()) : e.getValue());
            }
            o.write(0);
        }

        boolean matches(Account a, Map<String, String> q) {
            String v = q.get("FmNumber");
            if (v != null && parse(v, -1) != a.number) return false;
            for (String k : new String[] { "nickname", "firstname", "lastname", "city" })
                if (q.get(k) != null && !q.get(k).equalsIgnoreCase(a.pub.get(k))) return false;
            if (q.get("gender") != null && !swapGender(q.get("gender")).equals(a.pub.get("gender"))) return false;
            if ((v = q.get("birthyear")) != null) {
                String[] r = v.trim().split(" +");
                int y = parse(a.pub.get("birthyear"), -1);
                if (y < parse(r[0], 0) || y > parse(r[r.length - 1], 0)) return false;
            }
            if ("1".equals(q.get("ActiveOnly")) && !isAvail(visibleStatus(a, acc.number))) return false;
            return true;
        }
    }

    static String swapGender(String g) {
        return "1".equals(g) ? "2" : "2".equals(g) ? "1" : g;
    }

    static int parse(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    // ---------------------------------------------------------------- HTTP (as the program's proxy)

    void http(Socket s) throws IOException {
        InputStream in = new BufferedInputStream(s.getInputStream());
        String line = readLine(in);
        if (line == null) return;
        String[] req = line.split(" ");
        int length = 0;
        String host = "127.0.0.1:" + httpPort, h;
        while ((h = readLine(in)) != null && h.length() > 0) {
            int c = h.indexOf(':');
            if (c < 0) continue;
            String k = h.substring(0, c).trim(), v = h.substring(c + 1).trim();
            if (k.equalsIgnoreCase("Content-Length")) length = parse(v, 0);
            if (k.equalsIgnoreCase("Host")) host = v;
        }
        byte[] data = new byte[length];
        new DataInputStream(in).readFully(data);
        String uri = req.length > 1 ? req[1] : "/";
        if (uri.startsWith("http://")) { // proxy form: http://host/path?query
            int sl = uri.indexOf('/', 7);
            host = uri.substring(7, sl < 0 ? uri.length() : sl);
            uri = sl < 0 ? "/" : uri.substring(sl);
        }
        String path = uri, query = "";
        if (uri.indexOf('?') >= 0) {
            path = uri.substring(0, uri.indexOf('?'));
            query = uri.substring(uri.indexOf('?') + 1);
        }
        Map<String, String> params = form(query);
        params.putAll(form(new String(data, CS)));
        String type = "text/plain";
        byte[] body;
        int code = 200;
        synchronized (this) {
            if (path.endsWith("/appmsg4.asp")) {
                body = ("0 0 127.0.0.1:" + ggPort + " 127.0.0.1\r\n").getBytes(CS);
            } else if (path.endsWith("/regtoken.asp")) {
                String id = Long.toHexString(random.nextLong() & Long.MAX_VALUE), val = "";
                for (int i = 0; i < 6; i++) val += "ABCDEFGHJKLMNPRSTUVWXYZ23456789".charAt(random.nextInt(31));
                tokens.put(id, val);
                log("token " + id + " code " + val);
                body = ("120 32 " + val.length() + "\r\n" + id + "\r\nhttp://" + host + "/appsvc/tokenpic.asp\r\n").getBytes(CS);
            } else if (path.endsWith("/tokenpic.asp") && tokens.containsKey(params.get("tokenid"))) {
                // The code is drawn as plain black text on white, with none of the distortion
                // found in the real service's token pictures.
                BufferedImage img = new BufferedImage(120, 32, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, 120, 32);
                g.setColor(Color.BLACK);
                g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 22));
                g.drawString(tokens.get(params.get("tokenid")), 10, 24);
                g.dispose();
                ByteArrayOutputStream o = new ByteArrayOutputStream();
                ImageIO.write(img, "png", o);
                body = o.toByteArray();
                type = "image/png";
            } else if (path.endsWith("/fmregister3.asp")) {
                body = register(params).getBytes(CS);
            } else if (path.startsWith("/upgrade")) {
                body = upgrade(params).getBytes(CS);
            } else {
                code = 404;
                body = "not found\r\n".getBytes(CS);
            }
        }
        log("http " + req[0] + " " + host + path + " -> " + code);
        OutputStream out = s.getOutputStream();
        out.write(("HTTP/1.0 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(CS));
        out.write(body);
        out.flush();
    }

    String register(Map<String, String> f) {
        String pwd = f.get("pwd"), email = f.get("email"), id = f.get("tokenid"), val = f.get("tokenval");
        String want = id == null ? null : tokens.get(id);
        if (want == null || val == null || !want.equalsIgnoreCase(val.trim())) {
            log("register refused: wrong token code");
            return "bad_tokenval\r\n";
        }
        if (pwd == null || email == null || !String.valueOf(httpHash(email + pwd)).equals(f.get("code"))) {
            log("register refused: bad form hash");
            return "error1\r\n";
        }
        tokens.remove(id);
        int number = 1000000;
        for (int n : accounts.keySet()) if (n >= number && n < (1 << 24) - 1) number = n + 1;
        newAccount(number, pwd);
        log("registered " + number + " (" + email + ")");
        return "reg_success:" + number + "\r\n";
    }

    /** Same hash as the client's GaduUtil.httpHash. */
    static int httpHash(String s) {
        int y = -1;
        for (byte c : s.getBytes()) {
            int x = c & 0xff, t = (x ^ y) + (x << 8);
            y = (t << 8) | ((t >> 24) & 0xff);
        }
        return Math.abs(y);
    }

    String upgrade(Map<String, String> q) {
        String have = q.get("version"), module = q.get("module") == null ? "SyreTec" : q.get("module");
        if (latest == null || have == null || compareVersions(have, latest) >= 0) {
            log("update check: " + have + " is current");
            return "no upgrade\n";
        }
        log("update check: " + have + " is older than " + latest);
        return module + ": " + latest + "\n- version " + latest + " is available (you have " + have + ")\n";
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("[^0-9]+"), y = b.split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = parse(i < x.length ? x[i] : "0", 0) - parse(i < y.length ? y[i] : "0", 0);
            if (d != 0) return d;
        }
        return 0;
    }

    /** The fields of a query or form body, URL-decoded. */
    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) m.put(kv.substring(0, e), URLDecoder.decode(kv.substring(e + 1).trim(), CS));
        }
        return m;
    }

    static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') sb.append((char) c);
        return c == -1 && sb.length() == 0 ? null : sb.toString();
    }
}

/*
 * Stand-in for the app's backend server, which can't be had: a small HTTP server on a loopback port
 * (JDK com.sun.net.httpserver). It serves the one endpoint the app calls, /httpservice (GET with a
 * query, signed form POST, file POST with the params in the query), plus the order path
 * /pesweb/httpservice, /yxsst/addPhone.do and the media and pages it hands out itself. It
 * dispatches on cmd and keeps all its state in memory: accounts, codes, tokens, friends, messages,
 * minutes and so on. Billing is not rebuilt: orders paid with money stay unpaid. `sign` is not
 * checked (its algorithm is the app's own). Tests and runs start it with start(0) and point the app
 * at it with AppHosts.point; alone (after mvn test-compile) it needs only fastjson beside it:
 * java -cp target/test-classes:<fastjson-1.2.83.jar> backendstub.BackendServer [port]
 */
package backendstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class BackendServer {

	/** The server last started in this process; the native stand-ins reach the state through it. */
	public static volatile BackendServer current;

	static final long TOKEN_SECONDS = 30L * 24 * 3600;
	static final int REGISTER_MINUTES = 60;

	interface Cmd { Object run(Req q) throws Exception; }

	/** A push the native side delivers to a logged-in client: (fromUid, fromNumber, json). */
	public interface Pusher { void push(String fromUid, String fromNumber, String json); }

	static class Fail extends Exception {
		final int code;
		Fail(int code) { super("result " + code); this.code = code; }
	}

	/** A raw reply (media download): bytes plus extra headers. */
	static class Raw {
		final byte[] body; final Map<String, String> headers = new HashMap<String, String>();
		Raw(byte[] body) { this.body = body; }
	}

	static class Req {
		Map<String, String> p = new HashMap<String, String>();
		byte[] body;
		String get(String k) { String v = p.get(k); return v == null ? "" : v; }
		int num(String k, int def) { return (int) lng(k, def); }
		long lng(String k, long def) { try { return Long.parseLong(get(k).trim()); } catch (NumberFormatException e) { return def; } }
	}

	static class Account {
		String uid, phone, number, sealed, voipPwd, token, inviteCode, usedInvite, avatarId;
		long tokenExpiry, updateTime = System.currentTimeMillis(), created = System.currentTimeMillis(), payExpiry;
		byte[] avatar;
		boolean op, friendRecommend = true, friendVerify = true;
		int callModel = 1, forwardType, phoneSearch = 1, freeMin, payMin, balance, loginCount, signDay;
		String forwardNumber = "";
		final JSONObject profile = new JSONObject();
		final Map<String, JSONObject> friends = new LinkedHashMap<String, JSONObject>();
		final Map<Integer, JSONObject> binds = new HashMap<Integer, JSONObject>();
		final Map<String, Integer> deltas = new HashMap<String, Integer>();
		final Map<Integer, List<String>> friendChanges = new HashMap<Integer, List<String>>();
		final List<JSONObject> trans = new ArrayList<JSONObject>(), exchanges = new ArrayList<JSONObject>(), wares = new ArrayList<JSONObject>();
		final Set<String> tasksDone = new HashSet<String>(), contacts = new HashSet<String>();
		final TreeSet<String> signDates = new TreeSet<String>();
	}

	static class Msg {
		String id, from, to, text, fileType; int contentType, duration; long time; byte[] media; boolean delivered;
	}

	final HttpServer http;
	final SecureRandom random = new SecureRandom();
	final Map<String, Cmd> cmds = new HashMap<String, Cmd>();
	final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	final Map<String, String> codes = new ConcurrentHashMap<String, String>(), verifiedPhones = new ConcurrentHashMap<String, String>();
	final Map<String, String> smsRegistrations = new ConcurrentHashMap<String, String>();
	final Map<String, Integer> exchangeCodes = new ConcurrentHashMap<String, Integer>();
	final Map<String, Pusher> online = new ConcurrentHashMap<String, Pusher>();
	final Map<String, Msg> messages = new ConcurrentHashMap<String, Msg>();
	final List<JSONObject> requests = new ArrayList<JSONObject>();
	/** The orders the app created: ware, fee, resource and whether they were paid. */
	public final List<JSONObject> orders = new ArrayList<JSONObject>();
	/** What the server was asked to send or record: SMS, call-backs, feedback, stats, activations. */
	public final List<String> outbox = new ArrayList<String>(), records = new ArrayList<String>();
	final List<JSONObject> wares = new ArrayList<JSONObject>(), notices = new ArrayList<JSONObject>();
	final Map<String, byte[]> media = new HashMap<String, byte[]>();
	String latestVersion = "", updateUrl = "", updateDesc = "";
	boolean forcedUpdate;
	int seq = 1, msgSeq = 1;

	public BackendServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		seed();
		table();
	}

	public static BackendServer start(int port) throws IOException {
		BackendServer server = new BackendServer(port);
		server.http.start();
		current = server;
		return server;
	}

	public void stop() {
		http.stop(0);
		if (current == this) current = null;
	}

	public int getPort() { return http.getAddress().getPort(); }

	/** host:port of this server, the value runs and tests save for every host the app uses (AppHosts). */
	public String getHost() { return "127.0.0.1:" + getPort(); }

	public static void main(String[] args) throws IOException {
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("backend stand-in on http://" + server.getHost() + "/httpservice");
	}

	// ---- state a run or test can read or set (what a real server gets from outside) ----

	/** The code last issued to a phone by getcode (the real server sends it by SMS). */
	public synchronized String issuedCode(String phone) { return codes.get(phone); }

	/** An SMS the carrier delivers from a phone; the one-key registration text ends in #<uuid>. */
	public synchronized void receiveSms(String fromPhone, String body) {
		int i = body == null ? -1 : body.lastIndexOf('#');
		if (i >= 0) smsRegistrations.put(body.substring(i + 1).trim(), fromPhone);
	}

	public synchronized String issueExchangeCode(int minutes) {
		String code = randomString("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 16);
		exchangeCodes.put(code, minutes);
		return code;
	}

	/** Coins bought outside the app (e.g. a paid top-up confirmed by the payment provider). */
	public synchronized void addCoins(String phone, int coins) { byPhone(phone).balance += coins; }

	/** An account of a sign-in platform (6 Weibo, 8 QQ, 10 WeChat) bound earlier, e.g. on another device. */
	public synchronized void bindAccount(String phone, int type, String nickname, String openid) {
		byPhone(phone).binds.put(type, obj("type", type, "nickname", nickname, "openid", openid, "accesstoken", randomString("0123456789abcdef", 32),
				"tokenExpireTime", now() / 1000 + 30L * 24 * 3600, "createTime", now()));
	}

	public synchronized void addNotice(String title, String text, String href) {
		notices.add(obj("title", title, "text", text, "href", href));
	}

	public synchronized void withdrawNotices() { notices.clear(); }

	public synchronized void publishVersion(String version, boolean forced, String desc) {
		latestVersion = version; forcedUpdate = forced; updateDesc = desc;
		updateUrl = "http://" + getHost() + "/media/update.apk";
	}

	/** An account as an outside user would have it, e.g. the other side of a chat. */
	public synchronized String[] createAccount(String phone, String passwordMd5) {
		Account a = byPhone(phone);
		if (a == null) a = register(phone);
		if (passwordMd5 != null) a.sealed = seal(passwordMd5);
		newToken(a);
		return new String[] { a.uid, a.number, a.token, a.inviteCode };
	}

	/** Two accounts become friends, as after an accepted request. */
	public synchronized void befriend(String phone, String otherPhone) {
		friendEntry(byPhone(phone), byPhone(otherPhone), 1, "");
		friendEntry(byPhone(otherPhone), byPhone(phone), 1, "");
	}

	/** What the server holds for a phone's account: the profile, the avatar id and the privacy settings. */
	public synchronized JSONObject account(String phone) {
		Account a = byPhone(phone);
		JSONObject o = new JSONObject(new HashMap<String, Object>(a.profile));
		o.putAll(obj("avatar", a.avatarId, "friend_verify", a.friendVerify, "phone_search", a.phoneSearch, "friend_recommend", a.friendRecommend));
		return o;
	}

	/** A user's incoming-call handling as the server holds it: call model, forward type, forward number. */
	public synchronized String callSetting(String uid) {
		Account a = accounts.get(uid);
		return a.callModel + " " + a.forwardType + " " + a.forwardNumber;
	}

	// ---- shared with the native stand-ins ----

	/** The stand-in for libbg_729d's transform of a password hash: one way, checked by comparing. */
	public static String seal(String s) {
		if (s == null) return null;
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(("bg_729d:" + s).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) sb.append(String.format("%02X", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** VoIP login: the uid, or null when the number or password is wrong. */
	public synchronized String voipLogin(String number, String password, Pusher pusher) {
		Account a = byNumber(number);
		if (a == null || password == null || !(password.equals(a.voipPwd) || seal(password).equals(a.sealed))) return null;
		a.loginCount++;
		online.put(a.uid, pusher);
		return a.uid;
	}

	public synchronized void voipLogout(String uid) { if (uid != null) online.remove(uid); }

	/** Minutes a PSTN call may use; a call to a U-number is free. */
	public synchronized int callMinutes(String uid, String callee) {
		Account a = accounts.get(uid);
		if (a == null) return 0;
		return byNumber(callee) != null ? Integer.MAX_VALUE : a.freeMin + a.payMin;
	}

	public synchronized void chargeCall(String uid, String callee, long millis) {
		Account a = accounts.get(uid);
		if (a == null || byNumber(callee) != null || millis <= 0) return;
		int minutes = (int) ((millis + 59999) / 60000);
		int free = Math.min(minutes, a.freeMin);
		a.freeMin -= free;
		a.payMin = Math.max(0, a.payMin - (minutes - free));
		a.trans.add(obj("source", "call " + callee, "duration", -minutes, "create_time", now(), "expire_time", 0));
	}

	/** A chat message sent over the VoIP channel; the new message id, or null if no such user. */
	public synchronized String sendMessage(String fromUid, String to, String text, int contentType) {
		Account from = accounts.get(fromUid), dest = accounts.get(to);
		if (dest == null) dest = byNumber(to);
		if (from == null || dest == null) return null;
		return deliver(newMsg(from, dest, contentType, text)).id;
	}

	// ---- HTTP ----

	void handle(HttpExchange ex) throws IOException {
		Object reply;
		int status = 200;
		try {
			Req q = new Req();
			parseForm(ex.getRequestURI().getRawQuery(), q.p);
			byte[] body = readAll(ex.getRequestBody());
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/media/") || path.startsWith("/page/")) {
				reply = served(path);
			} else if (path.equals("/yxsst/addPhone.do")) {
				synchronized (this) { records.add("addPhone uid=" + q.get("uid") + " phone=" + q.get("phone")); }
				reply = "ok";
			} else if (!path.endsWith("/httpservice")) {
				reply = null;
			} else {
				if (q.p.containsKey("cmd")) q.body = multipartBody(ex, body);
				else parseForm(new String(body, StandardCharsets.UTF_8), q.p);
				Cmd cmd = cmds.get(q.get("cmd"));
				synchronized (this) { reply = cmd == null ? fail(0) : call(cmd, q); }
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = fail(0);
		}
		if (reply == null) { status = 404; reply = "not found"; }
		byte[] out;
		String type;
		if (reply instanceof Raw) {
			for (Map.Entry<String, String> h : ((Raw) reply).headers.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
			out = ((Raw) reply).body;
			type = "application/octet-stream";
		} else if (reply instanceof JSONObject) {
			out = JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=utf-8";
		} else {
			String s = reply.toString();
			out = s.getBytes(StandardCharsets.UTF_8);
			type = s.startsWith("<") ? (s.startsWith("<html") ? "text/html; charset=utf-8" : "text/xml; charset=utf-8") : "text/plain; charset=utf-8";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	Object call(Cmd cmd, Req q) throws Exception {
		try {
			return cmd.run(q);
		} catch (Fail f) {
			return "xml".equals(q.get("format")) ? "<root><result>" + f.code + "</result></root>" : fail(f.code);
		}
	}

	static void parseForm(String s, Map<String, String> into) throws IOException {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i <= 0) continue;
			into.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		return out.toByteArray();
	}

	/** A file body is taken raw, or from the first part of a multipart body. */
	static byte[] multipartBody(HttpExchange ex, byte[] body) {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (b < 0 || !type.startsWith("multipart/")) return body;
		String text = new String(body, StandardCharsets.ISO_8859_1), boundary = "--" + type.substring(b + 9).replace("\"", "");
		int start = text.indexOf("\r\n\r\n", text.indexOf(boundary)) + 4, end = text.indexOf("\r\n" + boundary, start);
		return start < 4 || end < 0 ? body : Arrays.copyOfRange(body, start, end);
	}

	Object served(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.startsWith("/page/")) {
			return "<html><body><h3>" + name + "</h3><p>" + pages().getString(name) + "</p></body></html>";
		}
		byte[] bytes = media.get(name);
		return bytes == null ? null : new Raw(bytes);
	}

	// ---- helpers ----

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	static JSONObject ok(Object... kv) { JSONObject o = obj(kv); o.put("result", 1); return o; }

	static JSONObject fail(int code) { return obj("result", code); }

	static long now() { return System.currentTimeMillis(); }

	static String day(long time) { return new SimpleDateFormat("yyyyMMdd").format(new Date(time)); }

	String randomString(String chars, int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
		return sb.toString();
	}

	Account byPhone(String phone) {
		for (Account a : accounts.values()) if (a.phone != null && a.phone.equals(phone)) return a;
		return null;
	}

	Account byNumber(String number) {
		for (Account a : accounts.values()) if (a.number.equals(number)) return a;
		return null;
	}

	Account byInvite(String code) {
		for (Account a : accounts.values()) if (code.equalsIgnoreCase(a.inviteCode)) return a;
		return null;
	}

	Account target(Req q, String uidKey, String numberKey) throws Fail {
		Account a = accounts.get(q.get(uidKey));
		if (a == null && numberKey != null) a = byNumber(q.get(numberKey));
		if (a == null) throw new Fail(2001);
		return a;
	}

	Account register(String phone) {
		Account a = new Account();
		int n = seq++;
		a.uid = String.valueOf(100000 + n);
		a.number = "95013" + (10000 + n);
		a.phone = phone;
		a.voipPwd = randomString("0123456789ABCDEF", 32);
		a.inviteCode = randomString("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 6);
		a.profile.put("nickname", "");
		grantMinutes(a, REGISTER_MINUTES, "register", true);
		accounts.put(a.uid, a);
		return a;
	}

	void grantMinutes(Account a, int minutes, String source, boolean free) {
		if (free) a.freeMin += minutes; else a.payMin += minutes;
		a.trans.add(obj("source", source, "duration", minutes, "create_time", now(), "expire_time", now() + 365L * 24 * 3600 * 1000));
	}

	void newToken(Account a) {
		a.token = randomString("0123456789abcdef", 32);
		a.tokenExpiry = now() + TOKEN_SECONDS * 1000;
	}

	JSONObject userInfo(Account a) {
		newToken(a);
		return ok("uid", a.uid, "name", a.phone, "number", a.number, "password", a.voipPwd, "at", a.token,
				"expire", TOKEN_SECONDS, "issetpwd", a.sealed != null ? 1 : 0, "invitecode", a.inviteCode,
				"isnew", a.loginCount == 0, "minute", a.freeMin + a.payMin);
	}

	/** The session of the request's token: 203 for an unknown token, 204 for an expired one. */
	Account session(Req q) throws Fail {
		for (Account a : accounts.values()) {
			if (a.token != null && a.token.equals(q.get("at"))) {
				if (a.tokenExpiry < now()) throw new Fail(204);
				return a;
			}
		}
		throw new Fail(203);
	}

	void bump(Account a, String delta) { a.deltas.put(delta, a.deltas.getOrDefault(delta, 0) + 1); }

	void push(Account to, Account from, int infoType, JSONObject data) {
		Pusher p = online.get(to.uid);
		if (p == null) return;
		JSONObject user = obj("avatar", from.avatarId, "hyid", from.number, "nickname", from.profile.getString("nickname"), "mobile", from.phone);
		p.push(from.uid, from.number, JSON.toJSONString(obj("infoType", infoType, "data", data, "userInfo", user)));
	}

	Msg newMsg(Account from, Account to, int contentType, String text) {
		Msg m = new Msg();
		m.id = String.valueOf(msgSeq++);
		m.from = from.uid; m.to = to.uid; m.contentType = contentType; m.text = text; m.time = now();
		messages.put(m.id, m);
		return m;
	}

	/** Pushed at once to an online recipient, otherwise kept unread for msg_getunreadmsg. */
	Msg deliver(Msg m) {
		Account to = accounts.get(m.to), from = accounts.get(m.from);
		if (online.containsKey(to.uid)) {
			m.delivered = true;
			push(to, from, 1, obj("id", m.id, "sender", m.from, "recipient", m.to, "content", m.text,
					"createTime", m.time, "contentType", m.contentType, "isSenderOpUser", from.op));
		} else {
			bump(to, from.op ? "opMsgDelta" : "friendMsgDelta");
		}
		return m;
	}

	JSONObject friendEntry(Account of, Account friend, int status, String noteName) {
		JSONObject info = obj("phone", friend.phone, "number", friend.number, "nickname", friend.profile.getString("nickname"),
				"avatar", friend.avatarId, "birthday", friend.profile.getLongValue("birthday"), "gender", friend.profile.getIntValue("gender"),
				"updateTime", friend.updateTime, "emotion", friend.profile.getString("emotion"), "company", friend.profile.getString("company"),
				"school", friend.profile.getString("school"), "constellation", friend.profile.getString("constellation"),
				"occupationName", friend.profile.getString("occupationName"), "nativeRegionName", friend.profile.getString("nativeRegionName"));
		JSONObject e = obj("friendUid", friend.uid, "status", status, "noteName", noteName, "sort", of.friends.size(), "friendupdatetime", now(), "userinfo", info);
		of.friends.put(friend.uid, e);
		of.friendChanges.computeIfAbsent(status == 1 ? 2 : 5, k -> new ArrayList<String>()).add(friend.uid);
		bump(of, status == 1 ? "friendDelta" : "cancelFriendDelta");
		return e;
	}

	boolean isFriend(Account a, Account b) {
		JSONObject e = a.friends.get(b.uid);
		return e != null && e.getIntValue("status") == 1;
	}

	JSONObject request(String id) throws Fail {
		for (JSONObject r : requests) if (r.getString("msgid").equals(id)) return r;
		throw new Fail(807);
	}

	JSONObject requestItem(JSONObject r, Account other) {
		return obj("msgid", r.getString("msgid"), "uid", other.uid, "phone", other.phone, "number", other.number,
				"nickname", other.profile.getString("nickname"), "avatar", other.avatarId, "verifyInfo", r.getString("verifyInfo"),
				"noteName", r.getString("noteName"), "channel", r.getString("channel"), "createtime", r.getLongValue("createtime"),
				"type", r.getIntValue("type"), "status", r.getIntValue("status"));
	}

	JSONObject addRequest(Account from, Account to, int type, String verify, String noteName) {
		JSONObject r = obj("msgid", String.valueOf(requests.size() + 1), "from", from.uid, "to", to.uid, "type", type,
				"status", 1, "verifyInfo", verify, "noteName", noteName, "channel", "app", "createtime", now(), "read", false);
		requests.add(r);
		bump(to, type == 4 ? "reconmendDelta" : "friendRequestDelta");
		// as the client reads pushes: infoType 2 from a requester (status 1 waits for me), 3 a friend added, 4 a recommendation
		String key = type == 2 ? "fromUid" : type == 3 ? "friendUid" : "recommendedUid";
		JSONObject data = obj("id", r.get("msgid"), "createTime", String.valueOf(now()), "status", type == 3 ? 2 : 1,
				"channel", "app", "noteName", noteName, "verifyInfo", verify, key, from.uid);
		push(to, from, type, data);
		return r;
	}

	JSONObject ware(String id) throws Fail {
		for (JSONObject w : wares) if (w.getString("id").equals(id)) return w;
		throw new Fail(703);
	}

	/** The task of that type and subtype, else the one with that subtype (an SMS invite comes as 2 or 4). */
	JSONObject task(int type, int subtype) {
		JSONObject found = null;
		for (Object o : tasks()) {
			JSONObject t = (JSONObject) o;
			if (t.getIntValue("subtype") == subtype && (found == null || t.getIntValue("type") == type)) found = t;
		}
		return found;
	}

	/** Repeatable tasks (sign-in, shares, notices) count once a day; the others once. */
	String taskKey(int type, int subtype, String invite) {
		boolean daily = type == 3 || subtype == 12 || subtype == 14 || subtype == 15;
		return subtype + (daily ? ":" + day(now()) : "") + (invite.isEmpty() ? "" : ":" + invite);
	}

	// ---- catalogues (the data a real server is configured with) ----

	void seed() {
		// id, kind (p package, d call fee, c coins, r random package), name, fee, coin price, minutes
		String[][] w = { { "1", "p", "30 minutes", "3.00", "30", "30" }, { "2", "p", "100 minutes", "9.00", "90", "100" },
				{ "3", "d", "10 yuan call fee", "10.00", "100", "300" }, { "4", "d", "30 yuan call fee", "30.00", "300", "1000" },
				{ "5", "c", "100 coins", "10.00", "0", "0" }, { "1000022", "r", "Random package", "0.10", "0", "10" } };
		for (String[] x : w) {
			wares.add(obj("id", x[0], "kind", x[1], "name", x[2], "desc", x[2], "fee", x[3], "imgurl", "http://%HOST%/media/ware" + x[0] + ".png",
					"original_price", x[3], "original_currency_price", x[4], "currency_price", x[4], "sort", wares.size() + 1,
					"sell_type", 0, "expireTime", 0, "end_sec", 0, "biz", Integer.parseInt(x[5]), "coins", x[1].equals("c") ? 100 : 0));
			media.put("ware" + x[0] + ".png", image(new Color(0x1565C0 + wares.size() * 0x101010), 32, 32));
		}
		media.put("start.png", image(new Color(0x2E7D32), 48, 80));
		media.put("permission.png", image(new Color(0xF9A825), 48, 80));
		media.put("update.apk", "stand-in update package".getBytes(StandardCharsets.UTF_8));
		Account service = register(null);
		service.op = true;
		service.profile.put("nickname", "Service");
		service.profile.put("desc", "Customer service");
	}

	static byte[] image(Color color, int w, int h) {
		try {
			BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) img.setRGB(x, y, color.getRGB());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	JSONObject pages() {
		return obj("signrule", "Sign in once a day for free minutes; seven days in a row doubles them.",
				"qiangpiaohelp", "Tickets are booked on the partner's page, or <a href=\"javascript:clientObj.openAppPage('lanvemex://freetickets')\">call the free hotline</a>.", "charge", "Call fees are paid from minutes first, then the balance.",
				"download", "Install the app and enter the invite code to get free minutes.");
	}

	JSONArray tasks() {
		int[][] t = { { 1, 1, 5 }, { 1, 2, 5 }, { 1, 3, 10 }, { 2, 4, 10 }, { 2, 5, 10 }, { 3, 6, 3 }, { 3, 7, 3 }, { 3, 8, 3 },
				{ 3, 9, 3 }, { 3, 10, 3 }, { 4, 12, 2 }, { 4, 14, 1 }, { 4, 15, 1 } };
		JSONArray a = new JSONArray();
		for (int[] x : t) a.add(obj("type", x[0], "subtype", x[1], "duration", x[2]));
		return a;
	}

	static final String[] OCCUPATIONS = { "IT", "Finance", "Education", "Medicine", "Trade", "Student", "Other" };
	static final String[][] REGIONS = { { "1", "Beijing", "1", "0" }, { "101", "Dongcheng", "2", "1" }, { "2", "Shanghai", "1", "0" },
			{ "201", "Pudong", "2", "2" }, { "3", "Guangdong", "1", "0" }, { "301", "Guangzhou", "2", "3" }, { "302", "Shenzhen", "2", "3" } };
	static final String[] TAGS = { "music", "travel", "sports", "films", "reading", "food", "games" };

	// ---- the commands ----

	void table() {
		// 1. account, login, register, password, token, bound accounts
		cmds.put("checkuser", q -> ok("isexist", byPhone(q.get("phone")) != null ? 1 : 0));
		cmds.put("getcode", q -> {
			String phone = q.get("phone");
			if (phone.length() < 5) throw new Fail(303);
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, code);
			outbox.add("sms to " + phone + ": code " + code);
			System.out.println("backend stand-in: code " + code + " for " + phone);
			return ok();
		});
		cmds.put("checkcode", q -> {
			checkCode(q);
			verifiedPhones.put(q.get("phone"), day(now()));
			return ok();
		});
		cmds.put("regorlogin", q -> {
			checkCode(q);
			codes.remove(q.get("name"));
			Account a = byPhone(q.get("name"));
			if (a == null) a = register(q.get("name"));
			records.add("device " + q.get("imei") + " " + q.get("osinfo"));
			return userInfo(a);
		});
		cmds.put("getuserinfo", q -> {
			Account a = !q.get("uid").isEmpty() ? accounts.get(q.get("uid")) : !q.get("name").isEmpty() ? byPhone(q.get("name")) : byNumber(q.get("number"));
			if (a == null) throw new Fail(2001);
			if (q.get("password").isEmpty()) throw new Fail(401);
			if (a.sealed == null || !a.sealed.equals(q.get("password"))) throw new Fail(402);
			return userInfo(a);
		});
		cmds.put("checksmsreg", q -> {
			String phone = smsRegistrations.remove(q.get("sequenceid"));
			if (phone == null) throw new Fail(2003);
			Account a = byPhone(phone);
			return userInfo(a != null ? a : register(phone));
		});
		cmds.put("setpwd", q -> {
			Account a = byPhone(q.get("phone"));
			if (a == null) throw new Fail(2100);
			boolean verified = day(now()).equals(verifiedPhones.get(a.phone));
			if (!verified && !q.get("at").equals(a.token)) throw new Fail(203);
			if (q.get("newpwd").isEmpty()) throw new Fail(401);
			a.sealed = q.get("newpwd");
			verifiedPhones.remove(a.phone);
			newToken(a);
			return ok("at", a.token, "tokenDuration", TOKEN_SECONDS);
		});
		cmds.put("accesstokenrefresh", q -> {
			Account a = session(q);
			newToken(a);
			return ok("token", a.token, "expire", TOKEN_SECONDS);
		});
		cmds.put("oauthinfo", q -> {
			Account a = session(q);
			long expire = q.lng("expiretoken", 0);
			a.binds.put(q.num("type", 0), obj("type", q.num("type", 0), "nickname", q.get("nickname"), "openid", q.get("openid"),
					"accesstoken", q.get("accesstoken"), "tokenExpireTime", expire, "refreshtoken", q.get("refreshtoken"),
					"refreshTokenExpireTime", q.lng("refreshtokenexpiretime", 0), "createTime", now(), "unionid", q.get("unionid")));
			return ok();
		});
		cmds.put("bind_getbindaccounts", q -> {
			Account a = session(q);
			JSONArray items = new JSONArray();
			for (JSONObject b : a.binds.values()) if (q.get("type").isEmpty() || q.get("type").equals(b.getString("type"))) items.add(b);
			return ok("item", items);
		});
		cmds.put("bindwxuserinfo", q -> {
			Account a = session(q);
			if (q.get("unionid").isEmpty()) throw new Fail(2008);
			a.binds.computeIfAbsent(10, k -> obj("type", 10, "createTime", now())).put("unionid", q.get("unionid"));
			return ok();
		});

		// 2. profile
		cmds.put("user_getuserbaseinfo", q -> {
			session(q);
			Account a = target(q, "uid", "number");
			if (q.lng("updatetime", 0) >= a.updateTime) return ok();
			JSONObject o = ok();
			o.putAll(a.profile);
			o.putAll(obj("uid", a.uid, "number", a.number, "avatar", a.avatarId, "inviteCode", a.inviteCode, "updateTime", a.updateTime));
			return o;
		});
		cmds.put("user_updateuserbaseinfo", q -> {
			Account a = session(q);
			for (String k : new String[] { "gender", "birthday", "nickname", "emotion", "school", "interest", "company", "self_tags", "month_income", "diploma", "feeling_status" }) {
				if (q.p.containsKey(k)) a.profile.put(k, q.get(k));
			}
			int occupation = q.num("occupation", 0);
			if (occupation > 0 && occupation <= OCCUPATIONS.length) a.profile.put("occupationName", OCCUPATIONS[occupation - 1]);
			for (String[] r : REGIONS) if (r[0].equals(q.get("native_region"))) a.profile.put("nativeRegionName", r[1]);
			a.updateTime = now();
			return ok();
		});
		cmds.put("uploadavatar", q -> {
			Account a = session(q);
			if (q.body == null || q.body.length == 0) throw new Fail(0);
			a.avatar = q.body;
			a.avatarId = a.uid + "_" + now();
			a.updateTime = now();
			return ok("avatar", a.avatarId);
		});
		cmds.put("getavatardetail", q -> {
			Account a = accounts.get(q.get("uid"));
			return a == null || a.avatar == null || !q.get("avatar").equals(a.avatarId) ? null : new Raw(a.avatar);
		});
		cmds.put("user_getopusers", q -> {
			JSONArray items = new JSONArray();
			Account op = accounts.get(q.get("opuid"));
			if (op != null && op.op) {
				items.add(obj("uid", op.uid, "nickname", op.profile.getString("nickname"), "avatar", op.avatarId, "desc", op.profile.getString("desc"),
						"number", op.number, "authinfo", obj("send", 1, "receive", 1, "call", 1, "menu", 0, "certificate", 1, "asFriend", 0,
								"develop", 0, "relateUsers", 0, "status", 1, "updateTime", op.updateTime)));
			}
			return ok("item", items);
		});
		cmds.put("common_occupation_all", q -> {
			JSONArray data = new JSONArray();
			for (int i = 0; i < OCCUPATIONS.length; i++) data.add(obj("id", i + 1, "name", OCCUPATIONS[i]));
			return ok("data", data);
		});
		cmds.put("common_getAllRegions", q -> {
			JSONArray data = new JSONArray();
			for (String[] r : REGIONS) data.add(obj("id", Long.parseLong(r[0]), "name", r[1], "level", Integer.parseInt(r[2]), "parentId", Long.parseLong(r[3])));
			return ok("data", data);
		});
		cmds.put("common_getTagNames", q -> ok("data", Arrays.asList(TAGS)));

		// 3. settings
		cmds.put("usersetting_getusersettings", q -> {
			Account a = session(q);
			return ok("call_setting", obj("callModel", a.callModel, "forwardType", a.forwardType, "forwardNumber", a.forwardNumber),
					"friend_recommend", a.friendRecommend, "friend_verify", a.friendVerify, "othertest", 0, "phone_search", a.phoneSearch);
		});
		cmds.put("usersetting_updateusersettings", q -> {
			Account a = session(q);
			JSONObject s = JSON.parseObject(q.get("params"));
			if (s == null || s.isEmpty()) throw new Fail(2006);
			if (s.containsKey("call_model")) {
				a.callModel = s.getIntValue("call_model");
				a.forwardType = s.getIntValue("forward_type");
				a.forwardNumber = s.containsKey("forward_number") ? s.getString("forward_number") : "";
			}
			if (s.containsKey("friend_recommend")) a.friendRecommend = s.getIntValue("friend_recommend") == 1;
			if (s.containsKey("friend_verify")) a.friendVerify = s.getIntValue("friend_verify") == 1;
			if (s.containsKey("phone_search")) a.phoneSearch = s.getIntValue("phone_search");
			return ok();
		});

		// 4. friends
		cmds.put("friend_getfriendlist", q -> {
			Account a = session(q);
			long since = q.lng("updatetime", 0);
			int page = Math.max(1, q.num("page", 1)), size = Math.max(1, q.num("pagesize", 200));
			List<JSONObject> changed = new ArrayList<JSONObject>();
			for (JSONObject f : a.friends.values()) if (f.getLongValue("friendupdatetime") > since) changed.add(f);
			List<JSONObject> items = changed.subList(Math.min(changed.size(), (page - 1) * size), Math.min(changed.size(), page * size));
			return ok("uid", a.uid, "lastreqtime", now(), "item", new ArrayList<JSONObject>(items));
		});
		cmds.put("friend_getunreadfriendchangelist", q -> {
			Account a = session(q);
			int type = q.num("type", 2);
			List<String> uids = a.friendChanges.remove(type);
			a.deltas.remove(type == 5 ? "cancelFriendDelta" : "friendDelta");
			JSONArray items = new JSONArray();
			if (uids != null) for (String uid : new TreeSet<String>(uids)) items.add(a.friends.get(uid));
			return ok("uid", a.uid, "lastreqtime", now(), "item", items);
		});
		cmds.put("friend_getnewfriendreq", q -> {
			Account a = session(q);
			JSONArray items = new JSONArray();
			for (JSONObject r : requests) {
				if (r.getString("to").equals(a.uid) && !r.getBooleanValue("read")) {
					r.put("read", true);
					items.add(requestItem(r, accounts.get(r.getString("from"))));
				}
			}
			a.deltas.remove("friendRequestDelta");
			a.deltas.remove("reconmendDelta");
			return ok("item", items);
		});
		cmds.put("friend_sendfriendrequest", q -> {
			Account a = session(q), b = target(q, "requid", "reqnumber");
			if (a == b) throw new Fail(809);
			if (isFriend(a, b)) throw new Fail(805);
			if (!b.friendVerify) {
				friendEntry(a, b, 1, q.get("notename"));
				friendEntry(b, a, 1, "");
				addRequest(b, a, 3, "", "");
				return ok();
			}
			for (JSONObject r : requests) {
				if (r.getString("from").equals(a.uid) && r.getString("to").equals(b.uid) && r.getIntValue("type") == 2 && r.getIntValue("status") == 1) throw new Fail(808);
			}
			addRequest(a, b, 2, q.get("verifyInfo"), q.get("notename"));
			return ok();
		});
		cmds.put("friend_processfriendrequest", q -> {
			Account a = session(q);
			JSONObject r = request(q.get("reqmsgid"));
			if (!r.getString("to").equals(a.uid)) throw new Fail(3004);
			if (r.getIntValue("status") != 1) throw new Fail(808);
			int status = q.num("status", 0);
			if (status != 2 && status != 5) throw new Fail(0);
			r.put("status", status);
			Account from = accounts.get(r.getString("from"));
			if (status == 2) {
				if (isFriend(a, from)) throw new Fail(805);
				friendEntry(a, from, 1, "");
				friendEntry(from, a, 1, r.getString("noteName"));
				addRequest(a, from, 3, "", "");
			}
			return ok();
		});
		cmds.put("friend_cancelfriend", q -> {
			Account a = session(q), b = target(q, "frienduid", null);
			if (!isFriend(a, b)) throw new Fail(806);
			friendEntry(a, b, 0, "");
			friendEntry(b, a, 0, "");
			push(b, a, 5, obj("friendUid", a.uid));
			return ok();
		});
		cmds.put("recommend_getfriendrecommendlist", q -> {
			Account a = session(q);
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Account b : accounts.values()) {
				if (b != a && b.phone != null && a.contacts.contains(b.phone) && b.friendRecommend && !isFriend(a, b)) {
					items.add(obj("number", b.number, "phone", b.phone, "recommendedUid", b.uid));
				}
			}
			int page = Math.max(1, q.num("page", 1)), size = Math.max(1, q.num("pagesize", 200));
			return ok("item", new ArrayList<JSONObject>(items.subList(Math.min(items.size(), (page - 1) * size), Math.min(items.size(), page * size))));
		});

		// 5. messages
		cmds.put("msg_getunreadmsg", q -> {
			Account a = session(q);
			JSONArray items = new JSONArray();
			List<Msg> all = new ArrayList<Msg>(messages.values());
			all.sort((x, y) -> Integer.parseInt(x.id) - Integer.parseInt(y.id));
			for (Msg m : all) {
				if (m.to.equals(a.uid) && !m.delivered) {
					m.delivered = true;
					Account from = accounts.get(m.from);
					items.add(obj("id", m.id, "sender", m.from, "content", m.text, "type", 1, "contentType", m.contentType, "createTime", m.time,
							"expireTime", m.time + 7L * 24 * 3600 * 1000, "isSenderOpUser", from.op, "duration", m.duration, "status", 0,
							"recipient", Long.parseLong(m.to), "fileType", m.fileType));
				}
			}
			a.deltas.remove("friendMsgDelta");
			a.deltas.remove("opMsgDelta");
			return ok("item", items);
		});
		cmds.put("msg_getmediamsg", q -> {
			Account a = session(q);
			Msg m = messages.get(q.get("msgid"));
			if (m == null || m.media == null || !(m.to.equals(a.uid) || m.from.equals(a.uid))) return null;
			Raw raw = new Raw(m.media);
			raw.headers.put("duration", String.valueOf(m.duration));
			raw.headers.put("caller", accounts.get(m.from).number);
			return raw;
		});
		cmds.put("msg_sendmediamsg", q -> {
			Account a = session(q), b = target(q, "recevieruid", null);
			return mediaMessage(q, a, b);
		});
		cmds.put("msg_sendmediamsgbyphone", q -> {
			Account a = session(q), b = byPhone(q.get("receiver"));
			if (b == null) b = byNumber(q.get("receiver"));
			if (b == null) b = accounts.get(q.get("receiver"));
			if (b != null) return mediaMessage(q, a, b);
			if (q.body == null || q.body.length == 0) throw new Fail(602);
			if ("1".equals(q.get("isSms"))) outbox.add("sms to " + q.get("receiver") + ": voice message from " + q.get("caller"));
			else throw new Fail(2100);
			return ok();
		});
		cmds.put("newsendsms", q -> {
			Account a = session(q);
			if (q.get("phone").isEmpty()) throw new Fail(302);
			outbox.add("sms to " + q.get("phone") + ": [" + q.get("type") + "] from " + a.number);
			return ok();
		});

		// 6. wares, balance, orders
		cmds.put("getware", q -> {
			JSONArray items = new JSONArray();
			for (JSONObject w : wares) {
				if (w.getString("kind").equals(q.get("type"))) {
					JSONObject c = (JSONObject) w.clone();
					c.put("imgurl", w.getString("imgurl").replace("%HOST%", getHost()));
					items.add(c);
				}
			}
			return ok("wares", items);
		});
		cmds.put("getusertimer", q -> {
			Account a = session(q);
			return ok("account_balance", String.valueOf(a.balance), "freethreshold", a.freeMin, "paythreshold", a.payMin);
		});
		cmds.put("getusablebizdetail", q -> {
			Account a = session(q);
			JSONArray owned = new JSONArray();
			for (JSONObject w : a.wares) if (q.get("producttype").isEmpty() || w.getString("kind").equals(q.get("producttype"))) owned.add(w);
			return ok("threshold", a.freeMin + a.payMin, "smsthreshold", 0, "paythreshold", a.payMin, "payexpiredate", a.payExpiry / 1000,
					"freethreshold", a.freeMin, "freeexpiredate", 0, "cash", String.valueOf(a.balance), "current_time", now() / 1000, "ware", owned);
		});
		cmds.put("checkBuyWare", q -> {
			Account a = session(q);
			JSONObject w = ware(q.get("wareId"));
			for (JSONObject o : a.wares) {
				if (o.getString("id").equals(w.getString("id")) && o.getLongValue("expiredate") * 1000 > now()) {
					return ok("isbuy", 1, "msg", "The package is still running until " + o.getString("wareExpiredDate") + ".");
				}
			}
			return ok("isbuy", 0, "msg", "");
		});
		cmds.put("createorder", q -> {
			Account a = session(q);
			JSONObject w = ware(q.get("wareid"));
			String resource = q.get("resource"), id = "O" + now() + orders.size();
			JSONObject order = obj("id", id, "uid", a.uid, "ware", w.getString("id"), "fee", q.get("fee"), "resource", resource, "paid", false);
			orders.add(order);
			if ("currency".equals(resource)) {
				int price = w.getIntValue("currency_price");
				if (price <= 0 || a.balance < price) throw new Fail(701);
				a.balance -= price;
				order.put("paid", true);
				grantWare(a, w);
				return ok("strPaydata", "");
			}
			String pay;
			if (resource.startsWith("alipay")) pay = "out_trade_no=\"" + id + "\"&subject=\"" + w.getString("name") + "\"&total_fee=\"" + w.getString("fee") + "\"";
			else if (resource.startsWith("unionpay")) pay = "tn:" + id;
			else if (resource.equals("haobai")) pay = JSON.toJSONString(obj("orderId", id, "fee", q.get("fee"), "wareName", w.getString("name")));
			else pay = "<xml><appid>stand-in</appid><noncestr>" + randomString("abcdef0123456789", 16) + "</noncestr><package>Sign=WXPay</package><partnerid>stand-in</partnerid><prepayid>"
					+ id + "</prepayid><sign>" + seal(id).substring(0, 32) + "</sign><timestamp>" + now() / 1000 + "</timestamp></xml>";
			return ok("strPaydata", pay);
		});
		cmds.put("getuserdurationtrans", q -> {
			Account a = session(q);
			List<JSONObject> month = new ArrayList<JSONObject>();
			for (JSONObject t : a.trans) if (day(t.getLongValue("create_time")).startsWith(q.get("month"))) month.add(t);
			int page = Math.max(1, q.num("page", 1)), size = Math.max(1, q.num("pageSize", 200));
			return ok("count", month.size(), "trans", new ArrayList<JSONObject>(month.subList(Math.min(month.size(), (page - 1) * size), Math.min(month.size(), page * size))));
		});
		cmds.put("getuserexchangelog", q -> ok("item", session(q).exchanges));
		cmds.put("checkexchangecode", q -> {
			Account a = session(q);
			String code = q.get("invitecode").toUpperCase();
			Integer minutes = exchangeCodes.get(code);
			if (minutes == null) throw new Fail(407);
			if (minutes < 0) return ok("status", 0);
			exchangeCodes.put(code, -1);
			grantMinutes(a, minutes, "exchange " + code, false);
			a.exchanges.add(obj("name", "exchange " + code, "type", 1, "duration", minutes, "expiredate", String.valueOf(now() / 1000 + 365L * 24 * 3600)));
			return ok("status", 1);
		});

		// 7. tasks, gifts, sign-in, invite, share, lottery
		cmds.put("gettaskinfo", q -> {
			Account a = session(q);
			JSONArray items = new JSONArray();
			for (Object o : tasks()) {
				JSONObject t = (JSONObject) o;
				if (!q.get("type").isEmpty() && !q.get("type").equals(t.getString("type"))) continue;
				if (!q.get("subType").isEmpty() && !q.get("subType").equals(t.getString("subtype"))) continue;
				t.put("isfinish", a.tasksDone.contains(taskKey(t.getIntValue("type"), t.getIntValue("subtype"), "")));
				items.add(t);
			}
			return ok("item", items);
		});
		cmds.put("givegift", q -> {
			Account a = session(q);
			int type = q.num("type", 0), subtype = q.num("subtype", 0);
			JSONObject t = task(type, subtype);
			if (t == null) throw new Fail(1004);
			String key = taskKey(type, subtype, q.get("invite"));
			if (!a.tasksDone.add(key)) return ok("isgive", 0, "feeminute", 0, "note", "Already received today.");
			if (subtype == 12) {
				String yesterday = day(now() - 24L * 3600 * 1000);
				a.signDay = a.signDates.contains(yesterday) ? a.signDay + 1 : 1;
				a.signDates.add(day(now()));
			}
			int minutes = t.getIntValue("duration") * (subtype == 12 && a.signDay % 7 == 0 ? 2 : 1);
			grantMinutes(a, minutes, "task " + subtype, true);
			return ok("isgive", 1, "feeminute", minutes, "note", minutes + " free minutes received.");
		});
		cmds.put("newtaskgive", q -> {
			Account a = session(q);
			if (!Arrays.asList("userinfo_firstnode", "userinfo_secondnode", "userinfo_thirdnode").contains(q.get("code"))) throw new Fail(1004);
			if (!a.tasksDone.add(q.get("code"))) return ok("isgive", 0, "feeminute", 0, "note", "Already received.");
			grantMinutes(a, 5, q.get("code"), true);
			return ok("isgive", 1, "feeminute", 5, "note", "5 free minutes received.");
		});
		cmds.put("checktask", q -> {
			Account a = session(q);
			JSONArray items = new JSONArray();
			for (String code : new String[] { "userinfo_firstnode", "userinfo_secondnode", "userinfo_thirdnode" }) {
				if (q.get("code").isEmpty() || q.get("code").equals(code)) items.add(obj("code", code, "isgive", a.tasksDone.contains(code) ? 1 : 0, "feeminute", 5));
			}
			return ok("item", items);
		});
		cmds.put("getusertaskdetail", q -> {
			Account a = session(q);
			String month = q.get("month").isEmpty() ? day(now()).substring(0, 6) : q.get("month").replace("-", "");
			StringBuilder days = new StringBuilder();
			for (String d : a.signDates) if (d.startsWith(month)) days.append(days.length() > 0 ? "," : "").append(Integer.parseInt(d.substring(6)));
			String last = a.signDates.isEmpty() ? null : a.signDates.last();
			long lastTime = last == null ? 0 : new SimpleDateFormat("yyyyMMdd").parse(last).getTime() / 1000;
			boolean running = last != null && (last.equals(day(now())) || last.equals(day(now() - 24L * 3600 * 1000)));
			return ok("type", q.num("type", 4), "subtype", q.num("subtype", 12), "time", now() / 1000, "signdate", days.toString(),
					"signday", running ? a.signDay : 0, "finishtime", lastTime);
		});
		cmds.put("lottery", q -> {
			Account a = session(q);
			if (!a.tasksDone.add("lottery:" + day(now()))) throw new Fail(405);
			boolean win = random.nextInt(3) == 0;
			if (win) grantMinutes(a, 10, "lottery", true);
			return ok("status", win ? 1 : 0, "desc", win ? "You won 10 free minutes." : "No prize this time.");
		});
		cmds.put("checkshare", q -> {
			Account a = session(q);
			JSONArray items = new JSONArray();
			for (int type = 6; type <= 10; type++) {
				if (!q.get("type").isEmpty() && !q.get("type").equals(String.valueOf(type))) continue;
				JSONObject t = task(3, type);
				items.add(obj("type", type, "isshare", a.tasksDone.contains(taskKey(3, type, "")) ? 1 : 0,
						"success", "Shared today: " + t.getIntValue("duration") + " free minutes received.", "failed", "Share to get " + t.getIntValue("duration") + " free minutes.", "title", ""));
			}
			return ok("item", items);
		});
		cmds.put("getactivitytip", q -> {
			Account a = session(q);
			String link = "http://" + getHost() + "/page/download";
			StringBuilder x = new StringBuilder("<root><result>1</result><items>");
			x.append("<type><typevalue>1</typevalue><param><title>Invite friends</title><content>Each friend who joins with your code ")
					.append(a.inviteCode).append(" gives you both 10 minutes.</content></param></type><type><typevalue>2</typevalue>");
			for (String channel : new String[] { "sina", "qzone", "wx", "wxsession", "wxcircle", "tencent", "sms", "smsnotice" }) {
				if (!q.get("param").isEmpty() && !q.get("param").equals(channel)) continue;
				x.append("<param><paramvalue>").append(channel).append("</paramvalue><title>").append(q.get("activitycode"))
						.append("</title><content>Free calls: join with my invite code ").append(a.inviteCode).append(' ').append(link)
						.append("</content><imgUrl><url>http://").append(getHost()).append("/media/start.png</url></imgUrl><hideUrl>")
						.append(link).append("</hideUrl></param>");
			}
			return x.append("</type></items></root>").toString();
		});
		cmds.put("getinvitecode", q -> "<root><result>1</result><invitecode>" + session(q).inviteCode + "</invitecode></root>");
		cmds.put("checkinvitecode", q -> {
			Account a = session(q), inviter = byInvite(q.get("invitecode"));
			if (inviter == null) throw new Fail(411);
			if (inviter == a) throw new Fail(413);
			if (a.usedInvite != null) throw new Fail(414);
			a.usedInvite = inviter.inviteCode;
			grantMinutes(a, 10, "invite code " + inviter.inviteCode, true);
			grantMinutes(inviter, 10, "invited " + a.number, true);
			a.exchanges.add(obj("name", "invite code " + inviter.inviteCode, "type", 0, "duration", 10, "expiredate", String.valueOf(now() / 1000 + 365L * 24 * 3600)));
			return ok("status", 1);
		});

		// 8. tips, splash media, notices, after-login config, ads
		cmds.put("gettips", q -> {
			JSONArray items = new JSONArray();
			Map<String, String> tips = new LinkedHashMap<String, String>();
			tips.put("gjdx", "I just called you for free with this app. Get it here: http://" + getHost() + "/page/download");
			tips.put("login", "Log in with your phone number and the code we send you.");
			tips.put("code", "Invite code accepted: 10 free minutes are yours.");
			tips.put("exchange", "Exchange code accepted: the minutes are on your account.");
			for (Map.Entry<String, String> t : tips.entrySet()) {
				if (q.get("code").isEmpty() || q.get("code").equals(t.getKey())) items.add(obj("code", t.getKey(), "msg", t.getValue()));
			}
			return ok("item", items);
		});
		cmds.put("getmediatips", q -> {
			JSONArray items = new JSONArray();
			if ("start".equals(q.get("code"))) items.add(obj("title", "start", "desc", "", "mediaurl", "http://" + getHost() + "/media/start.png", "code", "start", "show_time", 2));
			return ok("item", items);
		});
		cmds.put("getphoneauthsetting", q -> ok("item", Arrays.asList(obj("title", "Permissions on " + q.get("type"),
				"desc", "Allow calls, contacts and the microphone for " + q.get("agent") + " (Android " + q.get("sysversion") + ").",
				"mediaurl", "http://" + getHost() + "/media/permission.png", "code", q.get("softcode"), "show_time", 0))));
		cmds.put("getnoticeinfo", q -> ok("contextEntities", new ArrayList<JSONObject>(notices)));
		cmds.put("afterlogininfo", q -> {
			session(q);
			String base = "http://" + getHost() + "/page/";
			JSONArray items = new JSONArray();
			String[][] kv = { { "signrule", base + "signrule" }, { "qiangpiaohelpurl", base + "qiangpiaohelp" }, { "charge_description", base + "charge" },
					{ "pa_enable", "1" }, { "pa_count", "3" }, { "media_sms_content", "<@caller@> left you a voice message." } };
			for (String[] e : kv) items.add(obj("key", e[0], "value", e[1]));
			return ok("item", items);
		});
		cmds.put("activeadds", q -> {
			if (q.get("imei").isEmpty() && q.get("mac").isEmpty()) throw new Fail(0);
			records.add("active " + q.get("imei") + " " + q.get("mac"));
			return ok();
		});

		// 9. stats
		cmds.put("stat_getuserstats", q -> {
			Account a = session(q);
			JSONObject o = ok("loginCount", a.loginCount, "onlineTime", (now() - a.created) / 1000, "updateTime", now());
			for (String k : new String[] { "friendMsgDelta", "friendDelta", "offlineCallDelta", "friendRequestDelta", "opMsgDelta", "reconmendDelta", "cancelFriendDelta" }) {
				o.put(k, a.deltas.getOrDefault(k, 0));
			}
			return o;
		});
		cmds.put("addstat", q -> {
			if (q.get("apkname").isEmpty()) throw new Fail(0);
			records.add("stat " + q.get("uid") + " " + q.get("apkname") + " " + q.get("data_code"));
			return ok();
		});

		// 10. update check, hosts, feedback
		cmds.put("checkupdate", q -> {
			boolean newer = !latestVersion.isEmpty() && compareVersions(latestVersion, q.get("version")) > 0;
			return ok("forced", newer ? (forcedUpdate ? 1 : 2) : 0, "version", newer ? latestVersion : q.get("version"),
					"url", newer ? updateUrl : "", "desc", newer ? updateDesc : "");
		});
		cmds.put("getreserveaddress", q -> {
			JSONObject item = new JSONObject(true);
			for (int type : new int[] { 1, 2, 3, 4, 6, 8 }) {
				if (q.num("type", -1) < 0 || q.num("type", -1) == type) item.put(String.valueOf(type), Arrays.asList(obj("host", "127.0.0.1", "port", String.valueOf(getPort()))));
			}
			return ok("item", item);
		});
		cmds.put("feedback", q -> {
			if (q.get("text").trim().isEmpty()) throw new Fail(0);
			records.add("feedback " + q.get("uid") + ": " + q.get("text"));
			return ok();
		});

		// 11. contacts upload
		cmds.put("contact_uploadcontacts", q -> {
			Account a = session(q);
			Object contacts = JSON.parse(q.get("contacts"));
			if (contacts == null) throw new Fail(0);
			collectPhones(contacts, a.contacts);
			for (Account b : accounts.values()) {
				if (b != a && a.contacts.contains(b.phone) && b.friendRecommend && !isFriend(a, b)) addRequest(b, a, 4, "", "");
			}
			return ok();
		});

		// 12. call-back
		cmds.put("dialphone", q -> {
			Account a = session(q);
			String callee = q.get("callee");
			if (callee.isEmpty()) throw new Fail(100306);
			if (callee.equals(a.phone) || callee.equals(q.get("caller"))) throw new Fail(100307);
			if (a.freeMin + a.payMin <= 0) throw new Fail(701);
			outbox.add("callback " + q.get("caller") + " -> " + callee);
			return ok();
		});
	}

	void checkCode(Req q) throws Fail {
		String phone = q.p.containsKey("phone") ? q.get("phone") : q.get("name");
		if (q.get("code").isEmpty()) throw new Fail(501);
		if (!q.get("code").equals(codes.get(phone))) throw new Fail(502);
	}

	JSONObject mediaMessage(Req q, Account a, Account b) throws Fail {
		if (q.body == null || q.body.length == 0) throw new Fail(602);
		int type = q.num("type", 2);
		if (type < 2 || type > 4) throw new Fail(0);
		Msg m = newMsg(a, b, type, q.get("text"));
		m.media = q.body;
		m.duration = q.num("duration", 0);
		m.fileType = q.get("filetype");
		deliver(m);
		return ok("msgid", m.id);
	}

	void grantWare(Account a, JSONObject w) {
		if (w.getString("kind").equals("c")) { a.balance += w.getIntValue("coins"); return; }
		long expiry = now() + 30L * 24 * 3600 * 1000;
		grantMinutes(a, w.getIntValue("biz"), w.getString("name"), false);
		a.payExpiry = Math.max(a.payExpiry, expiry);
		JSONObject owned = (JSONObject) w.clone();
		owned.putAll(obj("wareExpiredDate", day(expiry), "expiredays", "30", "bFree", false, "type", 1, "currentTime", now() / 1000, "expiredate", expiry / 1000));
		a.wares.add(owned);
	}

	static void collectPhones(Object o, Set<String> into) {
		if (o instanceof Map) for (Object v : ((Map<?, ?>) o).values()) collectPhones(v, into);
		else if (o instanceof List) for (Object v : (List<?>) o) collectPhones(v, into);
		else if (o != null) {
			String digits = o.toString().replaceAll("[\\s-]", "");
			if (digits.matches("\\+?\\d{5,}")) into.add(digits.startsWith("+86") ? digits.substring(3) : digits);
		}
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? parse(x[i]) : 0) - (i < y.length ? parse(y[i]) : 0);
			if (d != 0) return d;
		}
		return 0;
	}

	static int parse(String s) {
		try { return Integer.parseInt(s.replaceAll("\\D", "")); } catch (NumberFormatException e) { return 0; }
	}
}

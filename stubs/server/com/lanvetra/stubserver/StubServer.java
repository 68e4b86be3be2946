package com.lanvetra.stubserver;

// Stand-in for the app's backend server, which cannot be had: answers csapi/*.ashx, csapi3/*.ashx and
// csapi/user/*.ashx on 127.0.0.1:80 (any host name), with state in memory seeded from data.json beside this file.
// Payment paths always answer unpaid; only a test's own markPaid call makes an order paid.

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;

public class StubServer {
	static final String HOST = "http://www.api-server.example/", DATA = "stubs/server/com/lanvetra/stubserver/data.json";
	static final String[] SLOTS = {"08:00-09:00", "09:00-10:00", "10:00-11:00", "14:00-15:00", "15:00-16:00", "16:00-17:00"};
	static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
	static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final SecureRandom RND = new SecureRandom();
	static final Map<String, Route> ROUTES = new HashMap<>();
	static final Map<String, String> codes = new HashMap<>();
	static final Set<String> rel = new HashSet<>();
	static HttpServer server;
	static JsonObject TABLES;
	static List<JsonObject> Q1 = new ArrayList<>(), Q4 = new ArrayList<>();
	static int seq = 1000;

	interface Route { Object handle(Params p); }

	static class Params {
		Map<String, String> m = new HashMap<>();
		boolean v3;
		String s(String k) { String v = m.get(k); return v == null ? "" : v; }
		int i(String k) { return (int) d(k); }
		double d(String k) { try { return Double.parseDouble(s(k).trim()); } catch (Exception e) { return 0; } }
		boolean has(String k) { return !s(k).isEmpty(); }
	}

	public static synchronized void start() {
		if (server != null) return;
		try {
			load();
			routes();
			HttpServer s = HttpServer.create(new InetSocketAddress(bindAddress(), 80), 0);
			s.createContext("/", StubServer::serve);
			s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; }));
			s.start();
			server = s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Where the app's host names point (stubs/hosts), else 127.0.0.1. */
	static InetAddress bindAddress() {
		try {
			return InetAddress.getByName("www.api-server.example");
		} catch (IOException e) {
			return InetAddress.getLoopbackAddress();
		}
	}

	public static void main(String[] a) throws Exception {
		start();
		System.out.println("StubServer listening on 127.0.0.1:80 (Ctrl+C to stop)");
		Thread.currentThread().join();
	}

	/** The verification code last sent to this phone (null if none). */
	public static synchronized String codeFor(String phone) { return codes.get(phone); }

	/** Tests only: marks the order paid, as a real payment would. */
	public static synchronized void markPaid(String orderNo) {
		JsonObject o = find("orders", "orderbh", orderNo);
		if (o != null) o.addProperty("st", 1);
	}

	/** The version query_version reports, and the package /jcb.apk serves. */
	static String[] version = { "1.0", "" };

	/** Publishes a new app version, as the backend's operators would. */
	public static synchronized void publish(String bbh, String des) {
		version = new String[] { bbh, des };
	}

	// ---------------------------------------------------------------- plumbing

	static void load() throws IOException {
		InputStream in = StubServer.class.getResourceAsStream("data.json");
		if (in == null) in = new FileInputStream(new File(System.getProperty("stubserver.data", DATA)));
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
		in.close();
		TABLES = JsonParser.parseString(b.toString("UTF-8").replace("@/", HOST + "img/")).getAsJsonObject();
		int id = 1;
		for (JsonElement e : TABLES.getAsJsonArray("q1")) id = facts(Q1, e.getAsJsonArray(), 1, id, true);
		for (JsonElement e : TABLES.getAsJsonArray("q1")) id = facts(Q1, e.getAsJsonArray(), 1, id, false);
		for (JsonElement e : TABLES.getAsJsonArray("q4")) id = facts(Q4, e.getAsJsonArray(), 4, id, true);
		for (JsonElement e : TABLES.getAsJsonArray("q4")) id = facts(Q4, e.getAsJsonArray(), 4, id, false);
		for (JsonElement e : TABLES.getAsJsonArray("q4m")) {
			JsonArray f = e.getAsJsonArray();
			List<String> ops = new ArrayList<>();
			for (int k = 4; k < 8; k++) ops.add(f.get(k).getAsString());
			Q4.add(q(id++, 4, 3, f, f.get(2).getAsString(), ops, f.get(3).getAsString(), "正确答案：" + f.get(3).getAsString().replace("1", "A").replace("2", "B").replace("3", "C").replace("4", "D") + "。"));
		}
	}

	/** One fact gives a single-choice question (single) or a true and a false statement. */
	static int facts(List<JsonObject> l, JsonArray f, int sbj, int id, boolean single) {
		String t = f.get(2).getAsString(), right = f.get(3).getAsString(), ok = t.replace("{}", right);
		if (single) {
			List<String> ops = new ArrayList<>();
			for (int k = 4; k < 7; k++) ops.add(f.get(k).getAsString());
			int pos = id % 4;
			ops.add(pos, right);
			l.add(q(id, sbj, 1, f, t.replace("{}", "（　）"), ops, "" + (pos + 1), "正确说法：" + ok));
		} else {
			List<String> tf = Arrays.asList("正确", "错误");
			l.add(q(id++, sbj, 2, f, ok, tf, "1", "正确说法：" + ok));
			l.add(q(id, sbj, 2, f, t.replace("{}", f.get(4).getAsString()), tf, "2", "正确说法：" + ok));
		}
		return id + 1;
	}

	static JsonObject q(int id, int sbj, int type, JsonArray f, String title, List<String> ops, String right, String explain) {
		return o("status", "y", "tmid", id, "sbj", sbj, "title", title, "tmtype", type, "item", ops, "right", right, "explain", explain,
				"img", "", "star", 1 + id % 3, "zjid", f.get(0).getAsInt(), "zxid", f.get(1).getAsInt(), "updatedate", "2016-01-01 00:00:00");
	}

	static void serve(HttpExchange x) throws IOException {
		byte[] out;
		int code = 200;
		String type = "application/json; charset=utf-8";
		try {
			String path = x.getRequestURI().getPath();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			InputStream in = x.getRequestBody();
			for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
			Route h = path.matches("/csapi3?/.*\\.ashx") ? ROUTES.get(path.replaceFirst("^/csapi3?/", "").replace(".ashx", "")) : null;
			if (path.startsWith("/img/")) {
				out = PNG;
				type = "image/png";
			} else if (path.equals("/jcb.apk")) {
				out = ("jcb package " + version[0]).getBytes(StandardCharsets.UTF_8);
				type = "application/vnd.android.package-archive";
			} else if (h == null) {
				code = 404;
				out = "{\"status\":\"n\",\"info\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
			} else {
				Params p = new Params();
				p.v3 = path.startsWith("/csapi3/");
				parse(p, x.getRequestURI().getRawQuery());
				parse(p, b.toString("UTF-8"));
				Object r;
				synchronized (StubServer.class) { r = h.handle(p); }
				out = GSON.toJson(r).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			code = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, out.length);
		x.getResponseBody().write(out);
		x.close();
	}

	static void parse(Params p, String q) {
		if (q == null || q.isEmpty()) return;
		if (q.chars().anyMatch(ch -> ch > 127) && q.chars().allMatch(ch -> ch < 256)) q = new String(q.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		for (String kv : q.split("&")) {
			int e = kv.indexOf('=');
			String k = e < 0 ? kv : kv.substring(0, e), v = e < 0 ? "" : kv.substring(e + 1);
			try { v = URLDecoder.decode(v, "UTF-8"); } catch (Exception ignored) { }
			p.m.put(k, v);
		}
	}

	// ---------------------------------------------------------------- json helpers

	static JsonObject o(Object... kv) {
		JsonObject r = new JsonObject();
		for (int k = 0; k < kv.length; k += 2) r.add((String) kv[k], kv[k + 1] instanceof JsonElement ? (JsonElement) kv[k + 1] : GSON.toJsonTree(kv[k + 1]));
		return r;
	}

	static JsonObject put(JsonObject r, Object... kv) {
		for (Map.Entry<String, JsonElement> e : o(kv).entrySet()) r.add(e.getKey(), e.getValue());
		return r;
	}

	static JsonObject ok(Object data, String info) { return o("status", "y", "info", info, "data", data); }
	static JsonObject ok(Object data) { return ok(data, ""); }
	static JsonObject no(String info) { return o("status", "n", "info", info); }
	/** Result wrapper for csapi3 callers, the bare value for the older csapi ones. */
	static Object r(Params p, Object data) { return p.v3 ? ok(data) : data; }

	static JsonArray c(String n) {
		JsonArray a = TABLES.getAsJsonArray(n);
		if (a == null) TABLES.add(n, a = new JsonArray());
		return a;
	}

	static List<JsonObject> l(String n) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonElement e : c(n)) r.add(e.getAsJsonObject());
		return r;
	}

	static List<JsonObject> where(String n, Object... kv) {
		List<JsonObject> r = new ArrayList<>();
		next:
		for (JsonObject x : l(n)) {
			for (int k = 0; k < kv.length; k += 2) if (!s(x, (String) kv[k]).equals(String.valueOf(kv[k + 1]))) continue next;
			r.add(x);
		}
		return r;
	}

	static JsonObject find(String n, Object... kv) { List<JsonObject> r = where(n, kv); return r.isEmpty() ? null : r.get(0); }
	static JsonObject add(String n, JsonObject x) { c(n).add(x); return x; }
	static void del(String n, JsonObject x) { c(n).remove(x); }

	static String s(JsonObject x, String k) {
		JsonElement e = x == null ? null : x.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static double d(JsonObject x, String k) { try { return Double.parseDouble(s(x, k)); } catch (Exception e) { return 0; } }
	static int i(JsonObject x, String k) { return (int) d(x, k); }

	static <T> List<T> page(List<T> l, Params p, int size) {
		int n = p.i("pagesize") > 0 ? p.i("pagesize") : size, from = (Math.max(1, p.i("pageindex")) - 1) * n;
		return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + n)));
	}

	static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
	static String today() { return now().substring(0, 10); }
	static String bh() { return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq); }

	static String week(String date) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
			return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
		} catch (Exception e) { return ""; }
	}

	static JsonArray arr(String s) {
		try {
			JsonElement e = JsonParser.parseString(s);
			if (e.isJsonObject()) e = e.getAsJsonObject().get("data");
			return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
		} catch (Exception ex) { return new JsonArray(); }
	}

	/** Loose match for place names: empty filter matches, "深圳" matches "深圳市". */
	static boolean m(String have, String want) { return want.isEmpty() || want.equals("全部") || !have.isEmpty() && (have.contains(want) || want.contains(have)); }

	// ---------------------------------------------------------------- domain helpers

	static JsonObject user(int id) { return find("users", "userid", id); }
	static JsonObject school(int id) { return find("schools", "id", id); }
	static JsonObject coach(int id) { return find("coaches", "id", id); }

	static int used(int uid) {
		int n = 0;
		for (JsonObject x : where("orders", "userid", uid, "k", "yy")) if (i(x, "st") >= 0) n += x.getAsJsonArray("list").size();
		return n;
	}

	static JsonObject uout(JsonObject u) {
		JsonObject r = u.deepCopy(), c = coach(i(u, "jlid")), s = school(i(u, "schoolid"));
		r.remove("password");
		int uid = i(u, "userid"), used = used(uid);
		return put(r, "jlname", s(c, "name"), "jlphone", s(c, "phone"), "jlphoto", s(c, "logo"), "schoolname", s(s, "name"),
				"schoolphone", s(s, "phone"), "schooladdress", s(s, "addr"), "schoolphoto", s(s, "logo"), "isv", i(s, "isv"),
				"bindschool", s(s, "name"), "bindphone", s(s, "phone"), "bindaddr", s(s, "addr"), "yiyong", used + "小时",
				"shengyu", Math.max(0, i(u, "xueshi") - used), "zongnum", "" + i(u, "xueshi"), "zong", "" + i(u, "xueshi"),
				"zongxue", i(u, "xueshi"), "jiaoling", i(c, "jialing"), "zaixue", used, "cpncount", where("usercoupons", "userid", uid, "isuse", 0).size());
	}

	static void score(int uid, int n, String name) {
		JsonObject u = user(uid);
		if (u == null) return;
		u.addProperty("score", i(u, "score") + n);
		add("scorelog", o("userid", uid, "name", name, "date", now(), "score", n));
	}

	static List<JsonObject> comments(String t, int id) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonObject x : where("comments", "t", t, "tid", id)) {
			JsonObject u = user(i(x, "userid"));
			double sc = t.equals("jx") ? (d(x, "fuwu") + d(x, "jiaoxue") + d(x, "changdi") + d(x, "shoufei")) / 4 : d(x, "jiaoxue");
			r.add(0, put(x.deepCopy(), "photo", s(u, "photo"), "username", s(u, "username"), "score", sc, "sevicescore", s(x, "fuwu"), "content", s(x, "body")));
		}
		return r;
	}

	static Object dp(Params p, String t, String idk) {
		List<JsonObject> l = comments(t, p.i(idk));
		double[] a = new double[4];
		String[] k = {"fuwu", "jiaoxue", "changdi", "shoufei"};
		for (JsonObject x : l) for (int j = 0; j < 4; j++) a[j] += d(x, k[j]) / l.size();
		JsonObject tg = t.equals("jx") ? school(p.i(idk)) : coach(p.i(idk));
		double total = l.isEmpty() ? d(tg, "score") : t.equals("jx") ? (a[0] + a[1] + a[2] + a[3]) / 4 : (a[0] + a[1]) / 2;
		return o("status", "y", "total", total, "count", l.size(), "fuwu", a[0], "jiaoxue", a[1], "changdi", a[2], "shoufei", a[3]);
	}

	static Object addDp(Params p, String t, String idk) {
		if (user(p.i("userid")) == null) return no("请先登录");
		add("comments", o("id", ++seq, "t", t, "tid", p.i(idk), "userid", p.i("userid"), "fuwu", p.i("fuwu"), "jiaoxue", p.i("jiaoxue"),
				"changdi", p.i("changdi"), "shoufei", p.i("shoufei"), "body", p.s("body"), "date", now()));
		JsonObject x = find("orders", "orderbh", p.s("orderbh"));
		if (x != null) x.addProperty("yystatus", s(x, "k").equals("pl") ? "已评价" : "已完成");
		return o("status", "y", "info", "评价成功", "resremark", "评价成功");
	}

	static double dist(JsonObject x, Params p) {
		double a = d(x, "lat") - p.d("latitude"), b = d(x, "lng") - p.d("longitude");
		return a * a + b * b;
	}

	/** Schools or coaches filtered by the sent search key, place, region, school, flags; sorted by order. */
	static List<JsonObject> pick(String n, Params p) {
		List<JsonObject> r = new ArrayList<>();
		String sid = p.has("schoolid") ? p.s("schoolid") : p.s("schoolId");
		for (JsonObject x : l(n)) {
			if (!p.s("searchkey").isEmpty() && !s(x, "name").contains(p.s("searchkey")) && !s(x, "schoolname").contains(p.s("searchkey"))) continue;
			if (!m(s(x, "place"), p.s("place")) || !m(s(x, "province"), p.s("province")) || !m(s(x, "city"), p.s("city")) || !m(s(x, "area"), p.s("area"))) continue;
			if (p.i("istj") == 1 && i(x, "istj") != 1 || p.i("isactivity") == 1 && i(x, "isactivity") != 1) continue;
			if (!sid.isEmpty() && !sid.equals("0") && !s(x, "schoolid").equals(sid)) continue;
			r.add(x);
		}
		int ord = p.i("order");
		String os = p.s("order");
		boolean co = n.equals("coaches"); // coaches: 1 口碑 (score), 2 驾龄 (jialing), 3 学员 (usercount)
		r.sort((a, b) -> os.equals("price") || !co && ord == 4 ? Double.compare(d(a, "price"), d(b, "price"))
				: !co && ord == 2 && p.has("latitude") ? Double.compare(dist(a, p), dist(b, p))
				: os.equals("renqi") || !co && ord == 3 ? i(b, "visitnum") - i(a, "visitnum")
				: co && ord == 2 ? i(b, "jialing") - i(a, "jialing") : co && ord == 3 ? i(b, "usercount") - i(a, "usercount") : Double.compare(d(b, "score"), d(a, "score")));
		if (p.s("ordertype").equals("asc")) Collections.reverse(r);
		return r;
	}

	static List<JsonObject> coaches(Params p, int pl) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonObject x : pick("coaches", p)) if (i(x, "pl") == pl) r.add(x);
		return r;
	}

	static JsonObject sout(JsonObject s, Params p) {
		JsonObject r = s.deepCopy();
		JsonArray t = new JsonArray();
		for (JsonElement e : s.getAsJsonArray("tuji")) t.add(p.v3 ? HOST + e.getAsString() : e.getAsString());
		return put(r, "tuji", t);
	}

	// ---- bookings: slots of a coach for the next 7 days

	static boolean booked(int jlid, String date, String time) {
		for (JsonObject x : where("orders", "jlid", jlid))
			if (i(x, "st") >= 0 && x.has("list")) for (JsonElement e : x.getAsJsonArray("list"))
				if (s(e.getAsJsonObject(), "date").equals(date) && s(e.getAsJsonObject(), "time").equals(time)) return true;
		return false;
	}

	/** Whether coach jlid has a slot not booked on a bookable day from bdate to edate (yyyy-MM-dd). */
	static boolean free(int jlid, String bdate, String edate) {
		for (String day : days())
			if (day.compareTo(bdate) >= 0 && day.compareTo(edate) <= 0) for (String t : SLOTS) if (!booked(jlid, day, t)) return true;
		return false;
	}

	static int yyid(int jlid, String date, String time) {
		return jlid * 100000 + Integer.parseInt(date.replace("-", "").substring(4)) * 10 + Math.max(0, Arrays.asList(SLOTS).indexOf(time));
	}

	static List<String> days() {
		List<String> r = new ArrayList<>();
		Calendar c = Calendar.getInstance();
		for (int k = 0; k < 7; k++, c.add(Calendar.DATE, 1)) r.add(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
		return r;
	}

	/** Schedule list of one coach (jlid > 0) or of a school's coaches (jlid 0). */
	static JsonArray schedule(int jlid, int schoolid, boolean pl) {
		JsonArray r = new JsonArray();
		List<JsonObject> cs = jlid > 0 ? Collections.singletonList(coach(jlid)) : where("coaches", "schoolid", schoolid, "pl", 0);
		for (String day : days()) {
			JsonArray list = new JsonArray();
			for (String t : SLOTS) {
				JsonObject free = null;
				for (JsonObject c : cs) if (c != null && !booked(i(c, "id"), day, t)) { free = c; break; }
				list.add(o("time", t, "yyid", jlid > 0 ? yyid(jlid, day, t) : 0, "remark", "", "price", cs.isEmpty() || cs.get(0) == null ? 0 : d(cs.get(0), pl ? "plprice" : "price"),
						"status", free != null ? "可预约" : "已约满"));
			}
			r.add(o("date", pl ? day : day + " " + week(day), "week", week(day), "perTimes", 4, "xueshi", 1, "list", list));
		}
		return r;
	}

	/** Books the items [{date,time,price}] with coach jlid: one order per date. Returns null or an error text. */
	static String book(int uid, int jlid, JsonArray items, String k) {
		JsonObject c = coach(jlid), u = user(uid);
		if (u == null) return "请先登录";
		if (c == null) return "请选择教练";
		if (items.size() == 0) return "请选择时段";
		Map<String, JsonArray> byDate = new LinkedHashMap<>();
		for (JsonElement e : items) {
			JsonObject it = e.getAsJsonObject();
			String date = s(it, "date").length() >= 10 ? s(it, "date").substring(0, 10) : today(), t = s(it, "time");
			if (booked(jlid, date, t)) return date + " " + t + " 已被预约";
			byDate.computeIfAbsent(date, x -> new JsonArray()).add(o("date", date, "time", t, "price", d(c, k.equals("pl") ? "plprice" : "price"), "yyid", "" + yyid(jlid, date, t), "jlname", s(c, "name")));
		}
		for (Map.Entry<String, JsonArray> e : byDate.entrySet()) {
			double sum = 0;
			for (JsonElement it : e.getValue()) sum += d(it.getAsJsonObject(), "price");
			JsonObject x = order(uid, k, k.equals("pl") ? "陪练预约" : "预约学车", sum, sum, s(c, "name"), s(c, "logo"), "");
			put(x, "list", e.getValue(), "jlid", jlid, "date", e.getKey() + " " + week(e.getKey()),
					"yystatus", k.equals("pl") ? "待教练确认" : "审核通过", "shtime", now(), "count", e.getValue().size());
		}
		return null;
	}

	static String cancelSlots(String ids) {
		Set<String> want = new HashSet<>(Arrays.asList(ids.replaceAll("[^0-9]+", " ").trim().split(" ")));
		int n = 0;
		for (JsonObject x : l("orders")) {
			if (!x.has("list") || i(x, "st") < 0) continue;
			JsonArray keep = new JsonArray();
			for (JsonElement e : x.getAsJsonArray("list")) if (want.contains(s(e.getAsJsonObject(), "yyid"))) n++; else keep.add(e);
			if (want.contains(s(x, "orderbh"))) { n++; keep = new JsonArray(); }
			if (keep.size() < x.getAsJsonArray("list").size()) {
				double sum = 0;
				for (JsonElement e : keep) sum += d(e.getAsJsonObject(), "price");
				put(x, "list", keep, "paymoney", sum, "totalmoney", sum, "count", keep.size());
				if (keep.size() == 0) put(x, "st", -1, "yystatus", "已取消");
			}
		}
		return n > 0 ? null : "没有找到预约";
	}

	// ---- orders: k = jx (school sign-up), yy (lesson booking), pl (practice partner), tc (package), hd (activity)

	static final Map<String, String> KNAME = new HashMap<>();
	static {
		String[] a = {"jx", "2", "驾校报名", "yy", "3", "预约学车", "pl", "3", "陪练预约", "tc", "8", "优惠套餐", "hd", "2", "活动报名"};
		for (int k = 0; k < a.length; k += 3) KNAME.put(a[k], a[k + 1] + "," + a[k + 2]);
	}

	static JsonObject order(int uid, String k, String name, double total, double pay, String school, String logo, String cpn) {
		JsonObject u = user(uid);
		for (JsonObject x : where("usercoupons", "userid", uid, "cpncode", cpn)) x.addProperty("isuse", 1);
		String[] kn = KNAME.get(k).split(",");
		return add("orders", o("orderbh", bh(), "userid", uid, "k", k, "ordertype", Integer.parseInt(kn[0]), "ordertypestr", kn[1], "name", name,
				"school", school, "logo", logo, "cartype", "", "totalmoney", total, "paymoney", pay, "addtime", now(), "st", 0,
				"username", s(u, "realname"), "phone", s(u, "phone"), "cpncode", cpn, "msg", "", "count", 1));
	}

	static String stat(JsonObject x) {
		int st = i(x, "st");
		return st == 1 ? "已付款" : st == -1 ? "已取消" : st == 2 ? "退款中" : "待付款";
	}

	static JsonObject oout(JsonObject x) {
		String w = s(x, "date").length() > 11 ? s(x, "date").substring(11) : "";
		return put(x.deepCopy(), "status", i(x, "st"), "statusstr", stat(x), "week", w, "paystatus", stat(x), "ordertime", s(x, "addtime"));
	}

	static JsonObject order(Params p) {
		JsonObject x = find("orders", "orderbh", p.s("orderbh"));
		return x != null && (p.i("userid") == 0 || i(x, "userid") == p.i("userid")) ? x : null;
	}

	/** Cancel when unpaid; a refund request (status 2) when paid and refund is true. */
	static Object cancel(Params p, boolean refund) {
		JsonObject x = order(p);
		if (x == null) return no("订单不存在");
		int st = i(x, "st");
		if (st == 0) put(x, "st", -1, "yystatus", "已取消");
		else if (st == 1 && refund) x.addProperty("st", 2);
		else return no(st == 1 ? "订单已付款，请申请退款" : "订单状态不能更改");
		return ok("", st == 0 ? "订单已取消" : "退款申请已提交");
	}

	/** The first activity open today (any, or one user uid has no live sign-up for), or null. */
	static JsonObject open(int uid, boolean any) {
		next:
		for (JsonObject a : l("activities")) {
			if (s(a, "sdate").compareTo(today()) > 0 || s(a, "edate").compareTo(today()) < 0) continue;
			if (!any) for (JsonObject x : where("orders", "userid", uid, "k", "hd", "activityid", i(a, "id"))) if (i(x, "st") >= 0) continue next;
			return a;
		}
		return null;
	}

	static Object orderRet(JsonObject x) {
		String k = s(x, "k");
		return ok(o("userid", i(x, "userid"), "cpncode", s(x, "cpncode"), "orderbh", s(x, "orderbh"), "ordertype", k.equals("tc") || k.equals("hd") ? 2 : 1,
				"name", s(x, "name"), "totalmoney", d(x, "totalmoney"), "paymoney", d(x, "paymoney"), "ordertime", s(x, "addtime")), "下单成功");
	}

	// ---- circle

	static JsonObject post(JsonObject x, int uid) {
		JsonObject u = user(i(x, "userid")), t = find("posttypes", "id", i(x, "typeid"));
		return put(x.deepCopy(), "username", s(u, "username"), "photo", s(u, "photo"), "typestr", s(t, "name"), "flagcolor", "#8FC31F",
				"timestr", s(x, "time").substring(0, 16), "reply", where("replies", "postid", i(x, "id")).size(), "isloginuser", i(x, "userid") == uid ? 1 : 0,
				"photos", x.get("imgs"), "str", i(x, "isjh") == 1 ? "精华" : s(t, "name"), "isImg", x.getAsJsonArray("imgs").size() > 0 ? 1 : 0);
	}

	static List<JsonObject> posts(int uid, java.util.function.Predicate<JsonObject> f) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonObject x : l("posts")) if (f.test(x)) r.add(0, post(x, uid));
		r.sort((a, b) -> i(b, "id") - i(a, "id"));
		return r;
	}

	static JsonObject reply(JsonObject x, int uid, int typeid, int floor) {
		JsonObject u = user(i(x, "userid"));
		return put(x.deepCopy(), "photo", s(u, "photo"), "username", s(u, "username"), "name", s(u, "username"), "place", "", "storey", floor + "楼",
				"timestr", s(x, "time").substring(0, 16), "myself", i(x, "userid") == uid ? 1 : 0, "typeid", typeid);
	}

	static Object postOne(Params p) {
		JsonObject x = find("posts", "id", p.i("id"));
		if (x == null) return no("帖子不存在");
		int uid = p.i("userid"), f = 0;
		List<JsonObject> all = new ArrayList<>(), best = new ArrayList<>();
		for (JsonObject y : where("replies", "postid", p.i("id"))) {
			JsonObject r = reply(y, uid, i(x, "typeid"), ++f);
			if (i(y, "isbest") == 1) best.add(r);
			if (p.i("seelz") != 1 || i(y, "userid") == i(x, "userid")) all.add(r);
		}
		if (p.i("desc") == 1) Collections.reverse(all);
		return ok(put(post(x, uid), "appendarr", x.has("appendarr") ? x.get("appendarr") : new JsonArray(), "bestarr", GSON.toJsonTree(best),
				"replyarr", GSON.toJsonTree(page(all, p, 10)), "isconcern", rel.contains("cp:" + uid + ":" + p.i("id")) ? 1 : 0));
	}

	/** Replies written by the user (mine) or written by others on the user's posts and replies. */
	static Object replies(Params p, boolean mine) {
		int uid = p.i("userid");
		List<JsonObject> r = new ArrayList<>();
		for (JsonObject y : l("replies")) {
			JsonObject x = find("posts", "id", i(y, "postid")), to = find("replies", "id", i(y, "toid"));
			if (to == null) to = x;
			if (x == null || (mine ? i(y, "userid") != uid : i(y, "userid") == uid || i(to, "userid") != uid)) continue;
			JsonObject u = user(i(y, "userid")), tu = user(i(to, "userid"));
			r.add(0, o("id", i(x, "id"), "photo", s(u, "photo"), "name", s(u, "username"), "time", s(y, "time"), "timestr", s(y, "time").substring(0, 16),
					"cont", s(y, "cont"), "repphoto", s(tu, "photo"), "repcont", s(to, "cont")));
		}
		return ok(page(r, p, 10));
	}

	static List<JsonObject> fans(int uid, boolean mine, Params p) {
		List<JsonObject> r = new ArrayList<>();
		for (String k : rel) {
			String[] a = k.split(":");
			if (!a[0].equals("fo") || !a[mine ? 1 : 2].equals("" + uid)) continue;
			JsonObject u = user(Integer.parseInt(a[mine ? 2 : 1]));
			if (u != null) r.add(o("id", i(u, "userid"), "userid", i(u, "userid"), "photo", s(u, "photo"), "username", s(u, "username")));
		}
		return p == null ? r : page(r, p, 10);
	}

	static int count(String prefix) {
		int n = 0;
		for (String k : rel) if (k.startsWith(prefix)) n++;
		return n;
	}

	// ---- missions and coupons

	static String mkey(JsonObject ms, int uid) { return "ms:" + uid + ":" + s(ms, "getkey") + (i(ms, "daily") == 1 ? ":" + today() : ""); }

	static Object missions(Params p, boolean done) {
		JsonObject u = user(p.i("userid"));
		JsonArray nw = new JsonArray(), day = new JsonArray();
		for (JsonObject ms : l("missions"))
			if (rel.contains(mkey(ms, p.i("userid"))) == done)
				(i(ms, "daily") == 1 ? day : nw).add(put(ms.deepCopy(), "userid", p.i("userid"), "scorestr", "+" + i(ms, "score")));
		return ok(o("myscore", i(u, "score"), "newarr", nw, "dayarr", day));
	}

	static JsonObject coupon(JsonObject uc) {
		return put(find("coupons", "id", i(uc, "couponid")).deepCopy(), "id", i(find("products", "coupon", i(uc, "couponid")), "id"), "isuse", i(uc, "isuse"), "cpncode", s(uc, "cpncode"));
	}

	static boolean claimed(int uid, JsonObject cp) { return find("usercoupons", "userid", uid, "couponid", i(cp, "id")) != null; }

	static void grant(int uid, JsonObject cp) { add("usercoupons", o("id", ++seq, "userid", uid, "couponid", i(cp, "id"), "cpncode", "C" + seq, "isuse", 0)); }

	// ---- cars

	/** Pictures [model, category 1-5, colour, img] of a series, of one model (carid > 0) and colour (non-empty). */
	static List<JsonObject> pics(int series, int carid, String color) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonElement e : c("carpics")) {
			JsonArray f = e.getAsJsonArray();
			JsonObject md = find("models", "id", f.get(0).getAsInt());
			if (i(md, "series") == series && (carid == 0 || i(md, "id") == carid) && (color.isEmpty() || f.get(2).getAsString().equals(color)))
				r.add(o("cat", f.get(1), "color", f.get(2), "img", f.get(3)));
		}
		return r;
	}

	// ---- questions

	static List<JsonObject> bank(Params p) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonObject x : p.i("level") == 203 ? Q4 : Q1) if (!p.has("chapter") || i(x, "zjid") == p.i("chapter")) r.add(x);
		return r;
	}

	static Object chapters(String key, int sbj) {
		JsonArray r = new JsonArray();
		for (JsonElement e : TABLES.getAsJsonArray(key)) {
			JsonArray a = e.getAsJsonArray();
			if (a.get(2).getAsInt() != sbj) continue;
			int n = 0;
			for (JsonObject x : sbj == 1 ? Q1 : Q4) if (i(x, key.equals("chapters") ? "zjid" : "zxid") == a.get(0).getAsInt()) n++;
			r.add(o("id", a.get(0), "title", a.get(1), "tmcount", n));
		}
		return r;
	}

	static List<JsonObject> articles(String k, String f, int v) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonObject x : where("articles", "k", k)) if (f == null || v == 0 || i(x, f) == v) r.add(x);
		return r;
	}

	static JsonObject article(Params p) { return find("articles", "id", p.i("id")); }

	static Object signUp(Params p) {
		JsonObject u = user(p.i("userid")), s = school(p.i("schoolid"));
		if (u == null) return no("请先登录");
		if (s == null) return no("驾校不存在");
		JsonObject pr = null;
		for (JsonElement e : s.getAsJsonArray("prices")) if (i(e.getAsJsonObject(), "jxpriceid") == p.i("jxpriceid")) pr = e.getAsJsonObject();
		if (pr == null) pr = s.getAsJsonArray("prices").get(0).getAsJsonObject();
		double price = p.has("price") ? p.d("price") : d(pr, "price");
		JsonObject x = order(i(u, "userid"), "jx", s(s, "name") + " " + s(pr, "title"), d(pr, "price"), price, s(s, "name"), s(s, "logo"), p.s("cpncode"));
		put(x, "schoolid", i(s, "id"), "jxpriceid", i(pr, "jxpriceid"), "cartype", s(pr, "cartype"), "baokao", s(pr, "title"), "jxpirce", d(pr, "price"),
				"bmf", price, "jxaddr", s(s, "addr"), "jxphone", s(s, "phone"), "username", p.has("name") ? p.s("name") : s(u, "realname"),
				"phone", p.has("phone") ? p.s("phone") : s(u, "phone"), "msg", p.s("remark"), "paytype", p.i("paytype"));
		return o("status", "y", "info", "报名成功", "data", s(x, "orderbh"), "orderbh", s(x, "orderbh"));
	}

	static String code(String phone) {
		String c = String.format("%06d", RND.nextInt(1000000));
		codes.put(phone, c);
		return c;
	}

	static boolean codeOk(Params p, String k) {
		boolean ok = p.has(k) && p.s(k).equals(codes.get(p.s("phone")));
		if (ok) codes.remove(p.s("phone"));
		return ok;
	}

	// ---------------------------------------------------------------- routes

	static void on(String names, Route h) { for (String n : names.split(",")) ROUTES.put(n, h); }

	static void routes() {
		// ---- account
		on("send_yzm", p -> {
			if (!p.s("phone").matches("1\\d{10}")) return no("请输入正确的手机号");
			if (find("users", "phone", p.s("phone")) != null) return no("该手机号已注册");
			code(p.s("phone"));
			return o("status", "y", "info", "验证码已发送", "yzm", "");
		});
		on("send_yzm_noinsert", p -> {
			if (find("users", "phone", p.s("phone")) == null) return no("该手机号未注册");
			code(p.s("phone"));
			return o("status", "y", "info", "验证码已发送", "yzm", "");
		});
		on("reg", p -> {
			if (find("users", "phone", p.s("phone")) != null) return no("该手机号已注册");
			if (p.s("password").length() < 6) return no("密码至少6位");
			if (!codeOk(p, "yzm")) return no("验证码错误");
			int id = 0;
			for (JsonObject u : l("users")) id = Math.max(id, i(u, "userid"));
			String ph = p.s("phone");
			add("users", o("userid", id + 1, "phone", ph, "password", p.s("password"), "username", "学员" + ph.substring(7), "realname", "", "nickname", "",
					"photo", "", "sex", "", "birthday", "", "idcard", "", "nowkm", "科目一", "yykm", "", "payType", 0, "bishipass", 0, "jlid", 0, "schoolid", 0,
					"bindstatus", 0, "schoolstatus", 0, "score", 0, "xueshi", 0, "bindphoto", "", "address", p.s("address")));
			return o("status", "y", "info", "注册成功");
		});
		on("reset_pwd", p -> {
			JsonObject u = find("users", "phone", p.s("phone"));
			if (u == null) return no("该手机号未注册");
			if (p.s("password").length() < 6) return no("密码至少6位");
			if (!codeOk(p, "vrf")) return no("验证码错误");
			u.addProperty("password", p.s("password"));
			return o("status", "y", "info", "密码已修改");
		});
		on("login", p -> {
			JsonObject u = find("users", "phone", p.s("phone"));
			if (u == null || !s(u, "password").equals(p.s("password"))) return no("手机号或密码错误");
			u.addProperty("channelid", p.s("channelid"));
			JsonObject r = uout(u);
			return put(r.deepCopy(), "status", "y", "info", "登录成功", "data", r);
		});
		on("login_qq,login_weixin,login_weibo", p -> no("该账号尚未绑定手机号"));
		on("update_info", p -> {
			JsonObject u = user(p.i("userid"));
			if (u == null) return no("用户不存在");
			for (String k : new String[]{"realname", "nickname", "sex", "phone", "birthday"}) if (p.has(k)) u.addProperty(k, p.s(k));
			if (p.has("nickname")) u.addProperty("username", p.s("nickname"));
			if (p.s("photo").length() > 200) u.addProperty("photo", HOST + "img/head" + i(u, "userid") + "_" + (++seq) + ".png");
			else if (p.has("photo")) u.addProperty("photo", p.s("photo"));
			return o("status", "y", "info", "修改成功", "data", "", "photo", s(u, "photo"));
		});
		on("get_userinfo", p -> user(p.i("userid")) == null ? no("用户不存在") : ok(uout(user(p.i("userid")))));
		on("user/signupvalid", p -> find("users", "phone", p.s("phone")) != null ? o("status", "y", "info", "手机号已注册") : no("手机号未注册"));
		on("bind_school", p -> {
			JsonObject u = user(p.i("userid")), s = school(p.i("schoolid")), c = coach(p.i("jlid"));
			int res = !p.s("idcard").matches("\\d{17}[\\dXx]|\\d{15}") ? 1 : s == null ? 2 : 3;
			String txt = res == 1 ? "身份证号码错误" : res == 2 ? "驾校不存在" : "绑定成功";
			if (u == null) return no("请先登录");
			if (res == 3) {
				put(u, "schoolid", i(s, "id"), "jlid", c != null && i(c, "schoolid") == i(s, "id") ? i(c, "id") : 0, "bindstatus", 3, "idcard", p.s("idcard"));
				if (p.has("realname")) u.addProperty("realname", p.s("realname"));
			}
			return o("status", "y", "info", txt, "res", res, "resremark", txt, "data", o("res", res, "resremark", txt));
		});

		// ---- schools
		on("get_jiaxiao,get_jiaxiaox,get_jiaoxiaotj", p -> {
			List<JsonObject> l = pick("schools", p), r = new ArrayList<>();
			if (!p.v3 && !p.has("pageindex")) p.m.put("istj", "1");
			for (JsonObject x : l) if (p.i("istj") != 1 || i(x, "istj") == 1) r.add(sout(x, p));
			return r(p, p.has("pageindex") ? page(r, p, 10) : r);
		});
		on("get_jiaxiao_one", p -> {
			JsonObject s = school(p.i("id"));
			if (s == null) return no("驾校不存在");
			s.addProperty("visitnum", i(s, "visitnum") + 1);
			JsonArray fen = new JsonArray(), ban = new JsonArray();
			for (JsonObject b : where("schools", "parent", i(s, "id"))) fen.add(b);
			for (JsonElement e : s.getAsJsonArray("prices")) ban.add(put(e.getAsJsonObject().deepCopy(), "id", i(e.getAsJsonObject(), "jxpriceid"), "schoolname", s(s, "name")));
			return ok(put(sout(s, p), "isattention", rel.contains("jx:" + p.i("userid") + ":" + p.i("id")) ? 1 : 0, "list", GSON.toJsonTree(comments("jx", p.i("id"))),
					"fenxiao", fen, "banxing", ban));
		});
		on("get_school", p -> school(p.i("id")) == null ? no("驾校不存在") : put(sout(school(p.i("id")), p), "list", GSON.toJsonTree(comments("jx", p.i("id")))));
		on("get_jiaxiao_place", p -> {
			Set<String> s = new LinkedHashSet<>(Collections.singletonList("全部"));
			for (JsonObject x : l("schools")) s.add(s(x, "place"));
			List<JsonObject> r = new ArrayList<>();
			for (String x : s) r.add(o("place", x));
			return ok(r);
		});
		on("get_jxprice", p -> {
			JsonObject s = school(p.i("schoolid"));
			return s == null ? no("驾校不存在") : o("list", s.get("prices"), "bmf", d(s, "bmf"), "bmf_default", d(s, "bmf_default"), "isactivity", i(s, "isactivity"));
		});
		on("add_attention", p -> {
			String t = school(p.i("id")) != null ? "jx:" : "jl:", k = t + p.i("userid") + ":" + p.i("id");
			if (user(p.i("userid")) == null) return no("请先登录");
			if (p.s("action").equals("cancel")) rel.remove(k); else rel.add(k);
			return ok("", p.s("action").equals("cancel") ? "已取消关注" : "关注成功");
		});
		on("user/attention", p -> {
			String k = "jl:" + p.s("userid") + ":" + p.s("jlid");
			if (p.s("action").equals("cancel")) rel.remove(k); else rel.add(k);
			return o("status", "y", "info", p.s("action").equals("cancel") ? "已取消关注" : "关注成功");
		});
		on("add_consult", p -> { add("consults", o("userid", p.i("userid"), "name", p.s("name"), "phone", p.s("phone"), "content", p.s("content"), "city", p.s("city"), "area", p.s("area"), "date", now())); return ok("", "提交成功，客服会尽快联系您"); });
		on("add_apply", StubServer::signUp);

		// ---- coaches
		on("get_coach,get_jiaolian,user/getnearbycochlist,get_jiaoliantj", p -> r(p, page(coaches(p, 0), p, 10)));
		on("get_coach_pl,get_coachpl", p -> r(p, page(coaches(p, 1), p, 10)));
		on("get_coachtimepl", p -> {
			List<JsonObject> r = new ArrayList<>();
			for (JsonObject c : coaches(p, 1)) if (free(i(c, "id"), p.s("bdate"), p.s("edate"))) r.add(c);
			return r(p, page(r, p, 10));
		});
		on("get_coach_one,get_onejl", p -> {
			JsonObject c = coach(p.i("id"));
			if (c == null) return no("教练不存在");
			c.addProperty("visitnum", i(c, "visitnum") + 1);
			JsonObject r = put(c.deepCopy(), "isattention", rel.contains("jl:" + p.i("userid") + ":" + p.i("id")) ? 1 : 0, "list", GSON.toJsonTree(comments("jl", p.i("id"))));
			return p.v3 ? ok(r) : r;
		});
		on("get_attention_coach,user/getattentioncoach", p -> {
			List<JsonObject> r = new ArrayList<>();
			for (JsonObject c : l("coaches")) if (rel.contains("jl:" + p.i("userid") + ":" + i(c, "id"))) r.add(c);
			return r(p, r);
		});
		on("get_attention_jiaxiao", p -> {
			List<JsonObject> r = new ArrayList<>();
			for (JsonObject s : l("schools")) if (rel.contains("jx:" + p.i("userid") + ":" + i(s, "id"))) r.add(sout(s, p));
			return ok(r);
		});

		// ---- comments
		on("get_jxdp", p -> dp(p, "jx", "jxid"));
		on("get_jldp", p -> dp(p, "jl", "jlid"));
		on("get_jxdp_body", p -> page(comments("jx", p.i("jxid")), p, 50));
		on("get_jldp_body", p -> page(comments("jl", p.i("jlid")), p, 50));
		on("add_jxdp", p -> addDp(p, "jx", "jxid"));
		on("add_jldp,add_jldppl", p -> addDp(p, "jl", "jlid"));

		// ---- bookings
		on("get_yuyue", p -> schedule(p.i("jlid") > 0 ? p.i("jlid") : i(user(p.i("userid")), "jlid"), 0, false));
		on("get_yuyuelist", p -> schedule(0, p.i("schoolid"), false));
		on("get_yuyuepl", p -> schedule(p.i("jlid"), 0, true));
		on("get_coachbytime", p -> {
			JsonArray items = arr(p.s("data"));
			if (p.i("jlid") > 0) {
				JsonArray r = new JsonArray();
				for (JsonElement e : items) r.add(put(e.getAsJsonObject().deepCopy(), "price", d(coach(p.i("jlid")), "price")));
				return r;
			}
			int sid = i(user(p.i("userid")), "schoolid");
			List<JsonObject> r = new ArrayList<>();
			next:
			for (JsonObject c : coaches(p, 0)) {
				if (sid > 0 && i(c, "schoolid") != sid) continue;
				JsonArray data = new JsonArray();
				for (JsonElement e : items) {
					String date = s(e.getAsJsonObject(), "date"), t = s(e.getAsJsonObject(), "time");
					if (booked(i(c, "id"), date.length() >= 10 ? date.substring(0, 10) : date, t)) continue next;
					data.add(o("date", date, "time", t, "price", d(c, "price")));
				}
				r.add(put(c.deepCopy(), "data", data, "totalprice", (int) (d(c, "price") * data.size())));
			}
			return r(p, page(r, p, 5));
		});
		on("add_yuyue", p -> {
			JsonObject d = p.has("data") ? JsonParser.parseString(p.s("data")).getAsJsonObject() : o("userid", p.i("userid"), "data", GSON.toJsonTree(Collections.singletonList(o("date", p.s("date"), "time", p.s("time")))));
			int uid = i(d, "userid") > 0 ? i(d, "userid") : i(d, "UserId");
			String err = book(uid, p.i("jlid") > 0 ? p.i("jlid") : i(user(uid), "jlid"), arr(d.toString()), "yy");
			return err != null ? no(err) : o("status", "y", "info", "预约成功", "data", "");
		});
		on("add_pl", p -> {
			JsonObject d = JsonParser.parseString(p.s("data")).getAsJsonObject();
			String err = book(i(d, "userid") > 0 ? i(d, "userid") : i(d, "UserId"), p.i("jlid"), arr(d.toString()), "pl");
			return err != null ? no(err) : o("status", "y", "info", "预约成功，等待陪练确认");
		});
		on("cancel_yy", p -> {
			String err = cancelSlots(p.s("data") + " " + p.s("yyid"));
			return err != null ? no(err) : o("status", "y", "info", "已取消预约", "data", "");
		});
		on("get_myyuyue", p -> {
			List<JsonObject> r = new ArrayList<>();
			for (JsonObject x : where("orders", "userid", p.i("userid"), "k", "yy")) {
				if (i(x, "st") < 0) continue;
				JsonObject c = coach(i(x, "jlid"));
				r.add(0, put(oout(x), "status", s(x, "yystatus"), "jlphoto", s(c, "logo"), "jlname", s(c, "name"), "jlphone", s(c, "phone"), "reason", ""));
			}
			return r(p, r);
		});
		on("get_service_msg", p -> ok(where("servicemsgs", "userid", p.i("userid"))));
		on("myorderfq", p -> {
			List<JsonObject> r = new ArrayList<>();
			for (JsonObject x : where("orders", "userid", p.i("userid"), "k", "yy")) {
				JsonObject c = coach(i(x, "jlid"));
				if (!s(x, "date").startsWith(p.s("searchkey")) || p.i("paystatus") == 1 && i(x, "st") != 0 || p.i("paystatus") == 2 && i(x, "st") != 1) continue;
				r.add(0, put(oout(x), "jlphoto", s(c, "logo"), "jlname", s(c, "name"), "bmf", d(x, "paymoney")));
			}
			return page(r, p, 10);
		});
		on("jl_skinfoplxy", p -> {
			List<JsonObject> r = new ArrayList<>();
			for (JsonObject x : where("orders", "userid", p.i("userid"), "k", "pl")) {
				JsonObject c = coach(i(x, "jlid"));
				String st = i(x, "st") == -1 ? "已取消" : i(x, "st") == 2 ? "退款中" : i(x, "st") == 1 && s(x, "yystatus").contains("确认") ? "待学习" : s(x, "yystatus");
				if (p.i("status") == 1 && i(x, "st") != 0 || p.i("status") == 2 && !st.equals("待学习") || p.i("status") == 3 && !st.equals("待评价")) continue;
				r.add(0, put(oout(x), "photo", s(c, "logo"), "name", s(c, "name"), "info", x.get("list"), "yydate", s(x, "date"), "status", st,
						"totalPrice", d(x, "paymoney"), "phone", s(c, "phone")));
			}
			return page(r, p, 10);
		});
		on("jl_skinfoplxyqx", p -> cancel(p, false));
		on("jl_skinfoplxyqrxx", p -> {
			JsonObject x = order(p);
			if (x == null) return no("订单不存在");
			x.addProperty("yystatus", "待评价");
			return o("status", "y", "info", "已确认完成");
		});
		on("orderinfoplorxy,orderinfo", p -> {
			JsonObject x = order(p);
			if (x == null) return no("订单不存在");
			return put(oout(x), "yylist", x.has("list") ? x.get("list") : new JsonArray(), "paydate", i(x, "st") == 1 ? s(x, "addtime") : "",
					"bmf", d(x, "paymoney"), "jxname", s(x, "school"), "baokao", x.has("baokao") ? s(x, "baokao") : s(x, "name"),
					"jxpirce", d(x, "totalmoney"), "yystatus", s(x, "yystatus"), "date", s(x, "date").isEmpty() ? s(x, "addtime") : s(x, "date"));
		});
		on("signOut", p -> { add("signouts", o("data", p.s("data"), "orderbh", s(JsonParser.parseString(p.s("data")).getAsJsonObject(), "orderbh"), "iscomplaint", p.s("iscomplaint"), "ispay", p.s("ispay"), "content", p.s("content"), "date", now())); return o("status", "y", "info", "签退成功"); });
		on("get_signIn_study", p -> {
			JsonObject x = order(p);
			if (x == null) return no("暂无学车记录");
			List<String> ts = new ArrayList<>();
			for (JsonElement e : x.getAsJsonArray("list")) ts.add(s(e.getAsJsonObject(), "time"));
			String bh = s(x, "orderbh");
			JsonArray r = new JsonArray();
			r.add(put(oout(x), "time", String.join(" ", ts), "status", find("signouts", "orderbh", bh) != null ? "已签退" : find("signins", "orderbh", bh) != null ? "已签到" : "未签到"));
			return r;
		});
		on("signIn", p -> {
			JsonObject d = JsonParser.parseString(p.s("data")).getAsJsonObject(), x = find("orders", "orderbh", s(d, "orderbh"), "userid", i(d, "userid"));
			if (x == null) return no("订单不存在");
			add("signins", o("data", p.s("data"), "orderbh", s(x, "orderbh"), "date", now()));
			return o("status", "y", "info", "签到成功");
		});
		on("get_xueshi", p -> {
			JsonObject u = user(p.i("userid"));
			return u == null ? no("用户不存在") : o("status", "y", "yyxs", used(p.i("userid")), "syxs", i(uout(u), "shengyu"));
		});
		on("yy_kaoshi", p -> {
			JsonObject u = user(p.i("userid"));
			if (u == null) return no("请先登录");
			u.add("ks", o("date", p.s("date"), "remark", "已提交，等待驾校安排", "body", p.s("body")));
			return o("status", "y", "info", "预约已提交");
		});
		on("get_yy_kaoshi", p -> {
			JsonObject u = user(p.i("userid"));
			return u == null || !u.has("ks") ? no("暂无考试预约") : put(u.getAsJsonObject("ks").deepCopy(), "status", "y");
		});

		// ---- orders and payment
		on("add_order", p -> {
			JsonObject t = find("packages", "id", p.i("id"));
			if (t == null || user(p.i("userid")) == null) return no(t == null ? "套餐不存在" : "请先登录");
			t.addProperty("applynum", i(t, "applynum") + 1);
			JsonObject s = school(i(t, "schoolid")), x = order(p.i("userid"), "tc", s(t, "title"), p.d("totalmoney"), p.d("paymoney"), s(s, "name"), s(t, "img"), p.s("cpncode"));
			put(x, "username", p.s("name"), "phone", p.s("phone"), "msg", p.s("ordermoneystr"), "packageid", i(t, "id"));
			return orderRet(x);
		});
		on("add_order_activity", p -> {
			JsonObject a = find("activities", "id", p.i("id")), u = user(p.i("userid"));
			if (a == null || u == null) return no(a == null ? "活动不存在" : "请先登录");
			a.addProperty("baomingcount", i(a, "baomingcount") + 1);
			if (!s(u, "photo").isEmpty()) a.getAsJsonArray("userimg").add(s(u, "photo"));
			JsonObject as = a.getAsJsonArray("schools").get(0).getAsJsonObject();
			for (JsonElement e : a.getAsJsonArray("schools")) if (i(e.getAsJsonObject(), "id") == p.i("atvscid")) as = e.getAsJsonObject();
			JsonObject x = order(p.i("userid"), "hd", s(a, "title"), p.d("totalmoney"), p.d("paymoney"), s(as, "schoolname"), s(as, "logo"), p.s("cpncode"));
			put(x, "username", p.s("name"), "phone", p.s("phone"), "msg", p.s("msg"), "cartype", s(a, "cartype"), "schoolid", i(as, "schoolid"), "activityid", i(a, "id"));
			return orderRet(x);
		});
		on("get_order_byuser", p -> {
			List<JsonObject> r = new ArrayList<>();
			for (JsonObject x : where("orders", "userid", p.i("userid"))) r.add(0, oout(x));
			return ok(r);
		});
		on("get_order_one", p -> {
			JsonObject x = order(p);
			return x == null ? no("订单不存在") : ok(put(oout(x), "orderid", l("orders").indexOf(x) + 1, "status", stat(x), "userphone", s(x, "phone"), "userremark", s(x, "msg"), "othermooney", 0));
		});
		on("cancel_order", p -> cancel(p, false));
		on("add_order_cancel,sqtk,sqtkpl", p -> cancel(p, true));
		on("myorder", p -> {
			List<JsonObject> r = new ArrayList<>();
			for (JsonObject x : where("orders", "userid", p.i("userid"), "k", "jx")) r.add(0, put(oout(x), "jxphoto", s(x, "logo"), "jxname", s(x, "school")));
			return r;
		});
		on("get_ccbpay_url,pay_complete", p -> o("status", "n", "info", "支付未完成，订单仍为未付款", "data", ""));

		// ---- activities, packages, try-study
		on("get_Activity_index", p -> {
			for (JsonObject a : l("activities")) if (s(a, "edate").compareTo(today()) >= 0) return ok(o("id", i(a, "id"), "img", s(a, "img")));
			return ok(o("id", 0, "img", ""));
		});
		on("get_activity_one", p -> find("activities", "id", p.i("id")) == null ? no("活动不存在") : ok(find("activities", "id", p.i("id"))));
		on("get_activity_jiaxiao", p -> {
			JsonObject a = find("activities", "id", p.i("id"));
			if (a == null) return no("活动不存在");
			JsonArray r = new JsonArray();
			for (JsonElement e : a.getAsJsonArray("schools")) r.add(put(e.getAsJsonObject().deepCopy(), "id", i(a, "id")));
			return ok(r);
		});
		on("get_activity_addorder", p -> {
			JsonObject a = find("activities", "id", p.i("id")), u = user(p.i("userid"));
			if (a == null) return no("活动不存在");
			JsonObject as = a.getAsJsonArray("schools").get(0).getAsJsonObject();
			return ok(o("id", i(a, "id"), "username", s(u, "realname"), "userphone", s(u, "phone"), "youhui", a.get("youhui"), "price", d(as, "price"),
					"dmoney", d(a, "dmoney"), "banxing", s(a, "banxing"), "cartype", s(a, "cartype"), "schoolid", i(as, "schoolid"), "schoolname", s(as, "schoolname"), "atvscid", i(as, "id")));
		});
		on("isactivity", p -> o("isgoto", 0, "issignup", open(p.i("userid"), false) != null ? 1 : 0, "isactivity", open(0, true) != null ? 1 : 0, "gotolist", new JsonArray()));
		on("user/isactivity", p -> {
			JsonObject a = open(p.i("userid"), false);
			return o("status", "y", "isactivity", open(0, true) == null ? 0 : 1, "issignup", a == null ? 0 : 1, "signuplist", o("title1", s(a, "title"), "title2", a == null ? "" : a.getAsJsonArray("youhui").get(0)));
		});
		on("get_setmeal", p -> ok(page(l("packages"), p, 10)));
		on("get_setmeal_one", p -> {
			JsonObject t = find("packages", "id", p.i("id"));
			return t == null ? no("套餐不存在") : ok(put(t.deepCopy(), "schoolImg", s(school(i(t, "schoolid")), "logo")));
		});
		on("get_trystudynum", p -> ok(TABLES.get("trystudy")));
		on("add_trystudy", p -> {
			if (!p.s("phone").matches("1\\d{10}")) return no("请输入正确的手机号");
			add("trys", o("userid", p.i("userid"), "name", p.s("name"), "phone", p.s("phone"), "area", p.s("area"), "type", p.s("type"), "date", now()));
			JsonObject t = TABLES.getAsJsonObject("trystudy");
			t.addProperty("Count", i(t, "Count") + 1);
			return ok("", "申请成功，驾校会尽快联系您");
		});

		// ---- articles, ads, misc
		on("get_zhinan", p -> r(p, articles("zhinan", null, 0)));
		on("get_kaoshijiqiao", p -> ok(articles("jiqiao", "km", p.i("km"))));
		on("get_aboutlist", p -> ok(articles("about", null, 0)));
		on("get_about", p -> ok(s(find("articles", "id", 90), "body")));
		on("get_gywm", p -> o("status", "y", "info", s(find("articles", "id", 90), "body")));
		on("get_lxfs", p -> o("status", "y", "info", s(find("articles", "id", 91), "body")));
		on("get_km1_ksyd", p -> articles("ksyd", "km", 1));
		on("get_km4_ksyd", p -> articles("ksyd", "km", 4));
		on("get_news", p -> article(p) == null ? no("文章不存在") : put(article(p).deepCopy(), "status", "y"));
		on("onepage", p -> find("articles", "title", p.s("title")) == null ? no("暂无内容") : put(find("articles", "title", p.s("title")).deepCopy(), "status", "y"));
		on("get_articlelist", p -> page(articles("place", "labelid", p.i("labelid")), p, 20));
		on("get_ad", p -> {
			List<JsonObject> r = new ArrayList<>();
			for (JsonObject x : l("ads"))
				if ((i(x, "labelsid") == 0 || i(x, "labelsid") == p.i("labelsid")) && (s(x, "city").isEmpty() || m(s(x, "city"), p.s("city")))) r.add(x);
			return r;
		});
		on("add_clickcount", p -> {
			JsonObject a = article(p);
			if (a != null && p.i("type") == 1) a.addProperty("visits", i(a, "visits") + 1);
			return ok("");
		});
		on("get_menus_box", p -> ok(TABLES.get("chests")));
		on("changecity", p -> TABLES.get("region"));
		on("query_version", p -> o("status", "y", "bbh", version[0], "des", version[1]));
		on("get_index_notice", p -> {
			int n = 0;
			for (JsonObject cp : l("coupons")) if (!claimed(p.i("userid"), cp)) n++;
			return ok("" + n);
		});
		on("add_yijian,addyijian", p -> { add("feedback", o("userid", p.i("userid"), "flag", p.s("flag"), "email", p.s("email"), "body", p.s("body"), "date", now())); return ok("", "感谢您的反馈"); });
		on("add_tousu,tousu", p -> {
			if (p.s("body").isEmpty()) return no("请填写投诉内容");
			add("complaints", o("name", p.s("name"), "idcard", p.s("idcard"), "mobile", p.s("mobile"), "type", p.i("type"), "bts", p.s("bts"), "body", p.s("body"), "date", now()));
			return ok("", "投诉已提交");
		});

		// ---- my coach, exam scores
		on("add_change_coach,change_jl", p -> {
			JsonObject u = user(p.i("userid")), nc = coach(p.i("jlid")), oc = u == null ? null : coach(i(u, "jlid"));
			if (u == null || nc == null) return no(u == null ? "请先登录" : "教练不存在");
			add("coachlog", o("id", ++seq, "userid", i(u, "userid"), "username", s(u, "username"), "date", now(), "photo", s(nc, "logo"), "remark", "已更换",
					"oldjl", s(oc, "name"), "newjl", s(nc, "name"), "status", 1, "cause", p.s("body")));
			u.addProperty("jlid", i(nc, "id"));
			return ok("", "更换教练成功");
		});
		on("get_change_coach_log", p -> {
			List<JsonObject> r = where("coachlog", "userid", p.i("userid"));
			Collections.reverse(r);
			return ok(r);
		});
		on("get_change_jl", p -> {
			List<JsonObject> r = where("coachlog", "userid", p.i("userid"));
			return r.isEmpty() ? no("暂无更换记录") : put(r.get(r.size() - 1).deepCopy(), "status", "y");
		});
		on("del_change_coach", p -> {
			JsonObject x = find("coachlog", "userid", p.i("userid"), "id", p.i("id"));
			if (x == null) return no("记录不存在");
			del("coachlog", x);
			return ok("", "已删除");
		});
		on("get_paihang", p -> {
			Map<Integer, JsonObject> best = new LinkedHashMap<>();
			for (JsonObject x : where("exams", "remark", p.s("remark"))) {
				JsonObject b = best.get(i(x, "userid"));
				if (b == null || i(x, "fenshu") > i(b, "fenshu")) best.put(i(x, "userid"), x);
			}
			List<JsonObject> r = new ArrayList<>();
			for (JsonObject x : best.values()) { JsonObject u = user(i(x, "userid")); r.add(put(x.deepCopy(), "username", s(u, "username"), "userphoto", s(u, "photo"))); }
			r.sort((a, b) -> i(a, "fenshu") != i(b, "fenshu") ? i(b, "fenshu") - i(a, "fenshu") : s(a, "yongshi").compareTo(s(b, "yongshi")));
			return r(p, page(r, p, 10));
		});
		on("get_mykaoshi", p -> {
			List<JsonObject> r = where("exams", "userid", p.i("userid"), "remark", p.s("remark"));
			Collections.reverse(r);
			return r(p, page(r, p, 10));
		});
		on("add_kaoshi", p -> {
			if (user(p.i("userid")) == null) return no("请先登录");
			add("exams", o("ksid", ++seq, "userid", p.i("userid"), "remark", p.s("remark"), "fenshu", p.i("score"), "yongshi", p.s("yongshi"), "createdate", now()));
			return o("status", "y", "info", "成绩已提交");
		});

		// ---- points, mall, coupons
		on("add_score_mission", p -> {
			JsonObject ms = find("missions", "getkey", p.s("getkey"));
			if (ms == null || user(p.i("userid")) == null) return ok("0", "");
			if (!rel.add(mkey(ms, p.i("userid")))) return ok("0", "任务已完成");
			score(p.i("userid"), i(ms, "score"), s(ms, "name"));
			return ok("" + i(ms, "score"), "完成任务“" + s(ms, "name") + "”，获得" + i(ms, "score") + "学车币");
		});
		on("get_score_mission", p -> missions(p, false));
		on("get_score_mission_done", p -> missions(p, true));
		on("get_score_log", p -> {
			List<JsonObject> r = new ArrayList<>();
			for (JsonObject x : where("scorelog", "userid", p.i("userid"))) r.add(0, put(x.deepCopy(), "scorestr", (i(x, "score") > 0 ? "+" : "") + i(x, "score")));
			return ok(o("myscore", i(user(p.i("userid")), "score"), "arr", r));
		});
		on("get_product", p -> {
			List<JsonObject> r = new ArrayList<>();
			for (JsonObject x : l("products"))
				if ((p.i("isjx") == 0 || i(x, "isjx") == 1) && (p.i("istj") == 0 || i(x, "istj") == 1) && (p.i("classid") == 0 || i(x, "classid") == p.i("classid"))) r.add(x);
			return ok(page(r, p, 10));
		});
		on("get_product_jx", p -> ok(page(where("products", "isjx", 1), p, 10)));
		on("get_product_tj", p -> ok(page(where("products", "istj", 1), p, 10)));
		on("get_proclass", p -> ok(l("proclass")));
		on("get_product_one", p -> find("products", "id", p.i("pid")) == null ? no("商品不存在") : ok(find("products", "id", p.i("pid"))));
		on("add_order_Product", p -> {
			JsonObject g = find("products", "id", p.i("pid")), u = user(p.i("userid"));
			if (g == null || u == null) return no(g == null ? "商品不存在" : "请先登录");
			if (i(u, "score") < i(g, "score")) return no("学车币不足");
			score(p.i("userid"), -i(g, "score"), "兑换" + s(g, "name"));
			if (g.has("coupon")) grant(p.i("userid"), find("coupons", "id", i(g, "coupon")));
			String bh = bh();
			add("exchanges", o("id", i(g, "id"), "userid", p.i("userid"), "pid", i(g, "id"), "img", s(g, "img"), "name", s(g, "name"), "paytime", now(), "type", i(g, "type"),
					"result", "兑换成功", "orderbh", bh, "address", p.s("province") + p.s("city") + p.s("area") + p.s("address"), "contact", p.s("name") + " " + p.s("phone")));
			return ok(bh, "兑换成功");
		});
		on("get_product_order", p -> {
			List<JsonObject> r = where("exchanges", "userid", p.i("userid"));
			Collections.reverse(r);
			return ok(r);
		});
		on("get_product_order_one", p -> find("exchanges", "orderbh", p.s("orderbh")) == null ? no("订单不存在") : ok(find("exchanges", "orderbh", p.s("orderbh"))));
		on("get_usercoupon", p -> {
			List<JsonObject> r = new ArrayList<>();
			for (JsonObject uc : where("usercoupons", "userid", p.i("userid"))) r.add(coupon(uc));
			return ok(r);
		});
		on("get_addorder_coupon", p -> {
			List<JsonObject> r = new ArrayList<>();
			for (JsonObject uc : where("usercoupons", "userid", p.i("userid"), "isuse", 0)) if (d(coupon(uc), "fullprice") <= p.d("ordermoney")) r.add(coupon(uc));
			return ok(r);
		});
		on("get_usercoupon_freeget", p -> {
			List<JsonObject> r = new ArrayList<>();
			for (JsonObject cp : l("coupons")) if (!claimed(p.i("userid"), cp)) r.add(cp);
			return ok(r);
		});
		on("add_usercoupon", p -> {
			JsonObject cp = find("coupons", "GUID", p.s("guid"));
			if (cp == null || user(p.i("userid")) == null) return no(cp == null ? "优惠券不存在" : "请先登录");
			if (claimed(p.i("userid"), cp)) return no("您已领取过该优惠券");
			grant(p.i("userid"), cp);
			return ok("", "领取成功");
		});

		// ---- cars
		on("get_cars_index", p -> {
			List<JsonObject> bs = new ArrayList<>(), ss = l("series");
			for (JsonObject b : l("brands")) bs.add(put(b.deepCopy(), "carlist", GSON.toJsonTree(where("series", "brand", i(b, "id")))));
			return ok(o("arr", bs, "top3car", ss.subList(0, Math.min(3, ss.size())), "top5brand", bs.subList(0, Math.min(5, bs.size()))));
		});
		on("get_cars_bybrand", p -> {
			JsonObject b = find("brands", "id", p.i("id"));
			return b == null ? no("品牌不存在") : ok(put(b.deepCopy(), "carlist", GSON.toJsonTree(where("series", "brand", p.i("id")))));
		});
		on("get_cars_introduce", p -> find("brands", "id", p.i("id")) == null ? no("品牌不存在") : ok(find("brands", "id", p.i("id"))));
		on("get_cars_item", p -> {
			JsonObject se = find("series", "id", p.i("id"));
			if (se == null) return no("车系不存在");
			List<JsonObject> ms = p.has("year") ? where("models", "series", p.i("id"), "year", p.s("year")) : where("models", "series", p.i("id"));
			return ok(put(se.deepCopy(), "imgnum", pics(p.i("id"), 0, "").size(), "carlist", GSON.toJsonTree(ms)));
		});
		on("get_cars_imgs", p -> {
			JsonObject se = find("series", "id", p.i("id"));
			if (se == null) return no("车系不存在");
			JsonArray styles = new JsonArray(), colors = new JsonArray();
			for (JsonObject x : where("models", "series", p.i("id"))) styles.add(o("id", i(x, "id"), "name", s(x, "name"), "count", pics(p.i("id"), i(x, "id"), "").size()));
			Map<String, Integer> cs = new LinkedHashMap<>();
			for (JsonObject x : pics(p.i("id"), p.i("carid"), "")) cs.merge(s(x, "color"), 1, Integer::sum);
			for (Map.Entry<String, Integer> c : cs.entrySet()) colors.add(o("color", c.getKey(), "count", c.getValue(), "colorval", s(TABLES.getAsJsonObject("colorvals"), c.getKey())));
			JsonObject md = find("models", "id", p.i("carid"));
			List<JsonObject> ps = pics(p.i("id"), p.i("carid"), p.s("color"));
			JsonObject r = o("carlist", styles, "cartypename", s(md != null ? md : se, "name"), "price", s(se, "price"), "colorlist", colors, "imgcount", ps.size());
			for (int k = 1; k <= 5; k++) {
				JsonArray a = new JsonArray();
				for (JsonObject x : ps) if (i(x, "cat") == k) a.add(s(x, "img"));
				r.add("arr" + k, a);
			}
			return ok(r);
		});
		on("get_cars_config", p -> {
			JsonObject md = find("models", "id", p.i("id"));
			if (md == null) return no("车型不存在");
			JsonArray items = new JsonArray(), names = TABLES.getAsJsonArray("cfgnames"), cfg = md.getAsJsonArray("cfg");
			for (int k = 0; k < cfg.size(); k++) {
				JsonArray nm = names.get(k).getAsJsonArray();
				if (p.i("typeid") == 0 || nm.get(0).getAsInt() == p.i("typeid")) items.add(o("id", k + 1, "name", nm.get(1), "val", cfg.get(k)));
			}
			return ok(o("typelist", TABLES.get("cfgtypes"), "typeid", p.i("typeid"), "name", s(md, "name"), "arr", items));
		});
		on("add_cars_ask", p -> {
			if (!p.s("phone").matches("1\\d{10}")) return no("请输入正确的手机号");
			add("carasks", o("userid", p.i("userid"), "id", p.i("id"), "carid", p.i("carid"), "name", p.s("name"), "phone", p.s("phone"), "city", p.s("city"), "remark", p.s("remark"), "date", now()));
			return ok("", "提交成功，经销商会尽快联系您");
		});

		// ---- circle
		on("get_poststype", p -> ok(l("posttypes")));
		on("get_posts_hot", p -> {
			List<JsonObject> r = posts(0, x -> true);
			r.sort((a, b) -> i(b, "praise") + i(b, "reply") - i(a, "praise") - i(a, "reply"));
			return ok(r.subList(0, Math.min(5, r.size())));
		});
		on("get_posts", p -> {
			int uid = p.i("userid"), tid = p.i("typeid");
			JsonObject t = find("posttypes", "id", tid);
			List<JsonObject> all = posts(uid, x -> tid == 0 || i(x, "typeid") == tid), arr = new ArrayList<>(), jh = new ArrayList<>();
			Set<String> us = new HashSet<>();
			for (JsonObject x : all) {
				us.add(s(x, "userid"));
				if (i(x, "isjh") == 1 && jh.size() < 3) jh.add(x);
				if ((p.i("isjh") == 0 || i(x, "isjh") == 1) && (p.s("flag").isEmpty() || p.s("flag").equals(s(x, "flag")))) arr.add(x);
			}
			if (p.i("ishot") == 1) arr.sort((a, b) -> i(b, "praise") - i(a, "praise"));
			return ok(o("huati", all.size(), "kaoyou", us.size(), "typemsg", s(t, "msg"), "arr", page(arr, p, 10), "top3jh", jh, "flags", t == null ? new JsonArray() : t.get("flags")));
		});
		on("get_post_ask", p -> {
			int uid = p.i("userid");
			List<JsonObject> all = posts(uid, x -> i(x, "isask") == 1), arr = new ArrayList<>(), done = new ArrayList<>();
			for (JsonObject x : all) {
				if (i(x, "isdone") == 1 && done.size() < 4) done.add(x);
				if (p.i("ismy") == 1 ? i(x, "userid") == uid : !p.has("isdone") || i(x, "isdone") == p.i("isdone")) arr.add(x);
			}
			int nd = 0;
			for (JsonObject x : all) nd += i(x, "isdone");
			return ok(o("isdone", nd, "notdone", all.size() - nd, "typemsg", s(find("posttypes", "id", 2), "msg"), "arr", page(arr, p, 10), "top4done", done));
		});
		on("get_posts_one,get_post_ask_one", StubServer::postOne);
		on("add_posts", p -> {
			JsonObject u = user(p.i("userid"));
			if (u == null) return no("请先登录");
			if (p.s("con").trim().isEmpty()) return no("内容不能为空");
			if (p.i("replyid") > 0) {
				JsonObject x = find("posts", "id", p.i("replyid")), to = x == null ? find("replies", "id", p.i("replyid")) : null;
				if (x == null && to == null) return no("帖子不存在");
				add("replies", o("id", ++seq, "postid", x != null ? i(x, "id") : i(to, "postid"), "userid", i(u, "userid"), "cont", p.s("con"), "time", now(), "isbest", 0, "toid", p.i("replyid")));
				return ok("", "回复成功");
			}
			JsonObject t = find("posttypes", "id", p.i("typeid"));
			if (t == null) return no("请选择话题");
			int id = ++seq;
			JsonArray imgs = new JsonArray();
			for (int k = 0; k < arr(p.s("imgs")).size(); k++) imgs.add(HOST + "img/post" + id + "_" + k + ".png");
			add("posts", o("id", id, "userid", i(u, "userid"), "typeid", i(t, "id"), "flag", p.s("flag"), "cont", p.s("con"), "time", now(), "place", p.s("place"),
					"praise", 0, "imgs", imgs, "isask", s(t, "name").equals("学车问答") ? 1 : 0, "isdone", 0, "isjh", 0, "appendarr", new JsonArray()));
			return ok("" + id, "发布成功");
		});
		on("del_post", p -> {
			JsonObject x = find("posts", "id", p.i("id"), "userid", p.i("userid"));
			if (x == null) return no("只能删除自己的帖子");
			del("posts", x);
			for (JsonObject y : where("replies", "postid", p.i("id"))) del("replies", y);
			return ok("", "已删除");
		});
		on("add_postspraise", p -> {
			JsonObject x = find("posts", "id", p.i("postsid"));
			if (x == null || user(p.i("userid")) == null) return no(x == null ? "帖子不存在" : "请先登录");
			if (!rel.add("pr:" + p.i("userid") + ":" + p.i("postsid"))) return no("您已经赞过了");
			x.addProperty("praise", i(x, "praise") + 1);
			return ok("", "点赞成功");
		});
		on("add_posts_isbest", p -> {
			JsonObject y = find("replies", "id", p.i("id")), x = y == null ? null : find("posts", "id", i(y, "postid"));
			if (x == null || i(x, "userid") != p.i("userid")) return no("只有提问者可以采纳");
			y.addProperty("isbest", 1);
			x.addProperty("isdone", 1);
			return ok("", "已采纳");
		});
		on("add_inform", p -> { add("informs", o("userid", p.i("userid"), "postsid", p.i("postsid"), "cont", p.s("cont"), "date", now())); return ok("", "举报成功，我们会尽快处理"); });
		on("add_concern", p -> {
			if (user(p.i("userid")) == null) return no("请先登录");
			rel.add(p.i("carepostsid") > 0 ? "cp:" + p.i("userid") + ":" + p.i("carepostsid") : "fo:" + p.i("userid") + ":" + p.i("careuserid"));
			return ok("", p.i("carepostsid") > 0 ? "收藏成功" : "关注成功");
		});
		on("del_concern", p -> {
			rel.remove(p.i("postid") > 0 ? "cp:" + p.i("userid") + ":" + p.i("postid") : "fo:" + p.i("userid") + ":" + p.i("careuserid"));
			return ok("", p.i("postid") > 0 ? "已取消收藏" : "已取消关注");
		});
		on("get_concernbyuser", p -> {
			List<JsonObject> r = new ArrayList<>();
			for (JsonObject x : posts(p.i("userid"), x -> rel.contains("cp:" + p.i("userid") + ":" + i(x, "id"))))
				r.add(o("id", i(x, "id"), "from", s(x, "typestr"), "msg", s(x, "cont"), "type", i(x, "typeid"), "username", s(x, "username"), "isask", i(x, "isask")));
			return ok(r);
		});
		on("get_posts_byuser", p -> {
			JsonObject u = user(p.i("userid"));
			if (u == null) return no("用户不存在");
			int uid = p.i("userid");
			return ok(o("myname", s(u, "username"), "myphoto", s(u, "photo"), "isguanzhu", rel.contains("fo:" + p.i("loginuserid") + ":" + uid) ? 1 : 0,
					"myConcern", count("fo:" + uid + ":"), "myFans", fans(uid, false, null).size(), "userid", uid,
					"arr", page(posts(p.i("loginuserid"), x -> i(x, "userid") == uid), p, 10)));
		});
		on("get_posts_rep", p -> replies(p, false));
		on("get_posts_myrep", p -> replies(p, true));
		on("get_concern_my", p -> ok(fans(p.i("userid"), true, p)));
		on("get_concern_forme", p -> ok(fans(p.i("userid"), false, p)));
		on("get_posts_msg", p -> {
			int uid = p.i("userid");
			Map<Integer, JsonObject> last = new LinkedHashMap<>();
			for (JsonObject x : l("messages")) {
				int other = i(x, "userid") == uid ? i(x, "touserid") : i(x, "touserid") == uid ? i(x, "userid") : 0;
				if (other > 0) last.put(other, x);
			}
			List<JsonObject> r = new ArrayList<>();
			for (Map.Entry<Integer, JsonObject> e : last.entrySet()) {
				JsonObject u = user(e.getKey());
				r.add(0, put(e.getValue().deepCopy(), "userid", e.getKey(), "photo", s(u, "photo"), "username", s(u, "username")));
			}
			return ok(page(r, p, 10));
		});
		on("get_posts_msg_item", p -> {
			List<JsonObject> r = new ArrayList<>();
			for (JsonObject x : l("messages"))
				if (i(x, "userid") == p.i("userid") && i(x, "touserid") == p.i("fromuid") || i(x, "userid") == p.i("fromuid") && i(x, "touserid") == p.i("userid")) {
					JsonObject u = user(i(x, "userid"));
					r.add(put(x.deepCopy(), "photo", s(u, "photo"), "username", s(u, "username")));
				}
			return ok(r);
		});
		on("add_posts_msg", p -> {
			if (user(p.i("userid")) == null || user(p.i("touserid")) == null) return no("用户不存在");
			if (p.s("msg").trim().isEmpty()) return no("消息不能为空");
			add("messages", o("id", ++seq, "userid", p.i("userid"), "touserid", p.i("touserid"), "msg", p.s("msg"), "date", now()));
			return ok("", "发送成功");
		});
		on("del_posts_msg", p -> {
			for (JsonObject x : l("messages"))
				if ((p.i("id") == 0 || i(x, "id") == p.i("id")) && (i(x, "userid") == p.i("userid") && i(x, "touserid") == p.i("fromuid") || i(x, "userid") == p.i("fromuid") && i(x, "touserid") == p.i("userid")))
					del("messages", x);
			return ok("", "已删除");
		});

		// ---- question bank
		on("get_tm_count", p -> o("status", "y", "count", bank(p).size()));
		on("get_tm", p -> {
			List<JsonObject> b = bank(p);
			int k = p.i("pageindex");
			return k >= 1 && k <= b.size() ? b.get(k - 1) : no("没有更多题目");
		});
		on("get_tmbyid", p -> {
			for (JsonObject x : Q1) if (i(x, "tmid") == p.i("id")) return x;
			for (JsonObject x : Q4) if (i(x, "tmid") == p.i("id")) return x;
			return no("题目不存在");
		});
		on("get_tmwh", p -> {
			JsonArray r = new JsonArray();
			String since = p.has("date") ? p.s("date") : "0";
			for (List<JsonObject> b : Arrays.asList(Q1, Q4))
				for (JsonObject x : b) if (s(x, "updatedate").compareTo(since) > 0) r.add(o("tmid", i(x, "tmid"), "km", i(x, "sbj"), "updatedate", s(x, "updatedate")));
			return r;
		});
		on("get_km1_chapter", p -> chapters("chapters", 1));
		on("get_km4_chapter", p -> chapters("chapters", 4));
		on("get_km1_labels", p -> chapters("specials", 1));
		on("get_km4_labels", p -> chapters("specials", 4));
	}
}

// Small working replacement for the app's server (stub), the JSON calls of Constants.Urls and the in-memory
// data they work on (users, sessions, SMS codes, bindings, points, cards, comments, likes, shows, videos, wishes).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Api {
	static final String INFO = "activeid,tempid,tname,tstory,tmusic,tmusic_type,bridegroon,bride,wedding_day,wedding_time,wedding_addr,"
			+ "province,city,county,address,telphone,telphone2,pos1,pos2,wedding_name,maincolor,additioncolor";
	static final String PAGE = "words,pos1,pos2,word_font,word_color,word_size,word_animation,word_format,weight,bj,if_home";
	static final String PROFILE = "nickname,sex,signature,telphone,country,province,city,county,address,picture,background,authnum";
	private static final Object NONE = new Object();

	final StubServer srv;
	final JSONObject seed;
	private final SecureRandom rnd = new SecureRandom();
	final Map<Integer, JSONObject> users = new LinkedHashMap<>();
	final Map<String, Integer> sessions = new HashMap<>();
	final Map<String, String[]> sms = new HashMap<>(); // phone -> {code, expiry ms}
	final Map<Integer, Long> verified = new HashMap<>(); // uid -> time of a passed [7]/[10] check
	final List<JSONObject> bindings = new ArrayList<>(), points = new ArrayList<>(), devices = new ArrayList<>();
	final List<JSONObject> feedback = new ArrayList<>(), comments = new ArrayList<>(), wishes = new ArrayList<>();
	final List<JSONObject> guests = new ArrayList<>(), footprints = new ArrayList<>();
	final Map<Integer, JSONObject> cards = new LinkedHashMap<>(), videos = new LinkedHashMap<>();
	final Map<String, JSONObject> templates = new LinkedHashMap<>();
	final Set<String> likes = new HashSet<>();
	private int nextUid = 10001, nextTid = 1001, nextVid = 501, nextId = 1;

	Api(StubServer srv, JSONObject seed) {
		this.srv = srv;
		this.seed = seed;
		for (Object o : seed.getJSONArray("templates"))
			templates.put(((JSONObject) o).getString("tempid"), (JSONObject) o);
		seedShows();
	}

	/** Seed "shows": cards of a seed owner, made from a seed template's pages and music, shown, each with an optional MV. */
	private void seedShows() {
		for (Object o : seed.getJSONArray("shows")) {
			JSONObject s = (JSONObject) o, t = templates.get(s.getString("tempid")), info = s.clone(), bean = new JSONObject();
			JSONArray pages = new JSONArray();
			for (Object po : t.getJSONObject("jsonstr").getJSONArray("json")) {
				JSONObject tp = (JSONObject) po, pg = pick(tp, "pic,weight");
				for (String k : "words,pos1,pos2,word_size,word_color,word_font,word_format".split(",")) {
					List<String> l = new ArrayList<>();
					for (Object w : tp.getJSONArray("words_arr"))
						l.add(((JSONObject) w).getString(k));
					pg.put(k, String.join("|", l));
				}
				pg.put("bj", "1");
				pages.add(pg);
			}
			info.put("tempname", t.get("temp_name_en"));
			info.put("tmusic", t.get("temp_music"));
			for (Object mo : music("", ""))
				if (t.get("temp_music").equals(((JSONObject) mo).get("mid")))
					info.put("music_url", ((JSONObject) mo).get("url"));
			bean.put("info", info);
			bean.put("piclist", pages);
			JSONObject c = pick(s, "views,favours"), owner = newUser(s.getString("nickname")), m = s.getJSONObject("mv");
			c.put("tid", nextTid++);
			c.put("userid", owner.get("uid"));
			c.put("timeline", now());
			c.put("shares", 0);
			c.put("comments", 0);
			c.put("is_show", "1");
			c.put("show_name", s.getString("tname"));
			c.put("show_time", System.currentTimeMillis());
			c.put("vid", "");
			fill(c, bean);
			cards.put(c.getIntValue("tid"), c);
			if (m != null) {
				JSONObject v = pick(m, "url,thumb,detail,views");
				v.put("vid", nextVid++);
				v.put("userid", owner.get("uid"));
				v.put("timeline", now());
				for (String k : "shares,favours,comments".split(","))
					v.put(k, 0);
				v.put("is_show", "1");
				v.put("show_time", System.currentTimeMillis());
				videos.put(v.getIntValue("vid"), v);
				c.put("vid", v.getString("vid"));
			}
		}
	}

	// ---------------------------------------------------------------- helpers

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	static JSONObject st(int status) {
		JSONObject o = new JSONObject();
		o.put("status", status);
		return o;
	}

	static JSONObject pick(JSONObject from, String keys) {
		JSONObject o = new JSONObject(true);
		for (String k : keys.split(","))
			o.put(k, from.get(k) == null ? "" : String.valueOf(from.get(k)));
		return o;
	}

	static <T> List<T> page(List<T> all, int page, int size) {
		int from = (Math.max(page, 1) - 1) * size;
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	static String hash(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)))
				b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A server path kept relative: "http://host//upload/x" -> "upload/x"; device-local paths -> "". */
	static String rel(String v) {
		if (v == null)
			return "";
		v = v.trim();
		String m = v.replaceFirst("^https?://[^/]+/+", "");
		if (!m.equals(v) && m.startsWith("upload/"))
			return m;
		return v.startsWith("/") || v.startsWith("file:") ? "" : v;
	}

	static boolean owns(JSONObject u, JSONObject o) {
		return u != null && o != null && u.getIntValue("uid") == o.getIntValue("userid");
	}

	void addPoints(int uid, String what, String content) {
		int n = seed.getJSONObject("points").getIntValue(what);
		if (n == 0)
			return;
		JSONObject p = new JSONObject();
		p.put("uid", uid);
		p.put("point", n);
		p.put("content", content);
		p.put("timeline", now());
		points.add(p);
	}

	int total(int uid) {
		int t = 0;
		for (JSONObject p : points)
			if (p.getIntValue("uid") == uid)
				t += p.getIntValue("point");
		return t;
	}

	JSONObject profile(JSONObject u) {
		JSONObject o = pick(u, PROFILE);
		o.put("uid", String.valueOf(u.get("uid")));
		o.put("points", String.valueOf(total(u.getIntValue("uid"))));
		return o;
	}

	JSONObject userByPhone(String phone) {
		for (JSONObject u : users.values())
			if (!phone.isEmpty() && phone.equals(u.getString("telphone")))
				return u;
		return null;
	}

	JSONObject newUser(String nickname) {
		JSONObject u = new JSONObject();
		u.put("uid", nextUid++);
		for (String k : PROFILE.split(","))
			u.put(k, "");
		u.put("nickname", nickname);
		u.put("sex", "1");
		u.put("regtime", now());
		users.put(u.getIntValue("uid"), u);
		return u;
	}

	/** The session's user; a session not yet bound takes the user named by ixtatra_meimeng_mms = uid*7+345. */
	JSONObject me(StubServer.Req r) {
		Integer uid = sessions.get(r.sid);
		if (uid != null && uid > 0)
			return users.get(uid);
		try {
			long mms = Long.parseLong(r.get("ixtatra_meimeng_mms")) - 345;
			JSONObject u = mms > 0 && mms % 7 == 0 ? users.get((int) (mms / 7)) : null;
			if (u != null)
				sessions.put(r.sid, u.getIntValue("uid"));
			return u;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	void session(StubServer.Req r) {
		if (r.sid == null || r.sid.isEmpty()) {
			byte[] b = new byte[13];
			rnd.nextBytes(b);
			StringBuilder s = new StringBuilder();
			for (byte x : b)
				s.append(String.format("%02x", x));
			r.sid = s.toString();
		}
		sessions.putIfAbsent(r.sid, 0);
	}

	int id() {
		return nextId++;
	}

	String smsCode(String phone) {
		synchronized (this) {
			String[] c = sms.get(phone);
			return c == null ? null : c[0];
		}
	}

	boolean codeOk(String phone, String code) {
		String[] c = sms.get(phone);
		if (c == null || !c[0].equals(code) || Long.parseLong(c[1]) < System.currentTimeMillis())
			return false;
		sms.remove(phone);
		return true;
	}

	static boolean pwdOk(String p) {
		return p.matches("[0-9A-Za-z_]{6,16}");
	}

	String btype(String b) {
		b = b.toLowerCase();
		return b.equals("weixi") ? "weixin" : b;
	}

	List<String> bound(int uid) {
		List<String> l = new ArrayList<>();
		JSONObject u = users.get(uid);
		if (u != null && !u.getString("telphone").isEmpty())
			l.add("telphone");
		for (JSONObject b : bindings)
			if (b.getIntValue("uid") == uid)
				l.add(b.getString("btype"));
		return l;
	}

	/** The jsonstr field as an object, or null when it is not JSON. */
	static JSONObject jsonstr(StubServer.Req r) {
		try {
			return JSON.parseObject(r.get("jsonstr"));
		} catch (RuntimeException e) {
			return null;
		}
	}

	JSONObject card(StubServer.Req r) {
		return cards.get(r.num("tid", -1));
	}

	JSONObject cardItem(JSONObject c, boolean show) {
		JSONObject o = pick(c, "tid,thumb,timeline,views,shares,favours,comments,is_show");
		o.put("tname", show && !c.getString("show_name").isEmpty() ? c.getString("show_name") : c.getString("tname"));
		o.put("activity", c.getString("activeid").isEmpty() ? "0" : "1");
		return o;
	}

	/** A card from a SaveTemplateInfoBean (jsonstr of [20]/[21]); pages keep an earlier pic of the same weight. */
	void fill(JSONObject c, JSONObject bean) {
		JSONObject info = bean.getJSONObject("info") == null ? new JSONObject() : bean.getJSONObject("info");
		for (String k : INFO.split(","))
			c.put(k, info.getString(k) == null ? "" : info.getString(k));
		c.put("tmusic_url", rel(info.getString("music_url")));
		c.put("temp_name_en", info.getString("tempname") == null ? "" : info.getString("tempname"));
		JSONArray old = c.getJSONArray("piclist"), list = bean.getJSONArray("list"), pl = new JSONArray();
		JSONArray in = bean.getJSONArray("piclist") == null ? new JSONArray() : bean.getJSONArray("piclist");
		for (int i = 0; i < in.size(); i++) {
			JSONObject s = in.getJSONObject(i), pg = pick(s, PAGE);
			pg.put("pid", nextId++);
			pg.put("tid", c.get("tid"));
			String bj = rel(s.getString("bj_url"));
			if (bj.isEmpty() && list != null && i < list.size())
				bj = rel(list.getJSONObject(i).getString("modelPath"));
			pg.put("bj_url", bj);
			String pic = rel(s.getString("pic"));
			if (pic.isEmpty() && old != null)
				for (Object o : old)
					if (pg.getString("weight").equals(((JSONObject) o).getString("weight")))
						pic = ((JSONObject) o).getString("pic");
			pg.put("pic", pic);
			pl.add(pg);
		}
		c.put("piclist", pl);
		for (Object o : pl)
			if ("1".equals(((JSONObject) o).getString("weight")) && !((JSONObject) o).getString("pic").isEmpty())
				c.put("thumb", ((JSONObject) o).getString("pic"));
	}

	/** Share data: ShareUtil shows desc as the title and content as the text. */
	static JSONObject share(String title, String text, String thumb, String link, String key) {
		JSONObject o = new JSONObject(true);
		o.put("content", text);
		o.put("desc", title);
		o.put("title", title);
		o.put("thumb", thumb);
		o.put(key, link);
		return o;
	}

	JSONArray music(String category, String len) {
		JSONArray a = new JSONArray();
		for (Object o : seed.getJSONArray("music")) {
			JSONObject m = (JSONObject) o;
			if ((category.isEmpty() || category.equals(m.getString("category"))) && (len.isEmpty() || len.equals(m.getString("typelenght"))))
				a.add(m);
		}
		return a;
	}

	// ---------------------------------------------------------------- calls

	synchronized Object call(String key, StubServer.Req r) throws Exception {
		session(r);
		Object json = answer(key, r);
		if (json == NONE)
			return null;
		JSONObject env = new JSONObject(true);
		env.put("json", json);
		env.put("PHPSESSIONID", r.sid);
		return JSON.toJSONString(env, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue);
	}

	private Object answer(String key, StubServer.Req r) throws Exception {
		JSONObject u = me(r), c;
		int uid = u == null ? 0 : u.getIntValue("uid");
		String phone = r.get("telphone");
		switch (key) {
		// ---------------- user
		case "user.index.regist": {
			if (u != null)
				return st(-1);
			String pwd = r.get("pwd"), yzm = r.get("yzm");
			if (yzm.isEmpty())
				return st(-7);
			if (pwd.isEmpty())
				return st(-5);
			if (!pwdOk(pwd))
				return st(-6);
			if (userByPhone(phone) != null)
				return st(-4);
			if (!phone.matches("1\\d{10}") || !codeOk(phone, yzm))
				return st(-2);
			JSONObject n = newUser("用户" + phone.substring(7));
			n.put("telphone", phone);
			n.put("pwd", hash(n.get("uid") + ":" + pwd));
			addPoints(n.getIntValue("uid"), "regist", "注册奖励");
			JSONObject o = st(1);
			o.put("uid", String.valueOf(n.get("uid")));
			return o;
		}
		case "user.mesvft.": {
			String p = r.get("phone");
			if (!p.matches("1\\d{10}"))
				return st(-1);
			String code = String.format("%06d", rnd.nextInt(1000000));
			sms.put(p, new String[] { code, String.valueOf(System.currentTimeMillis() + 600000) });
			System.out.println("[stub] SMS code for " + p + ": " + code);
			return st(1);
		}
		case "user.index.login": {
			JSONObject n = userByPhone(phone);
			if (n == null || !hash(n.get("uid") + ":" + r.get("pwd")).equals(n.getString("pwd")))
				return st(n == null ? -1 : -2);
			return login(r, n);
		}
		case "user.index.tlogin": {
			String bt = btype(r.get("btype")), buid = r.get("buid");
			if (bt.isEmpty() || buid.isEmpty())
				return st(0);
			JSONObject n = null;
			for (JSONObject b : bindings)
				if (b.getString("btype").equals(bt) && b.getString("buid").equals(buid))
					n = users.get(b.getIntValue("uid"));
			if (n == null) {
				n = newUser(r.get("nickname").isEmpty() ? bt + "用户" : r.get("nickname"));
				n.put("picture", r.get("picture"));
				bind(n.getIntValue("uid"), bt, buid);
				addPoints(n.getIntValue("uid"), "regist", "注册奖励");
			}
			return login(r, n);
		}
		case "user.index.uinfo":
			return u == null ? null : profile(u);
		case "user.index.uedit":
		case "user.index.uperfect": {
			if (u == null)
				return st(0);
			if (key.endsWith("uperfect")) {
				String tel = r.get("uinfo[telphone]"), yzm = r.get("uinfo[yzm]");
				if (yzm.isEmpty())
					return st(-2);
				JSONObject other = userByPhone(tel);
				if (other != null && other != u)
					return st(-4);
				if (!codeOk(tel, yzm))
					return st(-3);
				u.put("telphone", tel);
				if (pwdOk(r.get("uinfo[pass]")))
					u.put("pwd", hash(uid + ":" + r.get("uinfo[pass]")));
			}
			for (String k : "nickname,signature,county".split(","))
				if (r.p.containsKey("uinfo[" + k + "]"))
					u.put(k, r.get("uinfo[" + k + "]"));
			if (r.p.containsKey("uinfo[county]"))
				u.put("country", r.get("uinfo[county]"));
			for (String k : "picture,background".split(","))
				if (!r.get("uinfo[" + k + "]").isEmpty())
					u.put(k, rel(r.get("uinfo[" + k + "]")));
			if (r.get("uinfo[sex]").matches("[01]"))
				u.put("sex", r.get("uinfo[sex]"));
			return st(1);
		}
		case "user.index.editauthnum": {
			String a = r.get("authnum");
			if (u == null)
				return st(-3);
			if (!a.matches("[A-Za-z][A-Za-z0-9_]{5,19}"))
				return st(-4);
			if (u.getString("authnum") != null && !u.getString("authnum").isEmpty())
				return st(-1);
			for (JSONObject o : users.values())
				if (a.equalsIgnoreCase(o.getString("authnum")))
					return st(-2);
			u.put("authnum", a);
			return st(1);
		}
		case "user.index.findpass": {
			JSONObject n = userByPhone(phone);
			if (n == null)
				return st(-1);
			if (r.get("yzm").isEmpty())
				return st(-2);
			if (!codeOk(phone, r.get("yzm")))
				return st(-3);
			verified.put(n.getIntValue("uid"), System.currentTimeMillis());
			JSONObject o = st(1), ui = new JSONObject();
			ui.put("uid", String.valueOf(n.get("uid")));
			o.put("userInfo", ui);
			return o;
		}
		case "user.index.validatepass":
			if (u == null || !hash(uid + ":" + r.get("pass")).equals(u.getString("pwd")))
				return st(0);
			verified.put(uid, System.currentTimeMillis());
			return st(1);
		case "user.index.alterpwd": {
			int id = r.num("userid", -1);
			JSONObject n = users.get(id);
			Long t = verified.get(id);
			if (n == null || !(id == uid || t != null && t > System.currentTimeMillis() - 900000) || !pwdOk(r.get("newpass")))
				return st(0);
			if (!r.get("newpass").equals(r.get("repass")))
				return st(-1);
			n.put("pwd", hash(id + ":" + r.get("newpass")));
			verified.remove(id);
			return st(1);
		}
		case "user.index.loginout":
			if (u == null)
				return st(0);
			sessions.put(r.sid, 0);
			return st(1);
		case "user.index.banduser": {
			String bt = btype(r.get("btype")), buid = r.get("buid");
			if (u == null)
				return st(-2);
			if (bt.isEmpty() || buid.isEmpty() || bound(uid).contains(bt) || bt.equals("telphone") && !phone.matches("\\d{11}"))
				return st(0);
			if (bt.equals("telphone")) {
				if (userByPhone(phone) != null)
					return st(-1);
				u.put("telphone", phone);
				return st(1);
			}
			for (JSONObject b : bindings)
				if (b.getString("btype").equals(bt) && b.getString("buid").equals(buid))
					return st(-1);
			bind(uid, bt, buid);
			return st(1);
		}
		case "user.index.movebind": {
			String bt = btype(r.get("btype"));
			if (u == null)
				return st(-2);
			List<String> l = bound(uid);
			if (!l.contains(bt))
				return st(0);
			if (l.size() <= 1)
				return st(-1);
			if (bt.equals("telphone"))
				u.put("telphone", "");
			bindings.removeIf(b -> b.getIntValue("uid") == uid && b.getString("btype").equals(bt));
			return st(1);
		}
		case "user.upload.upimg": {
			StubServer.Part f = r.files.get("file[]");
			JSONArray a = new JSONArray();
			if (u != null && f != null) {
				JSONObject o = new JSONObject();
				o.put("url", srv.save("upload/avatar/" + uid, nextId++ + "_" + f.filename, f.data));
				a.add(o);
			}
			return a;
		}
		case "user.point.list": {
			Map<String, JSONArray> g = new LinkedHashMap<>();
			for (int i = points.size() - 1; i >= 0; i--) {
				JSONObject p = points.get(i);
				if (p.getIntValue("uid") == uid && u != null) {
					JSONObject o = pick(p, "point,content,timeline");
					g.computeIfAbsent(p.getString("timeline").substring(0, 10), k -> new JSONArray()).add(o);
				}
			}
			return new JSONArray(new ArrayList<>(g.values()));
		}
		case "after.down.downcount": {
			JSONObject d = pick(new JSONObject(new HashMap<String, Object>(r.p)), "type,model,brand,resolution,sysdition,mac");
			d.put("timeline", now());
			devices.add(d);
			return st(1);
		}
		case "app.index.upversion":
			// -Dstub.vnum (read on each call, so a test can set it) stands for a newer version on the server
			return pick(seed.getJSONObject("version"), "vnum,android,androidsizes").fluentPut("vnum",
					System.getProperty("stub.vnum", seed.getJSONObject("version").getString("vnum")));
		// ---------------- catalogue
		case "template.manage.types":
			return seed.getJSONArray("types");
		case "template.manage.lists":
		case "template.manage.typelists": {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject t : templates.values())
				if (key.endsWith(".lists") || r.get("type").equals(t.getString("typeid"))) {
					JSONObject o = t.clone();
					o.remove("jsonstr");
					l.add(o);
				}
			return page(l, r.num("page", 1), 12);
		}
		case "template.manage.tempdown": {
			JSONObject t = templates.get(r.get("tempid"));
			if (t == null)
				return null;
			t.put("download", t.getIntValue("download") + 1);
			JSONObject o = t.clone(), js = t.getJSONObject("jsonstr").clone();
			js.put("PHPSESSIONID", r.sid);
			o.put("jsonstr", js);
			return o;
		}
		case "template.manage.musics": {
			JSONArray a = new JSONArray();
			for (Object o : music("", "")) {
				JSONObject m = (JSONObject) o, x = new JSONObject(true);
				x.put("musicid", m.get("mid"));
				x.put("music_name", m.get("mname"));
				x.put("music", m.get("url"));
				x.put("music_logo", "");
				x.put("music_size", m.get("size"));
				x.put("music_desc", m.get("type"));
				x.put("music_author", m.get("author"));
				x.put("userid", "");
				x.put("weight", m.get("mid"));
				x.put("timeline", "");
				a.add(x);
			}
			return page(a, r.num("page", 1), 10);
		}
		case "ads.index.adslist": {
			JSONArray a = new JSONArray();
			for (Object o : seed.getJSONArray("ads"))
				if (r.get("posid").equals(((JSONObject) o).getString("posid")))
					a.add(pick((JSONObject) o, "aid,posid,adname,pic,linktype"));
			return a;
		}
		case "video.videomusic.getmusic":
			return music(r.get("category"), r.get("typelenght"));
		// ---------------- cards
		case "template.index.add": {
			JSONObject bean = jsonstr(r);
			if (u == null || bean == null)
				return tid("0");
			c = new JSONObject();
			c.put("tid", nextTid++);
			c.put("userid", uid);
			c.put("timeline", now());
			for (String k : "views,shares,favours,comments".split(","))
				c.put(k, 0);
			c.put("is_show", "0");
			c.put("show_name", "");
			c.put("vid", "");
			fill(c, bean);
			JSONObject t = templates.get(c.getString("tempid"));
			if (!c.containsKey("thumb"))
				c.put("thumb", t == null ? "" : t.getString("thumb"));
			cards.put(c.getIntValue("tid"), c);
			return tid(c.getString("tid"));
		}
		case "template.upload.upimg": {
			c = card(r);
			StubServer.Part f = r.files.get("file[]");
			JSONArray a = new JSONArray();
			if (c == null || f == null || u != null && !owns(u, c))
				return a;
			String w = r.get("weight"), url = srv.save("upload/card/" + c.get("tid"), w + "_" + nextId++ + "_" + f.filename, f.data);
			for (Object o : c.getJSONArray("piclist"))
				if (w.equals(((JSONObject) o).getString("weight")))
					((JSONObject) o).put("pic", url);
			if (w.equals("1"))
				c.put("thumb", url);
			JSONObject o = new JSONObject();
			o.put("url", url);
			a.add(o);
			return a;
		}
		case "template.index.edit":
			c = card(r);
			if (!owns(u, c) || jsonstr(r) == null)
				return st(0);
			fill(c, jsonstr(r));
			return st(1);
		case "template.index.delete":
			c = card(r);
			if (!owns(u, c))
				return st(0);
			removeCard(c.getIntValue("tid"));
			return st(1);
		case "template.index.info": {
			c = card(r);
			if (c == null)
				return null;
			c.put("views", c.getIntValue("views") + 1);
			int tid = c.getIntValue("tid");
			if (u != null && !owns(u, c)) {
				footprints.removeIf(f -> f.getIntValue("uid") == uid && f.getIntValue("tid") == tid);
				JSONObject f = new JSONObject();
				f.put("logid", nextId++);
				f.put("uid", uid);
				f.put("tid", c.getIntValue("tid"));
				f.put("timeline", now());
				footprints.add(f);
			}
			JSONObject o = pick(c, "tid,userid,thumb,tmusic_url,temp_name_en,views,shares,favours,comments,timeline,is_show,vid,show_name," + INFO);
			o.put("piclist", c.getJSONArray("piclist"));
			o.put("backage", "");
			o.put("is_del", "0");
			o.put("weblink", "?mdname=webview&action=sherview&func=card&tid=" + c.get("tid"));
			return o;
		}
		case "template.index.mylist":
		case "show.index.showlist": {
			List<JSONObject> l = new ArrayList<>();
			boolean show = r.get("isshow").equals("1") || key.startsWith("show");
			for (JSONObject x : cards.values())
				if (owns(u, x) && (!show || x.getString("is_show").equals("1")))
					l.add(0, cardItem(x, show));
			return page(l, r.num("page", 1), 10);
		}
		case "template.index.footlist": {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject f : footprints)
				if (f.getIntValue("uid") == uid && cards.containsKey(f.getIntValue("tid"))) {
					JSONObject x = cardItem(cards.get(f.getIntValue("tid")), false);
					x.put("logid", f.getString("logid"));
					x.put("timeline", f.getString("timeline"));
					l.add(0, x);
				}
			return page(l, r.num("page", 1), 10);
		}
		case "template.index.footdel":
			return st(u != null && footprints.removeIf(f -> f.getIntValue("uid") == uid && f.getString("logid").equals(r.get("logid"))) ? 1 : 0);
		case "template.index.upname":
			c = card(r);
			if (!owns(u, c) || r.get("tname").isEmpty())
				return st(0);
			c.put("tname", r.get("tname"));
			return st(1);
		case "template.index.moretemp": {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject x : cards.values())
				if (x.getString("is_show").equals("1"))
					l.add(0, pick(x, "tid,thumb"));
			return page(l, 1, Math.max(1, r.num("limit", 3)));
		}
		case "template.index.sharetemp":
		case "webview.sherview.showsher":
			c = card(r);
			if (c == null)
				return null;
			c.put("shares", c.getIntValue("shares") + 1);
			if (u != null)
				addPoints(uid, "share", "分享喜帖《" + c.getString("tname") + "》");
			return share(c.getString("tname"), c.getString("tstory").isEmpty() ? c.getString("bridegroon") + "与" + c.getString("bride") + "的婚礼邀请"
					: c.getString("tstory"), c.getString("thumb"), "?mdname=webview&action=sherview&func=card&tid=" + c.get("tid"), "weblink");
		// ---------------- comments and likes
		case "template.index.commlist": {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject x : comments)
				if (x.getIntValue("tid") == r.num("tid", -1)) {
					JSONObject o2 = pick(x, "commid,content,timeline"), w = users.get(x.getIntValue("uid"));
					o2.put("nickname", w == null ? "" : w.getString("nickname"));
					o2.put("picture", w == null || w.getString("picture") == null ? "" : w.getString("picture"));
					l.add(0, o2);
				}
			return l;
		}
		case "template.index.comments": {
			c = card(r);
			JSONObject in = jsonstr(r);
			String text = in == null || in.getString("content") == null ? "" : in.getString("content").trim();
			JSONObject o2 = new JSONObject();
			o2.put("commid", "0");
			if (u == null || c == null || text.isEmpty())
				return o2;
			JSONObject x = new JSONObject();
			x.put("commid", nextId++);
			x.put("tid", c.getIntValue("tid"));
			x.put("uid", uid);
			x.put("content", text);
			x.put("timeline", now());
			comments.add(x);
			c.put("comments", c.getIntValue("comments") + 1);
			addPoints(uid, "comment", "评论喜帖");
			o2.put("commid", x.getString("commid"));
			return o2;
		}
		case "template.index.delcomm": {
			for (JSONObject x : comments)
				if (x.getString("commid").equals(r.get("commid")) && (x.getIntValue("uid") == uid && u != null || owns(u, cards.get(x.getIntValue("tid"))))) {
					comments.remove(x);
					JSONObject cc = cards.get(x.getIntValue("tid"));
					if (cc != null)
						cc.put("comments", Math.max(0, cc.getIntValue("comments") - 1));
					return st(1);
				}
			return st(0);
		}
		case "template.index.iffav":
			return st(u != null && likes.contains(uid + ":" + r.get("tid")) ? 1 : 0);
		case "template.index.uptemp":
			c = card(r);
			if (u == null || c == null || !r.get("field").equals("favours") || !likes.add(uid + ":" + c.get("tid")))
				return st(0);
			c.put("favours", c.getIntValue("favours") + 1);
			return st(1);
		case "template.index.delfav":
			c = card(r);
			if (u == null || c == null || !likes.remove(uid + ":" + c.get("tid")))
				return st(0);
			c.put("favours", Math.max(0, c.getIntValue("favours") - 1));
			return st(1);
		// ---------------- guests and wishes
		case "template.guest.wishlist": {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject w : wishes)
				if (w.getIntValue("tid") == r.num("tid", -1))
					l.add(0, pick(w, "wid,tid,nickname,content,timeline"));
			JSONObject o2 = new JSONObject(true);
			o2.put("total", String.valueOf(l.size()));
			o2.put("list", page(l, r.num("page", 1), 5));
			return o2;
		}
		case "template.guest.wishdel":
			return st(owns(u, card(r)) && wishes.removeIf(w -> w.getString("wid").equals(r.get("wid")) && w.getIntValue("tid") == r.num("tid", -1)) ? 1 : 0);
		case "template.guest.guest": {
			JSONArray a = new JSONArray();
			if (owns(u, card(r)))
				for (JSONObject g : guests)
					if (g.getIntValue("tid") == r.num("tid", -1))
						a.add(pick(g, "gid,tid,name,phone,num,content,timeline"));
			return a;
		}
		case "template.guest.guestdel":
			return st(owns(u, card(r)) && guests.removeIf(g -> g.getString("gid").equals(r.get("gid")) && g.getIntValue("tid") == r.num("tid", -1)) ? 1 : 0);
		// ---------------- show
		case "show.index.add":
			c = card(r);
			if (!owns(u, c))
				return st(0);
			if (!c.getString("is_show").equals("1") && !c.containsKey("show_time"))
				addPoints(uid, "show", "秀出喜帖《" + c.getString("tname") + "》");
			c.put("is_show", "1");
			c.put("show_name", c.getString("tname"));
			c.put("show_time", System.currentTimeMillis());
			return st(1);
		case "show.index.upname":
			c = cards.get(r.num("sid", -1));
			if (!owns(u, c) || r.get("showname").isEmpty())
				return st(0);
			c.put("show_name", r.get("showname"));
			return st(1);
		case "show.index.del":
			c = card(r);
			if (!owns(u, c))
				return st(0);
			c.put("is_show", "0");
			return st(1);
		case "show.index.showlist_1": {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject x : cards.values())
				if (x.getString("is_show").equals("1"))
					l.add(x);
			l.sort(r.get("rand").equals("2") ? Comparator.comparingInt((JSONObject x) -> -(x.getIntValue("views") + 3 * x.getIntValue("favours")))
					: Comparator.comparingLong((JSONObject x) -> -x.getLongValue("show_time")));
			JSONArray a = new JSONArray();
			for (JSONObject x : page(l, r.num("page", 1), 10)) {
				JSONObject o2 = pick(x, "tid,show_name,thumb,views"), w = users.get(x.getIntValue("userid"));
				o2.put("nickname", w == null ? "" : w.getString("nickname"));
				o2.put("userpic", w == null || w.getString("picture") == null ? "" : w.getString("picture"));
				a.add(o2);
			}
			return a;
		}
		// ---------------- videos
		case "video.upload.upvideo": {
			JSONArray a = new JSONArray();
			for (StubServer.Part f : r.files.values())
				if (u != null) {
					JSONObject o2 = new JSONObject();
					o2.put("url", srv.save("upload/video/" + uid, nextId++ + "_" + f.filename, f.data));
					o2.put("name", f.name);
					a.add(o2);
				}
			return a;
		}
		case "video.index.add": {
			if (u == null || rel(r.get("url")).isEmpty())
				return st(0);
			JSONObject v = new JSONObject();
			v.put("vid", nextVid++);
			v.put("userid", uid);
			v.put("url", rel(r.get("url")));
			v.put("thumb", rel(r.get("thumb")));
			v.put("music", rel(r.get("music")));
			v.put("detail", r.get("detail"));
			v.put("timeline", now());
			for (String k : "views,shares,favours,comments".split(","))
				v.put(k, 0);
			v.put("is_show", "0");
			videos.put(v.getIntValue("vid"), v);
			return mvShare(v).fluentPut("status", 1).fluentPut("vid", v.getString("vid"));
		}
		case "video.index.mylist":
		case "video.index.mvlist": {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject v : videos.values())
				if (owns(u, v))
					l.add(0, pick(v, "vid,url,thumb,detail,timeline,favours,comments"));
			return page(l, r.num("page", 1), 10);
		}
		case "video.index.shareinfo": {
			JSONObject v = videos.get(r.num("vid", -1));
			if (v == null)
				return null;
			v.put("shares", v.getIntValue("shares") + 1);
			return mvShare(v);
		}
		case "video.index.del": {
			JSONObject v = videos.get(r.num("vid", -1));
			if (!owns(u, v))
				return st(0);
			videos.remove(v.getIntValue("vid"));
			for (JSONObject x : cards.values())
				if (x.getString("vid").equals(v.getString("vid")))
					x.put("vid", "");
			return st(1);
		}
		case "video.index.sharemv": {
			JSONObject v = videos.get(r.num("vid", -1));
			if (!owns(u, v))
				return st(0);
			v.put("is_show", "1");
			v.put("show_time", System.currentTimeMillis());
			return st(1);
		}
		case "video.index.mvlist_1": {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject v : videos.values())
				if (v.getString("is_show").equals("1"))
					l.add(v);
			l.sort(r.get("rand").equals("2") ? Comparator.comparingInt((JSONObject x) -> -x.getIntValue("views"))
					: Comparator.comparingLong((JSONObject x) -> -x.getLongValue("show_time")));
			JSONArray a = new JSONArray();
			for (JSONObject v : page(l, r.num("page", 1), 10)) {
				JSONObject o2 = pick(v, "vid,thumb,views"), w = users.get(v.getIntValue("userid"));
				o2.put("nickname", w == null ? "" : w.getString("nickname"));
				o2.put("picture", w == null || w.getString("picture") == null ? "" : w.getString("picture"));
				a.add(o2);
			}
			return a;
		}
		case "video.template.add":
		case "video.template.edit": {
			c = card(r);
			JSONObject v = videos.get(r.num("vid", -1));
			if (!owns(u, c) || !r.get("vid").isEmpty() && !owns(u, v))
				return st(0);
			c.put("vid", r.get("vid"));
			return st(1);
		}
		case "video.template.info": {
			c = card(r);
			JSONObject v = c == null ? null : videos.get(c.getIntValue("vid"));
			return v == null ? null : pick(v, "vid,url,thumb,detail,timeline,favours,comments");
		}
		default:
			return NONE;
		}
	}

	private JSONObject mvShare(JSONObject v) {
		String desc = v.getString("detail").isEmpty() ? "我的婚礼MV" : v.getString("detail");
		return share(desc, desc, v.getString("thumb"), "?mdname=webview&action=videos&func=shere&vid=" + v.get("vid"), "shereurl");
	}

	private JSONObject login(StubServer.Req r, JSONObject n) {
		int id = n.getIntValue("uid");
		sessions.put(r.sid, id);
		String today = now().substring(0, 10);
		boolean first = true;
		for (JSONObject p : points)
			if (p.getIntValue("uid") == id && "每日登录".equals(p.getString("content")) && p.getString("timeline").startsWith(today))
				first = false;
		if (first)
			addPoints(id, "login", "每日登录");
		JSONObject o = st(1);
		o.put("uid", String.valueOf(id));
		return o;
	}

	private void bind(int uid, String bt, String buid) {
		JSONObject b = new JSONObject();
		b.put("uid", uid);
		b.put("btype", bt);
		b.put("buid", buid);
		bindings.add(b);
	}

	private static JSONObject tid(String tid) {
		JSONObject o = new JSONObject();
		o.put("tid", tid);
		o.put("status", "0".equals(tid) ? 0 : 1);
		return o;
	}

	private void removeCard(int tid) {
		cards.remove(tid);
		comments.removeIf(x -> x.getIntValue("tid") == tid);
		wishes.removeIf(x -> x.getIntValue("tid") == tid);
		guests.removeIf(x -> x.getIntValue("tid") == tid);
		footprints.removeIf(x -> x.getIntValue("tid") == tid);
		likes.removeIf(x -> x.endsWith(":" + tid));
	}
}

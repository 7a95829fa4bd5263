// Small working replacement for the app's server (stub), the plain HTML pages the app opens in WebViews
// (help, about, agreement, points rules, feedback, messages, resources, card/wish pages, MV page, ad page).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class Pages {
	private final Api api;

	Pages(Api api) {
		this.api = api;
	}

	static String esc(Object o) {
		return o == null ? "" : o.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String img(String path) {
		return path == null || path.isEmpty() ? "" : "<img src=\"" + esc(path.startsWith("http") ? path : "/" + path) + "\">";
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px}img{max-width:100%}"
				+ "li{margin:6px 0}textarea,input{width:100%;box-sizing:border-box}</style></head><body><h3>" + esc(title) + "</h3>"
				+ body + "</body></html>";
	}

	private String base(StubServer.Req r) {
		return "http://" + (r.host == null ? "localhost" : r.host) + "/";
	}

	/** The page for mdname=webview calls; null when the call wants JSON (showsher POSTed by the app). */
	String page(String key, StubServer.Req r) {
		synchronized (api) {
			api.session(r);
			String func = r.get("func");
			JSONObject pages = api.seed.getJSONObject("pages");
			switch (key) {
			case "webview.showstatic.feedback":
				return feedback(r);
			case "webview.showstatic.doneother": {
				StringBuilder b = new StringBuilder("<ul>");
				for (JSONObject t : api.templates.values())
					b.append("<li>").append(img(t.getString("thumb"))).append("<br><b>").append(esc(t.get("temp_name"))).append("</b> ")
							.append(esc(t.get("temp_story"))).append(" (下载 ").append(t.getIntValue("download")).append(")</li>");
				return html("推荐资源", b + "</ul>");
			}
			case "webview.messages.msgmsg_new": {
				StringBuilder b = new StringBuilder("<ul>");
				List<Object> msgs = api.seed.getJSONArray("messages");
				for (int i = 0; i < msgs.size(); i++) {
					JSONObject m = (JSONObject) msgs.get(i);
					String link = base(r) + "?mdname=webview&action=messages&&func=msgcontent" + (i == 0 ? "" : "&id=" + m.get("id"));
					b.append("<li><a href=\"").append(esc(link)).append("\">").append(esc(m.get("title"))).append("</a> <small>")
							.append(esc(m.get("timeline"))).append("</small></li>");
				}
				return html("系统消息", b + "</ul>");
			}
			case "webview.messages.msgcontent":
				for (Object o : api.seed.getJSONArray("messages")) {
					JSONObject m = (JSONObject) o;
					if (r.get("id").isEmpty() || r.get("id").equals(m.getString("id")))
						return html(m.getString("title"), "<p><small>" + esc(m.get("timeline")) + "</small></p><p>" + esc(m.get("content")) + "</p>");
				}
				return html("系统消息", "<p>没有这条消息。</p>");
			case "webview.sherview.showsher":
				if ("POST".equals(r.method))
					return null;
				return card(r);
			case "webview.sherview.card":
				return card(r);
			case "webview.sherview.wishlist":
				return wishes(r);
			case "webview.sherview.reply":
				return reply(r);
			case "webview.videos.shere":
				return video(r);
			default:
				JSONObject p = pages.getJSONObject(func);
				if (p == null || !key.startsWith("webview.showstatic."))
					return html("页面不存在", "<p>" + esc(key) + "</p>");
				StringBuilder b = paras(p);
				if (func.equals("jfgz")) {
					b.append("<ul>");
					JSONObject pts = api.seed.getJSONObject("points"), names = api.seed.getJSONObject("point_names");
					for (String k : pts.keySet())
						b.append("<li>").append(esc(names.getString(k))).append("：+").append(pts.get(k)).append(" 积分</li>");
					b.append("</ul>");
				}
				if (func.equals("aboatmm"))
					b.append("<p><a href=\"").append(base(r)).append("?mdname=webview&action=showstatic&&func=agreement\">用户协议</a> · <a href=\"")
							.append(base(r)).append("?mdname=webview&action=showstatic&&func=disclaimer\">免责声明</a></p>");
				return html(p.getString("title"), b.toString());
			}
		}
	}

	/** A seed page's body paragraphs. */
	static StringBuilder paras(JSONObject p) {
		StringBuilder b = new StringBuilder();
		for (Object para : p.getJSONArray("body"))
			b.append("<p>").append(esc(para)).append("</p>");
		return b;
	}

	private String feedback(StubServer.Req r) {
		String uid = r.get("uids").isEmpty() ? r.get("uid") : r.get("uids");
		uid = uid.replace("\"", "");
		String mac = r.get("mac"), note = "";
		if ("POST".equals(r.method) && !r.get("content").isEmpty()) {
			JSONObject f = new JSONObject();
			f.put("uid", uid);
			f.put("mac", mac);
			f.put("content", r.get("content"));
			f.put("contact", r.get("contact"));
			f.put("timeline", Api.now());
			api.feedback.add(f);
			note = "<p><b>谢谢，您的意见已收到。</b></p>";
		}
		StringBuilder b = new StringBuilder(note);
		b.append("<form method=\"post\" action=\"?mdname=webview&action=showstatic&func=feedback\">")
				.append("<input type=\"hidden\" name=\"uids\" value=\"").append(esc(uid)).append("\">")
				.append("<input type=\"hidden\" name=\"mac\" value=\"").append(esc(mac)).append("\">")
				.append("<textarea name=\"content\" rows=\"5\" placeholder=\"请写下您的意见\"></textarea>")
				.append("<input name=\"contact\" placeholder=\"联系方式（选填）\"><button type=\"submit\">提交</button></form><ul>");
		for (JSONObject f : api.feedback)
			if (!uid.isEmpty() ? uid.equals(f.getString("uid")) : !mac.isEmpty() && mac.equals(f.getString("mac")))
				b.append("<li>").append(esc(f.get("content"))).append(" <small>").append(esc(f.get("timeline"))).append("</small></li>");
		return html("意见反馈", b + "</ul>");
	}

	private String card(StubServer.Req r) {
		JSONObject c = api.card(r);
		if (c == null)
			return html("喜帖不存在", "<p>这张喜帖已被删除。</p>");
		c.put("views", c.getIntValue("views") + 1);
		StringBuilder b = new StringBuilder();
		for (Object o : c.getJSONArray("piclist")) {
			JSONObject pg = (JSONObject) o;
			if (pg.getIntValue("weight") <= 7) {
				String pic = pg.getString("pic").isEmpty() ? pg.getString("bj_url") : pg.getString("pic");
				b.append("<div>").append(img(pic)).append("<p>").append(esc(pg.getString("words").replace("|", " "))).append("</p></div>");
			}
		}
		b.append("<p>新郎：").append(esc(c.get("bridegroon"))).append(" 新娘：").append(esc(c.get("bride"))).append("</p><p>")
				.append(esc(c.get("wedding_day"))).append(" ").append(esc(c.get("wedding_time"))).append("<br>")
				.append(esc(c.get("wedding_addr"))).append(" ").append(esc(c.get("address"))).append("<br>电话：")
				.append(esc(c.get("telphone"))).append("</p>");
		b.append("<h4>赴宴回执</h4><form method=\"post\" action=\"?mdname=webview&action=sherview&func=reply&tid=").append(c.get("tid"))
				.append("\"><input name=\"name\" placeholder=\"姓名\"><input name=\"phone\" placeholder=\"电话\">")
				.append("<input name=\"num\" placeholder=\"人数\"><button type=\"submit\">提交</button></form>");
		return html(c.getString("tname"), b + wishForm(c) + wishList(c, 5));
	}

	private String wishForm(JSONObject c) {
		return "<h4>送祝福</h4><form method=\"post\" action=\"?mdname=webview&action=sherview&func=wishlist&tid=" + c.get("tid")
				+ "\"><input name=\"nickname\" placeholder=\"您的名字\"><textarea name=\"content\" rows=\"3\" placeholder=\"祝福的话\"></textarea>"
				+ "<button type=\"submit\">送出</button></form>";
	}

	private String wishList(JSONObject c, int max) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject w : api.wishes)
			if (w.getIntValue("tid") == c.getIntValue("tid"))
				l.add(0, w);
		StringBuilder b = new StringBuilder("<h4>祝福（" + l.size() + "）</h4><ul>");
		for (JSONObject w : l.subList(0, Math.min(max, l.size())))
			b.append("<li><b>").append(esc(w.get("nickname"))).append("</b>：").append(esc(w.get("content"))).append(" <small>")
					.append(esc(w.get("timeline"))).append("</small></li>");
		return b + "</ul>";
	}

	private String wishes(StubServer.Req r) {
		JSONObject c = api.card(r);
		if (c == null)
			return html("喜帖不存在", "<p>这张喜帖已被删除。</p>");
		String note = "";
		if ("POST".equals(r.method) && !r.get("content").isEmpty()) {
			JSONObject w = new JSONObject();
			w.put("wid", api.id());
			w.put("tid", c.getIntValue("tid"));
			w.put("nickname", r.get("nickname").isEmpty() ? "来宾" : r.get("nickname"));
			w.put("content", r.get("content"));
			w.put("timeline", Api.now());
			api.wishes.add(w);
			note = "<p><b>祝福已送出。</b></p>";
		}
		return html(c.getString("tname") + " 的祝福", note + wishForm(c) + wishList(c, 1000));
	}

	private String reply(StubServer.Req r) {
		JSONObject c = api.card(r);
		if (c == null || r.get("name").isEmpty())
			return html("赴宴回执", "<p>请填写姓名。</p>");
		JSONObject g = new JSONObject();
		g.put("gid", api.id());
		g.put("tid", c.getIntValue("tid"));
		g.put("name", r.get("name"));
		g.put("phone", r.get("phone"));
		g.put("num", r.get("num").isEmpty() ? "1" : r.get("num"));
		g.put("content", r.get("content"));
		g.put("timeline", Api.now());
		api.guests.add(g);
		return html("赴宴回执", "<p>谢谢 " + esc(g.get("name")) + "，回执已收到。</p><p><a href=\"?mdname=webview&action=sherview&func=card&tid="
				+ c.get("tid") + "\">返回喜帖</a></p>");
	}

	private String video(StubServer.Req r) {
		JSONObject v = api.videos.get(r.num("vid", -1));
		if (v == null)
			return html("视频不存在", "<p>这段视频已被删除。</p>");
		v.put("views", v.getIntValue("views") + 1);
		JSONObject w = api.users.get(v.getIntValue("userid"));
		return html(v.getString("detail").isEmpty() ? "婚礼MV" : v.getString("detail"), "<video controls src=\"/" + esc(v.get("url"))
				+ "\" poster=\"/" + esc(v.get("thumb")) + "\" style=\"width:100%\"></video><p>" + esc(w == null ? "" : w.get("nickname"))
				+ " · 观看 " + v.get("views") + "</p>");
	}

	/** Pages on the second host: the ad landing page (Urls[71]), the event page (Urls[72]). Null when not known. */
	String outside(StubServer.Req r) {
		if (r.path.startsWith("/apps/workactivity/ActivityDetail/index"))
			synchronized (api) {
				JSONObject p = api.seed.getJSONObject("pages").getJSONObject("event");
				return html(p.getString("title"), paras(p).toString());
			}
		if (!r.path.startsWith("/webs/adverts/BaseAdvert/baseAds"))
			return null;
		synchronized (api) {
			for (Object o : api.seed.getJSONArray("ads")) {
				JSONObject a = (JSONObject) o;
				if (a.getString("aid").equals(r.get("aid")))
					return html(a.getString("adname"), img(a.getString("pic")) + "<p>" + esc(a.get("content")) + "</p>");
			}
			return html("广告", "<p>这条广告已下线。</p>");
		}
	}
}

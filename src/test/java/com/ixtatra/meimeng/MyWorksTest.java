/*
 * Drives the app's "mine" screens end to end against a test server. The helpers at the top create
 * a user and their cards, MVs, guests and wishes by sending the app's own request formats. The
 * tests then launch the app, let it auto-login with the stored phone and password, and work its
 * views, checking both the screen and the server's records. post and upload both end in answer,
 * which stores the server's session id on the User, so each later request from that user carries
 * it.
 */
package com.ixtatra.meimeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ImageView;
import android.graphics.drawable.BitmapDrawable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixtatra.meimeng.myself.activity.ManageGuestActivity;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.splash.HDAdvertisement;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.utils.FileUtils;
import com.ixtatra.meimeng.utils.ImageUtils;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.weddinginvitation.activity.MyWeddingAllPreviewActivity;
import com.ixtatra.meimeng.weddinginvitation.activity.MyChoosePageModelActivity;
import com.ixtatra.meimeng.weddinginvitation.activity.MyWeddingInvitationEdit;
import com.ixtatra.meimeng.weddinginvitation.fragment.MyBasicFragment;
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingInvitationHome;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The "mine" tab: a user's cards, shows and MVs, made on the server the way the app sends them. */
public class MyWorksTest extends AppTest {

	// ---------------------------------------------------------------- the user's works, made on the server

	/** A registered, logged-in user on the server: phone, password and session. */
	static final class User {
		/**
		 * pwd is the same for every user. sid starts null, and answer replaces it after each
		 * request, so it holds the session from that user's latest reply.
		 */
		String phone, pwd = "secret_1", sid;
	}

	/**
	 * Added to the clock in newUser, so two users made in the same microsecond still get different
	 * phone numbers.
	 */
	private static int phones = 0;

	/**
	 * Registers and logs in a fresh user in three requests. [1] gets the phone. [0] gets phone,
	 * password and the code smsCode returns for that phone. [2] gets phone and password. [0] and
	 * [2] must each answer status "1".
	 */
	static User newUser() throws Exception {
		User u = new User();
		// The phone is 139 plus eight digits. With nanoTime/1000 = 123456789012 and phones = 0,
		// the sum mod 100000000 is 56789012, giving 13956789012.
		u.phone = "139" + String.format("%08d", (System.nanoTime() / 1000 + phones++) % 100000000L);
		post(u, Constants.Urls[1], "phone", u.phone);
		assertEquals("1", post(u, Constants.Urls[0], "telphone", u.phone, "pwd", u.pwd, "yzm", smsCode(u.phone)).getString("status"));
		assertEquals("1", post(u, Constants.Urls[2], "telphone", u.phone, "pwd", u.pwd).getString("status"));
		return u;
	}

	/** A card of template 1 as [20] takes it (9 entries, the 8th the wedding info), page 1 then uploaded. */
	static String addCard(User u, String name) throws Exception {
		// info carries the card's wedding fields. list and piclist below get one entry per page,
		// paired by position.
		JSONObject bean = new JSONObject(), info = new JSONObject();
		info.put("tempid", "1");
		info.put("tempname", "langman");
		info.put("tname", name);
		info.put("bride", "小美");
		info.put("bridegroon", "小明");
		info.put("wedding_day", "2027-05-01");
		info.put("tmusic", "1");
		info.put("music_url", "upload/music/1.wav");
		bean.put("info", info);
		JSONArray list = new JSONArray(), piclist = new JSONArray();
		// Makes pages 1 to 9. Each list entry points at the model mN.png and has no saved image
		// yet. Each piclist entry uses N as both weight and bj, with fixed text styling and the
		// template's N.png as its picture.
		for (int i = 1; i <= 9; i++) {
			JSONObject s = new JSONObject(), p = new JSONObject();
			s.put("modelPath", "upload/template/langman/m" + i + ".png");
			s.put("savePath", "");
			list.add(s);
			p.put("weight", String.valueOf(i));
			p.put("bj", String.valueOf(i));
			p.put("words", "第" + i + "页");
			p.put("word_format", "1");
			p.put("word_size", "30");
			p.put("word_color", "#333333");
			p.put("word_font", "Simyou");
			p.put("pos1", "0.1");
			p.put("pos2", "0.1");
			p.put("pic", "upload/template/langman/" + i + ".png");
			piclist.add(p);
		}
		bean.put("list", list);
		bean.put("piclist", piclist);
		// [20] answers with the new card's tid, which the page upload and every later request
		// about this card need.
		String tid = post(u, Constants.Urls[20], "jsonstr", bean.toJSONString()).getString("tid");
		byte[] png;
		// Page 1's template picture is fetched from the server and sent back as the card's own
		// image for weight 1, so the card has one stored page file under its tid.
		try (InputStream in = new URL("http://www.wedding-app.example/upload/template/langman/1.png").openStream()) {
			png = in.readAllBytes();
		}
		upload(u, "http://www.wedding-app.example//?mdname=template&action=upload&func=upimg", tid, "1", png);
		return tid;
	}

	/**
	 * Makes an MV through [60] with a fixed music file and thumbnail. The detail text is what the
	 * lists later show. Returns the server's vid.
	 */
	static String addMv(User u, String detail) throws Exception {
		JSONObject o = post(u, Constants.Urls[60], "url", "upload/music/1.wav", "thumb", "upload/template/langman/thumb.png", "detail", detail);
		return o.getString("vid");
	}

	/** A form POST as ConnectionUtil sends it; returns the "json" part of the answer. */
	static JSONObject post(User u, String url, String... kv) throws Exception {
		StringBuilder b = new StringBuilder();
		// Builds key=value pairs joined by '&', each value URL-encoded in UTF-8. kv must hold an
		// even count, since kv[i + 1] is read for every key.
		for (int i = 0; i < kv.length; i += 2)
			b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		// A new user's first request has no session yet, so no cookie is sent; after it, answer
		// has stored one.
		if (u.sid != null)
			c.setRequestProperty("Cookie", "PHPSESSID=" + u.sid);
		try (OutputStream o = c.getOutputStream()) {
			o.write(b.toString().getBytes(StandardCharsets.UTF_8));
		}
		return answer(u, c);
	}

	/** The page upload as FilesUpload sends it: parts file[], tid, weight. */
	static void upload(User u, String url, String tid, String weight, byte[] data) throws Exception {
		// A boundary taken from the clock makes it unlikely to appear inside the PNG bytes.
		String bd = "----b" + System.nanoTime();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The plain fields tid and weight go first, each as its own part. Then come the file part
		// and the closing boundary with its trailing dashes.
		for (String[] f : new String[][] { { "tid", tid }, { "weight", weight } })
			out.write(("--" + bd + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"\r\n\r\n" + f[1] + "\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(("--" + bd + "\r\nContent-Disposition: form-data; name=\"file[]\"; filename=\"p.png\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(data);
		out.write(("\r\n--" + bd + "--\r\n").getBytes(StandardCharsets.UTF_8));
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + bd);
		// The cookie is sent without a null check, so the user must already have a session from an
		// earlier post.
		c.setRequestProperty("Cookie", "PHPSESSID=" + u.sid);
		try (OutputStream o = c.getOutputStream()) {
			o.write(out.toByteArray());
		}
		// The reply is read only to refresh u.sid; its content is not checked.
		answer(u, c);
	}

	/**
	 * Reads the whole reply as a JSON envelope, takes its PHPSESSIONID as the user's session and
	 * returns its "json" member. A member that is not an object, such as an array, is wrapped as
	 * {"list": ...}. That is why callers read list answers through getString("list") or as one
	 * string.
	 */
	private static JSONObject answer(User u, HttpURLConnection c) throws Exception {
		try (InputStream in = c.getInputStream()) {
			JSONObject env = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			u.sid = env.getString("PHPSESSIONID");
			Object json = env.get("json");
			return json instanceof JSONObject ? (JSONObject) json : new JSONObject().fluentPut("list", json);
		}
	}

	// ---------------------------------------------------------------- the app, as the user starts it

	/** Logs in as SplashActivity's auto-login does (stored phone and password), then opens "mine". */
	static WeddingInvitationHome openMine(User u) throws Exception {
		// Stores the phone and password where the launched app's auto-login reads them, so this
		// user is signed in without any typing.
		SharedPreferenceUtil.saveString(RuntimeEnvironment.getApplication(), "telphone", u.phone);
		SharedPreferenceUtil.saveString(RuntimeEnvironment.getApplication(), Constants.LOGINPWD, u.pwd);
		HDAdvertisement ad = next(launch(false), HDAdvertisement.class);
		WeddingInvitationHome home = next(ad, WeddingInvitationHome.class);
		// The "mine" tab is clicked only after Constants.UID is non-empty, so the tab loads this
		// user's data.
		waitFor("login", () -> Constants.UID != null && !Constants.UID.isEmpty(), 15000);
		home.findViewById(R.id.wedding_mine).performClick();
		return home;
	}

	/** The rows a list shows, as the texts of each row. */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		// Builds each position through the adapter with no view to reuse, so rows off screen are
		// included. No adapter gives an empty list.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			out.add(texts(list.getAdapter().getView(i, null, list)));
		return out;
	}

	static String texts(View v) {
		StringBuilder b = new StringBuilder();
		// Each text is followed by a space, so callers test the result with contains, not by whole
		// comparison.
		for (TextView t : views(v, TextView.class, t -> true))
			b.append(t.getText()).append(' ');
		return b.toString();
	}

	/**
	 * Unlike rows, searches only the rows the ListView has laid out as children. It retries for up
	 * to 15 seconds until one row's joined texts match, and returns the first match.
	 */
	static View row(Activity a, int listId, Predicate<String> which) throws Exception {
		// The one-slot array lets the polling lambda hand the found view back.
		View[] found = new View[1];
		waitFor("a row in list " + a.getResources().getResourceEntryName(listId), () -> {
			ListView list = (ListView) a.findViewById(listId);
			// The list may not exist while the screen is still being built, so a missing list
			// counts as not found and the poll tries again.
			if (list == null)
				return false;
			// The assignment inside the return stores the match and also yields true, which ends
			// the wait.
			for (int i = 0; i < list.getChildCount(); i++)
				if (which.test(texts(list.getChildAt(i))))
					return (found[0] = list.getChildAt(i)) != null;
			return false;
		}, 15000);
		return found[0];
	}

	/**
	 * Makes two cards and publishes only the second through [36]. The first must show the 我要秀
	 * action and the second the 已秀出 label. The show tab must then list the published card, and the
	 * history tab the MV.
	 */
	@org.junit.Test
	public void listsMyCardsShowsAndMvs() throws Exception {
		User u = newUser();
		addCard(u, "我们的婚礼");
		String shown = addCard(u, "秀出的喜帖");
		assertEquals("1", post(u, Constants.Urls[36], "tid", shown).getString("status"));
		addMv(u, "我们的MV");
		WeddingInvitationHome home = openMine(u);
		assertNotNull(row(home, R.id.myself_homelist, t -> t.contains("我们的婚礼") && t.contains("我要秀")));
		assertNotNull(row(home, R.id.myself_homelist, t -> t.contains("秀出的喜帖") && t.contains("已秀出")));
		home.findViewById(R.id.myself_show).performClick();
		assertNotNull(row(home, R.id.myself_homelist_show, t -> t.contains("秀出的喜帖")));
		home.findViewById(R.id.myself_history).performClick();
		assertNotNull(row(home, R.id.myself_homelist_history, t -> t.contains("我们的MV")));
	}

	/** Taps the card's picture on "mine" and waits for the saved card's preview. */
	static MyWeddingAllPreviewActivity openCard(WeddingInvitationHome home, String name) throws Exception {
		// The row is matched by name first, so the click reaches that card's picture and not
		// another listed card's.
		row(home, R.id.myself_homelist, t -> t.contains(name)).findViewById(R.id.myself_create_img).performClick();
		return next(home, MyWeddingAllPreviewActivity.class);
	}

	/**
	 * addCard makes nine entries, but with no MV linked the preview lists eight; the re-edit test
	 * sees nine once an MV is linked. The card's music file, upload/music/1.wav, must reach the
	 * device before sharing is tried.
	 */
	@org.junit.Test
	public void opensASavedCardWithItsPagesAndMusicAndAfterAShareHomeOpensOnMine() throws Exception {
		User u = newUser();
		addCard(u, "打开的喜帖");
		WeddingInvitationHome home = openMine(u);
		MyWeddingAllPreviewActivity preview = openCard(home, "打开的喜帖");
		assertEquals(8, preview.list.size());
		waitFor("the card's music on the device", () -> new File(FileUtils.getMusicFilePath("/meimeng/music/1.wav")).length() > 0, 15000);
		preview.findViewById(R.id.title_lefttext).performClick();
		// The share button first opens a dialog; its share2friend item then opens a popup, whose
		// weixin item completes the share.
		waitFor("the share chooser", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.share2friend) != null, 15000);
		ShadowDialog.getLatestDialog().findViewById(R.id.share2friend).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.wedding_weixin).performClick();
		// peekNextStartedActivity leaves the intent queued, so next can still open the home it
		// names.
		waitFor("home opened again", () -> {
			Intent i = shadowOf(preview).peekNextStartedActivity();
			return i != null && i.getComponent().getClassName().equals(WeddingInvitationHome.class.getName());
		}, 15000);
		WeddingInvitationHome again = next(preview, WeddingInvitationHome.class);
		assertNotNull(row(again, R.id.myself_homelist, t -> t.contains("打开的喜帖")));
	}

	/** The page files the server holds for a card (FilesUpload's uploads). */
	static int uploads(String tid) throws Exception {
		// Reads the server object from a system property and reaches its private root directory by
		// reflection. The card's page files sit under upload/card/<tid>.
		Object server = System.getProperties().get("stub.server");
		java.lang.reflect.Field f = server.getClass().getDeclaredField("root");
		f.setAccessible(true);
		File[] files = ((java.nio.file.Path) f.get(server)).resolve("upload/card/" + tid).toFile().listFiles();
		// A card with no upload folder yet gives a null listing, counted as zero files.
		return files == null ? 0 : files.length;
	}

	/**
	 * Links an MV through [63], removes the first page's cached picture, then re-edits and saves
	 * twice. The editor must fetch the page's own image again. Both saves must upload the same
	 * number of files. The server card must keep its vid and its last two pages' pictures.
	 */
	@org.junit.Test
	public void reEditsASavedCardAndSavesItKeepingItsMvAndItsPages() throws Exception {
		User u = newUser();
		String tid = addCard(u, "再编辑的喜帖");
		String vid = addMv(u, "喜帖的MV");
		assertEquals("1", post(u, Constants.Urls[63], "tid", tid, "vid", vid).getString("status"));
		WeddingInvitationHome home = openMine(u);
		MyWeddingAllPreviewActivity preview = openCard(home, "再编辑的喜帖");
		assertEquals("8 pages and the MV", 9, preview.list.size());
		ImageView shown = preview.list.get(0).getView().findViewById(R.id.pre_img);
		// Waiting for the first page's drawable makes sure the picture was cached before its file
		// is deleted.
		waitFor("the first page shown", () -> shown.getDrawable() != null, 10000);
		String pic = post(u, Constants.Urls[18], "tid", tid).getJSONArray("piclist").getJSONObject(0).getString("pic");
		new File(ImageUtils.getImageFullName(ConnectionUtil.addPath(pic))).delete(); // the first page's picture gone from the cache
		preview.findViewById(R.id.allpreview_edit).performClick();
		MyWeddingInvitationEdit edit = next(preview, MyWeddingInvitationEdit.class);
		ImageView first = edit.list.get(0).getView().findViewById(R.id.wedding_01_bg);
		waitFor("the first page's picture", () -> first.getDrawable() instanceof BitmapDrawable, 10000);
		assertEquals("the page's own picture, not the bare model", 0xffe85a71, ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(2, 2));
		// After the last page is shown, the wait below requires its fragment to report a save
		// path.
		edit.wedding_edit_vp.setCurrentItem(edit.list.size() - 1, false); // the user looks at the info page
		waitFor("the info page", () -> ((MyBasicFragment) edit.list.get(edit.list.size() - 1)).getSavePath() != null, 5000);
		// count holds the file total before any save, after the first save and after the second.
		int[] count = { uploads(tid), 0, 0 };
		for (int save = 1; save <= 2; save++) {
			edit.findViewById(R.id.title_lefttext).performClick();
			waitFor("home after save " + save, () -> {
				// getNextStartedActivity removes the intent it returns, so the second pass must
				// see a new home start, not the first one again.
				Intent i = shadowOf(edit).getNextStartedActivity();
				return i != null && i.getComponent().getClassName().equals(WeddingInvitationHome.class.getName());
			}, 20000);
			count[save] = uploads(tid);
		}
		assertTrue("pages uploaded", count[1] > count[0]);
		// For example, 1 file before, 9 after the first save and 17 after the second passes. A
		// second save that skipped a page or sent one twice fails.
		assertEquals("a second save uploads each page once", count[1] - count[0], count[2] - count[1]);
		JSONObject card = post(u, Constants.Urls[18], "tid", tid);
		assertEquals(vid, card.getString("vid"));
		JSONArray pages = card.getJSONArray("piclist");
		// The card still has all nine entries, and the eighth and ninth still point at 8.png and
		// 9.png.
		assertEquals(9, pages.size());
		assertTrue(pages.getJSONObject(7).getString("pic").endsWith("8.png"));
		assertTrue("last page keeps its own image: " + pages.getJSONObject(8).getString("pic"), pages.getJSONObject(8).getString("pic").endsWith("9.png"));
	}

	/**
	 * Deletes the second page after confirming the alert, then adds a page through the chooser
	 * without choosing anything. The list must return to nine, and the new second entry must have
	 * bj "2".
	 */
	@org.junit.Test
	public void reEditAddsAPageWithTheLayoutChooserLeftUntouched() throws Exception {
		User u = newUser();
		addCard(u, "加页的喜帖");
		MyWeddingAllPreviewActivity preview = openCard(openMine(u), "加页的喜帖");
		preview.findViewById(R.id.allpreview_edit).performClick();
		MyWeddingInvitationEdit edit = next(preview, MyWeddingInvitationEdit.class);
		edit.wedding_edit_vp.setCurrentItem(1, false);
		edit.findViewById(R.id.wedding_edit_reduce).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the deletion posted, so the size is read after the
		// removal.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(8, edit.list.size());
		edit.findViewById(R.id.wedding_edit_add).performClick();
		MyChoosePageModelActivity chooser = next(edit, MyChoosePageModelActivity.class);
		NewCardTest.tap(chooser, "确定");
		// Robolectric does not pass a finished activity's result back by itself, so the chooser's
		// result code and intent are handed to the editor here.
		shadowOf(edit).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		assertEquals(9, edit.list.size());
		assertEquals("2", edit.saveTemplateInfoBean.getPiclist().get(1).getBj());
	}

	/** Answers the newest alert: types the text into its field (when given), then taps 确定. */
	static void confirm(String text) throws Exception {
		// Waits until the newest alert is actually showing, not merely created.
		waitFor("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 15000);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// When text is given, the alert's own view must be an EditText; null skips typing and only
		// confirms.
		if (text != null)
			((EditText) shadowOf(d).getView()).setText(text);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** The names of the user's cards as [16] lists them (shown ones with isshow=1). */
	static String mine(User u, boolean shown) throws Exception {
		// Returns the whole answer as a string, so callers test for a name with contains. A list
		// answer has already been wrapped under "list" by answer.
		return (shown ? post(u, Constants.Urls[16], "page", "1", "isshow", "1") : post(u, Constants.Urls[16], "page", "1")).toJSONString();
	}

	/**
	 * Renames a card through its title in the cards tab, and a published card through its title in
	 * the show tab. The test waits for each new name on the server before checking the row.
	 */
	@org.junit.Test
	public void renamesACardAndAShowcaseCard() throws Exception {
		User u = newUser();
		addCard(u, "旧的喜帖名");
		assertEquals("1", post(u, Constants.Urls[36], "tid", addCard(u, "旧的秀帖名")).getString("status"));
		WeddingInvitationHome home = openMine(u);
		row(home, R.id.myself_homelist, t -> t.contains("旧的喜帖名")).findViewById(R.id.create_title).performClick();
		confirm("新的喜帖名");
		waitFor("the new card name on the server", () -> call(() -> mine(u, false).contains("新的喜帖名")), 15000);
		assertNotNull(row(home, R.id.myself_homelist, t -> t.contains("新的喜帖名")));
		home.findViewById(R.id.myself_show).performClick();
		row(home, R.id.myself_homelist_show, t -> t.contains("旧的秀帖名")).findViewById(R.id.title).performClick();
		confirm("新的秀帖名");
		waitFor("the new show name on the server", () -> call(() -> mine(u, true).contains("新的秀帖名")), 15000);
		assertNotNull(row(home, R.id.myself_homelist_show, t -> t.contains("新的秀帖名")));
	}

	/**
	 * Publishes through the row's show button and its popup. The row's label must turn to 已秀出 and
	 * the card must appear in the isshow list. A weixin share from the row must then raise the
	 * card's share count on the server to 1.
	 */
	@org.junit.Test
	public void publishesACardToTheShowcaseAndSharesIt() throws Exception {
		User u = newUser();
		String tid = addCard(u, "要秀的喜帖");
		WeddingInvitationHome home = openMine(u);
		row(home, R.id.myself_homelist, t -> t.contains("要秀的喜帖") && t.contains("我要秀")).findViewById(R.id.create_show).performClick();
		popup().findViewById(R.id.wedding_show).performClick();
		assertNotNull(row(home, R.id.myself_homelist, t -> t.contains("要秀的喜帖") && t.contains("已秀出")));
		assertTrue(mine(u, true).contains("要秀的喜帖"));
		row(home, R.id.myself_homelist, t -> t.contains("要秀的喜帖")).findViewById(R.id.create_share).performClick();
		waitFor("the share popup", () -> popup().findViewById(R.id.wedding_weixin) != null, 15000);
		popup().findViewById(R.id.wedding_weixin).performClick();
		assertEquals("1", post(u, Constants.Urls[18], "tid", tid).getString("shares"));
	}

	/**
	 * Deletes by long press and confirm in the cards and show tabs, and through the MV's menu in
	 * history. Removing a card in the show tab only withdraws it from the showcase, so it must
	 * still be in the full list.
	 */
	@org.junit.Test
	public void deletesACardAShowcaseCardAndAnMv() throws Exception {
		User u = newUser();
		addCard(u, "要删的喜帖");
		assertEquals("1", post(u, Constants.Urls[36], "tid", addCard(u, "要撤的秀帖")).getString("status"));
		addMv(u, "要删的MV");
		WeddingInvitationHome home = openMine(u);
		longPress(row(home, R.id.myself_homelist, t -> t.contains("要删的喜帖")));
		confirm(null);
		waitFor("the card gone", () -> call(() -> !mine(u, false).contains("要删的喜帖")), 15000);
		home.findViewById(R.id.myself_show).performClick();
		longPress(row(home, R.id.myself_homelist_show, t -> t.contains("要撤的秀帖")));
		confirm(null);
		waitFor("the show gone", () -> call(() -> !mine(u, true).contains("要撤的秀帖")), 15000);
		assertTrue(mine(u, false).contains("要撤的秀帖"));
		home.findViewById(R.id.myself_history).performClick();
		row(home, R.id.myself_homelist_history, t -> t.contains("要删的MV")).findViewById(R.id.myself_mv_more).performClick();
		popup().findViewById(R.id.mv_delete).performClick();
		// The MV must be gone from [57]'s list on the server, and then from the history list on
		// screen.
		waitFor("the MV gone", () -> call(() -> !post(u, Constants.Urls[57], "page", "1").toJSONString().contains("要删的MV")), 15000);
		waitFor("the MV row gone", () -> ((ListView) home.findViewById(R.id.myself_homelist_history)).getAdapter().getCount() == 0, 15000);
	}

	/** A long press on a row reaches the view inside it that listens for one (swipe lists wrap their rows). */
	static void longPress(View v) {
		// Goes into the children only when this view has no long-click listener and is a group.
		// Every listening view reached gets the long click. A view with no children also gets one,
		// even without a listener.
		if (!v.hasOnLongClickListeners() && v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				longPress(((ViewGroup) v).getChildAt(i));
		else
			v.performLongClick();
	}

	/**
	 * The content of the popup window opened last anywhere in the app.
	 */
	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/**
	 * A boolean check that may throw checked exceptions.
	 */
	interface Check {
		boolean get() throws Exception;
	}

	/**
	 * Runs the check and rethrows any exception as an AssertionError carrying it. This lets checks
	 * that make requests sit inside polling lambdas.
	 */
	static boolean call(Check c) {
		try {
			return c.get();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A guest's reply and wishes, sent from the card's web page as a guest's browser does. */
	static void webForm(String func, String tid, String... kv) throws Exception {
		StringBuilder b = new StringBuilder();
		// Every pair gets a leading '&', and the first one is cut off when written, giving a=1&b=2
		// for two pairs.
		for (int i = 0; i < kv.length; i += 2)
			b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		// func and tid go in the query string and the form fields in the body. No session cookie
		// is sent, as from a guest's browser.
		HttpURLConnection c = (HttpURLConnection) new URL(Constants.HTTPPRE + "?mdname=webview&action=sherview&func=" + func + "&tid=" + tid).openConnection();
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(b.substring(1).getBytes(StandardCharsets.UTF_8));
		}
		// Only the status code is checked; the page's content is not read.
		assertEquals(200, c.getResponseCode());
	}

	/**
	 * Posts one reply for two people and two wishes, then checks the guest and wish lists. It
	 * deletes one wish and the guest, and checks the server's counts after each.
	 */
	@org.junit.Test
	public void managesACardsGuestsAndTheirWishes() throws Exception {
		User u = newUser();
		String tid = addCard(u, "有宾客的喜帖");
		webForm("reply", tid, "name", "张三", "phone", "13800000000", "num", "2", "content", "一定到");
		webForm("wishlist", tid, "nickname", "李四", "content", "百年好合");
		webForm("wishlist", tid, "nickname", "王五", "content", "早生贵子");
		WeddingInvitationHome home = openMine(u);
		row(home, R.id.myself_homelist, t -> t.contains("有宾客的喜帖")).findViewById(R.id.create_manager).performClick();
		ManageGuestActivity manage = next(home, ManageGuestActivity.class);
		assertEquals("有宾客的喜帖", ((TextView) manage.findViewById(R.id.manage_title)).getText().toString());
		View guest = row(manage, R.id.manage_guests, t -> t.contains("张三") && t.contains("2人"));
		View wish = row(manage, R.id.manage_list, t -> t.contains("李四"));
		assertNotNull(row(manage, R.id.manage_list, t -> t.contains("宾客祝福（2）")));
		ListView wishes = (ListView) manage.findViewById(R.id.manage_list);
		// indexOfChild counts only laid-out rows, so the first visible position is added to get
		// the adapter position. For example, child 1 with position 0 on top gives 1.
		int at = wishes.indexOfChild(wish) + wishes.getFirstVisiblePosition();
		wishes.performItemClick(wish, at, at);
		// After the click, the row's texts must include the wish's content.
		assertTrue(texts(wish).contains("百年好合"));
		wish.findViewById(R.id.text_btn).performClick();
		waitFor("the wish gone from the list", () -> !rows(wishes).toString().contains("李四"), 15000);
		assertTrue(rows(wishes).toString().contains("王五"));
		JSONObject left = post(u, Constants.Urls[55], "tid", tid, "page", "1");
		// One of the two wishes was deleted, so the total is 1.
		assertEquals("1", left.getString("total"));
		ListView guests = (ListView) manage.findViewById(R.id.manage_guests);
		// The long-click listener is called directly, with position 0 for the only guest, instead
		// of simulating a touch.
		guests.getOnItemLongClickListener().onItemLongClick(guests, guest, 0, 0);
		confirm(null);
		waitFor("the guest gone", () -> guests.getAdapter().getCount() == 0, 15000);
		// With the only guest gone, [33]'s list answer, wrapped under "list", is an empty array.
		assertEquals("[]", post(u, Constants.Urls[33], "tid", tid).getString("list"));
	}

	/**
	 * An empty name in the rename dialog must leave the card's name unchanged on screen and on the
	 * server. The card is then deleted directly through [22]. A delete from the stale row must
	 * leave the one row listed.
	 */
	@org.junit.Test
	public void anEmptyNameChangesNothingAndACardGoneElsewhereStaysListedUntilRefreshed() throws Exception {
		User u = newUser();
		String tid = addCard(u, "不改名的喜帖");
		WeddingInvitationHome home = openMine(u);
		row(home, R.id.myself_homelist, t -> t.contains("不改名的喜帖")).findViewById(R.id.create_title).performClick();
		confirm("");
		assertNotNull(row(home, R.id.myself_homelist, t -> t.contains("不改名的喜帖")));
		assertTrue(mine(u, false).contains("不改名的喜帖"));
		assertEquals("1", post(u, Constants.Urls[22], "tid", tid).getString("status")); // deleted on another device
		longPress(row(home, R.id.myself_homelist, t -> t.contains("不改名的喜帖")));
		confirm(null);
		// Nothing on screen marks the refusal, so the test lets two seconds pass, within a
		// five-second limit, before counting the rows.
		long answered = System.currentTimeMillis() + 2000;
		waitFor("the server's refusal", () -> System.currentTimeMillis() > answered, 5000);
		assertEquals(1, ((ListView) home.findViewById(R.id.myself_homelist)).getAdapter().getCount());
	}
}

/*
 * Drives the showcase screens end to end under Robolectric, with the app talking to the server its
 * Constants point at. Every test starts with home, which boots from the splash through the
 * advertisement screen to WeddingInvitationHome and waits for the latest grid to fill. From there
 * the tests tap through cards, banners, likes, comments, sharing and MV playback, and check views,
 * toasts, dialogs and server answers. The static Constants UID and sessionID are the shared
 * session. home clears them first, so a test is signed out unless it passes a phone number. Counts
 * such as views and likes are read before an action and compared to that value plus one, so the
 * checks hold for any seed numbers.
 */
package com.ixtatra.meimeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.show.activity.CkeckXiTie;
import com.ixtatra.meimeng.show.activity.ExerciseActivity;
import com.ixtatra.meimeng.show.activity.FlexibleActivity;
import com.ixtatra.meimeng.show.activity.TalkActivity;
import com.ixtatra.meimeng.splash.HDAdvertisement;
import com.ixtatra.meimeng.usercenter.bean.LoginRegistInfoBean;
import com.ixtatra.meimeng.usercenter.dialog.LoginDialog;
import com.ixtatra.meimeng.utils.FileUtils;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.weddinginvitation.activity.MyMediaPlayerActivity;
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingInvitationHome;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class ShowTest extends AppTest {
	/**
	 * Title of the seed card the latest grid lists first. The grid cell, the viewer's title and
	 * the share log entry are all checked against it.
	 */
	private static final String CARD = "小美与阿杰的婚礼";

	/** The app from its start to home, tab 0 with the showcase loaded; signed in first when a phone is given. */
	private static WeddingInvitationHome home(String phone) throws Exception {
		// Cleared before launch because these fields are static and outlive one test, so a sign-in
		// from an earlier test in the same JVM does not carry over.
		Constants.UID = "";
		Constants.sessionID = "";
		// Launching with false skips the first-run guide, as StartTest shows. The advertisement
		// screen then hands on to home.
		WeddingInvitationHome home = next(next(launch(false), HDAdvertisement.class), WeddingInvitationHome.class);
		GridView grid = (GridView) home.findViewById(R.id.latest_grid_view);
		// The grid's adapter only appears once the card list has loaded, so this polls for up to
		// ten seconds until at least one card is in. tapFirst and viewer depend on position 0
		// existing.
		waitFor("the showcase", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 10000);
		if (phone != null) { // a user with an account, signed in as LoginActivity does
			Map<String, Object> p = new HashMap<>();
			// Asks the server to send a code first, so smsCode(phone) has one to return for the
			// registration call below.
			RemoteImpl.getInstance().sendMessage(phone);
			p.put("telphone", phone);
			p.put("pwd", "secret1");
			p.put("yzm", smsCode(phone));
			// Registers at Urls[0] with phone, password and code. The returned bean is not read,
			// so only the login below decides the session.
			RemoteImpl.getInstance().getLoginAndRegistInfo(Constants.Urls[0], p);
			// The map still holds yzm from registration. telphone and pwd are put again with the
			// same values before the same map goes to Urls[2].
			p.put("telphone", phone);
			p.put("pwd", "secret1");
			LoginRegistInfoBean in = RemoteImpl.getInstance().getLoginAndRegistInfo(Constants.Urls[2], p);
			// The uid and PHP session id from the login answer are written into the same static
			// fields the app's own login fills, so later actions run as this user.
			Constants.UID = in.getJson().getUid();
			Constants.sessionID = in.getPHPSESSIONID();
		}
		return home;
	}

	/** Taps the first item of a grid the app shows. */
	private static void tapFirst(GridView grid) {
		// getView(0, null, grid) builds a fresh cell rather than a laid-out child.
		// performItemClick with position 0 and id 0 is enough to fire the grid's
		// OnItemClickListener.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
	}

	/** Opens the seed card from the latest grid and waits until its comments and like state are in. */
	private static CkeckXiTie viewer(WeddingInvitationHome home) throws Exception {
		tapFirst((GridView) home.findViewById(R.id.latest_grid_view));
		// Opening a card also loads its comments and like state. The fixed one-second idle gives
		// those answers time to arrive before callers read favour_count or comment_count.
		CkeckXiTie viewer = next(home, CkeckXiTie.class);
		idle(1000);
		return viewer;
	}

	private static void idle(long millis) throws InterruptedException {
		// Blocks for roughly millis of wall-clock time by polling a condition that turns true once
		// the clock passes end. The timeout is one second longer, so the deadline lies past the
		// moment the condition flips. For example, idle(500) waits about 500 ms and allows 1500
		// ms.
		long end = System.currentTimeMillis() + millis;
		waitFor("", () -> System.currentTimeMillis() > end, millis + 1000);
	}

	private static String text(Activity a, int id) {
		// Throws ClassCastException if the id is not a TextView, and NullPointerException if the
		// activity has no view with that id.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A finger dragging a pull view by dy pixels. */
	private static void drag(View v, float dy) {
		// All four events use the same down time and event time t, at x 200 starting from y 400:
		// down, a move a tenth of the way, a move the full way, then up. drag(v, 1500) sends y
		// values 400, 550, 1900 and 1900, a pull downward. A negative dy pulls upward instead.
		long t = SystemClock.uptimeMillis();
		for (float[] e : new float[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, dy / 10 },
				{ MotionEvent.ACTION_MOVE, dy }, { MotionEvent.ACTION_UP, dy } })
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 200, 400 + e[1], 0));
	}

	/** The page the app's WebView loaded, fetched from the server as the WebView would. */
	private static String page(Activity a) throws Exception {
		// Robolectric's WebView shadow keeps the last URL given to loadUrl. Double quotes are
		// replaced by %22 so the string can be opened as a java.net.URL, and the body is read
		// whole as UTF-8.
		String url = shadowOf((WebView) a.findViewById(R.id.suggest_web)).getLastLoadedUrl().replace("\"", "%22");
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void browseTheShowcaseLatestHottestMVsRefreshAndLoadMore() throws Exception {
		// Walks the latest and hottest tabs, refresh and load-more on the pull view, and the
		// switch to the MV grid and back.
		WeddingInvitationHome home = home(null);
		GridView latest = (GridView) home.findViewById(R.id.latest_grid_view), hotest = (GridView) home.findViewById(R.id.hotest_grid_view);
		View item = latest.getAdapter().getView(0, null, latest);
		assertEquals(CARD, ((TextView) item.findViewById(R.id.show_temp_name)).getText().toString());
		assertEquals("小美", ((TextView) item.findViewById(R.id.user_nickname)).getText().toString());
		// The card's view count before this test visits it. After one visit, the refreshed cell
		// must show exactly one more.
		int views = Integer.parseInt(((TextView) item.findViewById(R.id.see_count)).getText().toString());

		// The hottest tab swaps which grid is visible. The seed has exactly one card on it.
		home.findViewById(R.id.hotest_layout).performClick();
		assertEquals(View.VISIBLE, hotest.getVisibility());
		assertEquals(View.GONE, latest.getVisibility());
		assertEquals(1, hotest.getAdapter().getCount());

		viewer(home).finish(); // a visit counts a view
		home.findViewById(R.id.latest_layout).performClick();
		View pull = home.findViewById(R.id.main_pull_refresh_view);
		// A 1500 px pull down refreshes the grid. The wait keeps rebuilding cell 0 until its
		// see_count equals views + 1, so a count of 41 must become 42.
		drag(pull, 1500);
		waitFor("the refreshed grid", () -> {
			View cell = latest.getAdapter().getView(0, null, latest);
			return ((TextView) cell.findViewById(R.id.see_count)).getText().toString().equals(String.valueOf(views + 1));
		}, 10000);
		drag(pull, -1500); // load more: page 2 is empty, page 1 stays
		// Gives the page-2 request two and a half seconds to answer before the count is checked.
		idle(2500);
		assertEquals(1, latest.getAdapter().getCount());

		// The MV switch in the title bar hides the card pull view and shows the MV pull view. The
		// meitie switch at the end must bring the card view back.
		home.findViewById(R.id.weddinginv_title_shows).findViewById(R.id.show_mv).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.mv_pull_view).getVisibility());
		assertEquals(View.GONE, pull.getVisibility());
		GridView mvs = (GridView) home.findViewById(R.id.latest_mv_grid_view);
		View mv = mvs.getAdapter().getView(0, null, mvs);
		assertEquals("小美", ((TextView) mv.findViewById(R.id.mv_name)).getText().toString());
		home.findViewById(R.id.weddinginv_title_shows).findViewById(R.id.show_meitie).performClick();
		assertEquals(View.VISIBLE, pull.getVisibility());
	}

	@Test
	public void bannersOpenTheAdAndEventPagesAndScrollAgainAfterAPause() throws Exception {
		WeddingInvitationHome home = home(null);
		ViewPager banners = (ViewPager) home.findViewById(R.id.invitation_viewpager);
		// Polls until exactly two banner pages are in; the page indexes checked below assume two.
		waitFor("the banners", () -> banners.getAdapter() != null && banners.getAdapter().getCount() == 2, 10000);
		// Advances the main looper's clock six seconds without real waiting, long enough for the
		// auto-scroll to move from page 0 to page 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(1, banners.getCurrentItem());

		// Pausing and losing window focus must halt the auto-scroll. Twelve more seconds of looper
		// time leave the pager still on page 1.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
		home.getWindow().getDecorView().dispatchWindowFocusChanged(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		assertEquals(1, banners.getCurrentItem());
		// After resume and regained focus the scroll restarts. Six seconds later it wraps from the
		// last page, 1, back to page 0.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
		home.getWindow().getDecorView().dispatchWindowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(0, banners.getCurrentItem());

		// ViewPager children are not kept in page order, so the page on screen is found as the
		// child whose left edge equals the pager's scroll offset.
		for (int i = 0; i < banners.getChildCount(); i++)
			if (banners.getChildAt(i).getLeft() == banners.getScrollX()) // the page shown: 春季婚礼季, link type 2
				banners.getChildAt(i).performClick();
		FlexibleActivity ad = next(home, FlexibleActivity.class);
		assertEquals("春季婚礼季", text(ad, R.id.title_text));
		// Re-fetches the URL the ad screen's WebView loaded and checks that the body contains the
		// ad page's text.
		assertTrue(page(ad).contains("新模板上线"));

		// The event image below the banners opens its own screen, whose loaded page must carry the
		// event text.
		home.findViewById(R.id.huodong_img).performClick();
		ExerciseActivity event = next(home, ExerciseActivity.class);
		assertTrue(page(event).contains("美檬秀场活动"));
	}

	@Test
	public void openACardItsPagesMusicAndMVPage() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Each media source reports a 60-second duration with zero preparation delay, so players
		// can reach STARTED. Each created player's shadow is collected for playing to inspect.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Mounted external storage gives the card music a place to be written before it is played.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		CkeckXiTie viewer = viewer(home(null));
		assertEquals(CARD, text(viewer, R.id.title_text));
		assertEquals("小美", text(viewer, R.id.my_nickname));
		assertEquals(8, viewer.showFragmentList.size()); // 7 card pages and the MV page
		View first = viewer.showFragmentList.get(0).getView();
		// The first card page must have its preview image drawn, and the greeting must appear
		// among the texts of its TextViews.
		assertNotNull(((ImageView) first.findViewById(R.id.pre_img)).getDrawable());
		assertTrue(texts(first).contains("我们结婚啦"));

		File music = new File(FileUtils.getMusicFilePath("/meimeng/music/1"));
		// The music file is first written locally and counts as complete at 444 bytes. Then some
		// started player must point at the wav URL on the server.
		waitFor("the music download", () -> music.length() == 444, 5000);
		waitFor("the music", () -> playing(players, "upload/music/1.wav"), 5000);

		((com.ixtatra.meimeng.weddinginvitation.engine.ViewPager) viewer.findViewById(R.id.show_viewpager)).setCurrentItem(7, false);
		// A fragment only builds its view once its page is shown, so this polls until the MV page
		// has one.
		waitFor("the MV page", () -> viewer.showFragmentList.get(7).getView() != null, 5000);
		assertNotNull(viewer.showFragmentList.get(7).getView().findViewById(R.id.mv_img_btn));
	}

	/** Whether one of the app's media players plays this server file. */
	private static boolean playing(List<ShadowMediaPlayer> players, String file) {
		// True when any collected player is in STARTED state and its data source equals the file
		// under the server's base URL. DataSource.toDataSource builds the same key the shadow
		// stores when a player is given a string source.
		return players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED
				&& DataSource.toDataSource("http://www.wedding-app.example/" + file).equals(p.getDataSource()));
	}

	private static String texts(View v) {
		// Appends each TextView's text with a | after it, so contains can find a string anywhere
		// in the tree of v.
		StringBuilder b = new StringBuilder();
		for (TextView t : views(v, TextView.class, t -> true))
			b.append(t.getText()).append('|');
		return b.toString();
	}

	@Test
	public void likeACardOnceAndTheLikeIsKept() throws Exception {
		// Signs in with a phone number no other test here uses, so this account's like stays apart
		// from the others.
		WeddingInvitationHome home = home("13900000401");
		CkeckXiTie viewer = viewer(home);
		// The count before the like. The check is relative, so it holds whatever number the seed
		// started at.
		int favours = Integer.parseInt(text(viewer, R.id.favour_count));
		viewer.findViewById(R.id.show_like).performClick();
		waitFor("the like", () -> text(viewer, R.id.favour_count).equals(String.valueOf(favours + 1)), 5000);
		viewer.finish();
		// Reopening the card must load the like state again: the heart drawable comes from the
		// red-heart resource and the count stays one higher.
		CkeckXiTie again = viewer(home);
		assertEquals(R.drawable.show_redheart, shadowOf(((ImageView) again.findViewById(R.id.love_img)).getDrawable()).getCreatedFromResId());
		assertEquals(String.valueOf(favours + 1), text(again, R.id.favour_count));
		again.findViewById(R.id.show_like).performClick(); // liked already: nothing is sent
		// Sent straight through RemoteImpl, a second like for this card's tid gets status "0" from
		// the server.
		assertEquals("0", RemoteImpl.getInstance().toLove(again.getIntent().getStringExtra("tid"), "favours").getJson().getStatus());
		// Half a second later the count is still favours + 1, so the second tap did not raise the
		// displayed number.
		idle(500);
		assertEquals(String.valueOf(favours + 1), text(again, R.id.favour_count));
	}

	@Test
	public void withoutSigningInLikeCommentAndShareAskForIt() throws Exception {
		// Signed out, with the session fields cleared by home.
		CkeckXiTie viewer = viewer(home(null));
		String favours = text(viewer, R.id.favour_count);
		// Like, comment and share (the title's left text) each must raise a LoginDialog.
		// Dismissing it lets the next click raise a fresh one that is checked the same way.
		for (int id : new int[] { R.id.show_like, R.id.show_talk, R.id.title_lefttext }) {
			viewer.findViewById(id).performClick();
			assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog && ShadowDialog.getLatestDialog().isShowing());
			ShadowDialog.getLatestDialog().dismiss();
		}
		// Nothing happened behind the dialogs: the count is unchanged, no activity was started and
		// no popup window was shown.
		idle(500);
		assertEquals(favours, text(viewer, R.id.favour_count));
		assertEquals(null, shadowOf(viewer).getNextStartedActivity());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void anEmptyCommentFailsAndBackLeavesTheCount() throws Exception {
		CkeckXiTie viewer = viewer(home("13900000502"));
		String count = text(viewer, R.id.comment_count);
		viewer.findViewById(R.id.show_talk).performClick();
		// The viewer starts TalkActivity for a result. Robolectric only records that start, so the
		// test builds the activity itself from the recorded intent.
		Intent started = shadowOf(viewer).getNextStartedActivityForResult().intent;
		TalkActivity talk = Robolectric.buildActivity(TalkActivity.class, started).setup().get();
		// Sends with the text field left empty. The failure toast must appear and the comment
		// screen must stay open.
		talk.findViewById(R.id.title_lefttext).performClick();
		waitFor("the answer", () -> "评论失败，请重新尝试... ...".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertTrue(!talk.isFinishing());
		// Back finishes TalkActivity. Its result code and intent are handed to the viewer as the
		// framework would, and the comment count must not move.
		talk.findViewById(R.id.title_back).performClick();
		assertTrue(talk.isFinishing());
		shadowOf(viewer).receiveResult(started, shadowOf(talk).getResultCode(), shadowOf(talk).getResultIntent());
		assertEquals(count, text(viewer, R.id.comment_count));
	}

	@Test
	public void commentOnACardAndTheCountFollows() throws Exception {
		CkeckXiTie viewer = viewer(home("13900000501"));
		// The comment count shown before any posting.
		int count = Integer.parseInt(text(viewer, R.id.comment_count));
		Map<String, Object> p = new HashMap<>();
		for (int i = 0; i < 22; i++) { // more than a page of comments
			p.put("tid", viewer.getIntent().getStringExtra("tid"));
			p.put("jsonstr", "{\"content\":\"早生贵子\"}");
			// The same map is reused; tid and jsonstr are put again each round with the same
			// values before being sent to Urls[37].
			RemoteImpl.getInstance().sengTalking(Constants.Urls[37], p);
		}
		viewer.findViewById(R.id.show_talk).performClick();
		Intent started = shadowOf(viewer).getNextStartedActivityForResult().intent;
		ActivityController<TalkActivity> c = Robolectric.buildActivity(TalkActivity.class, started).setup();
		TalkActivity talk = c.get();
		((EditText) talk.findViewById(R.id.talking_et)).setText("百年好合");
		talk.findViewById(R.id.title_lefttext).performClick();
		// A comment that goes through finishes TalkActivity, so finishing is the sign the post
		// succeeded.
		waitFor("the comment", talk::isFinishing, 5000);
		shadowOf(viewer).receiveResult(started, shadowOf(talk).getResultCode(), shadowOf(talk).getResultIntent());
		// The displayed count rises only by the comment returned through the result, not by the 22
		// posts sent straight to the server.
		assertEquals(String.valueOf(count + 1), text(viewer, R.id.comment_count));
		// Resuming the viewer is what makes the list load again. The newest comment must be at
		// position 0, and the list must hold all of them: with 3 comments before, that is 3 + 22 +
		// 1 = 26.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(viewer);
		ListView list = (ListView) viewer.findViewById(R.id.show_looklist);
		waitFor("the comment list", () -> list.getAdapter().getCount() > 0 && texts(list.getAdapter().getView(0, null, list)).contains("百年好合"), 5000);
		assertEquals(count + 23, list.getAdapter().getCount());
	}

	@Test
	public void shareACard() throws Exception {
		// Clears the log so the share entry read later can only come from this share.
		ShadowLog.clear();
		CkeckXiTie viewer = viewer(home("13900000601"));
		viewer.findViewById(R.id.title_lefttext).performClick();
		waitFor("the share popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing(), 5000);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Taps the chat share button in the popup. The share is checked through the parameters
		// logged under the ShareSDK tag: the card title and a link naming the card's tid.
		pop.getContentView().findViewById(R.id.wedding_weixin).performClick();
		idle(500);
		String shared = ShadowLog.getLogsForTag("ShareSDK").toString();
		assertTrue(shared, shared.contains("title=" + CARD) && shared.contains("func=card&tid=" + viewer.getIntent().getStringExtra("tid")));
	}

	@Test
	public void playAnMVFromTheGridAndFromTheCardsMVPage() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		WeddingInvitationHome home = home(null);
		home.findViewById(R.id.weddinginv_title_shows).findViewById(R.id.show_mv).performClick();
		// Tapping an MV in the grid opens a web screen whose page embeds the video by a relative
		// path.
		tapFirst((GridView) home.findViewById(R.id.latest_mv_grid_view));
		FlexibleActivity web = next(home, FlexibleActivity.class);
		assertTrue(page(web).contains("src=\"/upload/video/show1.mp4\""));

		// The same MV is also reached from the last page of the card viewer.
		CkeckXiTie viewer = viewer(home);
		((com.ixtatra.meimeng.weddinginvitation.engine.ViewPager) viewer.findViewById(R.id.show_viewpager)).setCurrentItem(7, false);
		waitFor("the MV page", () -> viewer.showFragmentList.get(7).getView() != null, 5000);
		viewer.showFragmentList.get(7).getView().findViewById(R.id.mv_img_btn).performClick();
		// The MV page's button must start MyMediaPlayerActivity; the test builds it from the
		// recorded intent.
		Intent play = shadowOf(viewer).getNextStartedActivity();
		assertEquals(MyMediaPlayerActivity.class.getName(), play.getComponent().getClassName());
		ActivityController<MyMediaPlayerActivity> c = Robolectric.buildActivity(MyMediaPlayerActivity.class, play).setup();
		SurfaceView surface = (SurfaceView) c.get().findViewById(R.id.surface);
		// The shadow SurfaceView never creates a surface on its own, so each registered callback
		// is told surfaceCreated by hand. After that, a player must reach STARTED on the video
		// URL.
		SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(holder);
		waitFor("the MV", () -> playing(players, "upload/video/show1.mp4"), 5000);
		// Pause and destroy let the player activity go through its teardown before the test ends.
		c.pause().destroy();
	}
}

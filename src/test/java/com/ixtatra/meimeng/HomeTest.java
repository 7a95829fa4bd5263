/*
 * Drives the app from launch to its home screen under Robolectric and checks the first-run guide,
 * the launch ad, auto-login, the home lists, the update check and exit against the stub server.
 * Several tests first register a fresh user over plain HTTP and store its phone and password in
 * preferences, then launch; others reach home through the ad's skip button. The server is started
 * once per test class, so tests read its lists by reflection and compare counts against a
 * baseline. Static app state such as Constants.UID and Constants.isCheckVersion is set explicitly
 * where a test depends on it.
 */
package com.ixtatra.meimeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.show.activity.FlexibleActivity;
import com.ixtatra.meimeng.show.fragment.ShowHomeFragment;
import com.ixtatra.meimeng.splash.HDAdvertisement;
import com.ixtatra.meimeng.splash.SplashActivity;
import com.ixtatra.meimeng.usercenter.bean.SaveSessionID;
import com.ixtatra.meimeng.usercenter.bean.UserInfoBean;
import com.ixtatra.meimeng.usercenter.dialog.LoginDialog;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingInvitationHome;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {
	/**
	 * Added to the generated phone number so that two registrations from the same clock reading
	 * still get different numbers; every test in the class shares it.
	 */
	private static int phones;

	/** The list the stub server keeps for a field of its Api (the server may come from another class loader). */
	private static List<?> serverList(String field) {
		try {
			Object server = System.getProperties().get("stub.server");
			// Both fields are looked up by name with setAccessible, so renaming api or the
			// requested field in the server fails here with IllegalStateException rather than at
			// compile time.
			java.lang.reflect.Field a = server.getClass().getDeclaredField("api");
			a.setAccessible(true);
			Object api = a.get(server);
			java.lang.reflect.Field f = api.getClass().getDeclaredField(field);
			f.setAccessible(true);
			// Returns whatever list the field holds right now. The waitFor conditions call
			// serverList on every pass, so they see a list the server has replaced as well as one
			// it has grown.
			return (List<?>) f.get(api);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String post(String query, String form) throws Exception {
		// Talks to the server directly rather than through the app's HTTP code. setDoOutput makes
		// HttpURLConnection send the form as a POST body, and the query string carries the module
		// and action.
		HttpURLConnection c = (HttpURLConnection) new URL(Constants.HTTPPRE + "?" + query).openConnection();
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			// Returns the raw reply text; callers look for the status in it with a plain substring
			// match.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Registers a new user through the server's own endpoints ([1] the SMS code, [0] register) and stores it as the app's account. */
	private static String storeRegisteredAccount() throws Exception {
		// The clock supplies the leading digits and the counter the last two: with nanoTime %
		// 100000000 = 12345678 and phones = 0, dividing by 100 and multiplying back gives
		// 12345600, so the phone is 13912345600.
		String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L / 100 * 100 + phones++);
		post("mdname=user&action=mesvft", "phone=" + phone);
		// smsCode returns the code the server issued last for this phone, so it is read only after
		// the previous post has asked for one.
		String reply = post("mdname=user&action=index&func=regist", "telphone=" + phone + "&pwd=secret1&yzm=" + smsCode(phone));
		assertTrue(reply, reply.contains("\"status\":1"));
		// These two preference keys are what the next launch logs in with, as
		// autoLoginStoresTheSessionAndProfileAndTheDrawerShowsIt checks.
		SharedPreferenceUtil.saveString(RuntimeEnvironment.getApplication(), "telphone", phone);
		SharedPreferenceUtil.saveString(RuntimeEnvironment.getApplication(), "loginpwd", "secret1");
		return phone;
	}

	/** Later run to home through the ad's skip button. */
	private static WeddingInvitationHome home(SplashActivity splash) throws Exception {
		HDAdvertisement ad = next(splash, HDAdvertisement.class);
		// Clicks skip only once it is shown; theServersAdOpensItsPageAndSkipGoesHome asserts that
		// skip starts out hidden.
		waitFor("the ad", () -> ad.findViewById(R.id.skpi).isShown(), 10000);
		ad.findViewById(R.id.skpi).performClick();
		return next(ad, WeddingInvitationHome.class);
	}

	private static View withText(View v, String text) {
		// Only visible TextViews whose whole text equals the argument count. Returns null when
		// none matches, so a caller that clicks the result needs the view to be on screen.
		return first(v, TextView.class, t -> text.equals(t.getText().toString()) && t.isShown());
	}

	@Test
	public void guideDotsFollowThePageAndTheDeviceIsReportedOnce() throws Exception {
		// The baseline is taken first because the server and its device list persist across the
		// tests of this class.
		int before = serverList("devices").size();
		// A first run shows the guide pager; it is launch(false) that marks the guide as seen.
		SplashActivity splash = launch(true);
		LinearLayout dots = (LinearLayout) splash.findViewById(R.id.ll);
		((ViewPager) splash.findViewById(R.id.viewpager)).setCurrentItem(1, false);
		assertFalse(dots.getChildAt(1).isEnabled());
		assertTrue(dots.getChildAt(0).isEnabled() && dots.getChildAt(2).isEnabled());
		waitFor("the device info", () -> serverList("devices").size() == before + 1, 10000);
		assertTrue(serverList("devices").get(before).toString().contains("\"type\":\"android\""));
		// A later launch reaches the ad, and the count staying at before + 1 shows that the device
		// is not reported a second time.
		next(launch(false), HDAdvertisement.class);
		assertEquals(before + 1, serverList("devices").size());
	}

	@Test
	public void theServersAdOpensItsPageAndSkipGoesHome() throws Exception {
		HDAdvertisement ad = next(launch(false), HDAdvertisement.class);
		// Right after the ad starts, skip is hidden. It appears once the server's ad image is in
		// place, which the background check then confirms.
		assertFalse(ad.findViewById(R.id.skpi).isShown());
		waitFor("the ad", () -> ad.findViewById(R.id.skpi).isShown(), 10000);
		assertTrue(ad.findViewById(R.id.bg).getBackground() != null);
		ad.findViewById(R.id.bg).performClick();
		FlexibleActivity page = next(ad, FlexibleActivity.class);
		// The opened page receives the ad's link in the adpath extra, built from
		// Constants.Urls[71] plus the ad and position parameters.
		assertEquals(Constants.Urls[71] + "&aid=4&posid=8", page.getIntent().getStringExtra("adpath"));
		WebView web = first(page.getWindow().getDecorView(), WebView.class, w -> true);
		// The WebView loads that link with a mac parameter appended after a doubled ampersand;
		// only the prefix is checked.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(Constants.Urls[71] + "&aid=4&posid=8&&mac="));
		assertTrue(withText(page.getWindow().getDecorView(), "美檬喜帖") != null);
		// The ad activity is still in place after the page opens, so its skip button still leads
		// home.
		ad.findViewById(R.id.skpi).performClick();
		next(ad, WeddingInvitationHome.class);
	}

	@Test
	public void autoLoginStoresTheSessionAndProfileAndTheDrawerShowsIt() throws Exception {
		String phone = storeRegisteredAccount();
		SplashActivity splash = launch(false);
		// Auto-login completes asynchronously after launch; the stored UserInfoBean appearing is
		// the signal that it has finished.
		waitFor("the profile", () -> DataSupport.findFirst(UserInfoBean.class) != null, 10000);
		assertEquals(phone, DataSupport.findFirst(UserInfoBean.class).getTelphone());
		// The session ID is kept in two places, a LitePal row and the sessionID preference, and
		// the two must agree.
		String sid = DataSupport.findFirst(SaveSessionID.class).getSessionID();
		assertFalse(sid.isEmpty());
		assertEquals(sid, SharedPreferenceUtil.getString(splash, "sessionID"));
		// The default nickname is the prefix plus the last four digits of the phone: for
		// 13912345600, substring(7) is 5600.
		assertEquals("用户" + phone.substring(7), SharedPreferenceUtil.getString(splash, "nickname"));
		assertEquals("12", SharedPreferenceUtil.getString(splash, "score")); // register 10 + daily login 2

		WeddingInvitationHome home = home(splash);
		// On home, title_back opens the left drawer.
		home.findViewById(R.id.title_back).performClick();
		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.id_drawerLayout);
		// computeScroll stands in for the draw passes that move the drawer on a device
		waitFor("the drawer", () -> { drawer.computeScroll(); return drawer.isDrawerOpen(Gravity.LEFT); }, 3000);
		// The left menu repeats the nickname and score that auto-login stored.
		View centre = home.findViewById(R.id.id_left_menu);
		assertEquals("用户" + phone.substring(7), ((TextView) centre.findViewById(R.id.user_nickname)).getText().toString());
		assertEquals("12", ((TextView) centre.findViewById(R.id.user_sore)).getText().toString());
		// logged in, the create button offers the action sheet
		withText(home.getWindow().getDecorView(), "创建").performClick();
		// The action sheet's MV entry being visible shows the logged-in path; the logged-out path
		// is checked in homeShowsTheDiscoverListsAndMineAsksForALogin.
		assertTrue(withText(home.getWindow().getDecorView(), "视频MV") != null);
	}

	@Test
	public void aRefusedLoginClearsTheStoredSessionAndProfile() throws Exception {
		storeRegisteredAccount();
		launch(false);
		waitFor("the profile", () -> DataSupport.findFirst(UserInfoBean.class) != null, 10000);
		// The first launch stored a working login. Changing the saved password makes the server
		// refuse the next auto-login.
		SharedPreferenceUtil.saveString(RuntimeEnvironment.getApplication(), "loginpwd", "wrong1");
		SplashActivity again = launch(false);
		// A refusal deletes the UserInfoBean. The SaveSessionID row is kept but with an empty ID,
		// and the sessionID preference and Constants.UID are emptied as well.
		waitFor("the profile cleared", () -> DataSupport.findFirst(UserInfoBean.class) == null, 10000);
		assertEquals("", DataSupport.findFirst(SaveSessionID.class).getSessionID());
		assertEquals("", SharedPreferenceUtil.getString(again, "sessionID"));
		assertEquals("", Constants.UID);
	}

	@Test
	public void homeShowsTheDiscoverListsAndMineAsksForALogin() throws Exception {
		// Constants.UID is static and survives earlier tests in the same JVM, so it is cleared
		// here to test the logged-out home.
		Constants.UID = "";
		Constants.isCheckVersion = true; // the server holds the app's own version: no update dialog
		WeddingInvitationHome home = home(launch(false));
		assertEquals("发现", ((TextView) home.findViewById(R.id.title_text)).getText().toString());
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.centerLayout) instanceof ShowHomeFragment);
		GridView shows = (GridView) home.findViewById(R.id.latest_grid_view), mvs = (GridView) home.findViewById(R.id.latest_mv_grid_view);
		// The adapters can still be null right after home starts, hence the null checks before the
		// counts.
		waitFor("the discover lists", () -> shows.getAdapter() != null && mvs.getAdapter() != null && shows.getAdapter().getCount() > 0 && mvs.getAdapter().getCount() > 0, 10000);
		// No alert dialog here means no update dialog was offered.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		home.findViewById(R.id.wedding_mine).performClick();
		// Without a UID, tapping mine opens a LoginDialog instead of the user's page.
		Dialog login = ShadowDialog.getLatestDialog();
		assertTrue(login instanceof LoginDialog && login.isShowing());
	}

	@Test
	public void aNewerVersionOnTheServerOffersTheUpdate() throws Exception {
		// Makes the stub server report version 9.9, newer than the app's own, for this test only.
		System.setProperty("stub.vnum", "9.9");
		try {
			Constants.isCheckVersion = true;
			home(launch(false));
			waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(d.isShowing());
			// The dialog's title is the update prompt.
			assertEquals("更新提示", shadowOf(d).getTitle().toString());
		} finally {
			// Cleared in finally so that a failing assertion cannot leave the newer version in
			// place for later tests.
			System.clearProperty("stub.vnum");
		}
	}

	@Test
	public void backTwiceExits() throws Exception {
		WeddingInvitationHome home = home(launch(false));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only warns with a toast and keeps the activity open.
		home.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		// The second press follows immediately, so it falls inside home's window for a second
		// press and finishes the activity.
		home.dispatchKeyEvent(back);
		assertTrue(home.isFinishing());
		// Exiting deletes every SaveSessionID row and resets the nickname preference to the login
		// prompt.
		assertEquals(0, DataSupport.findAll(SaveSessionID.class).size());
		assertEquals("点击登录", SharedPreferenceUtil.getString(home, "nickname"));
	}
}

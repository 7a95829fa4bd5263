/*
 * Runs the account features end to end: registering and logging in from the home drawer, refused
 * codes and passwords, logout, changing and recovering a password, binding and unbinding accounts,
 * social login with profile completion, profile editing, settings pages, the account number, score
 * history, the update download and push badges. Most tests make a fresh phone number with
 * newPhone, often through loggedIn, so each works on its own server account. The helpers find
 * buttons by their visible text and answer dialogs through the latest one shown. Results from
 * activities a screen opened for a result are passed back by hand with callOnActivityResult or
 * receiveResult, using the request code the receiving screen handles.
 */
package com.ixtatra.meimeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.splash.HDAdvertisement;
import com.ixtatra.meimeng.usercenter.activity.LoginActivity;
import com.ixtatra.meimeng.usercenter.activity.RegistActivity;
import com.ixtatra.meimeng.usercenter.bean.UserInfoBean;
import com.ixtatra.meimeng.usercenter.dialog.LoginDialog;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingInvitationHome;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixtatra.meimeng.usercenter.activity.FindPasswordActivity;
import com.ixtatra.meimeng.usercenter.activity.ResetPasswordActivity;
import com.ixtatra.meimeng.usercenter.activity.UserSettingActivity;

import android.widget.ListView;

import com.ixtatra.meimeng.usercenter.activity.CountrySelectActivity;
import com.ixtatra.meimeng.usercenter.activity.ImproveDataActivity;
import com.ixtatra.meimeng.usercenter.activity.SafeAccountActivity;

import com.ixtatra.meimeng.usercenter.activity.CitySelectActivity;
import com.ixtatra.meimeng.usercenter.activity.ProvinceSelectActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import android.graphics.Bitmap;
import android.net.Uri;

import com.ixtatra.meimeng.usercenter.activity.CutPicActivity;
import com.ixtatra.meimeng.usercenter.activity.UserDataActivity;
import com.ixtatra.meimeng.usercenter.activity.UserSignActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.RuntimeEnvironment;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.ixtatra.meimeng.usercenter.activity.SuggestBackActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import android.widget.ExpandableListView;

import com.ixtatra.meimeng.usercenter.activity.FillAccountActivity;
import com.ixtatra.meimeng.usercenter.activity.IntegraHistory;
import com.ixtatra.meimeng.usercenter.activity.IntegraRulaActivity;

import android.os.Looper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixtatra.meimeng.usercenter.engine.VersionService;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserCenterTest extends AppTest {
	/**
	 * Counter added to each phone number, so two numbers made within the same nanoTime window
	 * still differ.
	 */
	private static int phones = 0;

	/** A phone number not yet used on this server. */
	private static String newPhone() {
		// "139", then four digits from nanoTime modulo 10000, then four from the counter. phones++
		// yields the old value, so with nanoTime ending in 4821 the first call gives 13948210000,
		// eleven digits.
		return String.format("139%04d%04d", (int) (System.nanoTime() % 10000), phones++);
	}

	private static WeddingInvitationHome home() throws Exception {
		return next(next(launch(false), HDAdvertisement.class), WeddingInvitationHome.class);
	}

	/** The clickable view showing this text (the first in layout order), under root. */
	private static View text(View root, String text) {
		// Buttons are TextViews too, so this matches them. Only views with a click listener and
		// exactly this text count, the first in layout order wins, and the result is null when
		// none match.
		return first(root, TextView.class, t -> t.hasOnClickListeners() && text.equals(t.getText().toString()));
	}

	private static void tap(Activity a, String text) {
		View v = text(a.getWindow().getDecorView(), text);
		// Fails with the missing text and the screen's name when no clickable view matches, before
		// performClick is reached.
		assertTrue("no view \"" + text + "\" on " + a.getClass().getSimpleName(), v != null);
		v.performClick();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** Home, drawer open, the header tapped while logged out: the login dialog. */
	private static LoginDialog loginDialog(WeddingInvitationHome home) throws Exception {
		// show_back opens the drawer. Tapping the header there while logged out must raise a
		// LoginDialog; any other latest dialog fails the assert.
		home.findViewById(R.id.show_back).performClick();
		home.findViewById(R.id.userheader).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof LoginDialog && d.isShowing());
		return (LoginDialog) d;
	}

	private static LoginActivity loginScreen(WeddingInvitationHome home) throws Exception {
		// The dialog's login text leads to the full LoginActivity, where registration and password
		// recovery start.
		loginDialog(home).findViewById(R.id.login_tv).performClick();
		return next(home, LoginActivity.class);
	}

	/** Registers phone/password through LoginActivity's 注册账号 and RegistActivity. */
	private static RegistActivity register(LoginActivity login, String phone, String pwd, boolean rightCode) throws Exception {
		tap(login, "注册账号");
		RegistActivity reg = next(login, RegistActivity.class);
		type(reg, R.id.user_phone, phone);
		// Asks the server to send a code, then polls smsCode until the server has one for this
		// phone. An exception while it is not ready counts as not yet.
		reg.findViewById(R.id.getreCode).performClick();
		waitFor("an SMS code", () -> { try { return smsCode(phone) != null; } catch (Exception e) { return false; } }, 5000);
		String code = smsCode(phone);
		// With rightCode false, a code that cannot match is typed: 000000, or 111111 if the real
		// code happens to be 000000.
		type(reg, R.id.user_yzm, rightCode ? code : code.equals("000000") ? "111111" : "000000");
		type(reg, R.id.user_pwd, pwd);
		type(reg, R.id.user_confirm_pwd, pwd);
		// Only submits. Callers wait for RegistActivity to finish, or for the error toast,
		// themselves.
		tap(reg, "提交");
		return reg;
	}

	private static void logIn(LoginActivity login, String phone, String pwd) {
		type(login, R.id.phone, phone);
		type(login, R.id.password, pwd);
		tap(login, "登录");
	}

	@Test
	public void registerThenLogInFromTheDrawer() throws Exception {
		String phone = newPhone();
		WeddingInvitationHome home = home();
		LoginActivity login = loginScreen(home);
		RegistActivity reg = register(login, phone, "abc123", true);
		// RegistActivity finishes once the server has accepted the registration. The login screen
		// underneath is then used with the same phone and password.
		waitFor("registration", reg::isFinishing, 10000);
		logIn(login, phone, "abc123");
		waitFor("login", login::isFinishing, 10000);
		assertEquals(phone, SharedPreferenceUtil.getString(login, "telphone"));
		// The default nickname is a fixed prefix plus the phone's last four digits, so 13948210003
		// gives the prefix followed by 0003.
		assertEquals("用户" + phone.substring(7), SharedPreferenceUtil.getString(login, "nickname"));
		// The signed-in user is stored as a row that LitePal's DataSupport reads back, and its uid
		// must match the session uid.
		assertEquals(Constants.UID, DataSupport.findFirst(UserInfoBean.class).getUid());
	}

	@Test
	public void wrongPasswordAndWrongCodeAreRefused() throws Exception {
		String phone = newPhone();
		WeddingInvitationHome home = home();
		LoginActivity login = loginScreen(home);
		RegistActivity reg = register(login, phone, "abc123", false);
		// Registration with a wrong code must be refused with the code error toast while
		// RegistActivity stays open.
		waitFor("the code refused", () -> "啊哦~验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertTrue(!reg.isFinishing());
		// A login for the phone that is not yet registered must fail.
		logIn(login, phone, "abc123");
		waitFor("the login refused", () -> ShadowToast.getTextOfLatestToast().contains("登录失败"), 10000);
		// Clears the toast history, so the later wait for a login failure sees only the toast from
		// the second attempt.
		ShadowToast.reset();
		// The real code now completes the registration left open on the same screen.
		type(reg, R.id.user_yzm, smsCode(phone));
		tap(reg, "提交");
		waitFor("registration", reg::isFinishing, 10000);
		// The account now exists, so this failure comes from the wrong password alone.
		logIn(login, phone, "wrong9");
		waitFor("the login refused", () -> ShadowToast.getTextOfLatestToast().contains("登录失败"), 10000);
		assertTrue(!login.isFinishing());
		// A refused login leaves no session uid and no stored user row.
		assertEquals("", Constants.UID);
		assertEquals(null, DataSupport.findFirst(UserInfoBean.class));
	}

	/** A new user registered and logged in through the drawer; returns home with that phone in phone[0]. */
	private static WeddingInvitationHome loggedIn(String[] phone) throws Exception {
		// The phone goes back to the caller through a one-element array, since the method already
		// returns home.
		phone[0] = newPhone();
		WeddingInvitationHome home = home();
		LoginActivity login = loginScreen(home);
		RegistActivity reg = register(login, phone[0], "abc123", true);
		waitFor("registration", reg::isFinishing, 10000);
		logIn(login, phone[0], "abc123");
		waitFor("login", login::isFinishing, 10000);
		return home;
	}

	private static UserSettingActivity settings(WeddingInvitationHome home) throws Exception {
		home.findViewById(R.id.user_setting).performClick();
		return next(home, UserSettingActivity.class);
	}

	private static AlertDialog confirm(EditText edit, String s) {
		// Acts on whatever dialog was shown last; callers open the dialog first.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		if (edit != null)
			edit.setText(s);
		// Passing null for edit skips the typing. Idling the main looper afterwards lets the
		// button's handler and anything it posts run before the test goes on.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	private static EditText dialogEdit() {
		View v = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The first EditText in the latest dialog's window: the current-password input or the
		// phone input, depending on the dialog.
		return first(v, EditText.class, e -> true);
	}

	@Test
	public void logOutClearsTheSessionAndHomeGoesToItsFirstTab() throws Exception {
		WeddingInvitationHome home = loggedIn(new String[1]);
		UserSettingActivity set = settings(home);
		// The logout row asks for confirmation; the positive button must lead to LoginActivity.
		set.findViewById(R.id.usercenter_unlogin).performClick();
		confirm(null, null);
		next(set, LoginActivity.class);
		assertEquals("", Constants.UID);
		assertEquals(null, DataSupport.findFirst(UserInfoBean.class));
		// After the logout, resuming home leaves isAlreadyUnlogin false and shows the logged-out
		// label in the drawer header again.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
		assertEquals(false, SharedPreferenceUtil.getBoolean(home, "isAlreadyUnlogin"));
		assertEquals("点击登录", ((TextView) home.findViewById(R.id.id_left_menu).findViewById(R.id.user_nickname)).getText().toString());
	}

	@Test
	public void changePasswordFromSettingsThenFindItBackBySms() throws Exception {
		String[] phone = new String[1];
		WeddingInvitationHome home = loggedIn(phone);
		UserSettingActivity set = settings(home);
		set.findViewById(R.id.usercenter_pwd).performClick();
		// The password dialog is answered with the current password, abc123, after which
		// ResetPasswordActivity must open.
		confirm(dialogEdit(), "abc123");
		ResetPasswordActivity reset = next(set, ResetPasswordActivity.class);
		type(reset, R.id.resetpwd_new, "new456");
		type(reset, R.id.resetpwd_renew, "new456");
		tap(reset, "确定");
		waitFor("the reset", reset::isFinishing, 10000);
		assertEquals("密码重置成功！", ShadowToast.getTextOfLatestToast());
		// lost: LoginActivity's 忘记密码？ -> FindPasswordActivity (SMS) -> ResetPasswordActivity
		LoginActivity login = loginScreenFromSettings(set);
		// The login screen is reached by logging out from settings. Recovery starts from its
		// forgot-password link.
		tap(login, "忘记密码？");
		FindPasswordActivity find = next(login, FindPasswordActivity.class);
		type(find, R.id.find_phone, phone[0]);
		find.findViewById(R.id.getreCode).performClick();
		// Same polling as in register: the code exists only after getreCode has asked the server
		// for one.
		waitFor("an SMS code", () -> { try { return smsCode(phone[0]) != null; } catch (Exception e) { return false; } }, 5000);
		type(find, R.id.find_yzm, smsCode(phone[0]));
		tap(find, "下一步");
		reset = next(find, ResetPasswordActivity.class);
		type(reset, R.id.resetpwd_new, "found789");
		type(reset, R.id.resetpwd_renew, "found789");
		tap(reset, "确定");
		waitFor("the reset", reset::isFinishing, 10000);
		// Logging in with found789 shows that the SMS recovery replaced the new456 set just
		// before.
		logIn(login, phone[0], "found789");
		waitFor("login", login::isFinishing, 10000);
	}

	private static LoginActivity loginScreenFromSettings(UserSettingActivity set) throws Exception {
		// Logging out is the only path from settings to a login screen, so the session ends here.
		set.findViewById(R.id.usercenter_unlogin).performClick();
		confirm(null, null);
		return next(set, LoginActivity.class);
	}

	@Test
	public void accountSecurityBindsAndUnbindsButKeepsTheLastAccount() throws Exception {
		WeddingInvitationHome home = loggedIn(new String[1]);
		home.findViewById(R.id.user_saftcount).performClick();
		SafeAccountActivity safe = next(home, SafeAccountActivity.class);
		// The social login used by the app takes its user from this system property as
		// comma-separated fields. The nanoTime id keeps each run's account new.
		System.setProperty("sharesdk.Wechat.user", "wx-" + System.nanoTime() + ",微信小美,http://example.invalid/a.png,f");
		safe.findViewById(R.id.saft_weixin).performClick();
		// The third child of each account row is the label showing the bound name or the unbound
		// text.
		TextView weixin = (TextView) ((ViewGroup) safe.findViewById(R.id.saft_weixin)).getChildAt(2);
		waitFor("the WeChat bind", () -> "微信小美".equals(weixin.getText().toString()), 10000);
		assertTrue(SharedPreferenceUtil.getString(safe, "Wechatuid").startsWith("wx-"));
		TextView tel = (TextView) ((ViewGroup) safe.findViewById(R.id.saft_phone)).getChildAt(2);
		// The phone may be unbound while the chat account is still bound. The row label and the
		// saved telphone must both go empty.
		safe.findViewById(R.id.saft_phone).performClick();
		confirm(null, null);
		waitFor("the phone unbind", () -> "未绑定".equals(tel.getText().toString()), 10000);
		assertEquals("", SharedPreferenceUtil.getString(safe, "telphone"));
		String phone = newPhone();
		// Tapping the unbound phone row opens a dialog; the new number typed there is bound.
		safe.findViewById(R.id.saft_phone).performClick();
		confirm(dialogEdit(), phone);
		waitFor("the phone bind", () -> phone.equals(tel.getText().toString()), 10000);
		assertEquals(phone, SharedPreferenceUtil.getString(safe, "telphone"));
		// Unbinding the chat account leaves the phone as the only binding, so a further tap on the
		// phone row must be refused with the one-account message.
		safe.findViewById(R.id.saft_weixin).performClick();
		confirm(null, null);
		waitFor("the WeChat unbind", () -> "解绑成功！".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals("未绑定", weixin.getText().toString());
		assertEquals("", SharedPreferenceUtil.getString(safe, "Wechatuid"));
		safe.findViewById(R.id.saft_phone).performClick();
		assertEquals("您当前只有一个绑定账号，不可以解绑哦！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void newQQUserLogsInAndCompletesTheProfile() throws Exception {
		String phone = newPhone();
		// Same property scheme for the QQ login. A new id means the server has never seen this
		// user.
		System.setProperty("sharesdk.QQ.user", "qq-" + System.nanoTime() + ",QQ小红,http://example.invalid/b.png");
		WeddingInvitationHome home = home();
		loginDialog(home).findViewById(R.id.qq).performClick();
		// A first-time social login creates a uid at once and opens ImproveDataActivity, with
		// nickname and sex filled in from the social profile.
		ImproveDataActivity improve = next(home, ImproveDataActivity.class);
		assertTrue(Constants.UID.length() > 0);
		assertEquals("QQ小红", ((EditText) improve.findViewById(R.id.user_nickname)).getText().toString());
		assertEquals("女", ((TextView) improve.findViewById(R.id.user_sex)).getText().toString());
		improve.findViewById(R.id.user_city).performClick();
		// 3 is the request code ImproveDataActivity's result handling is replayed with once
		// pickRegion has walked the selectors.
		pickRegion(improve, ImproveDataActivity.class, 3);
		assertEquals("中国  北京  东城区", ((TextView) improve.findViewById(R.id.user_city)).getText().toString());
		type(improve, R.id.user_phone, phone);
		improve.findViewById(R.id.getreCode).performClick();
		waitFor("an SMS code", () -> { try { return smsCode(phone) != null; } catch (Exception e) { return false; } }, 5000);
		type(improve, R.id.user_yzm, smsCode(phone));
		type(improve, R.id.user_pwd, "qq1234");
		tap(improve, "提交");
		// Submitting with phone, code and password saves the profile, finishes the screen and
		// stores the phone.
		waitFor("the profile saved", improve::isFinishing, 10000);
		assertEquals(phone, SharedPreferenceUtil.getString(improve, "telphone"));
	}

	/** Country -> province -> city, each the first row; the city screen brings the asking (singleTask) screen back. */
	private static void pickRegion(Activity asking, Class<? extends Activity> type, int request) throws Exception {
		CountrySelectActivity country = next(asking, CountrySelectActivity.class);
		((ListView) country.findViewById(R.id.country)).performItemClick(null, 0, 0);
		ProvinceSelectActivity province = next(country, ProvinceSelectActivity.class);
		((ListView) province.findViewById(R.id.country)).performItemClick(null, 0, 0);
		CitySelectActivity city = next(province, CitySelectActivity.class);
		((ListView) city.findViewById(R.id.country)).performItemClick(null, 0, 0);
		// The city selector must restart the asking screen's class rather than return a result.
		assertEquals(type.getName(), shadowOf(city).getNextStartedActivity().getComponent().getClassName());
		// singleTask: the three selectors above the asking screen are cleared; the first was started for a result
		shadowOf(asking).callOnActivityResult(request, Activity.RESULT_CANCELED, null);
	}

	private static View popup(int id) {
		// Content of the newest PopupWindow the app showed. Throws NullPointerException if none
		// was shown.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	@Test
	public void profileEditNicknameSexSignatureRegionAndAvatar() throws Exception {
		WeddingInvitationHome home = loggedIn(new String[1]);
		home.findViewById(R.id.userheader).performClick();
		UserDataActivity data = next(home, UserDataActivity.class);
		type(data, R.id.usercenter_data_nickname, "新名字");
		data.findViewById(R.id.userdata_sex).performClick();
		// The popup's first item sets the sex row to 女, which the save at the end stores as "0".
		popup(R.id.item_popupwindows_Photo).performClick();
		assertEquals("女", ((TextView) data.findViewById(R.id.userdata_sex_item)).getText().toString());
		data.findViewById(R.id.userdata_sign).performClick();
		UserSignActivity sign = next(data, UserSignActivity.class);
		type(sign, R.id.usercenter_sign, "白头偕老");
		sign.findViewById(R.id.title_lefttext).performClick();
		// The signature screen's result is passed back by hand under request code 3.
		shadowOf(data).callOnActivityResult(3, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
		data.findViewById(R.id.userdata_area).performClick();
		CountrySelectActivity country = next(data, CountrySelectActivity.class);
		((ListView) country.findViewById(R.id.country)).performItemClick(null, 1, 1);
		assertTrue(country.isFinishing());
		shadowOf(data).callOnActivityResult(5, Activity.RESULT_CANCELED, null);
		// avatar: the photo popup's gallery button, CutPicActivity picks and crops, then [12]
		data.findViewById(R.id.user_header).performClick();
		popup(R.id.item_popupwindows_Photo).performClick();
		CutPicActivity cut = next(data, CutPicActivity.class);
		// A 300 by 300 PNG written to a temp file is handed to CutPicActivity as the picked image,
		// under request code 2.
		File png = File.createTempFile("face", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(cut).callOnActivityResult(2, Activity.RESULT_OK, new android.content.Intent().setData(Uri.fromFile(png)));
		waitFor("the picture", () -> true, 200);
		// Confirming the crop finishes CutPicActivity. Its result goes back under request code 1,
		// and the avatar upload must then store a URL in the avatar upload folder.
		cut.findViewById(R.id.cut_ok).performClick();
		assertTrue(cut.isFinishing());
		shadowOf(data).callOnActivityResult(1, shadowOf(cut).getResultCode(), shadowOf(cut).getResultIntent());
		waitFor("the avatar upload", () -> SharedPreferenceUtil.getString(data, "photoUrl").contains("upload/avatar/"), 10000);
		// Back saves the whole profile. The nickname, sex, signature and country are then read
		// from preferences.
		data.findViewById(R.id.title_back).performClick();
		waitFor("the profile saved", data::isFinishing, 10000);
		assertEquals("新名字", SharedPreferenceUtil.getString(data, "nickname"));
		assertEquals("0", SharedPreferenceUtil.getString(data, "sex"));
		assertEquals("白头偕老", SharedPreferenceUtil.getString(data, "sign"));
		assertEquals("新加坡", SharedPreferenceUtil.getString(data, "country").trim());
	}

	@Test
	public void aProfileSaveThatFailsSaysSoAndLeaves() throws Exception {
		WeddingInvitationHome home = loggedIn(new String[1]);
		home.findViewById(R.id.userheader).performClick();
		UserDataActivity data = next(home, UserDataActivity.class);
		type(data, R.id.usercenter_data_nickname, "新名字");
		// Urls[5] is the profile save address. Replacing uedit with down in it makes the save
		// fail, and the finally block puts it back even if the wait throws, so later tests use the
		// real address.
		String save = Constants.Urls[5];
		Constants.Urls[5] = save.replace("uedit", "down"); // the server can't take the save
		try {
			data.findViewById(R.id.title_back).performClick();
			waitFor("the screen left", data::isFinishing, 10000);
		} finally {
			Constants.Urls[5] = save;
		}
		// The screen still closes, but with the failure toast, and the typed nickname is not
		// saved.
		assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
		assertNotEquals("新名字", SharedPreferenceUtil.getString(data, "nickname"));
	}

	/** The page the web screen loaded, fetched again from the server: its HTTP status. */
	private static String page(Activity from) throws Exception {
		// Expects SuggestBackActivity to be the next screen opened from from. The URL its WebView
		// loaded is opened again, and the answer is returned as status plus content type.
		SuggestBackActivity web = next(from, SuggestBackActivity.class);
		String url = shadowOf((WebView) web.findViewById(R.id.suggest_web)).getLastLoadedUrl();
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		String type = c.getResponseCode() + " " + c.getContentType();
		c.disconnect();
		return type;
	}

	@Test
	public void settingsPushSwitchCacheAndWebPages() throws Exception {
		WeddingInvitationHome home = loggedIn(new String[1]);
		UserSettingActivity set = settings(home);
		// The notify switch stops push. A fresh settings screen is then opened, and tapping the
		// switch there must resume it.
		set.findViewById(R.id.message_notify).performClick();
		assertTrue(JPushInterface.isPushStopped(set));
		UserSettingActivity again = settings(home);
		again.findViewById(R.id.message_notify).performClick();
		assertEquals(false, JPushInterface.isPushStopped(set));
		// Every help, about, feedback, recommendation and rules page must come back as a 200 HTML
		// page.
		String html = "200 text/html; charset=utf-8";
		again.findViewById(R.id.usercenter_help).performClick();
		assertEquals(html, page(again));
		again.findViewById(R.id.usercenter_about).performClick();
		assertEquals(html, page(again));
		home.findViewById(R.id.user_ideaback).performClick();
		assertEquals(html, page(home));
		home.findViewById(R.id.user_tuijian).performClick();
		assertEquals(html, page(home));
		// Clearing the cache asks for confirmation. showedToast accepts the success toast even if
		// others followed it.
		home.findViewById(R.id.user_cleanrubbish).performClick();
		confirm(null, null);
		waitFor("the cache cleaned", () -> ShadowToast.showedToast("缓存已经全部全部清除！"), 5000);
	}

	@Test
	public void mengHaoOnceThenScoreHistoryAndRules() throws Exception {
		WeddingInvitationHome home = loggedIn(new String[1]);
		home.findViewById(R.id.userheader).performClick();
		UserDataActivity data = next(home, UserDataActivity.class);
		data.findViewById(R.id.userdata_count).performClick();
		FillAccountActivity fill = next(data, FillAccountActivity.class);
		// An account number unique to this run: mh followed by up to eight digits of nanoTime.
		String num = "mh" + System.nanoTime() % 100000000;
		type(fill, R.id.fillaccount_count, num);
		fill.findViewById(R.id.fillaccount_set).performClick();
		// The first confirm sends the number. The second dismisses the answer dialog, after which
		// FillAccountActivity must be finishing.
		confirm(null, null);
		waitFor("the answer", () -> "檬号设置成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 10000);
		confirm(null, null);
		assertTrue(fill.isFinishing());
		// The result is passed back under request code 4. The row shows the number at once, and a
		// newly opened profile screen must read it back too.
		shadowOf(data).callOnActivityResult(4, shadowOf(fill).getResultCode(), shadowOf(fill).getResultIntent());
		assertEquals(num, ((TextView) data.findViewById(R.id.userdata_count_item)).getText().toString());
		home.findViewById(R.id.userheader).performClick();
		assertEquals(num, ((TextView) next(home, UserDataActivity.class).findViewById(R.id.userdata_count_item)).getText().toString());
		data.findViewById(R.id.usercenter_data_score).performClick();
		IntegraHistory history = next(data, IntegraHistory.class);
		ExpandableListView list = (ExpandableListView) history.findViewById(R.id.list_view);
		// The history adapter is only set once the score records arrive.
		waitFor("the score list", () -> list.getExpandableListAdapter() != null, 10000);
		// Child 1 of group 0 is the registration reward entry that every new account gets.
		View row = list.getExpandableListAdapter().getChildView(0, 1, true, null, list);
		assertEquals("注册奖励", ((TextView) row.findViewById(R.id.score_content)).getText().toString());
		history.findViewById(R.id.score_rule).performClick();
		IntegraRulaActivity rules = next(history, IntegraRulaActivity.class);
		rules.findViewById(R.id.look_rule).performClick();
		assertEquals("200 text/html; charset=utf-8", page(rules));
	}

	/** Publishes a version on the stub server (its seed's version record), as a new release would. */
	private static void serverVersion(String vnum) throws Exception {
		// The stub server is stored as a system property. Reflection reaches its private api
		// field, then that field's seed, a JSON object whose version entry gets vnum set.
		// getDeclaredField finds a field only on that exact class, not on its superclasses.
		Object server = System.getProperties().get("stub.server");
		java.lang.reflect.Field api = server.getClass().getDeclaredField("api"), seed = api.getType().getDeclaredField("seed");
		api.setAccessible(true);
		seed.setAccessible(true);
		Object version = seed.get(api.get(server)).getClass().getMethod("getJSONObject", String.class).invoke(seed.get(api.get(server)), "version");
		version.getClass().getMethod("put", String.class, Object.class).invoke(version, "vnum", vnum);
	}

	@Test
	public void updateDownloadsTheApkWithProgressTo100() throws Exception {
		WeddingInvitationHome home = home();
		UserSettingActivity set = settings(home);
		List<Integer> progress = new ArrayList<>();
		// Collects the download percentages broadcast on com.version.upgrade. Only intents whose
		// FLAG extra is 0 count, with the value read from INTNEN_NAME and -1 when it is missing.
		set.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getIntExtra(VersionService.FLAG, 0) == 0)
					progress.add(intent.getIntExtra(VersionService.INTNEN_NAME, -1));
			}
		}, new IntentFilter("com.version.upgrade"), Context.RECEIVER_NOT_EXPORTED);
		// A server version of 1.1 makes the check offer an update. The finally block restores 1.0,
		// so later tests are not offered one.
		serverVersion("1.1");
		try {
			set.findViewById(R.id.usercenter_versioncheck).performClick();
			waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& "新增加了好多特性，快来更新".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 10000);
		} finally {
			serverVersion("1.0");
		}
		// Accepting starts VersionService, which Robolectric only records. Storage is mounted,
		// then the service is built and created from the recorded intent.
		confirm(null, null);
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		Intent started = shadowOf(set).getNextStartedService();
		assertEquals(VersionService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(VersionService.class, started).create();
		// The download is done once 100 has been broadcast. After that, an installer activity must
		// be started for the APK MIME type, with the file under the app's own folder.
		waitFor("the download", () -> progress.contains(100), 15000);
		waitFor("the installer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("kept in the app's own folder", "/files/meimeng.apk", install.getData().getPath());
	}

	@Test
	public void aPushMessageReachesTheReceiverWhichSetsTheBadge() throws Exception {
		WeddingInvitationHome home = home();
		// One custom message sets the badge to 1, a notification raises it to 2, and opening the
		// notification clears it to 0.
		assertEquals(1, badgeAfter(home, "MESSAGE_RECEIVED"));
		assertEquals("two unread", 2, badgeAfter(home, "NOTIFICATION_RECEIVED"));
		assertEquals("read once opened", 0, badgeAfter(home, "NOTIFICATION_OPENED"));
	}

	/** Sends the push broadcast with the action's last part, then returns the newest badge count. */
	private static int badgeAfter(WeddingInvitationHome home, String action) {
		// The action is the push library's prefix plus the given suffix, limited to this package
		// so only the app's own receiver gets it.
		home.sendBroadcast(new Intent("cn.jpush.android.intent." + action).addCategory(home.getPackageName()).setPackage(home.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		Intent badge = null;
		// Keeps the last badge update among all broadcasts sent so far, so earlier updates do not
		// mask the newest count.
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if ("android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction()))
				badge = i;
		return badge.getIntExtra("badge_count", -1);
	}
}

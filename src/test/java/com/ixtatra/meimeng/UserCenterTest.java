package com.ixtatra.meimeng;

import static org.junit.Assert.assertEquals;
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

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserCenterTest extends AppTest {
	private static int phones = 0;

	/** A phone number not yet used on this server. */
	private static String newPhone() {
		return String.format("139%04d%04d", (int) (System.nanoTime() % 10000), phones++);
	}

	private static WeddingInvitationHome home() throws Exception {
		return next(next(launch(false), HDAdvertisement.class), WeddingInvitationHome.class);
	}

	/** The clickable view showing this text (the first in layout order), under root. */
	private static View text(View root, String text) {
		if (root instanceof TextView && root.hasOnClickListeners() && text.equals(((TextView) root).getText().toString()))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = text(((ViewGroup) root).getChildAt(i), text);
				if (v != null)
					return v;
			}
		return null;
	}

	private static void tap(Activity a, String text) {
		View v = text(a.getWindow().getDecorView(), text);
		assertTrue("no view \"" + text + "\" on " + a.getClass().getSimpleName(), v != null);
		v.performClick();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** Home, drawer open, the header tapped while logged out: the login dialog. */
	private static LoginDialog loginDialog(WeddingInvitationHome home) throws Exception {
		home.findViewById(R.id.show_back).performClick();
		home.findViewById(R.id.userheader).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof LoginDialog && d.isShowing());
		return (LoginDialog) d;
	}

	private static LoginActivity loginScreen(WeddingInvitationHome home) throws Exception {
		loginDialog(home).findViewById(R.id.login_tv).performClick();
		return next(home, LoginActivity.class);
	}

	/** Registers phone/password through LoginActivity's 注册账号 and RegistActivity. */
	private static RegistActivity register(LoginActivity login, String phone, String pwd, boolean rightCode) throws Exception {
		tap(login, "注册账号");
		RegistActivity reg = next(login, RegistActivity.class);
		type(reg, R.id.user_phone, phone);
		reg.findViewById(R.id.getreCode).performClick();
		waitFor("an SMS code", () -> { try { return smsCode(phone) != null; } catch (Exception e) { return false; } }, 5000);
		String code = smsCode(phone);
		type(reg, R.id.user_yzm, rightCode ? code : code.equals("000000") ? "111111" : "000000");
		type(reg, R.id.user_pwd, pwd);
		type(reg, R.id.user_confirm_pwd, pwd);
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
		waitFor("registration", reg::isFinishing, 10000);
		logIn(login, phone, "abc123");
		waitFor("login", login::isFinishing, 10000);
		assertEquals(phone, SharedPreferenceUtil.getString(login, "telphone"));
		assertEquals("用户" + phone.substring(7), SharedPreferenceUtil.getString(login, "nickname"));
		assertEquals(Constants.UID, DataSupport.findFirst(UserInfoBean.class).getUid());
	}

	@Test
	public void wrongPasswordAndWrongCodeAreRefused() throws Exception {
		String phone = newPhone();
		WeddingInvitationHome home = home();
		LoginActivity login = loginScreen(home);
		RegistActivity reg = register(login, phone, "abc123", false);
		waitFor("the code refused", () -> "啊哦~验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertTrue(!reg.isFinishing());
		logIn(login, phone, "abc123");
		waitFor("the login refused", () -> ShadowToast.getTextOfLatestToast().contains("登录失败"), 10000);
		assertTrue(!login.isFinishing());
		assertEquals("", Constants.UID);
		assertEquals(null, DataSupport.findFirst(UserInfoBean.class));
	}
}

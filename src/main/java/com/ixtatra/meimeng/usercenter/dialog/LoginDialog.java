/*
 * Offers a login choice: one button opens the account login screen, and three buttons start a
 * third-party sign-in through ShareSDK for WeChat, Weibo or QQ. A third-party sign-in hides this
 * dialog, shows a wait dialog and asks the platform for the user. On success the platform identity
 * is posted to the server; a success status leads to a profile fetch, which is stored in the
 * LitePal database and in shared preferences. Listeners are then told through the optional
 * TLoginCallBack and an EventBus post tagged "userInfoBack". The wait dialog is dismissed on every
 * failure branch. Separately, a 10-second timer sends MSG_USERID_FOUND to a handler passed to the
 * constructor.
 */
package com.ixtatra.meimeng.usercenter.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.usercenter.activity.ImproveDataActivity;
import com.ixtatra.meimeng.usercenter.activity.LoginActivity;
import com.ixtatra.meimeng.usercenter.bean.JsonBean;
import com.ixtatra.meimeng.usercenter.bean.LoginRegistInfoBean;
import com.ixtatra.meimeng.usercenter.bean.SaveSessionID;
import com.ixtatra.meimeng.usercenter.bean.UserData;
import com.ixtatra.meimeng.usercenter.bean.UserInfoBean;
import com.ixtatra.meimeng.usercenter.engine.BlurBitmap;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.LoadingDialog;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;
import org.simple.eventbus.EventBus;

public class LoginDialog extends BaseDialog implements Handler.Callback, View.OnClickListener, PlatformActionListener {
	private Activity context;
	private ImageView cancle, loginWeiXin, loginWeiBo, loginQQ;
	private TextView login;

	private boolean isStartNewActivity = true;

	public void setTLoginCallBack(TLoginCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Optional hook, run only after the third-party profile has been saved; it stays null unless
	 * setTLoginCallBack is called.
	 */
	private TLoginCallBack callBack;
	/**
	 * View whose background is blurred by init and whose bitmap is recycled after any click; it
	 * stays null for the constructors without a view.
	 */
	private View blurView;
	private BlurBitmap blur;
	/**
	 * Receives MSG_USERID_FOUND when the sign-in timer ends; when it is null, the timer does
	 * nothing.
	 */
	private Handler mHandler;

	public LoginDialog(Activity context) {
		super(context);
		this.context = context;
		// ShareSDK is initialised in every constructor before dialogInit, so platforms can be
		// looked up as soon as a button is clicked.
		ShareSDK.initSDK(context);
		dialogInit();
	}
	
	public LoginDialog(Activity context, Handler mHandler) {
		super(context);
		this.context = context;
		this.mHandler = mHandler;
		ShareSDK.initSDK(context);
		dialogInit();
	}

	public LoginDialog(Activity context, View view, BlurBitmap blur) {
		super(context);
		this.context = context;
		blurView = view;
		this.blur = blur;
		ShareSDK.initSDK(context);
		dialogInit();
	}

	public LoginDialog(Activity context, View view, BlurBitmap blur, Handler mHandler) {
		super(context);
		this.context = context;
		blurView = view;
		this.blur = blur;
		this.mHandler = mHandler;
		ShareSDK.initSDK(context);
		dialogInit();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Content must be set before init, because init finds the buttons with the dialog's
	 * findViewById, and addListener relies on those fields being assigned.
	 */
	private void dialogInit() {
		View rootView = View.inflate(this.context, R.layout.wedding_preview_dialog, null);
		setContentView(rootView);
		rootView.setBackgroundResource(R.drawable.wedding_preview_dialogbg);
		setDialogWidthAndHeight();
		setCanceledOnTouchOutside(false);
		init();
		addListener();
	}

	/**
	 * Created lazily and then reused, so the message passed to the first showWaitDialog call is
	 * the one it keeps.
	 */
	public LoadingDialog progressDialog;

	private void showWaitDialog(String msg) {
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(context, msg);
			progressDialog.setCancelable(false);
		}
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
			}
		});
		// Any exception from show is caught and dropped, so the sign-in flow goes on even when the
		// wait dialog cannot appear.
		try {
			progressDialog.show();
		} catch (Exception e) {
		}

	}

	private void dismissWaitDialog() {
		// The dismiss happens only while the wait dialog is showing, so calling this more than
		// once, or before anything was shown, does nothing.
		if (progressDialog != null && progressDialog.isShowing() && context != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Both sides are based on the screen width: with a 1080-pixel width the dialog is 864 by 648,
	 * and the casts truncate fractions.
	 */
	private void setDialogWidthAndHeight() {
		Window window = this.getWindow();
		window.setGravity(Gravity.CENTER);
		Display display = window.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (display.getWidth() * 0.8);
		lp.height = (int) (display.getWidth() * 0.6);
		window.setAttributes(lp);
	}

	@Override
	protected void init() {
		cancle = (ImageView) findViewById(R.id.close_dialog);
		login = (TextView) findViewById(R.id.login_tv);
		loginWeiBo = (ImageView) findViewById(R.id.weibo);
		loginWeiXin = (ImageView) findViewById(R.id.weixin);
		loginQQ = (ImageView) findViewById(R.id.qq);
		// Blurring is applied only when both a view and a BlurBitmap were passed to the
		// constructor.
		if (blur != null) {
			blur.applyBlur(blurView);
		}
	}

	@Override
	protected void addListener() {
		cancle.setOnClickListener(this);
		login.setOnClickListener(this);
		loginWeiBo.setOnClickListener(this);
		loginWeiXin.setOnClickListener(this);
		loginQQ.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_dialog:
			dismiss();
			break;
		case R.id.login_tv:
			login();
			break;
		case R.id.weixin:
			loginWeiXin();
			break;
		case R.id.weibo:
			loginWeiBo();
			break;
		case R.id.qq:
			LoginQQ();
			break;
		default:
			dismiss();
			break;
		}
		// This runs after every click, whichever button was pressed. The cast requires the view's
		// background to be a BitmapDrawable. Setting the background to colour 0 afterwards stops
		// the view from drawing the recycled bitmap.
		if (blurView != null) {
			BitmapDrawable bitDrawable = (BitmapDrawable) blurView.getBackground();
			if (!bitDrawable.getBitmap().isRecycled()) {
				bitDrawable.getBitmap().recycle();
			}
			blurView.setBackgroundColor(0);
		}
	}

	private void login() {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
		dismiss();
	}

	/**
	 * Set by each platform button before authorize is called, and read later in onComplete as the
	 * "btype" sent to the server; the two must stay in that order.
	 */
	private String upType;

	private void loginWeiXin() {
		upType = "weixin";
		authorize(ShareSDK.getPlatform(Wechat.NAME));
	}

	private void loginWeiBo() {
		upType = "weibo";
		authorize(ShareSDK.getPlatform(SinaWeibo.NAME));
	}

	private void LoginQQ() {
		upType = "QQ";
		authorize(ShareSDK.getPlatform(QQ.NAME));
	}

	/**
	 * Removing an existing valid account forces a new authorisation. showUser then reports back to
	 * this dialog's onComplete, onError or onCancel through the listener set just before it. This
	 * dialog is dismissed and the wait dialog is shown while the platform works.
	 */
	private void authorize(Platform plat) {
		if (plat.isValid()) {
			plat.removeAccount();
		}
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.showUser(null);
		dismiss();
		showWaitDialog("正在加载登录信息，请稍后...");

		// Fires once, 10 seconds after the request whatever its outcome, with 1-second ticks that
		// do nothing. The wait dialog is dismissed here only when a handler was supplied.
		CountDownTimer countDownTimer = new CountDownTimer(10000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				if (mHandler!=null) {
					mHandler.sendEmptyMessage(MSG_USERID_FOUND);
					dismissWaitDialog();
				}
			}
		};
		countDownTimer.start();
	}

	private void login(String plat, HashMap<String, Object> userInfo) {
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
	}

	/**
	 * Handler.Callback implementation that only prints a marker for the login and auth codes. It
	 * returns false, so the message is never reported as consumed.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_LOGIN: {
			System.out.println("---------------");
		}
			break;
		case MSG_AUTH_CANCEL: {
			System.out.println("-------MSG_AUTH_CANCEL--------");
		}
			break;
		case MSG_AUTH_ERROR: {
			System.out.println("-------MSG_AUTH_ERROR--------");
		}
			break;
		case MSG_AUTH_COMPLETE: {
			System.out.println("--------MSG_AUTH_COMPLETE-------");
		}
			break;
		}
		return false;
	}

	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	private MyAsyncTask<LoginRegistInfoBean> mYloginTask;
	private MyAsyncTask<UserData> userInfoTask;

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// The request carries the type, the platform user id, the nickname and the avatar from the
		// platform's stored data. The bundle keeps the nickname and gender for ImproveDataActivity
		// if the profile later turns out to lack a phone number.
		PlatformDb platDB = platform.getDb();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("btype", upType);
		params.put("buid", platDB.getUserId());
		params.put("nickname", platDB.getUserName());
		params.put("picture", platDB.getUserIcon());
		// Stores the platform user id under "newBuid" before the server call, so it is saved even
		// when the server login fails.
		SharedPreferenceUtil.saveString(context, "newBuid", platDB.getUserId());
		Bundle bundle = new Bundle();
		bundle.putString("nickname", platDB.getUserName());
		bundle.putString("usergender", platDB.getUserGender());
		loginPlat(params, bundle);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		dismissWaitDialog();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		dismissWaitDialog();
	}

	/**
	 * 三方账号登录
	 */
	private void loginPlat(final Map<String, Object> myParams, final Bundle bundle) {
		// before performs the remote login and passes its result to after. Any failure goes to
		// exception, which only dismisses the wait dialog.
		mYloginTask = new MyAsyncTask<LoginRegistInfoBean>(false, context) {

			@Override
			public void exception() {
				dismissWaitDialog();
			}

			@Override
			public LoginRegistInfoBean before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getLoginAndRegistInfo(Constants.Urls[43], myParams);
			}

			@Override
			public void after(LoginRegistInfoBean result) {
				JsonBean json = result.getJson();
				// Only status "1" counts as success; then the returned uid becomes the global
				// Constants.UID and the profile fetch is chained. Any other status just ends the
				// wait.
				if ("1".equals(json.getStatus())) {
					Constants.UID = json.getUid();
					LogUtil.e("=====login====json==========" + json);
					getUserInfo(json.getUid(), bundle);
				} else {
					dismissWaitDialog();
				}
			}
		};
		mYloginTask.execute();
	}

	private void getUserInfo(final String uid, final Bundle bundle) {
		final Map<String, Object> param = new HashMap<String, Object>();
		param.put("", uid);
		userInfoTask = new MyAsyncTask<UserData>(false, context) {

			@Override
			public void exception() {
				dismissWaitDialog();
			}

			@Override
			public UserData before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getUserInfo(param);
			}

			@Override
			public void after(UserData result) {

				// A response with no json skips all saving and notification, but it still reaches
				// the dismiss below.
				if (result.getJson() != null) {
					LogUtil.e("==============third login json======" + result.getJson());
					UserInfoBean info = result.getJson();
					saveUserInfo(info);
					// The session id is kept in three places: the global Constants.sessionID, the
					// "sessionID" preference and a single SaveSessionID database row.
					Constants.sessionID = result.getPHPSESSIONID();
					saveDBSessionID(result.getPHPSESSIONID());

					SharedPreferenceUtil.saveString(context, "nickname", info.getNickname());
					SharedPreferenceUtil.saveString(context, "score", info.getPoints());
					SharedPreferenceUtil.saveString(context, "sign", info.getSignature());
					SharedPreferenceUtil.saveString(context, "sex", info.getSex());
					SharedPreferenceUtil.saveString(context, "telphone", info.getTelphone());
					SharedPreferenceUtil.saveString(context, "country", info.getCountry());
					SharedPreferenceUtil.saveString(context, "province", info.getProvince());
					SharedPreferenceUtil.saveString(context, "city", info.getCity());
					SharedPreferenceUtil.saveString(context, "county", info.getCounty());
					SharedPreferenceUtil.saveString(context, "address", info.getAddress());
					SharedPreferenceUtil.saveString(context, "authnum", info.getAuthnum());
					SharedPreferenceUtil.saveString(context, "photoUrl", info.getPicture());
					SharedPreferenceUtil.saveString(context, "bgurl", info.getBackground());

					// Notification comes after all storage, so listeners reading preferences or
					// the database see the new profile.
					if (callBack != null) {
						callBack.callBack();
					}
					EventBus.getDefault().post(info, "userInfoBack");
					// A blank phone number sends the user to ImproveDataActivity, with the
					// platform nickname and gender under the "user3info" extra.
					if (TextUtil.stringIsNull(info.getTelphone())) {
						context.startActivity(new Intent(context, ImproveDataActivity.class).putExtra("user3info", bundle));
					}
				}
				dismissWaitDialog();
			}
		};
		userInfoTask.execute();
	}

	private void saveUserInfo(final UserInfoBean info) {

		// If any row already has this uid, every UserInfoBean row is deleted, not only the
		// matching one. Otherwise existing rows stay, and the new profile is added beside them.
		List<UserInfoBean> infoList = DataSupport.where("uid = ?", info.getUid()).find(UserInfoBean.class);
		if (infoList != null && infoList.size() > 0) {
			DataSupport.deleteAll(UserInfoBean.class);
		}
		Constants.UID = info.getUid();
		info.save();
	}

	private void saveDBSessionID(String sessionID) {
		SharedPreferenceUtil.saveString(context, "sessionID", sessionID);
		// Deleting all rows before saving leaves exactly one SaveSessionID row, holding the newest
		// id.
		DataSupport.deleteAll(SaveSessionID.class);
		SaveSessionID sessionBean = new SaveSessionID();
		sessionBean.setSessionID(sessionID);
		sessionBean.save();
	}

	/**
	 * 取消对话框
	 */
	public void cancleDialog() {
		// Public counterpart of dismissWaitDialog, usable from outside; it skips the context
		// check.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Implemented by callers that need to react after a third-party login has stored the user's
	 * profile.
	 */
	public interface TLoginCallBack {
		void callBack();
	}
}

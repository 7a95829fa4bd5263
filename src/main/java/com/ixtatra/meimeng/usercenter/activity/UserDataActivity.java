/*
 * Shows and edits the user's profile: nickname, account number, sex, region, signature, score,
 * avatar and background image. onCreate fills the views from SharedPreferenceUtil, sizes them from
 * screen fractions, then sets click handlers that open other screens for a result or start popup
 * managers. onActivityResult writes returned values into the views. For images it downloads a
 * preview, then posts the file to Constants.Urls[12] and stores the returned URL in preferences.
 * The back key or title arrow checks the nickname; if it passes, the view values and stored image
 * URLs go to RemoteImpl.saveUserInfo, and the save task closes the screen.
 */
package com.ixtatra.meimeng.usercenter.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.usercenter.bean.SaveFileBackBean;
import com.ixtatra.meimeng.usercenter.bean.SaveFileBean;
import com.ixtatra.meimeng.usercenter.bean.SaveInfoBean;
import com.ixtatra.meimeng.usercenter.engine.SetHeaderImage;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.usercenter.engine.UserDataHeaderManager;
import com.ixtatra.meimeng.usercenter.engine.UserDataManager;
import com.ixtatra.meimeng.usercenter.ui.CircleImageView;
import com.ixtatra.meimeng.utils.ImageUtils;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.ToastUtil;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class UserDataActivity extends Activity {
	private CircleImageView user_header;
	private ImageView header_background;

	private FrameLayout usercenter_data_header;
	private ImageView view;

	private boolean isTrue;

	private LinearLayout alltitle;

	private TextView text_sex;
	// 市
	private TextView userdata_city;

	/**
	 * URL of the last uploaded avatar, after ConnectionUtil.addPath. It is set only on upLoadImg's
	 * success path, which also saves it under "photoUrl"; backBgUrl works the same way with
	 * "bgurl".
	 */
	private String backPhotoUrl;
	private String backBgUrl;

	private EditText usercenter_data_nickname;
	private TextView userdata_sign_item;
	private TextView userdata_count_item;
	private TextView usercenter_data_score;

	/**
	 * Bitmaps from the image result callbacks, kept so onDestroy can recycle them.
	 */
	private Bitmap headerBitmap;
	private Bitmap backBitmap;

	/**
	 * Kept so onDestroy can close a save that is still running when the screen goes away.
	 */
	private MyAsyncTask<SaveInfoBean> saveInfoTask;
	/**
	 * Set in initView and passed to SetHeaderImage in initEvents, so initView has to run first.
	 */
	public ImageLoader mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.usercenter_userdata);

		SysApplication.getInstance().addActivity(this);

		// 初始化view
		initView();
		initViewSize();
		initEvents();
	}

	@SuppressWarnings("deprecation")
	private void initEvents() {
		usercenter_data_score.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The score screen gets the raw "score" preference, not the "积分：" label text.
				Intent intent = new Intent(UserDataActivity.this,
						IntegraHistory.class);
				intent.putExtra("currentScore", SharedPreferenceUtil.getString(
						UserDataActivity.this, "score"));
				startActivity(intent);
			}
		});

		// Stored images load only when their URL is non-empty; otherwise the layout's own images
		// stay. Each view gets its own fallback drawable for a failed load.
		String photoUrl = SharedPreferenceUtil.getString(UserDataActivity.this,
				"photoUrl");
		String bgUrl = SharedPreferenceUtil.getString(UserDataActivity.this,
				"bgurl");
		LogUtil.e("=====头像的路径=======" + photoUrl);
		LogUtil.e("=====头像背景的路径=======" + bgUrl);
		// 头像
		if (TextUtil.stringIsNotNull(photoUrl)) {
			System.out.println("===保存图片的路径=====" + photoUrl);
			SetHeaderImage setHeaderImage = new SetHeaderImage(mImageLoader);
			setHeaderImage.setFailImage(R.drawable.head_notlogin);
			setHeaderImage.setImage(photoUrl, user_header);
		}
		// 背景
		if (TextUtil.stringIsNotNull(bgUrl)) {
			SetHeaderImage setHeaderImage = new SetHeaderImage(mImageLoader);
			setHeaderImage.setFailImage(R.drawable.head_bg);
			setHeaderImage.setImage(bgUrl, header_background);
		}

		final LinearLayout llpop = (LinearLayout) findViewById(R.id.popupwindow_parent);

		// 设置头像
		user_header.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UserDataHeaderManager manager = new UserDataHeaderManager(
						UserDataActivity.this, true);
				// The argument 1 here, and 2 for the background, equal the request codes
				// onActivityResult treats as avatar and background results.
				manager.Init(llpop, 1, "", "");

			}
		});

		// 设置背景
		header_background.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UserDataHeaderManager manager = new UserDataHeaderManager(
						UserDataActivity.this, true);
				manager.Init(llpop, 2, "", "");
			}
		});

		LinearLayout userdata_sex = (LinearLayout) findViewById(R.id.userdata_sex);
		// 点击设置性别
		userdata_sex.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UserDataManager usermanager = new UserDataManager(
						UserDataActivity.this);
				// The manager gets text_sex itself; later saves read the sex only from that
				// label's text.
				usermanager.Init(llpop, text_sex);
			}
		});

		LinearLayout userdata_count = (LinearLayout) findViewById(R.id.userdata_count);
		// 点击帐号
		userdata_count.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only an empty account label opens FillAccountActivity; once a number is shown,
				// taps do nothing. Its result comes back under request code 4 as the extra
				// "menghao".
				if (!TextUtil.stringIsNotNull(userdata_count_item.getText()
						.toString())) {
					Intent intent = new Intent(UserDataActivity.this,
							FillAccountActivity.class);
					intent.putExtra("meimenghao", SharedPreferenceUtil
							.getString(UserDataActivity.this, "authnum"));
					startActivityForResult(intent, 4);
				}
			}
		});

		LinearLayout userdata_area = (LinearLayout) findViewById(R.id.userdata_area);
		// 点击设置区域
		userdata_area.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserDataActivity.this,
						CountrySelectActivity.class);
				intent.putExtra("nowcity", userdata_city.getText());
				// The "fromwhere" flag is written before the region screen starts. Its result,
				// request code 5, is read from the "detailAddress" preference, not from the
				// returned Intent.
				SharedPreferenceUtil.saveString(UserDataActivity.this,
						"fromwhere", "userdata");
				startActivityForResult(intent, 5);
				Constants.cityResult = "";
			}
		});

		LinearLayout userdata_sign = (LinearLayout) findViewById(R.id.userdata_sign);
		// 点击设置签名
		userdata_sign.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(UserDataActivity.this,
						UserSignActivity.class);
				intent.putExtra("oldsign", SharedPreferenceUtil.getString(
						UserDataActivity.this, "sign"));
				startActivityForResult(intent, 3);
			}
		});

		ImageView title_back = (ImageView) findViewById(R.id.title_back);
		title_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title arrow acts like the back key: it saves and leaves closing to the save
				// task.
				saveUserInfo();
			}
		});
	}

	/**
	 * Collects the current view values. getText() values go in as CharSequence, not String. The
	 * picture and background entries come from preferences, so they hold whatever upload last
	 * succeeded.
	 */
	private void saveUserInfo() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("uinfo[nickname]", usercenter_data_nickname.getText());
		param.put("uinfo[county]", userdata_city.getText());
		param.put("uinfo[signature]", userdata_sign_item.getText());
		param.put("uinfo[picture]",
				SharedPreferenceUtil.getString(this, "photoUrl"));
		param.put("uinfo[background]",
				SharedPreferenceUtil.getString(this, "bgurl"));
		param.put("uinfo[yzm]", "123456");
		System.out.println("====sex======" + text_sex.getText().toString());
		// Any label other than exactly 男 is sent as 0; an empty label also sends 0.
		if ("男".equals(text_sex.getText().toString())) {
			param.put("uinfo[sex]", 1);
		} else {
			param.put("uinfo[sex]", 0);
		}
		// A nickname that fails the filter only shows a toast: nothing is sent and the screen
		// stays open.
		if (stringFilter(usercenter_data_nickname.getText().toString())) {
			saveUserInfo(param);
		} else {
			ToastUtil.showShortToastMessage(UserDataActivity.this,
					"昵称只能输入汉字字母或数字哦~");
		}
	}

	// 只允许字母和数字和汉字
	public boolean stringFilter(String str) {
		String regEx = "^[A-Za-z0-9\u4e00-\u9fa5]*$";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/* 修改用户信息 */
	private void saveUserInfo(final Map<String, Object> param) {
		// before() runs the RemoteImpl call and its return value reaches after(). exception()
		// shows a toast and closes the screen while preferences keep their old values.
		saveInfoTask = new MyAsyncTask<SaveInfoBean>(false, this) {
			@Override
			public void exception() {
				ToastUtil.showShortToastMessage(UserDataActivity.this, "保存失败");
				UserDataActivity.this.finish();
			}

			@Override
			public SaveInfoBean before(Void... params) throws Exception {
				return RemoteImpl.getInstance().saveUserInfo(param);
			}

			@Override
			public void after(SaveInfoBean result) {
				// The screen closes whenever a result with a json body arrives, but preferences
				// are updated only when status is 1; any other status is reported as a failure.
				// A null result goes to exception(). Integer.parseInt throws on a non-numeric status.
				if (result != null && result.getJson() != null) {
					int status = Integer.parseInt(result.getJson().getStatus());
					if (1 == status) {
						// Values are read again from the views at this point, not from param.
						// Picture and background are not written here because upLoadImg already
						// stored them.
						SharedPreferenceUtil.saveString(
								UserDataActivity.this,
								"nickname",
								UserDataActivity.this.usercenter_data_nickname
										.getText().toString());
						SharedPreferenceUtil
								.saveString(
										UserDataActivity.this,
										"sign",
										UserDataActivity.this.userdata_sign_item
												.getText().toString());
						if ("男".equals(UserDataActivity.this.text_sex.getText()
								.toString())) {
							SharedPreferenceUtil.saveString(
									UserDataActivity.this, "sex", "1");
						} else {
							SharedPreferenceUtil.saveString(
									UserDataActivity.this, "sex", "0");
						}
						// 更改了国家
						SharedPreferenceUtil.saveString(UserDataActivity.this,
								"country",
								UserDataActivity.this.userdata_city.getText()
										.toString());
					} else {
						ToastUtil.showShortToastMessage(UserDataActivity.this, "保存失败");
					}
					UserDataActivity.this.finish();
				}
			}
		};
		saveInfoTask.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is never checked. A null Intent skips handling for codes 1 to 4, while code 5
		// needs no Intent at all.
		if (requestCode == 3) {
			if (data != null) {
				String str = data.getStringExtra("sign");
				userdata_sign_item.setText(str);
			}
		} else if (requestCode == 4) {
			if (data != null) {
				Bundle extras = data.getExtras();
				// The returned number is shown and also stored as "authnum", the key the account
				// screen is given on the next open.
				String str = extras.getString("menghao");
				userdata_count_item.setText(str);
				SharedPreferenceUtil.saveString(UserDataActivity.this, "authnum", str);
			}
		} else if (requestCode == 1) {// 头像
			if (data != null) {
				// The same "bitmapUrl" string serves both as the source for the preview download
				// and as the File path that gets uploaded.
				final String imgUrl = data.getStringExtra("bitmapUrl");
				ImageUtils.downloadAsyncTask(imgUrl, this,
						new ImageUtils.BitmapBack() {
							@Override
							public void getBitmap(Bitmap resBitmap) {
								// Upload starts only after a non-null preview; flag 0 marks the
								// avatar. The dialog is shown inside upLoadImg and cannot be
								// cancelled.
								if (resBitmap != null) {
									headerBitmap = resBitmap;
									user_header.setImageBitmap(resBitmap);
									final ProgressDialog progressDialog = new ProgressDialog(UserDataActivity.this);
									progressDialog.setMessage("头像上传中... ...");
									progressDialog.setCancelable(false);
									// 上传头像
									File uploadFile = new File(imgUrl);
									upLoadImg(Constants.Urls[12], uploadFile, 0, progressDialog);
								}
							}
						});
			}
		} else if (requestCode == 2) {
			if (data != null) {
				final String imgUrl = data.getStringExtra("bitmapUrl");
				ImageUtils.downloadAsyncTask(imgUrl, this,
						new ImageUtils.BitmapBack() {
							@Override
							public void getBitmap(Bitmap resBitmap) {
								if (resBitmap != null) {
									// Flag 1 marks the background; upLoadImg treats any nonzero
									// flag as background.
									backBitmap = resBitmap;
									header_background.setImageBitmap(resBitmap);
									final ProgressDialog progressDialog = new ProgressDialog(UserDataActivity.this);
									progressDialog.setMessage("背景上传中... ...");
									progressDialog.setCancelable(false);
									File uploadFile = new File(imgUrl);
									upLoadImg(Constants.Urls[12], uploadFile, 1, progressDialog);
								}
							}
						});
			}
		} else if (requestCode == 5) {
			// An empty or "0" value leaves the region label unchanged.
			String address = SharedPreferenceUtil.getString(UserDataActivity.this, "detailAddress");
			if (TextUtil.stringIsNotNull(address) && !"0".equals(address)) {
				userdata_city.setText(address);
			}
		}
	}

	// 屏幕适应
	@SuppressWarnings("deprecation")
	private void initViewSize() {
		// Sizes come from screen fractions. For a 1080×1920 screen with a 60 px status bar, usable
		// height is 1860. The avatar frame then has top 463 (1860×0.2493) and left 49, and it is a
		// 355 px square because both sides come from the width.
		int[] screenSize = ScreenUtils.getScreenSize(this);
		int stateHeight = ScreenUtils.getStatusHeight(this);

		// 头像上方的边距和多边形的大小
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) usercenter_data_header
				.getLayoutParams();
		params.topMargin = (int) ((screenSize[1] - stateHeight) * 0.2493);
		// 头像左边边距
		params.leftMargin = (int) (screenSize[0] * 0.0458);

		params.width = (int) (screenSize[0] * 0.329);
		params.height = (int) (screenSize[0] * 0.329);
		usercenter_data_header.setLayoutParams(params);

		// 灰线
		view = (ImageView) findViewById(R.id.usercenter_data_view);
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		// Uses the same fraction as the background height below (1860×0.4068 gives 756), so the 2
		// px line sits at the background's lower edge.
		params2.topMargin = (int) ((screenSize[1] - stateHeight) * 0.4068);
		params2.height = 2;
		params2.width = screenSize[0];
		view.setLayoutParams(params2);

		// 设置背景框
		header_background = (ImageView) findViewById(R.id.header_background);
		RelativeLayout.LayoutParams headerbgparams2 = (RelativeLayout.LayoutParams) header_background
				.getLayoutParams();
		headerbgparams2.height = (int) ((screenSize[1] - stateHeight) * 0.4068);
		LogUtil.i("========背景框的高度==========" + headerbgparams2.height);
		header_background.setLayoutParams(headerbgparams2);

		// 中间布局框
		RelativeLayout allmessage = (RelativeLayout) findViewById(R.id.usercenter_data_allmessage);
		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) allmessage
				.getLayoutParams();
		// 1860×0.4344 gives 807 for the top and 1080×0.3854 gives 416 for the left. That places
		// the info block to the right of the avatar frame, which ends at 49 + 355 = 404.
		params3.topMargin = (int) ((screenSize[1] - stateHeight) * 0.4344);
		params3.leftMargin = (int) (screenSize[0] * 0.3854);
		allmessage.setLayoutParams(params3);

		LinearLayout userdata_count = (LinearLayout) findViewById(R.id.userdata_count);
		LinearLayout userdata_sex = (LinearLayout) findViewById(R.id.userdata_sex);
		LinearLayout userdata_area = (LinearLayout) findViewById(R.id.userdata_area);
		LinearLayout userdata_sign = (LinearLayout) findViewById(R.id.userdata_sign);

		// Side padding is 1080×0.046, which gives 49 px, the same for all four rows.
		userdata_count.setPadding((int) (screenSize[0] * 0.046), 0,
				(int) (screenSize[0] * 0.046), 0);
		userdata_sex.setPadding((int) (screenSize[0] * 0.046), 0,
				(int) (screenSize[0] * 0.046), 0);
		userdata_area.setPadding((int) (screenSize[0] * 0.046), 0,
				(int) (screenSize[0] * 0.046), 0);
		userdata_sign.setPadding((int) (screenSize[0] * 0.046), 0,
				(int) (screenSize[0] * 0.046), 0);

		// title的属性
		TitleManager titleManager = new TitleManager(this, alltitle);
		titleManager.setAllBackground(Color.TRANSPARENT);
		titleManager.setTtileHeight();
		titleManager.setTitleTextLeft("个人资料");
		titleManager.setLineIsVisible(View.GONE);

	}

	// 获得所有View
	private void initView() {
		mImageLoader = ImageLoader.getInstance();
		text_sex = (TextView) findViewById(R.id.userdata_sex_item);
		alltitle = (LinearLayout) findViewById(R.id.alltitle);
		user_header = (CircleImageView) findViewById(R.id.user_header);
		userdata_city = (TextView) findViewById(R.id.userdata_city);
		userdata_sign_item = (TextView) findViewById(R.id.userdata_sign_item);
		userdata_count_item = (TextView) findViewById(R.id.userdata_count_item);
		usercenter_data_score = (TextView) findViewById(R.id.usercenter_data_score);
		usercenter_data_header = (FrameLayout) findViewById(R.id.usercenter_data_header);
		usercenter_data_nickname = (EditText) findViewById(R.id.usercenter_data_nickname);

		getIntent();
		String nickName = SharedPreferenceUtil.getString(this, "nickname");
		String score = SharedPreferenceUtil.getString(this, "score");
		String authnum = SharedPreferenceUtil.getString(this, "authnum");
		String sex = SharedPreferenceUtil.getString(this, "sex");
		String address = SharedPreferenceUtil.getString(this, "country");

		usercenter_data_nickname.setText(nickName);
		// Puts the cursor after the loaded nickname.
		usercenter_data_nickname.setSelection(nickName.length());
		// 积分
		if (TextUtil.stringIsNotNull(score)) {
			usercenter_data_score.setText("积分：" + score);
		} else {
			usercenter_data_score.setText("积分：0");
		}
		// 美盟号
		userdata_count_item.setText(authnum);
		// 性别
		if (TextUtil.stringIsNull(sex)) {// 默认
			text_sex.setText("男");
		} else {
			int sex_int = Integer.parseInt(sex);
			if (sex_int == 0) {
				text_sex.setText("女");
			} else {
				text_sex.setText("男");
			}
		}
		// 国家
		if (TextUtil.stringIsNull(address)) {
			userdata_city.setText("");
		} else {
			userdata_city.setText(address);
		}
		// 签名
		userdata_sign_item.setText(SharedPreferenceUtil.getString(this, "sign"));
	}

	/* flag的值表示上传的类型是头像还是背景 */
	private void upLoadImg(String serviceUrl, File file, final int flag, final ProgressDialog progressDialog) {
		// If the file is missing, the exception is only printed and the post still goes out with
		// whatever params holds.
		RequestParams params = new RequestParams();// 参数集合
		try {
			params.put("file[]", file);// 文件的上传
			LogUtil.e("====file的名字======" + file.getName());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// 保持session
		AsyncHttpClient client = new AsyncHttpClient();
		// Reuses the stored "sessionID" as the PHPSESSID cookie.
		client.addHeader("Cookie", "PHPSESSID=" + SharedPreferenceUtil.getString(this, "sessionID"));

		progressDialog.show();
		// Both timeouts are 1,000,000 ms, about 16.7 minutes.
		client.setTimeout(1000000);
		client.setResponseTimeout(1000000);

		client.post(serviceUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(
					int statusCode,
					org.apache.http.Header[] headers, byte[] bytes,
					Throwable throwable) {
				// A network or HTTP failure only shows a toast; the preview already in the view
				// stays.
				ToastUtil.showShortToastMessage(UserDataActivity.this, "文件上传失败，请重新尝试");
				progressDialog.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				LogUtil.e("====成功结果======" + new String(responseBody));
				try {
					// Expects json to be a list whose first item is a SaveFileBackBean. Its url
					// goes through ConnectionUtil.addPath and is saved as "photoUrl" or "bgurl",
					// which saveUserInfo sends next. An empty list, malformed JSON or a wrong item
					// type lands in the catch and shows the failure toast.
					SaveFileBean result = JSON.parseObject(new String(
							responseBody), SaveFileBean.class);

					if (flag == 0) {
						backPhotoUrl = ConnectionUtil.addPath(((SaveFileBackBean) result.getJson()
								.get(0)).getUrl());
						SharedPreferenceUtil.saveString(UserDataActivity.this,
								"photoUrl", backPhotoUrl);
					} else {
						backBgUrl = ConnectionUtil.addPath(((SaveFileBackBean) result.getJson()
								.get(0)).getUrl());
						SharedPreferenceUtil.saveString(UserDataActivity.this,
								"bgurl", backBgUrl);
					}
					progressDialog.dismiss();
				} catch (Exception e) {
					progressDialog.dismiss();
					ToastUtil.showShortToastMessage(UserDataActivity.this,
							"文件上传失败，请重新尝试");
					e.printStackTrace();
				}
			}

		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back saves instead of closing. The screen closes once the save task answers or fails.
		// Other keys return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveUserInfo();
			return true;
		} else {
			return false;
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the bitmaps kept from the image results and closes any running save task.
        if (headerBitmap != null && !headerBitmap.isRecycled()) {
            headerBitmap.recycle();
        }
        if (backBitmap != null && !backBitmap.isRecycled()) {
            backBitmap.recycle();
        }
        MyAsyncTask.closeAsynctask(saveInfoTask);
    }

}

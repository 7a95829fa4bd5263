/*
 * An Android screen that shows the signed-in user's profile from shared preferences and saves
 * edits back to the server. onCreate calls initView, then initViewSize, then initEvents, and the
 * order matters: initViewSize uses header_blure found by initView, and initEvents uses
 * header_background, which is first found in initViewSize. Edits arrive through popups and
 * sub-screens whose results come back in onActivityResult under request codes 1 to 5. Picked
 * avatar and background images are uploaded by upLoadImg, which stores the returned URLs in
 * preferences. On title-back or the Back key, saveUserInfo reads those URLs with the view texts,
 * posts them, and finishes the screen once a reply arrives.
 */
package com.ixtatra.meimeng.usercenter.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.ixtatra.meimeng.usercenter.engine.BlurBitmap;
import com.ixtatra.meimeng.usercenter.engine.SetHeaderImage;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.usercenter.engine.UserDataHeaderManager;
import com.ixtatra.meimeng.usercenter.engine.UserDataManager;
import com.ixtatra.meimeng.usercenter.ui.CircleImageView;
import com.ixtatra.meimeng.utils.ImageUtils;
import com.ixtatra.meimeng.utils.ImageUtils.BitmapBack;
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

import org.apache.http.Header;

/**
 * 用户个人资料界面
 */
public class CopyOfUserDataActivity extends Activity {
	private TextView text_sex;
	private TextView userdata_city;
	private TextView userdata_sign_item;
	private TextView usercenter_data_score;
	private TextView userdata_count_item;
	private EditText usercenter_data_nickname;
	private LinearLayout alltitle;
	private FrameLayout usercenter_data_header;
	/**
	 * Divider line under the header, found and sized in initViewSize.
	 */
	private ImageView view;
	private String backPhotoUrl; //返回的头像路径，保存用户信息时需要用到
	private String backBgUrl; // 返回的背景图片路径，保存用户信息时需要用到
	private ImageView header_background;
	//定义是否是第一次对图片进行模糊处理
	private boolean flag = true; 
	/**
	 * Blurred layer over the header background, given the same height as header_background and
	 * redrawn by blur.applyBlur.
	 */
	private ImageView header_blure;
	private CircleImageView user_header;
	/**
	 * Avatar and background bitmaps are kept only so onDestroy can recycle them.
	 */
	private Bitmap headerBitmap;
	private Bitmap backBitmap;
	/**
	 * Set in initView and handed to each SetHeaderImage that loads the saved avatar and background
	 * URLs.
	 */
	public ImageLoader mImageLoader;
	/**
	 * Kept as a field so onDestroy can close a save that is still running.
	 */
	private MyAsyncTask<SaveInfoBean> saveInfoTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.copyofusercenter_userdata);
		SysApplication.getInstance().addActivity(this);
		initView();
		initViewSize();
		initEvents();
	}

	/**
	 * header_background must already be found by initViewSize, or the listener and image load
	 * below would hit a null view.
	 */
	private void initEvents() {
		//点击进入积分记录界面
		usercenter_data_score.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CopyOfUserDataActivity.this, IntegraHistory.class);
				intent.putExtra("currentScore", SharedPreferenceUtil.getString(CopyOfUserDataActivity.this, "score"));
				startActivity(intent);
			}
		});
		
		//加载头像图片
		String photoUrl = SharedPreferenceUtil.getString(this, "photoUrl");
		String bgUrl = SharedPreferenceUtil.getString(this, "bgurl");
		LogUtil.e("=====头像的路径======="+photoUrl);
		LogUtil.e("=====头像背景的路径======="+bgUrl);
		
		// Each image loads only when a URL is stored, with a fallback drawable if loading fails;
		// otherwise the layout's own image stays.
		if(TextUtil.stringIsNotNull(photoUrl)){
			System.out.println("===保存图片的路径====="+photoUrl);
			SetHeaderImage setHeaderImage = new SetHeaderImage(mImageLoader);
			setHeaderImage.setFailImage(R.drawable.head_notlogin);
			setHeaderImage.setImage(photoUrl, user_header);
		}
		if(TextUtil.stringIsNotNull(bgUrl)){
			SetHeaderImage setHeaderImage = new SetHeaderImage(mImageLoader);
			setHeaderImage.setFailImage(R.drawable.head_bg);
			setHeaderImage.setImage(bgUrl, header_background);
		}
		//弹出窗口的父布局
		final LinearLayout llpop = (LinearLayout) findViewById(R.id.popupwindow_parent);
		//点击用户头像事件
		user_header.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The avatar popup passes 1 and the background popup passes 2, the same numbers
				// onActivityResult checks for the two picked images.
				new UserDataHeaderManager(CopyOfUserDataActivity.this,true).Init(llpop, 1, "", "");
			}
		});
		//点击背景更换
		header_background.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new UserDataHeaderManager(CopyOfUserDataActivity.this,true).Init(llpop, 2, "", "");
			}
		});
		//点击性别更换
		LinearLayout userdata_sex = (LinearLayout) findViewById(R.id.userdata_sex);
		userdata_sex.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击性别修改性别
				UserDataManager usermanager  = new UserDataManager(CopyOfUserDataActivity.this);
				usermanager.Init(llpop, text_sex);
			} 
		});
		//点击美盟号跳转
		LinearLayout userdata_count = (LinearLayout) findViewById(R.id.userdata_count);
		userdata_count.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//美盟号为空时才跳转填写界面
				if(!TextUtil.stringIsNotNull(userdata_count_item.getText().toString())){
					Intent intent = new Intent(CopyOfUserDataActivity.this, FillAccountActivity.class);
					intent.putExtra("meimenghao",  SharedPreferenceUtil.getString(CopyOfUserDataActivity.this, "authnum"));
					startActivityForResult(intent, 4);
				}
			}
		});
		//点击地区跳转
		LinearLayout userdata_area = (LinearLayout) findViewById(R.id.userdata_area);
		userdata_area.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CopyOfUserDataActivity.this, CountrySelectActivity.class);
				intent.putExtra("nowcity", userdata_city.getText());
				SharedPreferenceUtil.saveString(CopyOfUserDataActivity.this, "fromwhere", "userdata");
				//返回界面
				startActivityForResult(intent,5);
				//将选择城市的返回值设空
				Constants.cityResult = "";
			}
		});
		//点击个性签名
		LinearLayout userdata_sign = (LinearLayout) findViewById(R.id.userdata_sign);
		userdata_sign.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CopyOfUserDataActivity.this, UserSignActivity.class);
				intent.putExtra("oldsign", SharedPreferenceUtil.getString(CopyOfUserDataActivity.this, "sign"));
				//返回界面
				startActivityForResult(intent, 3);
			}
		});
		//点击标题返回事件，保存相关的信息
		ImageView title_back = (ImageView) findViewById(R.id.title_back);
		title_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Title-back saves the same way the hardware Back key does in onKeyDown.
				saveUserInfo();
			}
		});

	}
	//在退出时候保存用户的信息
	private void saveUserInfo() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uinfo[nickname]", usercenter_data_nickname.getText());
		params.put("uinfo[county]", userdata_city.getText());
		params.put("uinfo[signature]", userdata_sign_item.getText());
		params.put("uinfo[picture]", SharedPreferenceUtil.getString(this, "photoUrl"));
		params.put("uinfo[background]", SharedPreferenceUtil.getString(this, "bgurl"));
		/*------------------------验证码-----------------------------*/
		params.put("uinfo[yzm]", "123456");
		/*---------------------------------------------------------*/
		System.out.println("====sex======"+text_sex.getText().toString());
		if("男".equals(text_sex.getText().toString())){
			params.put("uinfo[sex]", 1);
		}else{
			params.put("uinfo[sex]", 0);
		}
		saveUserInfo(params);
	}
	/**
	 * before() runs the remote call off the UI thread, and after() handles the result. For
	 * example, status "1" writes nickname, sign, sex and country to preferences, then finishes;
	 * status "0" finishes without writing them; a null result or null json leaves the screen open.
	 * exception() does nothing.
	 */
	private void saveUserInfo(final Map<String, Object> param){
		saveInfoTask = new MyAsyncTask<SaveInfoBean>(false,this) {

			@Override
			public void exception() {
			}

			@Override
			public SaveInfoBean before(Void... params) throws Exception {
				return RemoteImpl.getInstance().saveUserInfo(param);
			}

			@Override
			public void after(SaveInfoBean result) {
				if (result != null && result.getJson()!=null) {
					// A status string that is not numeric makes parseInt throw here.
					int status = Integer.parseInt(result.getJson().getStatus());
					if (1==status) {
						SharedPreferenceUtil.saveString(CopyOfUserDataActivity.this, "nickname", usercenter_data_nickname.getText().toString());
						SharedPreferenceUtil.saveString(CopyOfUserDataActivity.this, "sign", userdata_sign_item.getText().toString());
						if("男".equals(text_sex.getText().toString())){
							SharedPreferenceUtil.saveString(CopyOfUserDataActivity.this, "sex", "1");
						}else{
							SharedPreferenceUtil.saveString(CopyOfUserDataActivity.this, "sex", "0");
						}
						SharedPreferenceUtil.saveString(CopyOfUserDataActivity.this, "country", userdata_city.getText().toString());
					}
					// Finishes for any status once a reply body is present, success or not.
					finish();
					
				}
			}
		};
		saveInfoTask.execute();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==3){
			//个人签名返回的结果
			if(data!=null){
				String str = data.getStringExtra("sign");
				userdata_sign_item.setText(str);
			}
		}else if(requestCode==4){
			//从美盟号界面返回的结果
			if(data!=null){
				String str = data.getExtras().getString("menghao");
				userdata_count_item.setText(str);
			}
		}else if(requestCode==1){
			//从相机或者本地返回的图片路径
			if(data!=null){
				final String imgUrl = data.getStringExtra("bitmapUrl");
				// The returned local path is decoded asynchronously. The callback shows the
				// bitmap, then uploads the same file with flag 0. The dialog built here is shown
				// inside upLoadImg and dismissed in its callbacks.
				ImageUtils.downloadAsyncTask(imgUrl, this, new BitmapBack() {
					
					@Override
					public void getBitmap(Bitmap resBitmap) {
						if(resBitmap!=null){
							headerBitmap = resBitmap;
							user_header.setImageBitmap(resBitmap);
							//系统对话框
							final ProgressDialog progressDialog=new ProgressDialog(CopyOfUserDataActivity.this);
							progressDialog.setMessage("头像上传中... ...");
							progressDialog.setCancelable(false);
							//通过本地的图片的路径将图片转化成file类型的文件
							File uploadFile=new File(imgUrl);
							//文件进行上传
							
							upLoadImg(Constants.Urls[12], uploadFile,0,progressDialog);
						}
					}
				});
			}
			
		}else if(requestCode==2){
			if(data!=null){
				final String imgUrl = data.getStringExtra("bitmapUrl");
				// Same flow as the avatar but with flag 1, so the upload's URL lands under
				// "bgurl".
				ImageUtils.downloadAsyncTask(imgUrl, this, new BitmapBack() {
					
					@Override
					public void getBitmap(Bitmap resBitmap) {
						if(resBitmap!=null){
							backBitmap = resBitmap;
							header_background.setImageBitmap(resBitmap);
							//系统对话框
							final ProgressDialog progressDialog=new ProgressDialog(CopyOfUserDataActivity.this);
							progressDialog.setMessage("背景上传中... ...");
							progressDialog.setCancelable(false);
							//通过本地的图片的路径将图片转化成file类型的文件
							File uploadFile=new File(imgUrl);
							//文件进行上传
							upLoadImg(Constants.Urls[12], uploadFile,1,progressDialog);
							// Reuses the blur helper shared with onWindowFocusChanged, creating it
							// only if focus has not yet triggered a blur.
							if(blur==null){
								blur = new BlurBitmap(CopyOfUserDataActivity.this);
							}
							blur.applyBlur(header_blure);
						}
					}
				});
			}
		}else if(requestCode==5){
			String address = SharedPreferenceUtil.getString(this, "detailAddress");
			// An empty value or "0" counts as no selection and leaves the current city text.
			if(TextUtil.stringIsNotNull(address) && !"0".equals(address)){
				userdata_city.setText(address);
			}
		}
	}
	
	/**
	 * Sizes are fractions of the screen, and vertical ones use the height minus the status bar.
	 * For a 1080x1920 screen with a 60 px status bar (1860 usable): header top margin 0.08*1860 =
	 * 148 px, side 0.329*1080 = 355 px; line top and background height 0.4068*1860 = 756 px;
	 * nickname top 0.287*1860 = 533 px; score top 0.34*1860 = 632 px; row padding 0.046*1080 = 49
	 * px. The int casts truncate.
	 */
	private void initViewSize() {
		int [] size = ScreenUtils.getScreenSize(this);
		//状态栏高度
		int stateHeight = ScreenUtils.getStatusHeight(this);
		//下拉头像
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) usercenter_data_header.getLayoutParams();
		params.topMargin = (int) ((size[1]-stateHeight)*0.08);
		params.width = (int) (size[0]*0.329);
		params.height = (int) (size[0]*0.329);
		usercenter_data_header.setLayoutParams(params);
		//绘制一条线
		view = (ImageView) findViewById(R.id.usercenter_data_view);
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) view.getLayoutParams();
		params2.topMargin = (int) ((size[1]-stateHeight)*0.4068);
		// The divider is a fixed 2 px high and spans the full screen width.
		params2.height = 2;
		params2.width = size[0];
		view.setLayoutParams(params2);
		
		//设置背景图片
		header_background = (ImageView) findViewById(R.id.header_background);
		RelativeLayout.LayoutParams headerbgparams2 = (RelativeLayout.LayoutParams) header_background.getLayoutParams();
		headerbgparams2.height = (int) ((size[1]-stateHeight)*0.4068);
		LogUtil.i("========背景框的高度=========="+headerbgparams2.height);
		header_background.setLayoutParams(headerbgparams2);
		//模糊的背景
		RelativeLayout.LayoutParams headerblur = (RelativeLayout.LayoutParams) header_blure.getLayoutParams();
		headerblur.height = (int) ((size[1]-stateHeight)*0.4068);
		header_blure.setLayoutParams(headerblur);
		//下拉昵称
		EditText allmessage = (EditText) findViewById(R.id.usercenter_data_nickname);
		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) allmessage.getLayoutParams();
		params3.topMargin = (int) ((size[1]-stateHeight)*0.287);
		allmessage.setLayoutParams(params3);
		//下拉积分
		TextView score_textview = (TextView) findViewById(R.id.usercenter_data_score);
		RelativeLayout.LayoutParams scoreparams = (RelativeLayout.LayoutParams) score_textview.getLayoutParams();
		scoreparams.topMargin = (int) ((size[1]-stateHeight)*0.34);
		score_textview.setLayoutParams(scoreparams);
		LinearLayout userdata_count = (LinearLayout) findViewById(R.id.userdata_count);
		LinearLayout userdata_sex = (LinearLayout) findViewById(R.id.userdata_sex);
		LinearLayout userdata_area = (LinearLayout) findViewById(R.id.userdata_area);
		LinearLayout userdata_sign = (LinearLayout) findViewById(R.id.userdata_sign);
		userdata_count.setPadding((int)(size[0]*0.046), 0, (int)(size[0]*0.046), 0);
		userdata_sex.setPadding((int)(size[0]*0.046), 0, (int)(size[0]*0.046), 0);
		userdata_area.setPadding((int)(size[0]*0.046), 0, (int)(size[0]*0.046), 0);
		userdata_sign.setPadding((int)(size[0]*0.046), 0, (int)(size[0]*0.046), 0);
		//设置title相关的信息
		TitleManager titleManager = new TitleManager(CopyOfUserDataActivity.this, alltitle);
		titleManager.setAllBackground(0);
		titleManager.setTtileHeight();
		titleManager.setTitleTextLeft("个人资料");
		titleManager.setLineIsVisible(View.GONE);
				
	}
	/**
	 * Created lazily and shared by the first-focus blur and the blur after a new background.
	 */
	private BlurBitmap blur = null;
	/**
	 * 第一次获得焦点时对背景进行模糊处理
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus&&flag){
			if(blur==null){
				blur = new BlurBitmap(this);
			}
			blur.applyBlur(header_blure);
			flag=false;
		}
		
	}  
	private void initView(){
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
		header_blure = (ImageView) findViewById(R.id.header_blure);
		
		getIntent();
		//从本地保存的数据中读取用户信息
		String centerLeft = SharedPreferenceUtil.getString(this, "nickname");
		String centerRight = SharedPreferenceUtil.getString(this, "score");
		String authnum = SharedPreferenceUtil.getString(this, "authnum");
		String sex = SharedPreferenceUtil.getString(this, "sex");
		String address = SharedPreferenceUtil.getString(this, "country");
		//设置控件的数据
		usercenter_data_nickname.setText(centerLeft);
		// Puts the cursor at the end of the loaded nickname.
		usercenter_data_nickname.setSelection(centerLeft.length());
		// Shows "积分：0" when no score is stored.
		if(TextUtil.stringIsNotNull(centerRight))
			usercenter_data_score.setText("积分："+centerRight);
		else
			usercenter_data_score.setText("积分：0");
		userdata_count_item.setText(authnum);
		//性别为空时默认显示男
		if(TextUtil.stringIsNull(sex)){
			text_sex.setText("男");
		}else if(Integer.parseInt(sex)==0){
			//如果是0就显示女
			text_sex.setText("女");
		}else{
			text_sex.setText("男");
		}
		
		// A missing region shows as an empty city line.
		if(TextUtil.stringIsNull(address)){
			userdata_city.setText("");
		}else{
			//如果获取到用户所在的地区的话，则直接写上，如果没有则置空
			userdata_city.setText(address);
		}
		
		userdata_sign_item.setText(SharedPreferenceUtil.getString(this, "sign"));
	}
	/**
	 * 上传头像或背景图片
	 * @param url
	 * @param file
	 * @param flag 0为头像，其他为背景
	 * @param progressDialog 
	 */
	private void upLoadImg(String url,File file, final int flag, final ProgressDialog progressDialog) {
		RequestParams params = new RequestParams();
		try {
			params.put("file[]", file);
			LogUtil.e("====file的名字======"+file.getName());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		// The stored session ID is sent as a PHPSESSID cookie.
		client.addHeader("Cookie", "PHPSESSID="+SharedPreferenceUtil.getString(this, "sessionID"));
		progressDialog.show();
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
				ToastUtil.showShortToastMessage(CopyOfUserDataActivity.this, "文件上传失败，请重新尝试");
				progressDialog.dismiss();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				LogUtil.e("====成功结果======"+new String(arg2));
				try {
					//解析返回的json数据
					SaveFileBean result = JSON.parseObject(new String(arg2), SaveFileBean.class);
					// Flag 0 writes the avatar URL under "photoUrl", and any other flag writes
					// under "bgurl"; saveUserInfo reads these keys.
					if(flag==0){
						//保存头像，将图片的路径保存在相应的地方
						backPhotoUrl = ConnectionUtil.addPath(((SaveFileBackBean) result.getJson().get(0)).getUrl());
						SharedPreferenceUtil.saveString(CopyOfUserDataActivity.this, "photoUrl", backPhotoUrl);
					}else{
						//保存背景，将图片的路径保存在相应的地方
						backBgUrl = ConnectionUtil.addPath(((SaveFileBackBean) result.getJson().get(0)).getUrl());
						SharedPreferenceUtil.saveString(CopyOfUserDataActivity.this, "bgurl", backBgUrl);
					}
					progressDialog.dismiss();
				} catch (Exception e) {
					progressDialog.dismiss();
					ToastUtil.showShortToastMessage(CopyOfUserDataActivity.this, "文件上传失败，请重新尝试");
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if(keyCode==KeyEvent.KEYCODE_BACK){
			saveUserInfo();
			flag = true;
		}
		return flag;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(headerBitmap!=null&&!headerBitmap.isRecycled()){
			headerBitmap.recycle();
		}
		if(backBitmap!=null&&!backBitmap.isRecycled()){
			backBitmap.recycle();
		}
		MyAsyncTask.closeAsynctask(saveInfoTask);
	}

}

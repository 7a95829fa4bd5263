/*
 * Lets the user edit wedding invitation details: the names of the two parties, the date, the time,
 * the city, the street address, two phone numbers and a wedding name. The fields are filled from a
 * SaveWeddingInfo passed under WEDDING_INFO when its groom name is non-empty; otherwise they come
 * from SharedPreferences, under the same keys the save handler writes. The date and time come from
 * SelectDialog, which shares timeSelect and the two text views. The city comes from a CityPicker
 * dialog, and the address from LocationMapActivity under request code 1. Saving checks that the
 * chosen moment lies in the future and that both names hold only letters or characters from 一 to
 * 龥. It then writes every field to preferences, posts a BrideInfo on EventBus and finishes.
 */
package com.ixtatra.meimeng.weddinginvitation.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.ToastUtil;
import com.ixtatra.meimeng.weddinginvitation.bean.BrideInfo;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveWeddingInfo;
import com.ixtatra.meimeng.weddinginvitation.bean.TimeSelect;
import com.ixtatra.meimeng.weddinginvitation.engine.SelectDialog;
import com.ixtatra.meimeng.weddinginvitation.ui.CityPicker;

import java.util.Calendar;

import org.simple.eventbus.EventBus;

/**
 * 首页婚礼请柬中的请柬信息界面
 * 
 */
public class CardInfoActivity extends Activity {
	/**
	 * save is the title bar's left text view, and initEvent attaches the save handler to it.
	 */
	private TextView save, date, time, place;
	private EditText phone, placeDetail, brideName, brideGroomName, phone2,
			weddingName;
	/**
	 * Kept from setDataToView so the save handler can attach the finished bean to the same intent.
	 */
	private Intent intent;
	private BrideInfo beanInfo;// 婚礼信息实体类
	private LinearLayout mapLayout;// 选择地图布局
	/**
	 * The same key reads the incoming SaveWeddingInfo and stores the outgoing BrideInfo.
	 */
	public static final String WEDDING_INFO = "weddingInfo";
	/** 经纬度 */
	private String latitude;
	/**
	 * Set only in onActivityResult, after the map screen returns.
	 */
	private String longitude;
	/** 地图地址 */
	private String mapAddress;
	/** 选择时间 */
	private TimeSelect timeSelect;

	/**
	 * Writes the user's date and time picks; it is built in initView with the same timeSelect that
	 * getSelectLongtime reads.
	 */
	private SelectDialog selectDialog;
	// 选择的城市信息，传给地图界面
	private String localPosition = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_card_info);
		SysApplication.getInstance().addActivity(this);
		// 初始化视图
		initView();
		// 初始化视图属性
		initViewSize();
		// 设置数据到视图
		setDataToView();
		// 初始化事件
		initEvent();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		save = (TextView) findViewById(R.id.title_lefttext);
		date = (TextView) findViewById(R.id.date);
		time = (TextView) findViewById(R.id.time);
		place = (TextView) findViewById(R.id.place);
		phone = (EditText) findViewById(R.id.phone_first);
		phone2 = (EditText) findViewById(R.id.phone_second);
		brideName = (EditText) findViewById(R.id.bride_name);
		placeDetail = (EditText) findViewById(R.id.place_detail);
		weddingName = (EditText) findViewById(R.id.activity_edit);
		brideGroomName = (EditText) findViewById(R.id.bridegroom_name);
		mapLayout = (LinearLayout) findViewById(R.id.map_rl);
		beanInfo = new BrideInfo();
		timeSelect = new TimeSelect();
		// selectDialog needs timeSelect and the date and time views, so it must be built after the
		// findViewById calls above.
		selectDialog = new SelectDialog(CardInfoActivity.this, timeSelect,
				time, date);
	}

	/**
	 * 初始化视图属性
	 */
	private void initViewSize() {
		LinearLayout alltitle = (LinearLayout) findViewById(R.id.alltitle);
		TitleManager titleManager = new TitleManager(this, alltitle);
		titleManager.setTtileHeight();
		titleManager.setLeftClick();
		titleManager.setTitleTextLeft("请柬信息");
		titleManager.setRightText("保存");
		/** 选择地址 */
		place.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 加载创建对话框视图
				View viewPick = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.city_picker_list, null);
				final CityPicker citypickerlist = (CityPicker) viewPick
						.findViewById(R.id.citypickerlist);
				// The builder takes the activity rather than the application context, because a
				// dialog window needs an activity's window token to be shown.
				AlertDialog.Builder builder = new AlertDialog.Builder(CardInfoActivity.this)
						.setView(viewPick);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The first city string is shown to the user; the second goes into
								// localPosition and is later passed to the map screen.
								place.setText(citypickerlist.getCity_string());
								localPosition = citypickerlist
										.getCity_string2();
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Cancelling clears both the shown city and the value passed to
								// the map, so the two never disagree.
								place.setText("");
								localPosition = "";
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});

		/** 设置选择时间 */
		date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectDialog.selectData();
			}
		});

		time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectDialog.selectTime();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches startActivityForResult in initEvent; resultCode is not checked,
		// and any returned data is accepted. The coordinates are read from SharedPreferences
		// rather than from the returned intent.
		if (requestCode == 1 && data != null) {
			mapAddress = data.getStringExtra("mapAddress");
			latitude = SharedPreferenceUtil.getString(this, "latitude");
			longitude = SharedPreferenceUtil.getString(this, "longitude");
			placeDetail.setText(mapAddress);

		}
	}

	private void setDataToView() {
		intent = getIntent();
		// The starting intent must carry an extras bundle. The WEDDING_INFO entry inside it may be
		// absent, and then the stored values are used.
		SaveWeddingInfo weddingInfo = (SaveWeddingInfo) intent.getExtras()
				.getSerializable(WEDDING_INFO);
		// 判断是否要使用缓存
		if (weddingInfo != null
				&& TextUtil
						.stringIsNotNull(weddingInfo.getBridegroon())) {
			LogUtil.i("----------"+weddingInfo.toString());
			brideName.setText(weddingInfo.getBride());
			brideGroomName.setText(weddingInfo.getBridegroon());
			time.setText(weddingInfo.getWedding_time());
			date.setText(weddingInfo.getWedding_day());
			place.setText(weddingInfo.getCity());
			placeDetail.setText(weddingInfo.getWedding_addr());
			phone.setText(weddingInfo.getTelphone());
			phone2.setText(weddingInfo.getTelphone2());
			weddingName.setText(weddingInfo.getWedding_name());
		} else {
			// These keys are the same ones the save handler writes, so the last saved form is
			// shown again on the next visit.
			String weddingBrideName = SharedPreferenceUtil.getString(this,
					"weddingBrideName");
			String weddingBrideGroomName = SharedPreferenceUtil.getString(this,
					"weddingBrideGroomName");
			String weddingPlace = SharedPreferenceUtil.getString(this,
					"weddingPlace");
			String weddingPlaceDetail = SharedPreferenceUtil.getString(this,
					"weddingPlaceDetail");
			String weddingPhone = SharedPreferenceUtil.getString(this,
					"weddingPhone");
			String weddingPhone2 = SharedPreferenceUtil.getString(this,
					"weddingPhone2");
			String weddingDate = SharedPreferenceUtil.getString(this,
					"weddingDate");
			String weddingTime = SharedPreferenceUtil.getString(this,
					"weddingTime");
			String weddingNameStr = SharedPreferenceUtil.getString(this,
					"weddingName");

			brideName.setText(weddingBrideName);
			brideGroomName.setText(weddingBrideGroomName);
			time.setText(weddingTime);
			date.setText(weddingDate);
			place.setText(weddingPlace);
			placeDetail.setText(weddingPlaceDetail);
			phone.setText(weddingPhone);
			phone2.setText(weddingPhone2);
			weddingName.setText(weddingNameStr);
		}

	}

	private void initEvent() {
		/** 打开地图 */
		mapLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The map screen receives the picked city under "currentLocation" and the current
				// address text under "currentLocation2".
				Intent mapIntent = new Intent(CardInfoActivity.this,
						LocationMapActivity.class);
				mapIntent.putExtra("currentLocation", localPosition);
				mapIntent.putExtra("currentLocation2", placeDetail.getText()
						.toString());
				startActivityForResult(mapIntent, 1);
			}
		});

		/** 保存信息 */
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both values are trimmed and must be non-empty before any other check runs.
				String day = date.getText().toString().trim();
				String timeStr = time.getText().toString().trim();
				if (TextUtil.stringIsNull(day)
						|| TextUtil.stringIsNull(timeStr)) {
					ToastUtil.showShortToastMessage(CardInfoActivity.this,
							"请填写活动具体时间！");
				} else {
					// getSelectLongtime turns the two strings into epoch milliseconds. A moment
					// earlier than now is refused, and nothing is saved.
					long milseconds = getSelectLongtime(day, timeStr);
					if (milseconds < System.currentTimeMillis()) {
						ToastUtil.showShortToastMessage(CardInfoActivity.this,
								"所选择的时间不能小于当前的时间");
					} else {
						// The pattern uses *, so an empty name passes. "Tom" and names made only
						// of characters from 一 to 龥 pass, while "Tom1" fails on the digit.
						if (!brideGroomName.getText().toString()
								.matches("^[A-Za-z一-龥]*$")) {
							ToastUtil.showShortToastMessage(
									CardInfoActivity.this, "姓名只能输入汉字或字母哦~");
						} else if (!brideName.getText().toString()
								.matches("^[A-Za-z一-龥]*$")) {
							ToastUtil.showShortToastMessage(
									CardInfoActivity.this, "姓名只能输入汉字或字母哦~");
						} else {
							String female = brideName.getText().toString()
									.trim();
							String male = brideGroomName.getText().toString()
									.trim();
							String placeStr = place.getText().toString().trim();
							String placeDetailStr = placeDetail.getText()
									.toString().trim();
							String telephone = phone.getText().toString()
									.trim();
							String telephone2 = phone2.getText().toString()
									.trim();
							String weddingNameStr = weddingName.getText()
									.toString().trim();
							// Fields are saved in trimmed form, except date and time, which are
							// saved as shown.
							SharedPreferenceUtil.saveString(
									CardInfoActivity.this, "weddingBrideName",
									female);
							SharedPreferenceUtil.saveString(
									CardInfoActivity.this,
									"weddingBrideGroomName", male);
							SharedPreferenceUtil.saveString(
									CardInfoActivity.this, "weddingPlace",
									placeStr);
							SharedPreferenceUtil.saveString(
									CardInfoActivity.this,
									"weddingPlaceDetail", placeDetailStr);
							SharedPreferenceUtil.saveString(
									CardInfoActivity.this, "weddingPhone",
									telephone);
							SharedPreferenceUtil.saveString(
									CardInfoActivity.this, "weddingPhone2",
									telephone2);
							SharedPreferenceUtil.saveString(
									CardInfoActivity.this, "weddingName",
									weddingNameStr);
							SharedPreferenceUtil.saveString(
									CardInfoActivity.this, "weddingDate", date
											.getText().toString());
							SharedPreferenceUtil.saveString(
									CardInfoActivity.this, "weddingTime", time
											.getText().toString());
							beanInfo.setBrideGroomName(male);
							beanInfo.setBrideName(female);
							beanInfo.setDate(day);
							beanInfo.setPhone(telephone);
							beanInfo.setPhone2(telephone2);
							beanInfo.setPlace(placeStr);
							beanInfo.setPlaceDetail(placeDetailStr);
							beanInfo.setWedding_name(weddingNameStr);
							beanInfo.setTime(timeStr);
							// pos1 takes the longitude and pos2 the latitude.
							beanInfo.setPos1(longitude + "");
							beanInfo.setPos2(latitude + "");
							intent.putExtra(WEDDING_INFO, beanInfo);
							// 将保存的婚礼信息发送给订阅者
							EventBus.getDefault().post(beanInfo, "testTag");
							LogUtil.e("信息保存：" + beanInfo.toString());
							finish();
						}
					}
				}
			}
		});

	}

	/**
	 * 根据时间转换成毫秒，与当前的时间进行比较
	 * 
	 * @param data
	 *            日期
	 * @param time
	 *            带上午或者下午的时间
	 * @return
	 */
	public long getSelectLongtime(String data, String time) {
		// Turns a date in the form Y年M月D日 and a time such as "下午 3:30" into epoch milliseconds.
		// Only 下午 adds 12 to the hour; 中午 and 午夜 are stripped and leave the hour as written.
		boolean tag = false;
		if (time.contains("下午")) {
			tag = true;
		}
		// "Y年M月D日" becomes "Y-M-D", which then splits into the three parts.
		data = data.replace("年", "-");
		data = data.replace("月", "-");
		data = data.replace("日", "");
		time = time.replace("上午", "").replace("中午", "").replace("下午", "")
				.replace("午夜", "").trim();
		String[] datas = data.split("\\-");
		String[] times = time.split(":");
		int hour = 0;
		// "上午 9:05" gives hour 9 and "下午 3:30" gives hour 15.
		if (TextUtil.stringIsNotNull(time)) {
			hour = Integer.parseInt(times[0].trim());
			if (tag) {
				hour += 12;
			}
		}
		Calendar c = Calendar.getInstance();
		c.set(Integer.parseInt(timeSelect.getYear()),
				Integer.parseInt(timeSelect.getMonth()) - 1,
				Integer.parseInt(timeSelect.getData()),
				Integer.parseInt(timeSelect.getMinute()),
				Integer.parseInt(timeSelect.getSeconds()));

		// Calendar months start at zero, hence the minus one. The hour is set as the hour of the
		// day, while seconds and milliseconds keep the values Calendar.getInstance() took from the
		// current moment.
		c.set(Integer.parseInt(datas[0].trim()),
				Integer.parseInt(datas[1].trim()) - 1,
				Integer.parseInt(datas[2].trim()), hour,
				Integer.parseInt(times[1].trim()));
		return c.getTimeInMillis();

	}

}

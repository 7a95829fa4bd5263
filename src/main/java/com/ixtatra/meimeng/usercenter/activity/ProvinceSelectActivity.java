/*
 * Lists the provinces of the CountrySelect passed in the "country" extra. Tapping one appends its
 * name to Constants.cityResult and to the "detailAddress" preference. It then opens
 * CitySelectActivity when the province has cities; otherwise it goes to the screen named by the
 * "fromwhere" preference. The title back arrow restores "detailAddress" to its value on entry,
 * while the hardware back key is not handled by default.
 */
package com.ixtatra.meimeng.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.usercenter.adapter.CitySelectAdapter;
import com.ixtatra.meimeng.usercenter.bean.CountrySelect;
import com.ixtatra.meimeng.usercenter.bean.ProvinceSelect;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class ProvinceSelectActivity extends Activity {

	private ListView country;
	/**
	 * This holds "detailAddress" as it was when the screen opened. It is the base every tap
	 * appends to and the value restored by the back arrow.
	 */
	private String countTemp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.usercenter_choicedistrict);
		// 把activity放到application中管理
		SysApplication.getInstance().addActivity(this);
		// 把activity放到Exception容器中管理系统异常退出
		SysApplication.addExceptionActivyt(this);
		initView();
		initViewSize();
		initEvents();
	}

	private void initEvents() {
		// Callers must put a CountrySelect under the key "country"; it is dereferenced at once.
		final CountrySelect countryselect = (CountrySelect) getIntent()
				.getSerializableExtra("country");

		final List<ProvinceSelect> provinceLisy = countryselect.getProvince();

		// Names are added in province order, so a list position maps straight to the same index in
		// provinceLisy.
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < provinceLisy.size(); i++) {
			list.add(provinceLisy.get(i).getName());
		}
		CitySelectAdapter adapter = new CitySelectAdapter(list, this);
		country.setAdapter(adapter);
		country.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				ProvinceSelect province = provinceLisy.get(position);

				String cityResult = Constants.cityResult;
				// cityResult grows with every tap and is never reset here; for example "A  " plus
				// province "B" becomes "A  B  ", and tapping again appends "B  " once more.
				Constants.cityResult = cityResult + province.getName() + "  ";

				// Unlike cityResult, this always starts from countTemp, so repeated taps replace
				// the province instead of stacking it.
				SharedPreferenceUtil.saveString(ProvinceSelectActivity.this,
						"detailAddress", countTemp + province.getName() + "  ");
				// A non-null city list means another level of choice, so the province is passed on
				// serialized under "province".
				if (province.getCity() != null) {

					Intent intent = new Intent(ProvinceSelectActivity.this,
							CitySelectActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("province", province);
					intent.putExtras(bundle);
					startActivity(intent);

				} else {
					Intent intent = null;
					// The three "fromwhere" values "regist", "userdata" and "improve" map to the
					// three screens that can return the chosen address.
					if (SharedPreferenceUtil.getString(
							ProvinceSelectActivity.this, "fromwhere").equals(
							"regist")) {
						intent = new Intent(ProvinceSelectActivity.this,
								RegistActivity.class);
					} else if (SharedPreferenceUtil
							.getString(ProvinceSelectActivity.this, "fromwhere")
							.equals("userdata")) {
						intent = new Intent(ProvinceSelectActivity.this,
								UserDataActivity.class);
					} else if (SharedPreferenceUtil
							.getString(ProvinceSelectActivity.this, "fromwhere")
							.equals("improve")) {
						intent = new Intent(ProvinceSelectActivity.this,
								ImproveDataActivity.class);
					}
					startActivity(intent);
				}
			}
		});

	}

	private void initViewSize() {

		// The spacer view below the title is 5% of the screen height; for example 1920 * 0.05
		// gives 96.
		int height = ScreenUtils.getScreenSize(this)[1];
		LinearLayout alltitle = (LinearLayout) findViewById(R.id.alltitle);
		TitleManager titleManager = new TitleManager(this, alltitle);
		titleManager.setTtileHeight();
		titleManager.setTitleTextLeft("选择地区");

		TextView distence = (TextView) findViewById(R.id.distence);
		ViewGroup.LayoutParams parames = distence.getLayoutParams();
		parames.height = (int) (height * 0.05);
		distence.setLayoutParams(parames);

		ImageView title_back = (ImageView) findViewById(R.id.title_back);
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Restoring countTemp undoes any province name a tap appended to "detailAddress"
				// before the user leaves with the arrow.
				SharedPreferenceUtil.saveString(ProvinceSelectActivity.this,
						"detailAddress", countTemp);
				ProvinceSelectActivity.this.finish();

			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// For the back key this returns false without calling super.onKeyDown, so the default back
		// handling is not started and leaving goes through the title arrow.
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:

			return false;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {

		// Read here because initEvents and the back-arrow listener both use countTemp.
		countTemp = SharedPreferenceUtil
				.getString(ProvinceSelectActivity.this, "detailAddress");
		country = (ListView) findViewById(R.id.country);

	}

}

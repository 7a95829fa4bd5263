/*
 * Shows the country list from CitySelectManager. A tap adds the country to the static
 * Constants.cityResult and writes it to the detailAddress preference. The activity then either
 * opens ProvinceSelectActivity with the CountrySelect object or finishes when the country has no
 * provinces. The header line sizes itself from the screen height and shows nowcity when one is
 * given.
 */
package com.ixtatra.meimeng.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.usercenter.adapter.CitySelectAdapter;
import com.ixtatra.meimeng.usercenter.bean.CountrySelect;
import com.ixtatra.meimeng.usercenter.engine.CitySelectManager;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;

/**
 * First step of the region choice (country, then ProvinceSelectActivity, then
 * CitySelectActivity). The pick is left in the pref "detailAddress", which the caller reads in
 * onActivityResult; extra "nowcity" is the region shown now.
 */
public class CountrySelectActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because requesting a window feature after the content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.usercenter_choicedistrict);
		SysApplication.getInstance().addActivity(this);
		TitleManager titleManager = new TitleManager(this, (LinearLayout) findViewById(R.id.alltitle));
		titleManager.setTtileHeight();
		titleManager.setLeftClick();
		titleManager.setTitleTextLeft("选择地区");
		TextView distence = (TextView) findViewById(R.id.distence);
		ViewGroup.LayoutParams params = distence.getLayoutParams();
		// This is 5% of the screen height. For example, a height of 1920 px gives a 96 px line.
		params.height = (int) (ScreenUtils.getScreenSize(this)[1] * 0.05);
		distence.setLayoutParams(params);
		CharSequence nowcity = getIntent().getCharSequenceExtra("nowcity");
		// A missing or empty nowcity leaves the label with its layout text.
		if (nowcity != null && nowcity.length() > 0) {
			distence.setText("当前地区：" + nowcity);
		}

		// init must run before getAllCountry and getCountry.
		final CitySelectManager manager = new CitySelectManager();
		manager.init(this);
		ListView country = (ListView) findViewById(R.id.country);
		country.setAdapter(new CitySelectAdapter(manager.getAllCountry(), this));
		country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Relies on getCountry(position) following the same order as getAllCountry, which
				// is the list the adapter shows.
				CountrySelect select = manager.getCountry(position);
				// Appends the name and two spaces, so each tap grows the value. For example, two
				// taps on A leave "A  A  " after whatever was there before.
				Constants.cityResult = Constants.cityResult + select.getName() + "  ";
				// Unlike cityResult, the preference is overwritten and holds only this country.
				SharedPreferenceUtil.saveString(CountrySelectActivity.this, "detailAddress",
						select.getName() + "  ");
				if (select.getProvince() != null) {
					Intent intent = new Intent(CountrySelectActivity.this, ProvinceSelectActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("country", select);
					intent.putExtras(bundle);
					// This activity is not finished and stays under ProvinceSelectActivity.
					startActivity(intent);
				} else {
					finish();
				}
			}
		});
	}
}

/*
 * Lists the cities of the province passed in the launching intent and, on a tap, appends the
 * chosen city to the address prefix stored under "detailAddress", saves it, and opens the screen
 * named by the "fromwhere" preference. onCreate calls initView first, because initViewSize and
 * initEvents rely on the list view and the stored prefix it sets. The title back image writes the
 * prefix back unchanged before closing.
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
import com.ixtatra.meimeng.usercenter.bean.CitySelect;
import com.ixtatra.meimeng.usercenter.bean.ProvinceSelect;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class CitySelectActivity extends Activity {

	private ListView country;
	/**
	 * Holds the "detailAddress" value from when the screen opened, so a city tap can extend it and
	 * the back image can restore it.
	 */
	private String provinceTemp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.usercenter_choicedistrict);
		
		SysApplication.getInstance().addActivity(this);
		SysApplication.addExceptionActivyt(this);
		initView();
		initViewSize();
		initEvents();

	}

	@SuppressWarnings("unchecked")
	private void initEvents() {
		
		// The "province" extra must be present; without it provinceSelect is null and getCity
		// throws.
		ProvinceSelect provinceSelect = (ProvinceSelect) getIntent().getSerializableExtra("province");
		final List<CitySelect> citySelect = provinceSelect.getCity();
		// Names are copied in the same order as citySelect, so a tapped position indexes both
		// lists.
		List<String> citys = new ArrayList<String>();
		for (int i = 0; i < citySelect.size(); i++) {
			citys.add(citySelect.get(i).getName());
		}
		final CitySelectAdapter adapter = new CitySelectAdapter(citys, this);
		country.setAdapter(adapter);
		country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Constants.cityResult is appended to, not replaced, so each tap adds another
				// name.
				Constants.cityResult+=citySelect.get(position).getName();
				// A stored prefix "A" and tapped city "B" save "AB"; the prefix comes from
				// provinceTemp, not from what is currently stored.
				SharedPreferenceUtil.saveString(CitySelectActivity.this, "detailAddress", provinceTemp+citySelect.get(position).getName());
				Intent intent=null;
				// If "fromwhere" matches none of the three values, intent stays null when passed
				// to startActivity.
				if(SharedPreferenceUtil.getString(CitySelectActivity.this, "fromwhere").equals("regist")){
					intent=new Intent(CitySelectActivity.this,RegistActivity.class);
				}else if(SharedPreferenceUtil.getString(CitySelectActivity.this, "fromwhere").equals("userdata")){
					intent=new Intent(CitySelectActivity.this,UserDataActivity.class);
				}else if(SharedPreferenceUtil.getString(CitySelectActivity.this, "fromwhere").equals("improve")){
					intent=new Intent(CitySelectActivity.this,ImproveDataActivity.class);
				}
				startActivity(intent);
			}
		});

	}

	private void initViewSize() {
		// Element 1 is used as the screen height, and the spacer gets 5% of it, so a height of
		// 1920 gives 96.
		int height = ScreenUtils.getScreenSize(this)[1];
		ViewGroup.LayoutParams layoutParams = null;
		LinearLayout ll = (LinearLayout) findViewById(R.id.alltitle);
		TitleManager manager = new TitleManager(this, ll);
		manager.setTtileHeight();
		manager.setLeftClick();
		manager.setTitleTextLeft("选择地区");
		TextView distence = (TextView) findViewById(R.id.distence);
		layoutParams = distence.getLayoutParams();
		layoutParams.height=(int) (height * 0.05);
		distence.setLayoutParams(layoutParams);
		
		ImageView title_back = (ImageView) findViewById(R.id.title_back);
		title_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Restores the value read in initView, dropping any city appended by a tap.
				SharedPreferenceUtil.saveString(CitySelectActivity.this, "detailAddress", provinceTemp);
				finish();
			}
		});

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false so the key is not reported as handled; every other key goes on to
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	return false;
        }
        return super.onKeyDown(keyCode, event);
    }

	private void initView() {
		// Read once here, so later writes to "detailAddress" do not change the prefix this screen
		// uses.
		provinceTemp = SharedPreferenceUtil.getString(this, "detailAddress");
		country = (ListView) findViewById(R.id.country);
	}

}

/*
 * The constructor loads the area data once through CitySelectManager and shows the provinces of
 * the chosen country. The city wheel is reloaded each time the province wheel settles. The
 * province and city indexes come from the wheels' endSelect callbacks, and the getters turn them
 * into names. If loading fails, the affected wheel is left empty, and the getters then return ""
 * instead of throwing.
 */
package com.ixtatra.meimeng.weddinginvitation.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixtatra.meimeng.usercenter.engine.CitySelectManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Two wheels, province and city, filled from assets/area.json (the country "中国", else the first).
 */
public class CityPicker extends LinearLayout {

	private final CitySelectManager manager = new CitySelectManager();
	private final ScrollerNumberPicker provincePicker;
	private final ScrollerNumberPicker cityPicker;
	private ArrayList<String> provinces = new ArrayList<String>();
	private ArrayList<String> cities = new ArrayList<String>();
	private int country;
	private int province;
	private int city;

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		provincePicker = new ScrollerNumberPicker(context);
		cityPicker = new ScrollerNumberPicker(context);
		addView(provincePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(cityPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		try {
			manager.init(context);
			country = Math.max(0, manager.getAllCountry().indexOf("中国"));
			provinces = toList(manager.getProvince(country));
		} catch (Exception e) {
			provinces = new ArrayList<String>();
		}
		provincePicker.setData(provinces);
		// Fills the city wheel for province 0 before any selection, so both wheels show data from
		// the start.
		loadCities();
		provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				province = id;
				loadCities();
			}

			@Override
			public void selecting(int id, String text) {
			}
		});
		cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				city = id;
			}

			@Override
			public void selecting(int id, String text) {
			}
		});
	}

	private static ArrayList<String> toList(List<String> names) {
		return names == null ? new ArrayList<String>() : new ArrayList<String>(names);
	}

	private void loadCities() {
		try {
			cities = toList(manager.getCity(country, province));
		} catch (Exception e) {
			cities = new ArrayList<String>();
		}
		// The city index resets with the wheel, so an index from the previous province never picks
		// from the new list.
		city = 0;
		cityPicker.setData(cities);
		cityPicker.setDefault(0);
	}

	private String provinceName() {
		// Guards against an index beyond a list that is empty or shorter after a failed load.
		return province < provinces.size() ? provinces.get(province) : "";
	}

	/** The city, or the province when it has no cities. */
	public String getCity_string2() {
		return city < cities.size() ? cities.get(city) : provinceName();
	}

	/** Province and city, e.g. for the wedding place. */
	public String getCity_string() {
		String cityName = getCity_string2();
		// A city name equal to the province name, as returned when the province has no cities,
		// appears once. Otherwise the two names are joined with no separator.
		return cityName.equals(provinceName()) ? cityName : provinceName() + cityName;
	}
}

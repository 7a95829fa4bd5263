/*
 * Loads a nested country, province and city list from the area.json asset with Gson and hands it
 * to pickers as plain name lists addressed by position. init must run first, because every other
 * method reads the list it fills. A position taken from getAllCountry, or from getProvince, is
 * then passed back in to fetch the next level down.
 */
package com.ixtatra.meimeng.usercenter.engine;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtatra.meimeng.usercenter.bean.CitySelect;
import com.ixtatra.meimeng.usercenter.bean.CountrySelect;
import com.ixtatra.meimeng.usercenter.bean.ProvinceSelect;
import com.ixtatra.meimeng.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class CitySelectManager {
	
	/**
	 * Parsed country tree, null until init runs; its order defines the positions used by every
	 * lookup.
	 */
	private List<CountrySelect> list;

	/**
	 * 获取所有国家
	 */

	public List<String> getAllCountry() {
		List<String> countryName=new ArrayList<String>();
		// Names keep the list order, so index 2 in the result is the country that getCountry(2)
		// returns.
		for (int i = 0; i < list.size(); i++) {
			CountrySelect country = list.get(i);
			countryName.add(country.getName());
		}
		return countryName;		
	}

	/**
	 * 获取指定位置的国家
	 * @param position 选中国家的位置
	 */

	public CountrySelect getCountry(Integer position) {
		CountrySelect country = list.get(position);
		return country;		
	}

	/**
	 * 获取指定国家的所有省份
	 * @param position 选中国家的位置
	 */

	public List<String> getProvince(Integer position) {
		CountrySelect country = getCountry(position);
		List<ProvinceSelect> provinceList=country.getProvince();
		// A country with no province list yields null rather than an empty list, so callers must
		// check for it.
		if(provinceList==null){
			return null;
		}
		List<String> provinceName=new ArrayList<String>();
		for (int i = 0; i < provinceList.size(); i++) {
			ProvinceSelect province = provinceList.get(i);		
			provinceName.add(province.getName());
		}
		return provinceName;		
	}
	
	/**
	 * 获取指定省份下的所有城市
	 * @param positionCountry 选中国家的位置
	 * @param positionProvince 选中省份的位置
	 */
	
	public List<String> getCity(Integer positionCountry,Integer positionProvince) {
		CountrySelect country = getCountry(positionCountry);
		// Both positions index straight into the lists, so an out-of-range value throws
		// IndexOutOfBoundsException.
		ProvinceSelect province = country.getProvince().get(positionProvince);
		List<CitySelect> cityList=province.getCity();
		if(cityList==null){
			return null;
		}
		List<String> cityName=new ArrayList<String>();
		for (int i = 0; i < cityList.size(); i++) {
			CitySelect city = cityList.get(i);
			cityName.add(city.getName());
		}
		return cityName;		
	}
	
	/**
	 * 初始化数据.
	 */
	
	public void init(Context context){
		String json = FileUtils.readAssets(context, "area.json");
		Gson gson = new Gson();
		list = gson.fromJson(json, new TypeToken<List<CountrySelect>>() {
		}.getType());
	}
	
}

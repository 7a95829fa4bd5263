/*
 * Serializable province entry: a name plus the list of CitySelect beans under it; the list
 * reference is stored and returned as given, null until set.
 */
package com.ixtatra.meimeng.usercenter.bean;

import java.io.Serializable;
import java.util.List;

public class ProvinceSelect implements Serializable {

	private String name;
	private List<CitySelect> city;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CitySelect> getCity() {
		return city;
	}

	public void setCity(List<CitySelect> city) {
		this.city = city;
	}

}

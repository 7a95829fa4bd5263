/*
 * Serializable bean with one name string; ProvinceSelect lists these as its cities.
 */
package com.ixtatra.meimeng.usercenter.bean;

import java.io.Serializable;

public class CitySelect implements Serializable {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}

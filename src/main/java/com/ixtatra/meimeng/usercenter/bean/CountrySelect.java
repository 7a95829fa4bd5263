/*
 * Serializable holder pairing a name with a list of ProvinceSelect entries; toString prints both,
 * with the list rendered by its own toString.
 */
package com.ixtatra.meimeng.usercenter.bean;

import java.io.Serializable;
import java.util.List;

public class CountrySelect implements Serializable {

	private String  name ;
	private List<ProvinceSelect> province;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<ProvinceSelect> getProvince() {
		return province;
	}
	public void setProvince(List<ProvinceSelect> province) {
		this.province = province;
	}
	
	
	public String toString() {
		return "name=" + name + ", province=" + province;
	}


}

/*
 * Serializable response holder wrapping a UserInfoBean payload under json plus a PHPSESSIONID
 * string; toString prints both in bracketed form.
 */
package com.ixtatra.meimeng.usercenter.bean;

import java.io.Serializable;

public class UserData implements Serializable{

	private UserInfoBean json;
	private String PHPSESSIONID;
	public UserInfoBean getJson() {
		return json;
	}
	public void setJson(UserInfoBean json) {
		this.json = json;
	}
	public String getPHPSESSIONID() {
		return PHPSESSIONID;
	}
	public void setPHPSESSIONID(String pHPSESSIONID) {
		PHPSESSIONID = pHPSESSIONID;
	}
	@Override
	public String toString() {
		return "UserData [json=" + json + ", PHPSESSIONID=" + PHPSESSIONID
				+ "]";
	}

	
}

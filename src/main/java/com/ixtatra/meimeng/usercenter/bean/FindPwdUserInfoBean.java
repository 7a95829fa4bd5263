/*
 * Serializable response holder pairing a FindPwdResult payload under json with a PHPSESSIONID
 * string. The setter's parameter differs only in case from the field, so it assigns without this.
 */
package com.ixtatra.meimeng.usercenter.bean;

import java.io.Serializable;

public class FindPwdUserInfoBean implements Serializable{

	private FindPwdResult json;
	private String PHPSESSIONID;
	public FindPwdResult getJson() {
		return json;
	}
	public void setJson(FindPwdResult json) {
		this.json = json;
	}
	public String getPHPSESSIONID() {
		return PHPSESSIONID;
	}
	public void setPHPSESSIONID(String pHPSESSIONID) {
		PHPSESSIONID = pHPSESSIONID;
	}
	
	public String toString() {
		return "FindPwdUserInfoBean [json=" + json + ", PHPSESSIONID="
				+ PHPSESSIONID + "]";
	}
	
	
	
}

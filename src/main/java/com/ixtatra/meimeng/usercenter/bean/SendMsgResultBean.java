/*
 * Serializable wrapper of an inner JsonBean and a PHPSESSIONID string; getPHPSESSIONID returns
 * whatever setPHPSESSIONID last stored, and null before that.
 */
package com.ixtatra.meimeng.usercenter.bean;

import java.io.Serializable;

public class SendMsgResultBean implements Serializable {

	private JsonBean json;
	private String PHPSESSIONID;

	public JsonBean getJson() {
		return json;
	}

	public void setJson(JsonBean json) {
		this.json = json;
	}

	public String getPHPSESSIONID() {
		return PHPSESSIONID;
	}

	public void setPHPSESSIONID(String pHPSESSIONID) {
		PHPSESSIONID = pHPSESSIONID;
	}

}

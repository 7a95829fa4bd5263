/*
 * Serializable response holder pairing a JsonBean payload with a PHPSESSIONID session string;
 * toString prints both fields in bracketed form.
 */
package com.ixtatra.meimeng.usercenter.bean;

import java.io.Serializable;

public class ModifyAccountBean implements Serializable{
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

	@Override
	public String toString() {
		return "ModifyAccountBean [json=" + json + ", PHPSESSIONID="
				+ PHPSESSIONID + "]";
	}
	
	
}

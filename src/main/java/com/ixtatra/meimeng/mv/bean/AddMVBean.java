/*
 * Serializable holder pairing an AddMVJsonBean payload with a PHPSESSIONID string. MVPopupManager
 * gets one from RemoteImpl.getMVShareInfo and reads its json for the share title, description,
 * thumbnail and link.
 */
package com.ixtatra.meimeng.mv.bean;

import java.io.Serializable;

public class AddMVBean implements Serializable{

	private AddMVJsonBean json;
	private String PHPSESSIONID;
	public AddMVJsonBean getJson() {
		return json;
	}
	public void setJson(AddMVJsonBean json) {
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
		return "AddMVBean [json=" + json + ", PHPSESSIONID=" + PHPSESSIONID
				+ "]";
	}
	
}

/*
 * Wraps a session id and a list of MoreXitieInfo entries under json. toString prints them without
 * the class name, so before setJson is called it gives, for example, PHPSESSIONID=abc, json=null.
 */
package com.ixtatra.meimeng.show.bean;

import java.io.Serializable;
import java.util.List;

public class GetMoreXitieBean implements Serializable {
	private String PHPSESSIONID;

	private List<MoreXitieInfo> json;

	public String getPHPSESSIONID() {
		return PHPSESSIONID;
	}

	public void setPHPSESSIONID(String pHPSESSIONID) {
		PHPSESSIONID = pHPSESSIONID;
	}

	public List<MoreXitieInfo> getJson() {
		return json;
	}

	public void setJson(List<MoreXitieInfo> json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return "PHPSESSIONID=" + PHPSESSIONID + ", json=" + json;
	}

}

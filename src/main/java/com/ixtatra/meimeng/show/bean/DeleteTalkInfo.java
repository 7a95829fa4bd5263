/*
 * Pairs a session id string with one JsonBean under the property json. Unlike the list-holding
 * beans beside it, it holds a single object and does not implement Serializable.
 */
package com.ixtatra.meimeng.show.bean;

import com.ixtatra.meimeng.usercenter.bean.JsonBean;

public class DeleteTalkInfo {
	private String PHPSESSIONID;
	private JsonBean json;
	public String getPHPSESSIONID() {
		return PHPSESSIONID;
	}

	public void setPHPSESSIONID(String pHPSESSIONID) {
		PHPSESSIONID = pHPSESSIONID;
	}

	public JsonBean getJson() {
		return json;
	}

	public void setJson(JsonBean json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return "DeleteTalkInfo [PHPSESSIONID=" + PHPSESSIONID + ", json="
				+ json + "]";
	}

}

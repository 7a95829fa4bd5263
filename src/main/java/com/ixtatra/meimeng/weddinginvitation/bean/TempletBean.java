/*
 * Serializable holder for a single TempletJsonBean under json, plus a PHPSESSIONID string, as
 * opposed to the list held by TempletListBean.
 */
package com.ixtatra.meimeng.weddinginvitation.bean;

import java.io.Serializable;

public class TempletBean implements Serializable {

	private TempletJsonBean json;
	private String PHPSESSIONID;

	public TempletJsonBean getJson() {
		return json;
	}

	public void setJson(TempletJsonBean json) {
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
		// The nested TempletJsonBean prints in full, including its jsonstr, so the text can grow
		// long.
		return "TempletBean [json=" + json + ", PHPSESSIONID=" + PHPSESSIONID
				+ "]";
	}

}

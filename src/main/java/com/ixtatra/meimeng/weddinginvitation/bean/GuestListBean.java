/*
 * Serializable holder for a List of GuestItemBean under json, plus a PHPSESSIONID string. setJson
 * keeps the caller's list reference rather than a copy, so later changes to that list show through
 * getJson.
 */
package com.ixtatra.meimeng.weddinginvitation.bean;

import java.io.Serializable;
import java.util.List;

public class GuestListBean implements Serializable {

	private List<GuestItemBean> json;
	private String PHPSESSIONID;

	public List<GuestItemBean> getJson() {
		return json;
	}

	public void setJson(List<GuestItemBean> json) {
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
		// The list's own toString prints the elements; with nothing set the result is
		// GuestListBean [json=null, PHPSESSIONID=null].
		return "GuestListBean [json=" + json + ", PHPSESSIONID=" + PHPSESSIONID
				+ "]";
	}

}

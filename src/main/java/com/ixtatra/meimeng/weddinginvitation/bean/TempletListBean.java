/*
 * Serializable holder for an ArrayList of TempletJsonBean under json, plus a PHPSESSIONID string.
 * The list is kept by reference, so an empty or null list is returned unchanged.
 */
package com.ixtatra.meimeng.weddinginvitation.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TempletListBean implements Serializable {

	private ArrayList<TempletJsonBean> json;
	private String PHPSESSIONID;

	public ArrayList<TempletJsonBean> getJson() {
		return json;
	}

	public void setJson(ArrayList<TempletJsonBean> json) {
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
		// Each template prints in full, including its nested pages, so a long list gives a very
		// long string.
		return "TempletListBean [json=" + json + ", PHPSESSIONID="
				+ PHPSESSIONID + "]";
	}
}

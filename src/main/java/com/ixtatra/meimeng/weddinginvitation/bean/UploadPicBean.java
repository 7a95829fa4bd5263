/*
 * Serializable holder for an ArrayList of UploadPicListBean under json, plus a PHPSESSIONID
 * string. getJson returns the stored list itself, so changes made through it alter this bean's
 * contents.
 */
package com.ixtatra.meimeng.weddinginvitation.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UploadPicBean implements Serializable {
	private ArrayList<UploadPicListBean> json;
	private String PHPSESSIONID;

	public ArrayList<UploadPicListBean> getJson() {
		return json;
	}

	public void setJson(ArrayList<UploadPicListBean> json) {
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
		// With nothing set this yields UploadPicBean [json=null, PHPSESSIONID=null].
		return "UploadPicBean [json=" + json + ", PHPSESSIONID="
				+ PHPSESSIONID + "]";
	}
}

/*
 * Serializable holder pairing a list of MVMusicListBean entries with a PHPSESSIONID string. The
 * setter stores the caller's list reference itself, so later changes to that list show through
 * getJson.
 */
package com.ixtatra.meimeng.mv.bean;

import java.io.Serializable;
import java.util.List;

public class MVMusicBean implements Serializable{

	private List<MVMusicListBean> json;
	private String PHPSESSIONID;
	public List<MVMusicListBean> getJson() {
		return json;
	}
	public void setJson(List<MVMusicListBean> json) {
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
		return "MVMusicBean [json=" + json + ", PHPSESSIONID=" + PHPSESSIONID
				+ "]";
	}
	
}

/*
 * Serializable holder pairing a list of MVListBean entries with a PHPSESSIONID string. Both are
 * plain fields with no validation, so getJson returns null until setJson is called.
 */
package com.ixtatra.meimeng.mv.bean;

import java.io.Serializable;
import java.util.List;

public class MVBean implements Serializable{

	private List<MVListBean> json;
	private String PHPSESSIONID;
	public List<MVListBean> getJson() {
		return json;
	}
	public void setJson(List<MVListBean> json) {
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
		return "MVBean [json=" + json + ", PHPSESSIONID=" + PHPSESSIONID
				+ "]";
	}
	
	
}

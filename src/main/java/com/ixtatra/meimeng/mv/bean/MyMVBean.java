/*
 * Serializable holder pairing a list of MyMVListBean entries with a PHPSESSIONID string.
 * MyMvInfoBean wraps a single MyMVListBean, while this class holds a list of them.
 */
package com.ixtatra.meimeng.mv.bean;

import java.io.Serializable;
import java.util.List;

public class MyMVBean implements Serializable{

	private List<MyMVListBean> json;
	private String PHPSESSIONID;
	public List<MyMVListBean> getJson() {
		return json;
	}
	public void setJson(List<MyMVListBean> json) {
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
		return "MyMVBean [json=" + json + ", PHPSESSIONID=" + PHPSESSIONID
				+ "]";
	}
	
}

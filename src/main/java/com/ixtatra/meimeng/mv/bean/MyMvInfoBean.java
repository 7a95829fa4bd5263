/*
 * Serializable holder pairing one MyMVListBean with a PHPSESSIONID string, the single-item
 * counterpart of MyMVBean. Its toString prints both fields under the label MyMVBean.
 */
package com.ixtatra.meimeng.mv.bean;

import java.io.Serializable;

public class MyMvInfoBean implements Serializable{
	private MyMVListBean json;
	private String PHPSESSIONID;
	
	public MyMVListBean getJson() {
		return json;
	}
	public void setJson(MyMVListBean json) {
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

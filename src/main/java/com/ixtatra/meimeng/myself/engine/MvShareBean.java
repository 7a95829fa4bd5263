/*
 * Data holder that pairs an MvShareItemBean payload with a PHPSESSIONID string, exposing both
 * through getters and setters and printing both in toString.
 */
package com.ixtatra.meimeng.myself.engine;

public class MvShareBean {

	private MvShareItemBean json;
	private String PHPSESSIONID;
	public MvShareItemBean getJson() {
		return json;
	}
	public void setJson(MvShareItemBean json) {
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
		return "MvShareBean [json=" + json + ", PHPSESSIONID=" + PHPSESSIONID + "]";
	}
	
	
}

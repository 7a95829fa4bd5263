/*
 * Carries a session id string and a list of BannerItemBean entries under the property json.
 * Getters and setters read and replace each field, and toString prints both fields.
 */
package com.ixtatra.meimeng.show.bean;

import java.io.Serializable;
import java.util.List;

public class BannerListBean implements Serializable{

	private String PHPSESSIONID;
	private List<BannerItemBean> json;
	public String getPHPSESSIONID() {
		return PHPSESSIONID;
	}
	public void setPHPSESSIONID(String pHPSESSIONID) {
		PHPSESSIONID = pHPSESSIONID;
	}
	public List<BannerItemBean> getJson() {
		return json;
	}
	public void setJson(List<BannerItemBean> json) {
		this.json = json;
	}
	@Override
	public String toString() {
		return "BannerListBean [PHPSESSIONID=" + PHPSESSIONID + ", json="
				+ json + "]";
	}
	
	
}

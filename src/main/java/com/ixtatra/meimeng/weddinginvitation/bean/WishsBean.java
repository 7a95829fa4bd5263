/*
 * Wraps a WishListBean under the name json together with a PHPSESSIONID string; the accessors set
 * and return the fields as given, and toString prints both.
 */
package com.ixtatra.meimeng.weddinginvitation.bean;

import java.io.Serializable;

public class WishsBean implements Serializable{
	
	private WishListBean json;
	private String PHPSESSIONID;

	public WishListBean getJson() {
		return json;
	}
	
	public void setJson(WishListBean json) {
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
		return "WishsBean [json=" + json + ", PHPSESSIONID=" + PHPSESSIONID
				+ "]";
	}

}

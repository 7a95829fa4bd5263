/*
 * Serializable holder that pairs a ShareContentBean payload under json with a PHPSESSIONID string.
 * Accessors only store and return references.
 */
package com.ixtatra.meimeng.weddinginvitation.bean;

import java.io.Serializable;

/**
 * 
 * 分享
 *
 */
public class ShareResultBean implements Serializable {
	private ShareContentBean json;
	private String PHPSESSIONID;

	public ShareContentBean getJson() {
		return json;
	}

	public void setJson(ShareContentBean json) {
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
		// The nested payload prints through its own toString; when it is unset the text shows
		// json=null.
		return "ShareResultBean [json=" + json + ", PHPSESSIONID="
				+ PHPSESSIONID + "]";
	}
}

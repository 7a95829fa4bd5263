/*
 * Wraps a single XitieOtherInfo under json together with a session id. That nested object in turn
 * carries the XitiePageInfo list, so one instance holds the whole record.
 */
package com.ixtatra.meimeng.show.bean;

import java.io.Serializable;

public class XitieAllInfo implements Serializable {
	private XitieOtherInfo json;

	private String PHPSESSIONID;

	public XitieOtherInfo getJson() {
		return json;
	}

	public void setJson(XitieOtherInfo json) {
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
		return "json=" + json + ", PHPSESSIONID="
				+ PHPSESSIONID;
	}

}

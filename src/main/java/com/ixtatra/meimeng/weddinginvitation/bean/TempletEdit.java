/*
 * Serializable holder for a List of TempletPageBean under json, plus a PHPSESSIONID string.
 * TempletJsonBean and TempletBeanObject both nest it as their jsonstr field.
 */
package com.ixtatra.meimeng.weddinginvitation.bean;

import java.io.Serializable;
import java.util.List;

public class TempletEdit implements Serializable {

	private List<TempletPageBean> json;
	private String PHPSESSIONID;

	public List<TempletPageBean> getJson() {
		return json;
	}

	public void setJson(List<TempletPageBean> json) {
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
		// This text has no brackets; an unset list gives TempletEdit=null, PHPSESSIONID=null.
		return "TempletEdit=" + json + ", PHPSESSIONID="
				+ PHPSESSIONID;
	}
	

}

/*
 * Serializable holder that pairs a JsonBean payload with a PHPSESSIONID string. Accessors only
 * store and return references, and nothing here validates either value.
 */
package com.ixtatra.meimeng.weddinginvitation.bean;

import com.ixtatra.meimeng.usercenter.bean.JsonBean;

import java.io.Serializable;

public class MVAddToXitie implements Serializable{
	
	private JsonBean json;

	
	public JsonBean getJson() {
		return json;
	}


	public void setJson(JsonBean json) {
		this.json = json;
	}


	private String PHPSESSIONID;


	public String getPHPSESSIONID() {
		return PHPSESSIONID;
	}


	public void setPHPSESSIONID(String pHPSESSIONID) {
		PHPSESSIONID = pHPSESSIONID;
	}


	@Override
	public String toString() {
		// With neither field set this yields MVAddToXitie [json=null, PHPSESSIONID=null].
		return "MVAddToXitie [json=" + json + ", PHPSESSIONID="
				+ PHPSESSIONID + "]";
	} 

}

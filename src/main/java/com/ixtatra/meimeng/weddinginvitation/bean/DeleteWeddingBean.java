/*
 * Serializable holder that pairs a JsonBean payload with a PHPSESSIONID string. Each getter
 * returns the stored reference and each setter replaces it with no checks, so either field may be
 * null.
 */
package com.ixtatra.meimeng.weddinginvitation.bean;

import com.ixtatra.meimeng.usercenter.bean.JsonBean;

import java.io.Serializable;

/**
 * function:删除婚请
 * 
 * 
 */
public class DeleteWeddingBean implements Serializable {
	 
	private JsonBean json;
	private String PHPSESSIONID;
	public JsonBean getJson() {
		return json;
	}
	public void setJson(JsonBean json) {
		this.json = json;
	}
	public String getPHPSESSIONID() {
		return PHPSESSIONID;
	}
	public void setPHPSESSIONID(String pHPSESSIONID) {
		// The parameter differs from the field only in the case of its first letter, so the bare
		// name on the left resolves to the field and no this prefix is needed.
		PHPSESSIONID = pHPSESSIONID;
	}
	@Override
	public String toString() {
		return "CreateWeddingBean [json=" + json + ", PHPSESSIONID="
				+ PHPSESSIONID + "]";
	}
 
}

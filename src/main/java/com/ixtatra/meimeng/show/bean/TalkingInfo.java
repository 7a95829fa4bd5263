/*
 * Serializable wrapper that pairs a JsonBean with one string field.
 */
package com.ixtatra.meimeng.show.bean;

import com.ixtatra.meimeng.usercenter.bean.JsonBean;
import java.io.Serializable;

public class TalkingInfo implements Serializable {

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
		// The parameter's lowercase first letter keeps it from shadowing the field, so the
		// assignment needs no this.
		PHPSESSIONID = pHPSESSIONID;
	}

}

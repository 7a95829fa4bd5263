/*
 * Holds a list of MyselfListBean entries under json plus a session id string. Java serialization
 * of this object succeeds only if the class of each list element is serializable too.
 */
package com.ixtatra.meimeng.show.bean;

import java.io.Serializable;
import java.util.List;

public class MyselfBean implements Serializable{

	private List<MyselfListBean> json;
	private String PHPSESSIONID;


	public List<MyselfListBean> getJson() {
		return json;
	}

	public void setJson(List<MyselfListBean> json) {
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

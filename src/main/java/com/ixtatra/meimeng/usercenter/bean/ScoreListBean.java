/*
 * Response holder whose json field is a nested list (a list of lists of ScoreInner) plus a
 * PHPSESSIONID string; it does not implement Serializable.
 */
package com.ixtatra.meimeng.usercenter.bean;

import java.util.List;

public class ScoreListBean {
	private List<List<ScoreInner>> json;
	private String PHPSESSIONID;

	public List<List<ScoreInner>> getJson() {
		return json;
	}

	public void setJson(List<List<ScoreInner>> json) {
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
		return "ScoreListBean [json=" + json + ", PHPSESSIONID=" + PHPSESSIONID
				+ "]";
	}

}

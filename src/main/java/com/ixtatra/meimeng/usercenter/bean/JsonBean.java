package com.ixtatra.meimeng.usercenter.bean;

import java.io.Serializable;

/**
 * Inner json of most status answers: status, plus uid (login), tid (card save) or commid (comment).
 */
public class JsonBean implements Serializable {

	private String status;
	private String uid;
	private String tid;
	private String commid;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getCommid() {
		return commid;
	}

	public void setCommid(String commid) {
		this.commid = commid;
	}

}

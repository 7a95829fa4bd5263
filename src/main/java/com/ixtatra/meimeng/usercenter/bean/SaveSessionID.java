/*
 * Because it extends DataSupport, LitePal maps its single private field, sessionID, to a column it
 * saves and queries.
 */
package com.ixtatra.meimeng.usercenter.bean;

import org.litepal.crud.DataSupport;

/**
 * LitePal row holding the current PHPSESSIONID.
 */
public class SaveSessionID extends DataSupport {

	private String sessionID;

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

}

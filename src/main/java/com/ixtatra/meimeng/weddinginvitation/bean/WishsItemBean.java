/*
 * Serializable holder of five string fields (wid, tid, nickname, content, timeline), each with a
 * plain getter and setter and no checks, so any field reads as null until it is set.
 */
package com.ixtatra.meimeng.weddinginvitation.bean;

import java.io.Serializable;

public class WishsItemBean implements Serializable {

	/**
	 * Every field starts as null, and nothing here turns a value into a number or a date.
	 */
	private String wid;
	private String tid;
	private String nickname;
	private String content;
	private String timeline;

	public String getWid() {
		return wid;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTimeline() {
		return timeline;
	}

	public void setTimeline(String timeline) {
		this.timeline = timeline;
	}

}

/*
 * Serializable string holder with plain getters and setters and no validation; an unset field
 * reads as null.
 */
package com.ixtatra.meimeng.weddinginvitation.bean;

import java.io.Serializable;

/** One guest's reply to a card (Urls[33]): name, phone, number of people, words. */
public class GuestItemBean implements Serializable {

	/**
	 * The ids are kept as strings; nothing here parses them.
	 */
	private String gid;
	private String tid;
	private String name;
	private String phone;
	/**
	 * A string, so a caller needing a count must parse it and handle null or non-numeric text.
	 */
	private String num;
	private String content;
	private String timeline;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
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

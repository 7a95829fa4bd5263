/*
 * Serializable record of four string fields with plain getters and setters. No field is checked or
 * converted, so an unset field reads as null.
 */
package com.ixtatra.meimeng.show.bean;

import java.io.Serializable;

public class ShowTalkingListitem implements Serializable {

	private String nickname;
	private String content;
	private String timeline;
	private String picture;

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

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

}

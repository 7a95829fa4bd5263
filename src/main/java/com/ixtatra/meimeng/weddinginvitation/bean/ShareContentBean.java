/*
 * Serializable holder of four strings, content, desc, thumb and weblink, with plain getters and
 * setters. There are no defaults, so an unset field reads as null.
 */
package com.ixtatra.meimeng.weddinginvitation.bean;

import java.io.Serializable;

public class ShareContentBean implements Serializable {

	private String content;
	private String desc;
	private String thumb;
	private String weblink;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getWeblink() {
		return weblink;
	}

	public void setWeblink(String weblink) {
		this.weblink = weblink;
	}

}

/*
 * Holds two string properties with plain getters and setters. Unlike the other beans in this
 * package, it does not implement Serializable.
 */
package com.ixtatra.meimeng.show.bean;

/**
 * Comment request body, written with JSON.toJSONString as {"userid":..,"content":..}.
 */
public class CommentParamBean {

	private String userid;
	private String content;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}

/*
 * Serializable record of three strings, timeline, content and point, each kept as text; nothing
 * here converts them to numbers or dates.
 */
package com.ixtatra.meimeng.usercenter.bean;

import java.io.Serializable;

public class ScoreInner implements Serializable {

	private String timeline;
	private String content;
	private String point;

	public String getTimeline() {
		return timeline;
	}

	public void setTimeline(String timeline) {
		this.timeline = timeline;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

}

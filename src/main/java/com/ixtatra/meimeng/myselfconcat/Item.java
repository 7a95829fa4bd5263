/*
 * Plain mutable row model: the title flag separates a header row from an entry row, and the
 * strings, null until set, hold texts and two ids. ManageGuestActivity builds one header with the
 * wish count in content, then one entry per wish.
 */
package com.ixtatra.meimeng.myselfconcat;

/**
 * One row of the wish list: a title row or a wish (tid, wid) with its texts.
 */
public class Item {

	/**
	 * false by default, so a new Item is an entry row until setTitle(true) is called.
	 */
	private boolean title;
	private String content;
	private String otherString;
	private String otherString2;
	private String innerContent;
	private String tid;
	private String wid;

	public boolean isTitle() {
		return title;
	}

	public void setTitle(boolean title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getOtherString() {
		return otherString;
	}

	public void setOtherString(String otherString) {
		this.otherString = otherString;
	}

	public String getOtherString2() {
		return otherString2;
	}

	public String getInnerContent() {
		return innerContent;
	}

	public void setInnerContent(String innerContent) {
		this.innerContent = innerContent;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getWid() {
		return wid;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

}

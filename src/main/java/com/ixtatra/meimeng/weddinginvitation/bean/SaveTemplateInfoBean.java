/*
 * Groups what is needed to save one template: a SaveWeddingInfo, a list of TempletPageFontBean
 * under piclist, a list of SaveTemplateInnerBean under list, and a localTid string. Every setter
 * stores the caller's reference, so the lists are shared with whoever built them.
 */
package com.ixtatra.meimeng.weddinginvitation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 
 * 保存模板
 * 
 * 
 */
public class SaveTemplateInfoBean implements Serializable {

	private SaveWeddingInfo info;
	/**
	 * Elements are TempletPageFontBean, each holding the text, position and style of one item.
	 */
	private List<TempletPageFontBean> piclist;
	private List<SaveTemplateInnerBean> list;// 字段
	private String localTid;//本地id

	public String getLocalTid() {
		return localTid;
	}

	public void setLocalTid(String localTid) {
		this.localTid = localTid;
	}

	public SaveWeddingInfo getInfo() {
		return info;
	}

	public void setInfo(SaveWeddingInfo info) {
		this.info = info;
	}

	public List<TempletPageFontBean> getPiclist() {
		return piclist;
	}

	public void setPiclist(List<TempletPageFontBean> piclist) {
		this.piclist = piclist;
	}

	public List<SaveTemplateInnerBean> getList() {
		return list;
	}

	public void setList(List<SaveTemplateInnerBean> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		// The text covers info, piclist and list; localTid is not printed.
		return "SaveTemplateInfoBean [info=" + info + ", piclist=" + piclist
				+ ", list=" + list + "]";
	}

}

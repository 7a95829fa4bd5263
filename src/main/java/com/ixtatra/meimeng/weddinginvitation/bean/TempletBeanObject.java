/*
 * Holds a template's id, name, story and thumbnail as Strings, plus a TempletEdit under jsonstr
 * that carries the template's page list. Accessors store and return references.
 */
package com.ixtatra.meimeng.weddinginvitation.bean;

import java.io.Serializable;

public class TempletBeanObject implements Serializable{
	
	private String tempid;//主键id
	private String temp_name;//模板名称
	private String temp_story;//故事
	private String thumb;//模板图片
	private TempletEdit jsonstr;
	
	public String getTempid() {
		return tempid;
	}
	public void setTempid(String tempid) {
		this.tempid = tempid;
	}
	public String getTemp_name() {
		return temp_name;
	}
	public void setTemp_name(String temp_name) {
		this.temp_name = temp_name;
	}
	public String getTemp_story() {
		return temp_story;
	}
	public void setTemp_story(String temp_story) {
		this.temp_story = temp_story;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public TempletEdit getJsonstr() {
		return jsonstr;
	}
	public void setJsonstr(TempletEdit jsonstr) {
		this.jsonstr = jsonstr;
	}
	
	@Override
	public String toString() {
		// Unlike the other beans, this text has no class-name prefix or brackets. With tempid set
		// to 7 and all else unset it gives tempid=7, temp_name=null, temp_story=null, thumb=null,
		// jsonstr=null.
		return "tempid=" + tempid + ", temp_name=" + temp_name
				+ ", temp_story=" + temp_story + ", thumb=" + thumb
				+ ", jsonstr=" + jsonstr;
	}
	
	
}

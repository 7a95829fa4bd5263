/*
 * Holds five text fields (favours, temp_name, temp_story, tempid and thumb), each read and
 * replaced through a plain getter and setter, and toString prints all five in declaration order.
 */
package com.ixtatra.meimeng.show.bean;

public class ExerciseBean {
	private String favours;
	private String temp_name;
	private String temp_story;
	private String tempid;
	private String thumb;
	public String getFavours() {
		return favours;
	}
	public void setFavours(String favours) {
		this.favours = favours;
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
	public String getTempid() {
		return tempid;
	}
	public void setTempid(String tempid) {
		this.tempid = tempid;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	/**
	 * Fields that were never set print as null through string concatenation, so a fresh bean gives
	 * ExerciseBean [favours=null, temp_name=null, temp_story=null, tempid=null, thumb=null].
	 */
	@Override
	public String toString() {
		return "ExerciseBean [favours=" + favours + ", temp_name=" + temp_name
				+ ", temp_story=" + temp_story + ", tempid=" + tempid
				+ ", thumb=" + thumb + "]";
	}
	
}

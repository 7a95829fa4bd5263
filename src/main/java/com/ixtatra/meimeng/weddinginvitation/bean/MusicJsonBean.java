/*
 * One music entry: ten String fields with plain getters and setters, and a toString that prints
 * every field. MusicBean collects these in its json list. Values that read like numbers or times
 * are kept as text exactly as they are set, and nothing here checks or converts them.
 */
package com.ixtatra.meimeng.weddinginvitation.bean;

import java.io.Serializable;

public class MusicJsonBean implements Serializable {

	private String musicid;// 音乐id
	private String music_name;// 音乐名称
	private String music_logo;// 音乐图片
	private String music;// 音乐
	/**
	 * Held as text, so any caller that needs a number must parse it and handle a null or
	 * non-numeric value itself.
	 */
	private String music_size;// 音乐占用空间
	private String music_desc;// 摘要
	private String music_author;// 作者
	private String userid;// 最后编辑用户id
	/**
	 * Kept as an unchecked String; nothing in this class compares or sorts entries by it.
	 */
	private String weight;
	/**
	 * No date or time format is enforced; the text is stored and returned as given.
	 */
	private String timeline;// 时间轴

	public String getMusicid() {
		return musicid;
	}

	public void setMusicid(String musicid) {
		this.musicid = musicid;
	}

	public String getMusic_name() {
		return music_name;
	}

	public void setMusic_name(String music_name) {
		this.music_name = music_name;
	}

	public String getMusic_logo() {
		return music_logo;
	}

	public void setMusic_logo(String music_logo) {
		this.music_logo = music_logo;
	}

	public String getMusic() {
		return music;
	}

	public void setMusic(String music) {
		this.music = music;
	}

	public String getMusic_size() {
		return music_size;
	}

	public void setMusic_size(String music_size) {
		this.music_size = music_size;
	}

	public String getMusic_desc() {
		return music_desc;
	}

	public void setMusic_desc(String music_desc) {
		this.music_desc = music_desc;
	}

	public String getMusic_author() {
		return music_author;
	}

	public void setMusic_author(String music_author) {
		this.music_author = music_author;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getTimeline() {
		return timeline;
	}

	public void setTimeline(String timeline) {
		this.timeline = timeline;
	}

	@Override
	public String toString() {
		// All ten fields appear in declaration order; an unset field prints as null, for example
		// musicid=null.
		return "MusicJsonBean [musicid=" + musicid + ", music_name="
				+ music_name + ", music_logo=" + music_logo + ", music="
				+ music + ", music_size=" + music_size + ", music_desc="
				+ music_desc + ", music_author=" + music_author + ", userid="
				+ userid + ", weight=" + weight + ", timeline=" + timeline
				+ "]";
	}

}

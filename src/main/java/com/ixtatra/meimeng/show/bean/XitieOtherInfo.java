/*
 * Describes one record as flat string properties plus a piclist of XitiePageInfo pages, and is the
 * object XitieAllInfo holds under json. Every field is private, with a matching getter and setter
 * that read or replace it directly and derive nothing. The object is mutable and needs no call
 * order, and any property left unset stays null. Java serialization covers the whole tree, down to
 * each page in piclist, because XitiePageInfo also implements Serializable.
 */
package com.ixtatra.meimeng.show.bean;

import java.io.Serializable;
import java.util.List;

public class XitieOtherInfo implements Serializable{


	private String tid;

	private String userid;

	private String tempid;

	private String tname;

	private String thumb;

	private String tstory;

	private String tmusic;

	private String backage;

	/**
	 * views, shares, favours and comments are stored as text like every scalar here, so numeric
	 * use needs parsing such as Integer.parseInt. That call throws NumberFormatException on null
	 * or non-digit text.
	 */
	private String views;

	private String weblink;

	private String shares;

	private String favours;

	private String comments;

	/**
	 * is_del and is_show are strings, so compare them with equals on their content rather than ==,
	 * which only checks identity.
	 */
	private String is_del;

	private String bridegroon;

	private String bride;

	private String wedding_day;

	private String wedding_time;

	private String wedding_addr;

	private String province;

	private String city;

	private String county;

	private String address;

	private String telphone;

	private String pos1;

	private String pos2;

	private String timeline;

	private String is_show;

	/**
	 * This is the only field that is not a String. Serializing this object also serializes each
	 * XitiePageInfo in the list.
	 */
	private List<XitiePageInfo> piclist;

	private String temp_name_en;

	private String tmusic_url;

	private String wedding_name;

	private String maincolor;

	private String additioncolor;
	
	private String telphone2;

	public String getWedding_name() {
		return wedding_name;
	}

	public void setWedding_name(String wedding_name) {
		this.wedding_name = wedding_name;
	}

	public String getTelphone2() {
		return telphone2;
	}

	public void setTelphone2(String telphone2) {
		this.telphone2 = telphone2;
	}

	public String getTemp_name_en() {
		return temp_name_en;
	}

	public void setTemp_name_en(String temp_name_en) {
		this.temp_name_en = temp_name_en;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing entries through the result
	 * changes this object's piclist.
	 */
	public List<XitiePageInfo> getPiclist() {
		return piclist;
	}

	/**
	 * Stores the caller's list reference, so later changes the caller makes to that list show up
	 * here. A null argument is kept and returned as is by getPiclist.
	 */
	public void setPiclist(List<XitiePageInfo> piclist) {
		this.piclist = piclist;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getTempid() {
		return tempid;
	}

	public void setTempid(String tempid) {
		this.tempid = tempid;
	}

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getTstory() {
		return tstory;
	}

	public void setTstory(String tstory) {
		this.tstory = tstory;
	}

	public String getTmusic() {
		return tmusic;
	}

	public void setTmusic(String tmusic) {
		this.tmusic = tmusic;
	}

	public String getBackage() {
		return backage;
	}

	public void setBackage(String backage) {
		this.backage = backage;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getWeblink() {
		return weblink;
	}

	public void setWeblink(String weblink) {
		this.weblink = weblink;
	}

	public String getShares() {
		return shares;
	}

	public void setShares(String shares) {
		this.shares = shares;
	}

	public String getFavours() {
		return favours;
	}

	public void setFavours(String favours) {
		this.favours = favours;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getIs_del() {
		return is_del;
	}

	public void setIs_del(String is_del) {
		this.is_del = is_del;
	}

	public String getBridegroon() {
		return bridegroon;
	}

	public void setBridegroon(String bridegroon) {
		this.bridegroon = bridegroon;
	}

	public String getBride() {
		return bride;
	}

	public void setBride(String bride) {
		this.bride = bride;
	}

	/**
	 * wedding_day and wedding_time are separate strings, and no date or time parsing happens here,
	 * so combining or checking them is left to the caller.
	 */
	public String getWedding_day() {
		return wedding_day;
	}

	public void setWedding_day(String wedding_day) {
		this.wedding_day = wedding_day;
	}

	public String getWedding_time() {
		return wedding_time;
	}

	public void setWedding_time(String wedding_time) {
		this.wedding_time = wedding_time;
	}

	public String getWedding_addr() {
		return wedding_addr;
	}

	public void setWedding_addr(String wedding_addr) {
		this.wedding_addr = wedding_addr;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getPos1() {
		return pos1;
	}

	public void setPos1(String pos1) {
		this.pos1 = pos1;
	}

	public String getPos2() {
		return pos2;
	}

	public void setPos2(String pos2) {
		this.pos2 = pos2;
	}

	public String getTimeline() {
		return timeline;
	}

	public void setTimeline(String timeline) {
		this.timeline = timeline;
	}

	public String getIs_show() {
		return is_show;
	}

	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}

	

	public String getTmusic_url() {
		return tmusic_url;
	}

	public void setTmusic_url(String tmusic_url) {
		this.tmusic_url = tmusic_url;
	}

	/**
	 * maincolor and additioncolor are plain strings, and no color format is parsed or checked
	 * here.
	 */
	public String getMaincolor() {
		return maincolor;
	}

	public void setMaincolor(String maincolor) {
		this.maincolor = maincolor;
	}

	public String getAdditioncolor() {
		return additioncolor;
	}

	public void setAdditioncolor(String additioncolor) {
		this.additioncolor = additioncolor;
	}

	@Override
	public String toString() {
		// The output includes every field except wedding_name, maincolor, additioncolor and
		// telphone2, which never appear. piclist comes last through the list's own toString, which
		// calls XitiePageInfo.toString for each page.
		return "XitieOtherInfo [tid=" + tid + ", userid=" + userid + ", tempid="
				+ tempid + ", tname=" + tname + ", thumb=" + thumb
				+ ", tstory=" + tstory + ", tmusic=" + tmusic + ", backage="
				+ backage + ", views=" + views + ", weblink=" + weblink
				+ ", shares=" + shares + ", favours=" + favours + ", comments="
				+ comments + ", is_del=" + is_del + ", bridegroon="
				+ bridegroon + ", bride=" + bride + ", wedding_day="
				+ wedding_day + ", wedding_time=" + wedding_time
				+ ", wedding_addr=" + wedding_addr + ", province=" + province
				+ ", city=" + city + ", county=" + county + ", address="
				+ address + ", telphone=" + telphone + ", pos1=" + pos1
				+ ", pos2=" + pos2 + ", timeline=" + timeline + ", is_show="
				+ is_show + ", temp_name_en=" + temp_name_en + ", tmusic_url="
				+ tmusic_url + ", piclist=" + piclist + "]";
	}

	
}

/*
 * Flat profile record of fourteen private string fields, each with a plain getter and setter and
 * no validation. Extending DataSupport makes LitePal persist every field as a column, and
 * AppUtil.isLogin reads the first stored row's uid to decide whether a user counts as logged in.
 * Implementing Serializable as well lets FindPwdResult carry it as a serializable member.
 */
package com.ixtatra.meimeng.usercenter.bean;

import java.io.Serializable;
import org.litepal.crud.DataSupport;

/**
 * User profile: parsed from the user-info answer, stored with LitePal (queried by uid) and
 * posted over EventBus "userInfoBack".
 */
public class UserInfoBean extends DataSupport implements Serializable {

	/**
	 * Key a stored row is looked up by; an empty or null uid in the first stored row makes
	 * AppUtil.isLogin show the login dialog.
	 */
	private String uid;
	private String nickname;
	/**
	 * Kept as a string exactly as received; no arithmetic is done on it here.
	 */
	private String points;
	private String signature;
	private String sex;
	private String telphone;
	private String country;
	/**
	 * Place fields are free text; nothing here ties province or city to ProvinceSelect or
	 * CitySelect entries.
	 */
	private String province;
	private String city;
	private String county;
	private String address;
	private String authnum;
	/**
	 * picture and background hold image paths or URLs as plain strings; ImageUtils can map such a
	 * value to its local cache file.
	 */
	private String picture;
	private String background;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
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

	public String getAuthnum() {
		return authnum;
	}

	public void setAuthnum(String authnum) {
		this.authnum = authnum;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

}

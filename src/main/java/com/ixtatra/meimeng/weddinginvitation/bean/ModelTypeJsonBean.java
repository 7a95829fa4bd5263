/*
 * Serializable pair of a type id and a type name, both strings, each with a plain getter and
 * setter.
 */
package com.ixtatra.meimeng.weddinginvitation.bean;

import java.io.Serializable;

public class ModelTypeJsonBean implements Serializable {

	private String typeid;
	private String type_name;

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

}

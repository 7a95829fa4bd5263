/*
 * Holds one page of wish items together with a total kept as a String, with plain getters, setters
 * and a toString that prints both fields.
 */
package com.ixtatra.meimeng.weddinginvitation.bean;

import java.util.List;

public class WishListBean {
	
	private String total;
	private List<WishsItemBean> list;
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public List<WishsItemBean> getList() {
		return list;
	}
	public void setList(List<WishsItemBean> list) {
		this.list = list;
	}
	@Override
	public String toString() {
		return "WishListBean [total=" + total + ", list=" + list + "]";
	}

	
}

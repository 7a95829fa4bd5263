/*
 * Binds a list of wish beans to rows of nickname, timeline and content. setList swaps in the
 * caller's list and refreshes the view.
 */
package com.ixtatra.meimeng.weddinginvitation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.weddinginvitation.bean.WishsItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Guests' wishes on a card: who, what and when.
 */
public class WishListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty so getCount works before the first setList call; the field is never null.
	 */
	private List<WishsItemBean> list = new ArrayList<WishsItemBean>();

	public WishListAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<WishsItemBean> list) {
		// Keeps the caller's list by reference and does not copy it. Null becomes an empty list,
		// so getCount never throws.
		this.list = list == null ? new ArrayList<WishsItemBean>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so all three texts are rewritten on every call to keep a reused row
		// from showing stale values.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wish, parent, false);
		}
		WishsItemBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.wish_nickname)).setText(bean.getNickname());
		((TextView) convertView.findViewById(R.id.wish_timeline)).setText(bean.getTimeline());
		((TextView) convertView.findViewById(R.id.wish_content)).setText(bean.getContent());
		return convertView;
	}
}

/*
 * A ListView adapter over a list of strings. It reuses any recycled row and sets the row's
 * city_name text to the name at that position.
 */
package com.ixtatra.meimeng.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtatra.meimeng.R;

import java.util.List;

/**
 * One text row per region name (country, province or city).
 */
public class CitySelectAdapter extends BaseAdapter {

	private List<String> names;
	private Context context;

	public CitySelectAdapter(List<String> names, Context context) {
		this.names = names;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list shows an empty list.
		return names == null ? 0 : names.size();
	}

	@Override
	public Object getItem(int position) {
		// The item is the name string itself, and its id is simply its position.
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is refilled instead of inflated again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_city_select, parent, false);
		}
		((TextView) convertView.findViewById(R.id.city_name)).setText(names.get(position));
		return convertView;
	}
}

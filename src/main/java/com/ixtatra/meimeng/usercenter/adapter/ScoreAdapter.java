/*
 * Adapts two parallel lists. groups[i] is the date label for the entries in children[i], so both
 * lists must have the same length and order. Neither list is checked for null. Group rows show the
 * date, and child rows show each ScoreInner's content and point in reused views.
 */
package com.ixtatra.meimeng.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.usercenter.bean.ScoreInner;

import java.util.List;

/**
 * Points history: one group per date, one row per points entry.
 */
public class ScoreAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<String> groups;
	private List<List<ScoreInner>> children;

	public ScoreAdapter(Context context, List<String> groups, List<List<ScoreInner>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Indexes children by the group's position. A children list shorter than groups throws
		// here.
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is the index inside the group, so ids repeat across groups. That is why
		// hasStableIds reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_score_group, parent, false);
		}
		((TextView) convertView.findViewById(R.id.score_date)).setText(groups.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_score, parent, false);
		}
		// Reads the same ScoreInner that getChild returns for these positions.
		ScoreInner inner = children.get(groupPosition).get(childPosition);
		((TextView) convertView.findViewById(R.id.score_content)).setText(inner.getContent());
		((TextView) convertView.findViewById(R.id.score_point)).setText(inner.getPoint());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false makes entries display-only, so child clicks do not reach an
		// OnChildClickListener.
		return false;
	}
}

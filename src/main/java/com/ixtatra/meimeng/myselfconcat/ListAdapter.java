/*
 * Binds a list of Item rows to expandable rows inside a SwipeMenuListView. Title rows swallow
 * touches and report themselves disabled. Every other row shows its inner text and a delete
 * button. The button collapses the row if it is open, then starts an async remote removal keyed by
 * the item's tid and wid. When the task finishes, the item leaves the list and its index leaves
 * listClick. The click list goes back to the list view and the adapter refreshes. Both lists are
 * the caller's own references, so the removals change them directly.
 */
package com.ixtatra.meimeng.myselfconcat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.usercenter.bean.LoginRegistInfoBean;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ClickableViewAccessibility")
public class ListAdapter extends BaseAdapter {

	private List<Item> list;
	private Context mContext;
	private SwipeMenuListView listView;
	/**
	 * Holds only the most recent removal task; each delete click replaces it.
	 */
	private MyAsyncTask<LoginRegistInfoBean> removeWishTask;
	/**
	 * Row indexes boxed as Integer objects; entries are removed by value, not by position.
	 */
	private List<Integer> listClick;

	public ListAdapter(List<Item> list, Context mContext,
			SwipeMenuListView listView, List<Integer> listClick) {
		this.list = list;
		this.mContext = mContext;
		this.listView = listView;
		this.listClick = listClick;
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
		// Ids are positions, so they shift after a removal.
		return position;
	}
	
	/**
	 * Empty holder, so the tag only marks an inflated view; the child views are looked up again on
	 * every bind.
	 */
	class ViewHolder {
		
	}

	@Override
	public View getView(final int position,View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_row, null, false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ExpandableLayoutItem expandableLayoutItem = (ExpandableLayoutItem) convertView
				.findViewById(R.id.row);

		// title rows swallow touch events so they cannot be swiped or expanded
		if (list.get(position).isTitle()) {
			// Listeners are set on every bind because a recycled view can move between title and
			// non-title rows; returning true consumes every touch on a title row.
			expandableLayoutItem.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		} else {
			expandableLayoutItem.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false restores normal touch handling on a view that may still
					// carry a title row's consuming listener.
					return false;
				}
			});
		}

		FrameLayout mLayoutHeader = expandableLayoutItem.getHeaderLayout();
		final TextView header = (TextView) mLayoutHeader.getChildAt(0)
				.findViewById(R.id.header_text);

		TextView header_other = (TextView) mLayoutHeader.getChildAt(0)
				.findViewById(R.id.header_textother);
		TextView header_textother2 = (TextView) mLayoutHeader.getChildAt(0)
				.findViewById(R.id.header_textother2);

		header.setText(list.get(position).getContent());

		header_other.setText(list.get(position).getOtherString2());
		header_textother2.setText(list.get(position).getOtherString());

		FrameLayout mLayoutContent = expandableLayoutItem.getContentLayout();
		TextView text = (TextView) mLayoutContent.getChildAt(0).findViewById(
				R.id.text);
		TextView btn = (TextView) mLayoutContent.getChildAt(0).findViewById(
				R.id.text_btn);

		text.setText(list.get(position).getInnerContent());
		btn.setText("删除祝福");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (expandableLayoutItem.isOpened()) {
					expandableLayoutItem.hide();
					// Collapse and reset happen only for an open row and before the request
					// starts, so the removed row is not left expanded.
					listView.setPosition(-1);
				}
				removeWish(expandableLayoutItem, position);
			}
		});

		return convertView;
	}

	private void removeWish(final ExpandableLayoutItem expandableLayoutItem,
			final int position) {
		final Map<String, Object> paramMap = new HashMap<String, Object>();
		// The Item itself is captured, because the position can be stale by the time the task
		// finishes.
		final Item item = list.get(position);
		paramMap.put("tid", list.get(position).getTid());
		paramMap.put("wid", list.get(position).getWid());

		removeWishTask = new MyAsyncTask<LoginRegistInfoBean>(mContext, false) {

			@Override
			public void exception() {
				
			}

			@Override
			public LoginRegistInfoBean before(Void... params) throws Exception {
				return RemoteImpl.getInstance().removeGuesWishtManager(paramMap);
			}

			@Override
			public void after(LoginRegistInfoBean result) {
				// Finds the item's current index, e.g. captured position 5 becomes 4 if an earlier
				// row was removed first; -1 means it is already gone, so nothing changes.
				int index = list.indexOf(item);
				if (index < 0) {
					return;
				}
				// Integer.valueOf selects remove(Object); remove(int) would delete the entry at
				// that position instead.
				listClick.remove(Integer.valueOf(index));
				list.remove(index);
				listView.setClickList(listClick);
				notifyDataSetChanged();
			}
			
		};
		
		removeWishTask.execute();
	}

	@Override
	public boolean isEnabled(int position) {
		// Title rows can be neither clicked nor selected, whatever the base adapter reports.
		return !(list.get(position).isTitle()) && super.isEnabled(position);
	}

}

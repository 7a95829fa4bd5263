package com.ixtatra.meimeng.myselfconcat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.ixtatra.meimeng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The swipe list whose rows are ExpandableLayoutItems (id row): a tap opens the tapped row and
 * closes the one open before. position is the open row (-1 = none); the click list collects the
 * positions ever opened.
 */
public class SwipeMenuListView extends com.melnofen.prefectcehuashanchu.ui.SwipeMenuListView {

	private int position = -1;
	private List<Integer> clickList = new ArrayList<Integer>();

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setRecyclerListener(new AbsListView.RecyclerListener() {
			@Override
			public void onMovedToScrapHeap(View view) {
				ExpandableLayoutItem item = (ExpandableLayoutItem) view.findViewById(R.id.row);
				if (item != null && item.isOpened()) {
					item.hide();
					position = -1;
				}
			}
		});
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setClickList(List<Integer> clickList) {
		this.clickList = clickList;
	}

	@Override
	public boolean performItemClick(View view, int itemPosition, long id) {
		ExpandableLayoutItem item = (ExpandableLayoutItem) view.findViewById(R.id.row);
		if (item != null) {
			if (item.isOpened()) {
				item.hide();
				position = -1;
			} else {
				View open = getChildAt(position - getFirstVisiblePosition());
				if (position != -1 && open != null) {
					((ExpandableLayoutItem) open.findViewById(R.id.row)).hide();
				}
				item.show();
				position = itemPosition;
				if (!clickList.contains(itemPosition)) {
					clickList.add(itemPosition);
				}
			}
		}
		return super.performItemClick(view, itemPosition, id);
	}
}

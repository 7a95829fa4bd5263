/*
 * Keeps one row chosen in the list by setting the ImageView with id music_choice in each visible
 * row to check or uncheck. A click records the adapter position and redraws all visible rows. The
 * scroll listener added by each constructor repeats that redraw while the list moves, so rows
 * scrolled into view stay consistent.
 */
package com.ixtatra.meimeng.weddinginvitation.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixtatra.meimeng.R;

public class MyListView extends ListView {
    /**
     * Chosen adapter position; -1 means none, which leaves every visible row unchecked because no
     * child index equals a negative offset.
     */
    private Integer position = -1;

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOnScrollListener(new OnMyScrollListener());
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnScrollListener(new OnMyScrollListener());
    }

    public MyListView(Context context) {
        super(context);
        this.setOnScrollListener(new OnMyScrollListener());
    }

    public class OnMyScrollListener implements OnScrollListener {
        /**
         * Updated on each state change; while idle, onScroll skips the redraw.
         */
        private int scrollState = SCROLL_STATE_IDLE;

        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.scrollState = scrollState;
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // 当listview在滑动的时候
            if (scrollState != SCROLL_STATE_IDLE) {
                // view.getChildCount() 可见的条目数 比如部分代表1
                for (int i = 0; i < MyListView.this.getChildCount(); i++) {
                    // Each row layout needs an ImageView with id music_choice for this cast to
                    // work.
                    ImageView imageView = (ImageView) MyListView.this.getChildAt(i).findViewById(R.id.music_choice);
                    // 如果点击的ite不是此时可见的item
                    if (i != (position - MyListView.this.getFirstVisiblePosition())) {
                        imageView.setImageResource(R.drawable.uncheck);
                    } else if (i == (position - MyListView.this.getFirstVisiblePosition())) { // 可见的ite是点击的iite
                        imageView.setImageResource(R.drawable.check);
                    }
                }
            }
        }
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {

        this.position = position;

        for (int i = 0; i < MyListView.this.getChildCount(); i++) {
            if (i != (position - MyListView.this.getFirstVisiblePosition())) {
                ImageView imageView = (ImageView) MyListView.this.getChildAt(i).findViewById(R.id.music_choice);
                imageView.setImageResource(R.drawable.uncheck);
            }
        }

        // The clicked row is checked separately at index position minus first visible position.
        ImageView imageView = (ImageView) MyListView.this.getChildAt(position - MyListView.this.getFirstVisiblePosition()).findViewById(R.id.music_choice);
        imageView.setImageResource(R.drawable.check);

        // The base call dispatches to the item click listener after the marks are set.
        return super.performItemClick(view, position, id);
    }
}

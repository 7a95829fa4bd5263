/*
 * Keeps a single choice marked in the grid by setting the ImageView with id is_choose in each
 * visible cell to the check or uncheck drawable. A click stores the adapter position and redraws
 * the marks on every visible cell. The scroll listener set by each constructor repeats the same
 * redraw while scrolling, so cells that come into view show the right mark.
 */
package com.ixtatra.meimeng.weddinginvitation.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixtatra.meimeng.R;

public class MyGridView extends GridView {

    /**
     * Adapter position of the chosen item; -1 means none is chosen, so position minus the first
     * visible position is negative, no child index matches, and every cell gets uncheck.
     */
    private Integer position = -1;

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOnScrollListener(new OnMyScrollListener());
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnScrollListener(new OnMyScrollListener());
    }

    public MyGridView(Context context) {
        super(context);
        this.setOnScrollListener(new OnMyScrollListener());
    }

    public class OnMyScrollListener implements OnScrollListener {
        /**
         * Starts idle, so onScroll changes nothing until a drag or fling changes the state.
         */
        private int scrollState = SCROLL_STATE_IDLE;

        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.scrollState = scrollState;
        }

        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // 当gridview在滑动的时候
            if (scrollState != SCROLL_STATE_IDLE) {
                //view.getChildCount() 可见的条目数 比如部分代表1
                for (int i = 0; i < MyGridView.this.getChildCount(); i++) {
                    // Every cell layout must contain an ImageView with id is_choose, or this
                    // lookup and cast fail.
                    ImageView imageView = (ImageView) MyGridView.this.getChildAt(i).findViewById(R.id.is_choose);
                    //如果点击的ite不是此时可见的item
                    if (i != (position - MyGridView.this.getFirstVisiblePosition())) {
                        imageView.setImageResource(R.drawable.uncheck);
                    } else if (i == (position - MyGridView.this.getFirstVisiblePosition())) {   //可见的ite是点击的iite
                        imageView.setImageResource(R.drawable.check);
                    }
                }
            }
        }
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {

        this.position = position;

        // Prints the clicked position, child count and first visible position to standard output.
        System.out.println("========\u70b9\u51fb\u7684\u4f4d\u7f6e========" + position);
        System.out.println("========getChildCount()========" + this.getChildCount());
        System.out.println("========getFirstVisiblePosition()========" + this.getFirstVisiblePosition());
        for (int i = 0; i < MyGridView.this.getChildCount(); i++) {
            if (i != (position - MyGridView.this.getFirstVisiblePosition())) {
                ImageView imageView = (ImageView) MyGridView.this.getChildAt(i).findViewById(R.id.is_choose);
                imageView.setImageResource(R.drawable.uncheck);
            }
        }

        // The clicked cell is the child at position minus first visible position.
        ImageView imageView = (ImageView) MyGridView.this.getChildAt(position - MyGridView.this.getFirstVisiblePosition()).findViewById(R.id.is_choose);
        imageView.setImageResource(R.drawable.check);

        // The base call reaches any item click listener after the marks are updated.
        return super.performItemClick(view, position, id);
    }
}

/*
 * Feeds the template grid from its own copy of the given templates. Each cell shows a name and a
 * thumbnail that Universal Image Loader loads asynchronously. setData replaces the contents and
 * addListData appends to them; both end in notifyDataSetChanged. The cell height is computed once,
 * from the screen size, at construction.
 */
package com.ixtatra.meimeng.weddinginvitation.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.show.adapter.ShowGridViewAdapter;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletJsonBean;

import java.util.ArrayList;

/**
 * Template grid of the home tab: thumbnail and name, one cell 0.3625 of the screen height tall
 * (the height WeddingInvitationFragment gives each grid row).
 */
public class WeddingGridViewAdapter extends BaseAdapter {

	/**
	 * The constructor and the setters copy elements in, so later changes to a caller's list show
	 * only once it is passed again.
	 */
	private ArrayList<TempletJsonBean> list = new ArrayList<TempletJsonBean>();
	private Activity mContext;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mDisplayImageOptions;
	private ImageLoadingListenerImpl mImageLoadingListenerImpl = new ImageLoadingListenerImpl();
	private int cellHeight;

	public WeddingGridViewAdapter(ArrayList<TempletJsonBean> list, Activity context, ImageLoader imageLoader) {
		if (list != null) {
			this.list.addAll(list);
		}
		this.mContext = context;
		this.mImageLoader = imageLoader;
		int i = R.drawable.invitation_bg;
		// One background drawable fills the cell while loading, for an empty URI and on failure.
		// resetViewBeforeLoading clears a recycled cell's old thumbnail first.
		mDisplayImageOptions = new DisplayImageOptions.Builder().showStubImage(i)
				.showImageForEmptyUri(i).showImageOnFail(i).cacheInMemory().cacheOnDisc()
				.resetViewBeforeLoading().build();
		// On a screen 1920 px tall, a cell is (int)(1920 × 0.3625) = 696 px.
		cellHeight = (int) (ScreenUtils.getScreenSize(context)[1] * 0.3625);
	}

	/** Replaces the grid contents. */
	public void setData(ArrayList<TempletJsonBean> data) {
		list.clear();
		// Passing null just empties the grid, because addListData skips null but still notifies.
		addListData(data);
	}

	/** Appends a page of templates. */
	public void addListData(ArrayList<TempletJsonBean> data) {
		if (data != null) {
			list.addAll(data);
		}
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wedding_grid, parent, false);
			// Set only on freshly inflated views; recycled views already carry it because
			// cellHeight never changes.
			convertView.getLayoutParams().height = cellHeight;
		}
		TempletJsonBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.wedding_grid_name)).setText(bean.getTemp_name());
		// displayImage returns before the thumbnail arrives, so getView does not block on the
		// network.
		mImageLoader.displayImage(ConnectionUtil.addPath(bean.getThumb()),
				(ImageView) convertView.findViewById(R.id.wedding_grid_img), mDisplayImageOptions,
				mImageLoadingListenerImpl);
		return convertView;
	}

	/** The showcase grid's fade-in, under the name the card-model adapters use. */
	public static class ImageLoadingListenerImpl extends ShowGridViewAdapter.ImageLoadingListenerImpl {
	}
}

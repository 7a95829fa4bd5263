/*
 * Backs a grid of card layouts to choose from. Each cell is built from the
 * weddinginvitation_gridviewitem layout and shows the choice panel instead of the invitation
 * panel. It also shows a label numbered from one and the entry's picture, which the ImageLoader
 * passed in fetches with the options set up in the constructor. The adapter reads the caller's
 * list directly, so later changes to that list appear once the grid is refreshed.
 */
package com.ixtatra.meimeng.weddinginvitation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletPageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择卡片的adapter
 */
public class CardModelAdapter extends BaseAdapter {
	/**
	 * Overwritten by the constructor argument, so the empty default never survives construction; a
	 * null argument makes getCount and getView fail.
	 */
	private List<TempletPageBean> list = new ArrayList<TempletPageBean>();
	private Context context;
	private DisplayImageOptions mDisplayImageOptions; // 图片的异步请求配置
	private ImageLoader imageLoader;
	private WeddingGridViewAdapter.ImageLoadingListenerImpl mImageLoadingListenerImpl;
	
	public CardModelAdapter(Context context, List<TempletPageBean> dataList,
			ImageLoader imageLoader) {
		this.context = context;
		this.list = dataList;
		this.imageLoader = imageLoader;

		// 指定加载的图片
		int fallbackImage = R.drawable.invitation_bg;

		mDisplayImageOptions = new DisplayImageOptions.Builder()
				.showStubImage(fallbackImage).showImageForEmptyUri(fallbackImage)
				.showImageOnFail(fallbackImage).cacheInMemory().cacheOnDisc()
				.resetViewBeforeLoading().build();
		
		this.mImageLoadingListenerImpl = new WeddingGridViewAdapter.ImageLoadingListenerImpl();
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
		ViewHolder holder;
		// A cell is inflated only when the grid has none to recycle; the holder stored as the tag
		// saves the findViewById lookups on reuse.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.weddinginvitation_gridviewitem, null);
			convertView.setBackgroundColor(Color.parseColor("#c0c0c0"));
			holder.modelName = (TextView) convertView.findViewById(R.id.model_name);
			holder.modelPic = (ImageView) convertView.findViewById(R.id.imageview);
			holder.invitLayout = (LinearLayout) convertView
					.findViewById(R.id.invitation_layout);
			holder.chooseLayout = (RelativeLayout) convertView
					.findViewById(R.id.choose_model_layout);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Both panels are set on every call, because a recycled cell may come from any position.
		holder.invitLayout.setVisibility(View.GONE);
		holder.chooseLayout.setVisibility(View.VISIBLE);
		// Positions start at 0, so position 0 reads 版式1 and position 4 reads 版式5.
		holder.modelName.setText("版式" + (position + 1));
		
		// The stored pic value is passed through ConnectionUtil.addPath, and the loader gets that
		// result rather than the raw value.
		String picPath = ConnectionUtil.addPath(list.get(position).getPic());
		LogUtil.e("======版式的选择======="+picPath);
		imageLoader.displayImage(picPath, holder.modelPic,
				mDisplayImageOptions, mImageLoadingListenerImpl);
		return convertView;
	}

	class ViewHolder
	{
		LinearLayout invitLayout;
		RelativeLayout chooseLayout;
		TextView modelName;// 版式的名字
		ImageView modelPic; // 版式的图片
		ImageView chooseBtn; // 选择是哪个版式的卡片
	}

}

/*
 * Backs a grid of card layouts to choose from, built like CardModelAdapter but with a check mark
 * on one cell. setImage records the chosen position, and getView shows check on that cell and
 * uncheck on the others. Cells for the first position and the last two are hidden, and labels
 * count from 0, so the first visible cell reads 版式1. Pictures come through the ImageLoader passed
 * in, using the options built in the constructor.
 */
package com.ixtatra.meimeng.weddinginvitation.adapter;

import android.content.Context;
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
public class MyCardModelAdapter extends BaseAdapter {
	private List<TempletPageBean> list = new ArrayList<TempletPageBean>();
	private Context context;
	private DisplayImageOptions mDisplayImageOptions; // 图片的异步请求配置
	private ImageLoader imageLoader;
	private WeddingGridViewAdapter.ImageLoadingListenerImpl mImageLoadingListenerImpl;
	
	/**
	 * Holds 0 until setImage is called.
	 */
	private int sPosition;

	public MyCardModelAdapter(Context context, List<TempletPageBean> dataList,
			ImageLoader imageLoader) {
		this.context = context;
		this.list = dataList;
		this.imageLoader = imageLoader;

		// 指定加载的图片
		int fallbackImage = R.drawable.ic_launcher;

		// ic_launcher is shown while loading, for an empty address and on failure. Results are
		// cached in memory and on disc.
		mDisplayImageOptions = new DisplayImageOptions.Builder()
				.showStubImage(fallbackImage).showImageForEmptyUri(fallbackImage)
				.showImageOnFail(fallbackImage).cacheInMemory().cacheOnDisc()
				.resetViewBeforeLoading().build();
		
		this.mImageLoadingListenerImpl = new WeddingGridViewAdapter.ImageLoadingListenerImpl();
	}

	/**
	 * Only stores the position; the marks change when getView next runs for each cell, such as
	 * after the caller notifies the adapter.
	 */
	public void setImage(int position){
		this.sPosition = position;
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
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.weddinginvitation_gridviewitem, null);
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
		
		// 第一个和最后两个版式不显示
		if (position==0||position==list.size()-1||position==list.size()-2)
		{
			convertView.setVisibility(View.GONE);
		} else
		{
			convertView.setVisibility(View.VISIBLE);
		}

		holder.invitLayout.setVisibility(View.GONE);
		holder.chooseLayout.setVisibility(View.VISIBLE);
		// Unlike CardModelAdapter there is no +1, so position 1 reads 版式1.
		holder.modelName.setText("版式" + (position));
		
		String picPath = ConnectionUtil.addPath(list.get(position).getPic());
		LogUtil.e("======版式的选择======="+picPath);
		imageLoader.displayImage(picPath, holder.modelPic,
				mDisplayImageOptions, mImageLoadingListenerImpl);
		
		// is_choose is looked up on every call rather than kept in the holder. Both branches set
		// an icon, so a recycled cell drops its old mark.
		ImageView btn = (ImageView) convertView.findViewById(R.id.is_choose);
		if(sPosition==position){
			btn.setImageResource(R.drawable.check);
		}else {
			btn.setImageResource(R.drawable.uncheck);
		}
		 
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

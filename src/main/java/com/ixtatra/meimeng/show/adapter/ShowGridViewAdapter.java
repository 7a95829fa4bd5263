/*
 * Binds a list of ShowHomeListItem entries to a grid in which each cell shows a show name, a
 * nickname, a view count, a thumbnail and the user's head picture. getView reuses cells through a
 * ViewHolder kept in the view tag. On each bind it sets the thumbnail and user info bar heights
 * from the screen height, then asks the shared ImageLoader to load both pictures with one set of
 * display options. addListData adds later pages to the same list. The static listener fades in
 * each image URI only the first time that URI finishes loading.
 */
package com.ixtatra.meimeng.show.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.show.bean.ShowHomeListItem;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.weddinginvitation.ui.DrawableCenterTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ShowGridViewAdapter extends BaseAdapter {
	
	/**
	 * Replaced by the constructor argument, which may be null; every reader checks for null before
	 * using it.
	 */
	private ArrayList<ShowHomeListItem> mArrayList=new ArrayList<ShowHomeListItem>();
	private Context mContext;
	public ImageLoader mImageLoader;
	private DisplayImageOptions mDisplayImageOptions;
	private ImageLoadingListenerImpl mImageLoadingListenerImpl;
	private int[] screenSize;
	
	public ShowGridViewAdapter(ArrayList<ShowHomeListItem> mArrayList,Context context,ImageLoader imageLoader){
		this.mArrayList=mArrayList;
		this.mContext=context;
		this.mImageLoader=imageLoader;
		int i=R.drawable.invitation_bg;
		// The same drawable is shown while loading, for an empty URI and on failure.
		// resetViewBeforeLoading keeps a reused cell from showing its previous picture during the
		// new load.
		this.mDisplayImageOptions = new DisplayImageOptions.Builder()
		.showStubImage(i)
		.showImageForEmptyUri(i)
		.displayer(new RoundedBitmapDisplayer(0))
		.showImageOnFail(i)
		.cacheInMemory()
		.cacheOnDisc()
		.resetViewBeforeLoading()
		.build();
		this.mImageLoadingListenerImpl = new ImageLoadingListenerImpl();
		// Kept for mseaureImageSize, which reads index 1 as the screen height.
		screenSize = ScreenUtils.getScreenSize(mContext);
	}
	

	/**
	 * Non-empty input is appended to the list object the constructor received, so the caller's
	 * list grows as well. If the adapter holds no list it adopts mList, even a null one. Unlike
	 * the MV adapter, this one notifies on every call, including empty or null input.
	 */
	public  void  addListData(ArrayList< ShowHomeListItem> mList){
		if(mList!=null&&this.mArrayList!=null){
			if(mList.size()>0)
				this.mArrayList.addAll(mList);
		}else if(this.mArrayList==null){
			this.mArrayList=mList;
		}
			notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int i = 0;
		if (this.mArrayList == null) {
			return i;
		}
		// Logs each time the grid asks for the count.
		LogUtil.i("----------mArrayList.size()-------------"+mArrayList.size());
		return this.mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw item as Object; an index outside the list throws.
		return this.mArrayList == null ? null : this.mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null){
			holder=new ViewHolder();
			LayoutInflater localLayoutInflater = LayoutInflater.from(mContext);
			// Inflated only when no recycled view is offered; the lookups are kept in the holder
			// and reused on later binds.
			view = localLayoutInflater.inflate(R.layout.show_gridviewitem, null, false);
			holder.tempName = (TextView)view.findViewById(R.id.show_temp_name);
			holder.userName = (TextView)view.findViewById(R.id.user_nickname);
			holder.userImg = (ImageView)view.findViewById(R.id.user_photo);
			holder.imageView = (ImageView)view.findViewById(R.id.imageview);
			holder.viewsCount = (DrawableCenterTextView)view.findViewById(R.id.see_count);
			holder.showBottomLayout = (LinearLayout)view.findViewById(R.id.show_bottom);
			holder.userInfoLayout = (LinearLayout)view.findViewById(R.id.user_info_layout);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (ViewHolder) view.getTag();;
		}
		
		// With a null list the recycled cell is returned with whatever it last showed.
		if (this.mArrayList != null) {
			ShowHomeListItem tempInfo = null;
			tempInfo = this.mArrayList.get(position);
			holder.tempName.setText(tempInfo.getShow_name());
			holder.userName.setText(tempInfo.getNickname());
			holder.viewsCount.setText(tempInfo.getViews());
			if (holder.imageView != null) {
				 try
				{
				 // Runs on every bind so each cell's heights follow the screen size read in the
				 // constructor.
				 mseaureImageSize(holder.imageView, holder.userInfoLayout);
				 this.mImageLoader.displayImage(ConnectionUtil.addPath(tempInfo.getThumb()), holder.imageView,
						 mDisplayImageOptions,
						 this.mImageLoadingListenerImpl);
				 String userHeadImg = tempInfo.getUserpic();
				 if(userHeadImg != null && !userHeadImg.contains("http://") && !userHeadImg.contains("https://")){
					 userHeadImg = ConnectionUtil.addPath(tempInfo.getUserpic());
				 }
				 this.mImageLoader.displayImage(userHeadImg, holder.userImg,
						 mDisplayImageOptions,
						 this.mImageLoadingListenerImpl);
				} catch (Exception e)
				{
				// Errors from resizing or from starting a load are only printed, so the text
				// fields still show the item.
				e.printStackTrace();
				}
			}
		}
				
		return view;
	}
	
	/**
	 * Sizes the image and the user info bar relative to the screen height.
	 */
	private void mseaureImageSize(ImageView imageViews,LinearLayout ll){
		ViewGroup.LayoutParams parames = imageViews.getLayoutParams();
		// Example: a 1280 px tall screen gives (int)(1280*0.285) = 364 px for the image and
		// (int)(1280*0.075) = 96 px for the info bar.
		parames.height = (int)(screenSize[1]*0.285);;
		imageViews.setLayoutParams(parames);
		ViewGroup.LayoutParams parame2 = ll.getLayoutParams();
		parame2.height = (int)(screenSize[1]*0.075);;
		ll.setLayoutParams(parame2);
	}
	
	public static class ImageLoadingListenerImpl extends SimpleImageLoadingListener
	{
		/**
		 * Shared across all instances because it is static; an entry added once means that URI
		 * never fades in again while entries remain.
		 */
		public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList());

		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		{
		if (loadedImage != null)
		{
		ImageView imageView = (ImageView)view;
		boolean firstDisplay = !displayedImages.contains(imageUri);
		if (firstDisplay)
		{
		// Fades in over 500 ms, then records the URI so later loads of it show without the fade.
		FadeInBitmapDisplayer.animate(imageView, 500);
		displayedImages.add(imageUri);
		}
		}
		}
	}

	private class ViewHolder
	{
		ImageView imageView;
		ImageView userImg;
		TextView userName;
		TextView tempName;
		TextView viewsCount;
		LinearLayout showBottomLayout;
		LinearLayout userInfoLayout;
	}
}

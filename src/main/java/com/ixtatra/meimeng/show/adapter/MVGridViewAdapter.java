/*
 * Binds a list of MVListBean items to a grid in which each cell shows a nickname, a view count, a
 * thumbnail and the user's head picture. getView reuses cells through a ViewHolder kept in the
 * view tag. On each bind it resizes the thumbnail and the info bar from the screen height, then
 * asks the shared ImageLoader to load both images with one set of display options and one
 * listener. addListData adds later pages to the same list and refreshes the grid. The static
 * listener fades in each image URI only the first time any instance of it sees that URI load.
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
import com.ixtatra.meimeng.mv.bean.MVListBean;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.weddinginvitation.ui.DrawableCenterTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MVGridViewAdapter extends BaseAdapter {
	
	/**
	 * The constructor replaces this empty list with its argument, which may be null, so the other
	 * methods check for null.
	 */
	private List<MVListBean> mArrayList=new ArrayList<MVListBean>();
	private Context mContext;
	public ImageLoader mImageLoader;
	private DisplayImageOptions mDisplayImageOptions;
	private ImageLoadingListenerImpl mImageLoadingListenerImpl;
	private int[] screenSize;
	
	public MVGridViewAdapter(List<MVListBean> mArrayList,Context context,ImageLoader imageLoader){
		this.mContext=context;
		this.mArrayList=mArrayList;
		this.mImageLoader=imageLoader;
		// One drawable serves as the loading stub, the empty-URI image and the failure image.
		// resetViewBeforeLoading clears the picture a recycled cell was still showing before the
		// new load starts.
		int i=R.drawable.invitation_bg;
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
		// Read once here; index 1 is the height that mseaureImageSize scales from.
		screenSize = ScreenUtils.getScreenSize(mContext);
	}
	

	/**
	 * Items are added to the list object passed to the constructor, so the caller's list grows
	 * too. Non-empty input is appended and the grid is notified; empty input, or null input while
	 * a list exists, changes nothing and sends no notify. When the adapter has no list it adopts
	 * mList, even a null one, and notifies.
	 */
	public  void  addListData(List<MVListBean> mList){
		if(mList!=null&&this.mArrayList!=null){
			if(mList.size()>0){
				this.mArrayList.addAll(mList);
				notifyDataSetChanged();
			}
		}else if(this.mArrayList==null){
			this.mArrayList=mList;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		int i = 0;
		if (this.mArrayList == null) {
			return i;
		}
		// Logs on every call, and the grid calls this often.
		LogUtil.i("----------mArrayList.size()-------------"+mArrayList.size());
		return this.mArrayList.size();
	}

	@Override
	public MVListBean getItem(int position) {
		// Out-of-range positions throw from the list rather than return null.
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
			// The cell is built once and reused; the holder saves the five findViewById lookups on
			// each later bind.
			view = localLayoutInflater.inflate(R.layout.mv_show_gridviewitem, null, false);
			holder.userName = (TextView)view.findViewById(R.id.mv_name);
			holder.userImg = (ImageView)view.findViewById(R.id.mv_user_photo);
			holder.imageView = (ImageView)view.findViewById(R.id.mv_imageview);
			holder.favoursCount = (DrawableCenterTextView)view.findViewById(R.id.mv_favour_count);
			holder.userInfoLayout = (LinearLayout)view.findViewById(R.id.mv_user_info_layout);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (ViewHolder) view.getTag();;
		}
		
		if (this.mArrayList != null) {
			MVListBean tempInfo = null;
			tempInfo = this.mArrayList.get(position);
			holder.userName.setText(tempInfo.getNickname());
			holder.favoursCount.setText(tempInfo.getViews());
			if (holder.imageView != null) {
				 try
				{
				 // Resizing runs on every bind, so a recycled cell always gets the current sizes.
				 mseaureImageSize(holder.imageView, holder.userInfoLayout);
				 this.mImageLoader.displayImage(ConnectionUtil.addPath(tempInfo.getThumb()), holder.imageView,
						 mDisplayImageOptions,
						 this.mImageLoadingListenerImpl);
				 String userHeadImg = tempInfo.getPicture();
				 if(userHeadImg != null && !userHeadImg.contains("http://") && !userHeadImg.contains("https://")){
					 
					 userHeadImg = ConnectionUtil.addPath(tempInfo.getPicture());
				 }
				 this.mImageLoader.displayImage(userHeadImg, holder.userImg,
						 mDisplayImageOptions,
						 this.mImageLoadingListenerImpl);
				} catch (Exception e)
				{
				// If resizing or starting a load throws, the text already set stays and the cell
				// is still returned.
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
		// Example: on a 1920 px tall screen the thumbnail gets (int)(1920*0.285) = 547 px and the
		// info bar (int)(1920*0.075) = 144 px.
		parames.height = (int)(screenSize[1]*0.285);;
		imageViews.setLayoutParams(parames);
		ViewGroup.LayoutParams parame2 = ll.getLayoutParams();
		parame2.height = (int)(screenSize[1]*0.075);;
		ll.setLayoutParams(parame2);
	}
	
	public static class ImageLoadingListenerImpl extends SimpleImageLoadingListener
	{
		/**
		 * Static, so all listener instances share it, and nothing here removes entries. contains
		 * takes longer as more URIs are recorded.
		 */
		public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList());

		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		{
		// The view is cast to ImageView, which holds because both loads in getView target
		// ImageViews.
		if (loadedImage != null)
		{
		ImageView imageView = (ImageView)view;
		boolean firstDisplay = !displayedImages.contains(imageUri);
		if (firstDisplay)
		{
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
		DrawableCenterTextView favoursCount;
		LinearLayout userInfoLayout;
	}
}

/*
 * Loads avatar images into ImageViews through Universal Image Loader. setImage uses the display
 * options last built by setFailImage, and an empty URL shows the not-logged-in drawable instead. A
 * shared listener fades each image in only the first time its URI is shown, tracked in a static
 * list shared by every instance.
 */
package com.ixtatra.meimeng.usercenter.engine;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * @The class name : SetHeaderImage.java
 */

public class SetHeaderImage{

	private DisplayImageOptions mDisplayImageOptions;
	public ImageLoader mImageLoader;
	private ImageLoadingListenerImpl mImageLoadingListenerImpl;

	public SetHeaderImage(ImageLoader imageLoader) {
		super();
		this.mImageLoader = imageLoader;
		this.mImageLoadingListenerImpl = new ImageLoadingListenerImpl();
	}
	
	/**
	 * The same drawable serves as placeholder while loading and as fallback on failure; images are
	 * cached in memory and on disc.
	 */
	public void setFailImage(int failID){
		this.mDisplayImageOptions = new DisplayImageOptions.Builder()
		.showStubImage(failID)
		.showImageOnFail(failID)
		.cacheInMemory()
		.cacheOnDisc()
		.resetViewBeforeLoading().build();
	}
	
	/**
	 * The URL goes through ConnectionUtil.addPath before loading.
	 */
	public void setImage(String url,ImageView view){
		if(TextUtil.stringIsNotNull(url)){
			mImageLoader.displayImage(ConnectionUtil.addPath(url), view,mDisplayImageOptions,mImageLoadingListenerImpl);
		}else{
			view.setImageResource(R.drawable.head_notlogin);
		}
		
	}
	

	public static class ImageLoadingListenerImpl extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so it is shared by every listener and every thread; entries are
		 * never removed.
		 */
		public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Example: the first completion for a URI fades in over 500 ms and records it;
				// later completions of that URI show without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}

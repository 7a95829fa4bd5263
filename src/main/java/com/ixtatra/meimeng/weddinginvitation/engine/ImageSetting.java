/*
 * Eager singleton that loads a URL into an ImageView through a caller-supplied ImageLoader with
 * fixed display options.
 */
package com.ixtatra.meimeng.weddinginvitation.engine;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixtatra.meimeng.R;

public class ImageSetting {
	private static final ImageSetting single = new ImageSetting();
	private ImageSetting(){};
	public static ImageSetting getInstance(){
		return single;
	}
	
	public void setImageView(ImageLoader imageLoader,String httpUrl,ImageView img){
		// Options are rebuilt on each call. A failed load shows the launcher icon, bitmaps decode
		// as RGB_565 at two bytes per pixel instead of four, and scaling uses the EXACTLY type.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
        .showImageOnFail(R.drawable.ic_launcher) // resource or drawable
        .bitmapConfig(Bitmap.Config.RGB_565)
        .imageScaleType(ImageScaleType.EXACTLY)
        .build();
		imageLoader.displayImage(httpUrl, img,options);
	}
}

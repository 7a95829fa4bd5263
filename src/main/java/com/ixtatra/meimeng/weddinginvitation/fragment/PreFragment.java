/*
 * Shows a single template preview image downloaded from the "preImageUrl" argument, with the play
 * icon visible only when "ismv" is true. The downloaded bitmap is kept so that onDestroy can
 * recycle it.
 */
package com.ixtatra.meimeng.weddinginvitation.fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.utils.ImageUtils;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingPreviewActivity;

/**
 * 模板预览
 */
public class PreFragment extends Fragment {
	/**
	 * Assigned by casting the host activity, so the fragment must be hosted by
	 * WeddingPreviewActivity.
	 */
	private WeddingPreviewActivity mContext;

	private View mView;
	
	private ImageView mvPlayImg;
	
	private boolean isMv = false;
	
	private ImageView pre_img;
	
	private Bitmap bitmap;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = (WeddingPreviewActivity) getActivity();
		mView = inflater.inflate(R.layout.prefragment, container, false);

		pre_img = (ImageView) mView.findViewById(R.id.pre_img);
		mvPlayImg = (ImageView) mView.findViewById(R.id.pre_img_btn);
		
		
		Bundle bundle = getArguments();
		String imgUrl = bundle.getString("preImageUrl");
		isMv = bundle.getBoolean("ismv");
		
		// An empty URL skips the download, and the image view keeps its layout default.
		if(TextUtil.stringIsNotNull(imgUrl)) {
			final ProgressDialog progressDialog = new ProgressDialog(mContext);
			progressDialog.setMessage("图片加载中... ...");
			progressDialog.setCancelable(false);
			ImageUtils.downloadAsyncTask(imgUrl, mContext, new ImageUtils.BitmapBack() {
				@Override
				public void getBitmap(Bitmap resBitmap) {
					// Kept in a field so that onDestroy can recycle it; it stays null until the
					// callback arrives.
					bitmap = resBitmap;
					pre_img.setImageBitmap(resBitmap);
					// The dialog is configured above, and this is its only use after setup.
					progressDialog.dismiss();
				}
			});
		}
		
		if(isMv) {
			 mvPlayImg.setVisibility(View.VISIBLE);
		 }else {
			 mvPlayImg.setVisibility(View.INVISIBLE);
		 }

		return mView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Nothing is recycled if the download never returned a bitmap.
		if(bitmap != null &&(!bitmap.isRecycled())) {
			bitmap.recycle();
			LogUtil.e("======预览中执行了bitmap的销毁==========");
		}
	}

}

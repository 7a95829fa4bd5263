/*
 * Backs the editing page tied to template entry index 8. It remembers a local image file per page
 * and template, builds a remote picture URL, and shows the local file on each resume, falling back
 * to a download. The add button forwards both locations to UserDataHeaderManager, and the held
 * bitmap is recycled on destroy.
 */
package com.ixtatra.meimeng.weddinginvitation.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.usercenter.engine.UserDataHeaderManager;
import com.ixtatra.meimeng.utils.ImageCompressUtils;
import com.ixtatra.meimeng.utils.ImageUtils;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingInvitationEdit;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletPageBean;

public class WeddingEditFragment09 extends Fragment {
	private View mView;
	private WeddingInvitationEdit mContext;
	
	private ImageView wedding_09_add, wedding_09_bg;

	private Bitmap bitmap;
	private String path = "";
	private String getPath = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host activity must be WeddingInvitationEdit for this cast and the field reads that
		// follow.
		mContext = (WeddingInvitationEdit) getActivity();
		
		Bundle bundle = getArguments();
		// The position is read before inflation; it throws if no arguments were supplied and
		// defaults to 0 if the key is absent.
		int pageposition = bundle.getInt("pageposition");
		LogUtil.e("传递过来的bundle内容==" + bundle.getInt("pageposition"));
		mView = inflater.inflate(R.layout.weddingeditfragment09, container,
				false);
		// The lookup key joins the position and template name, for example "8rose".
		path = SharedPreferenceUtil.getString(mContext, pageposition
				+ mContext.tempData.getTemp_name());
		// When nothing is stored, a path ending in "8_<millis>.png" is built and saved, so the
		// same file name is reused afterwards.
		if (path.equals("")) {
			path = Environment.getExternalStorageDirectory()
					+ "/meimeng/template/" + pageposition + "_" + System.currentTimeMillis()
					+ ".png";
			SharedPreferenceUtil.saveString(mContext, pageposition
					+ mContext.tempData.getTemp_name(), path);
		}

		LogUtil.e("=====WeddingEditFragment09文件保存的路径是=======" + path);

		// get(8) picks the ninth page entry, so the template must provide at least nine.
		getPath = "http://www.wedding-app.example/"
				+ ((TempletPageBean) mContext.tempData.getJsonstr().getJson().get(8)).getPic();

		// Views are found before the listener is set, since initEvent uses wedding_09_add.
		initView();
		initDatas();
		initEvent();
		int currentPosition = mContext.wedding_edit_vp.getCurrentItem();
		LogUtil.e("========当前WeddingEditFragment09的position===========" + currentPosition);
		return mView;
	}

	
	@Override
	public void onResume() {
		LogUtil.e("请求的路径是否有变化：："+path);
		// Loaded fresh at each resume, so a file saved at path during a pause appears on return.
		bitmap = ImageCompressUtils.getimageFromFile(path, mContext);
		if (bitmap == null) {
			LogUtil.e("==请求的url===" + getPath);
			ImageUtils.downloadAsyncTask(getPath, mContext,
					new ImageUtils.BitmapBack() {

						@Override
						public void getBitmap(Bitmap bitmap) {

							// Keeping the download in the field lets onDestroy recycle it.
							WeddingEditFragment09.this.bitmap = bitmap;
							wedding_09_bg.setImageBitmap(WeddingEditFragment09.this.bitmap);
						}
					});
		} else {
			wedding_09_bg.setImageBitmap(bitmap);
		}
		super.onResume();
	}
	private void initEvent() {
		final LinearLayout llpop = (LinearLayout) mView
				.findViewById(R.id.popupwindow_parent);
		wedding_09_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

					
				// Each tap makes a new manager and passes the popup parent, the local path and the
				// remote URL.
				new UserDataHeaderManager(mContext, false).Init(llpop,1,path,getPath);
			}
		});
	}

	private void initDatas() {

	}

	private void initView() {
		wedding_09_add = (ImageView) mView.findViewById(R.id.wedding_09_add);
		wedding_09_bg = (ImageView) mView.findViewById(R.id.wedding_09_bg);
	}

	@Override
	public void onDestroy() {
		LogUtil.e("======WeddingEditFragment09执行了onDestroy并没有把图像删除==========");
		super.onDestroy();
		// Nothing is recycled if no bitmap was obtained or it was already released.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			LogUtil.e("======WeddingEditFragment09执行了onDestroy并且清楚图像==========");
		}
	}
}

/*
 * Editor page for the template's entry at index 7. The local PNG path for this page is recalled or
 * created once in shared preferences. The remote picture URL comes from the template data. On
 * every resume the page image is taken from that file, or downloaded when the file yields nothing.
 * Tapping the add button opens UserDataHeaderManager with both locations, and destroying the
 * fragment recycles the last bitmap held.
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
import com.ixtatra.meimeng.utils.ToastUtil;
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingInvitationEdit;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletPageBean;

public class WeddingEditFragment08 extends Fragment {
	private View mView;
	private WeddingInvitationEdit mContext;
	
	private ImageView wedding_08_add, wedding_08_bg;

	private Bitmap bitmap;
	private String path = "";
	private String getPath = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only a WeddingInvitationEdit host works here, since its fields are accessed without
		// checks.
		mContext = (WeddingInvitationEdit) getActivity();
		mView = inflater.inflate(R.layout.weddingeditfragment08, container,
				false);
		Bundle bundle = getArguments();
		// Requires non-null arguments; a missing position reads as 0.
		int pageposition = bundle.getInt("pageposition");
		LogUtil.e("传递过来的bundle内容==" + bundle.getInt("pageposition"));
		// Keyed by position text followed by template name, such as "7rose" for position 7 and
		// template "rose".
		path = SharedPreferenceUtil.getString(mContext, pageposition
				+ mContext.tempData.getTemp_name());
		// A path is generated only when none was stored. The timestamp is fixed by saving it, so
		// later visits and recreations reuse one file per page.
		if (path.equals("")) {
			path = Environment.getExternalStorageDirectory()
					+ "/meimeng/template/" + pageposition + "_" + System.currentTimeMillis()
					+ ".png";
			SharedPreferenceUtil.saveString(mContext, pageposition
					+ mContext.tempData.getTemp_name(), path);
		}

		LogUtil.e("=====WeddingEditFragment08文件保存的路径是=======" + path);

		// get(7) maps this fragment to the eighth page entry; the template needs at least eight
		// entries.
		getPath = "http://www.wedding-app.example/"
				+ ((TempletPageBean) mContext.tempData.getJsonstr().getJson().get(7)).getPic();

		// initView assigns wedding_08_add and wedding_08_bg, which initEvent and onResume use, so
		// it runs first.
		initView();
		initDatas();
		initEvent();
		int currentPosition = mContext.wedding_edit_vp.getCurrentItem();
		LogUtil.e("========当前WeddingEditFragment08的position===========" + currentPosition);
		return mView;
	}
	
	@Override
	public void onResume() {
		// Re-decoded on each resume so the view follows whatever file currently sits at path.
		bitmap = ImageCompressUtils.getimageFromFile(path, mContext);
		if (bitmap == null) {
			LogUtil.e("==请求的url===" + getPath);
			ImageUtils.downloadAsyncTask(getPath, mContext,
					new ImageUtils.BitmapBack() {

						@Override
						public void getBitmap(Bitmap bitmap) {

							// Storing the downloaded image in the field makes it subject to the
							// recycle in onDestroy.
							WeddingEditFragment08.this.bitmap = bitmap;
							wedding_08_bg.setImageBitmap(WeddingEditFragment08.this.bitmap);
						}
					});
		} else {
			wedding_08_bg.setImageBitmap(bitmap);
		}
		super.onResume();
	}

	private void initEvent() {
		final LinearLayout llpop = (LinearLayout) mView
				.findViewById(R.id.popupwindow_parent);
		wedding_08_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				ToastUtil.showShortToastMessage(mContext, mContext.changePosition+"");
					
				// A new manager is created for each tap and receives the popup parent, save path
				// and fallback URL.
				new UserDataHeaderManager(mContext, false).Init(llpop,1,path,getPath);
			}
		});
	}

	private void initDatas() {

	}

	private void initView() {
		wedding_08_add = (ImageView) mView.findViewById(R.id.wedding_08_add);
		wedding_08_bg = (ImageView) mView.findViewById(R.id.wedding_08_bg);
	}

	@Override
	public void onDestroy() {
		LogUtil.e("======WeddingEditFragment08执行了onDestroy并没有把图像删除==========");
		super.onDestroy();
		// The null check covers a resume where neither the file nor the download delivered an
		// image.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			LogUtil.e("======WeddingEditFragment08执行了onDestroy并且清楚图像==========");
		}
	}
}

/*
 * Shows a confirmation dialog whose title carries the current cache size. On confirm it empties
 * the image loader's disk cache and the meimeng/cacheimageview folder on external storage, then
 * shows a toast. The size is read only once, when showDialog builds the dialog.
 */
package com.ixtatra.meimeng.usercenter.engine;

import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.usercenter.ui.Dialog;
import com.ixtatra.meimeng.utils.FileUtils;
import com.ixtatra.meimeng.utils.ToastUtil;
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingInvitationHome;

import java.io.File;

/**
 * 类简介: 清空缓存操作
 */
public class CleanCacheManager {

	private WeddingInvitationHome mContext;
	private ImageView text;

	public CleanCacheManager(WeddingInvitationHome mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * 方法简介：清空加载文件和图片和缓存的Dialog
	 * 
	 * @param v
	 */

	public void showDialog(View v) {
		text = (ImageView) mContext.findViewById(R.id.textview);
		Dialog.showSelectDialogSingle(mContext, "清除缓存" + calCache(),
				new Dialog.DialogClickListener() {

					@Override
					public void confirm() {
						// 清除已加载的图片
						ImageLoader.getInstance().clearDiscCache();
						// The size in the title counts this folder plus the app's Android/data
						// cache folder, but only this folder is deleted here by path.
						File removeFile = new File(Environment.getExternalStorageDirectory() + "/meimeng" + "/cacheimageview");
						FileUtils.cleanCache(removeFile);
						ToastUtil.showShortToastMessage(mContext, "缓存已经全部全部清除！");

					}

					@Override
					public void cancel() {

					}
				});
	}

	/**
	 * 方法简介：计算缓存的大小 
	 * 
	 * @return 表示计算缓存后得到的缓存大小 
	 */
	private String calCache() {
		String autocatch=Environment.getExternalStorageDirectory() + "/Android/data/com.ixtatra.meimeng/cache";
		String sdcatch=Environment.getExternalStorageDirectory()+"/meimeng/cacheimageview";
		// Both directories are summed into one preformatted string, which showDialog appends to
		// the title text.
		String size=FileUtils.getAllAutoFileOrFilesSize(autocatch,sdcatch);
		return size;
	}
}

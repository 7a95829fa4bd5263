/*
 * Loads saved template data from JSON files under external storage on an AsyncTask and hands the
 * parsed SaveTemplateInfoBean results to a caller's listener. It reads either every file in one
 * directory or a single file. Each task shows the optional ProgressDialog before the background
 * work and dismisses it just before calling the listener. The dialog and the callback run on the
 * UI thread, while the file parsing runs off it.
 */
package com.ixtatra.meimeng.weddinginvitation.engine;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.ixtatra.meimeng.utils.GetJsonFromBeanUtils;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveTemplateInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReadModelInfoFromSDcard {

	public interface ReadResutList {
		void getModelData(List<SaveTemplateInfoBean> data);
	}

	public interface ReadResultBack {
		void getModelData(SaveTemplateInfoBean data);
	}

	/**
	 * Lists the directory at the external storage root plus localUrl and parses each entry. The
	 * listener receives null when that directory is absent or has no entries.
	 */
	public static void readAsyncTaskFromSdcard(final String localUrl,
			final ProgressDialog progressDialog, final Context context,
			final ReadResutList readResutList) {

		new AsyncTask<String, Void, List<SaveTemplateInfoBean>>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (progressDialog != null) {
					progressDialog.show();
				}
			}

			@Override
			protected List<SaveTemplateInfoBean> doInBackground(String... arg0) {
				// The path is built by plain string concatenation, so localUrl must start with a
				// separator. For the per-entry paths below it must also end with one.
				String jsonUrl = Environment.getExternalStorageDirectory()
						+ localUrl;
				List<SaveTemplateInfoBean> list = new ArrayList<SaveTemplateInfoBean>();
				File file = new File(jsonUrl);
				if (file.exists()) {
					// 取出该文件夹下的所有path
					String[] names = file.list();
					if (names != null && names.length > 0) {
						for (int i = 0; i < names.length; i++) {
							LogUtil.e("====读取本地数据的路径======" + jsonUrl + names[i]);
							// Each entry's result is added exactly as returned, in the order
							// File.list gives them, and that order has no guaranteed sort.
							SaveTemplateInfoBean saveTemData = GetJsonFromBeanUtils
									.jsonToBean(context, jsonUrl + names[i],
											SaveTemplateInfoBean.class);
							list.add(saveTemData);
						}

						return list;
					}else {
						return null;
					}
				} else {
					return null;
				}

			}

			@Override
			protected void onPostExecute(List<SaveTemplateInfoBean> result) {
				super.onPostExecute(result);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				readResutList.getModelData(result);
			};
		}.execute();
	}

	/**
	 * Parses the one file at the external storage root plus localUrl and passes the resulting bean
	 * to the listener.
	 */
	public static void saveAsyncTask(final String localUrl,
			final ProgressDialog progressDialog, final Context context,
			final ReadResultBack readResultBack) {
		new AsyncTask<String, Void, SaveTemplateInfoBean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (progressDialog != null) {
					progressDialog.show();
				}
			}

			@Override
			protected SaveTemplateInfoBean doInBackground(String... arg0) {
				String jsonUrl = Environment.getExternalStorageDirectory()
						+ localUrl;
				SaveTemplateInfoBean saveTemplateInfoBean = GetJsonFromBeanUtils
						.jsonToBean(context, jsonUrl,
								SaveTemplateInfoBean.class);
				return saveTemplateInfoBean;
			}

			@Override
			protected void onPostExecute(SaveTemplateInfoBean result) {
				super.onPostExecute(result);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				readResultBack.getModelData(result);
			}
		}.execute();
	}

}

/*
 * Collects actions for an Activity that hosts a WebView: web history back-navigation, share data
 * and the share popup, login prompts, and two download-then-open flows. mkactivity with type "1"
 * fetches template info, saves its colours and downloads the page and template assets before
 * opening WeddingPreviewActivity; type "0" opens MediaRecorderActivity. showView and
 * getPreviewInfo fetch a xitie and download its files through downFiles. go2AllPreView then builds
 * the CkeckXiTie intent, and getMvInfo adds MV info before starting it. Login is checked against
 * Constants.UID, with the first stored UserInfoBean as fallback, and LoginDialog is shown when
 * both are empty.
 */
package com.ixtatra.meimeng.usercenter.bean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.mv.bean.MyMvInfoBean;
import com.ixtatra.meimeng.mv.ui.record.MediaRecorderActivity;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.show.activity.CkeckXiTie;
import com.ixtatra.meimeng.show.bean.GetMoreXitieBean;
import com.ixtatra.meimeng.show.bean.MoreXitieInfo;
import com.ixtatra.meimeng.show.bean.XitieAllInfo;
import com.ixtatra.meimeng.show.bean.XitieOtherInfo;
import com.ixtatra.meimeng.show.bean.XitiePageInfo;
import com.ixtatra.meimeng.usercenter.dialog.LoginDialog;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingPreviewActivity;
import com.ixtatra.meimeng.weddinginvitation.bean.ShareContentBean;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletBean;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletPageBean;
import com.ixtatra.meimeng.weddinginvitation.engine.FileUploadAndDownLoad;
import com.ixtatra.meimeng.weddinginvitation.engine.PopupManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class BackToPreView {
	/**
	 * Download list for the xitie preview. downFiles fills it and go2AllPreView trims it, so
	 * go2AllPreView relies on downFiles having set it.
	 */
	private ArrayList<String> listStrings;
	private String img, desc, title, link;
	private Activity context;
	private LoginDialog dialog;
	private MyAsyncTask<MyMvInfoBean> mvInfoTask;
	private MyAsyncTask<TempletBean> myAsyncTask;
	/**
	 * Passed to LoginDialog; any message it receives cancels the dialog currently stored in
	 * dialog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.cancleDialog();
			}
		}
	}; 
	/**
	 * Must be set through setWebView before hostorygoone is called.
	 */
	private WebView webView;
	private MyAsyncTask<XitieAllInfo> previewInfoTask; 

	public BackToPreView(Activity context) {
		this.context = context;
	}

	public void setWebView(WebView webView) {
		this.webView = webView;
	}

	public Activity getContext() {
		return context;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public String getDesc() {
		return desc;
	}

	public String getLink() {
		return link;
	}

	/**
	 * Steps back through the page history, and finishes the activity only when the WebView has
	 * nothing left to go back to.
	 */
	public void hostorygoone() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			context.finish();
		}
	}

	/**
	 * Only stores the share fields for the getters; unlike nativeShowShareWindow, it shows
	 * nothing.
	 */
	public void shereData(String title, String img, String desc, String link) {
		this.title = title;
		this.img = img;
		this.desc = desc;
		this.link = link;
	}

	/**
	 * Copies only non-empty arguments into the bean, so missing ones keep the bean's defaults; the
	 * image path first goes through ConnectionUtil.addPath.
	 */
	public void nativeShowShareWindow(String title, String img, String desc, String link) {
		ShareContentBean bean = new ShareContentBean();
		if (TextUtil.stringIsNotNull(title)) {
			bean.setContent(title);
		}
		if (TextUtil.stringIsNotNull(desc)) {
			bean.setDesc(desc);
		}
		if (TextUtil.stringIsNotNull(img)) {
			bean.setThumb(ConnectionUtil.addPath(img));
		}
		if (TextUtil.stringIsNotNull(link)) {
			bean.setWeblink(link);
		}
		// 调用分享的类
		PopupManager popupManager = new PopupManager(context);
		int[] size = ScreenUtils.getScreenSize(context);
		// Popup height is 36% of the screen height in size[1]; for example, 1920 px gives 691.
		int inHeight = (int) (size[1] * 0.36);
		View[] views = popupManager.getViews(R.id.myself_parent,
				R.layout.wedding_popupwindow_share,
				R.id.wedding_shareroot_ll);
		popupManager.setShareContent(bean);
		popupManager
				.sharePop(views[0], views[1], views[2], inHeight, null);
	}

	/**
	 * Does nothing beyond the login prompt when no uid is found. Otherwise it branches on type,
	 * and a type other than "1" or "0" starts nothing.
	 */
	public void mkactivity(String type, String appscreatveid, String appscardid) {
		String uid = Constants.UID;
		if (TextUtil.stringIsNull(uid)) {
			List<UserInfoBean> infoList = DataSupport.findAll(UserInfoBean.class);
			if (infoList != null && infoList.size() > 0) {
				uid = infoList.get(0).getUid();
			}
		} 

		if (TextUtil.stringIsNull(uid)) {
			dialog = new LoginDialog(context, mHandler);
			dialog.show();
		} else {
			// Saved before the type check, so the event id is stored even when no activity is
			// started.
			SharedPreferenceUtil.saveString(context, Constants.EVENT_ID, appscreatveid);

			if (TextUtil.stringIsNotNull(type)) {
				if (type.equals("1")) {
					getTempleteInfo(appscardid);
				} else if (type.equals("0")) {
					context.startActivity(new Intent(context, MediaRecorderActivity.class));
				}
			}
		}
	}

	private void getTempleteInfo(final String tempId) {
		myAsyncTask = new MyAsyncTask<TempletBean>(true, context) {
			@Override
			public void exception() {
			}

			@Override
			public TempletBean before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getTempletInfo(tempId);
			}

			@Override
			public void after(TempletBean result) {
				// Both template colours are saved before the downloads begin, so they are in place
				// when the preview opens.
				SharedPreferenceUtil.saveString(context, "maincolor", result
						.getJson().getMaincolor());
				SharedPreferenceUtil.saveString(context, "additioncolor", result
						.getJson().getAdditioncolor());
				downXitie(result);
			}
		};
		myAsyncTask.execute();
	}

	public void downXitie(final TempletBean result) {
		// Without jsonstr, nothing is downloaded and no preview opens.
		if (result.getJson().getJsonstr() == null) {
			return;
		}
		List<TempletPageBean> listUrl = result.getJson().getJsonstr().getJson();
		final List<String> listString = new ArrayList<String>();

		// Adds three files per page (pic, cover, model), then five template assets: addPathOthers
		// with indices 0–2 and addMVImgPath with 0–1. For example, 4 pages give 12 + 5 = 17
		// entries.
		for (int i = 0; i < listUrl.size(); i++) {
			listString.add("http://www.wedding-app.example/" + listUrl.get(i).getPic());
			listString.add("http://www.wedding-app.example/" + listUrl.get(i).getCover());
			listString.add("http://www.wedding-app.example/" + listUrl.get(i).getModel());
		}
		String temp_name = result.getJson().getTemp_name_en();
		listString.add(ConnectionUtil.addPathOthers(temp_name, 0));
		listString.add(ConnectionUtil.addPathOthers(temp_name, 1));
		listString.add(ConnectionUtil.addPathOthers(temp_name, 2));

		listString.add(ConnectionUtil.addMVImgPath(temp_name, 0));
		listString.add(ConnectionUtil.addMVImgPath(temp_name, 1));
		LogUtil.e("---------------listString------------------"
				+ listString.toString());
		FileUploadAndDownLoad fileUploadAndDownLoad = new FileUploadAndDownLoad(
				context);
		fileUploadAndDownLoad.downLoad(listString, new FileUploadAndDownLoad.OnWorkEnd() {
			@Override
			public void successWork(boolean success) {
				// The preview opens only when the download reports success. The
				// "updateweddingcard" flag is cleared first, and the template JSON is passed as a
				// Serializable extra.
				if (success) {
					SharedPreferenceUtil.saveBoolean(context,
							"updateweddingcard", false);
					Intent intent = new Intent(context,
							WeddingPreviewActivity.class);
					Bundle budle = new Bundle();
					budle.putSerializable("TempletJsonBean",
							result.getJson());
					intent.putExtras(budle);
					context.startActivity(intent);
				}
			}

			@Override
			public void successProcess(int fileProcess, String reuslt,
					String weight) {

			}
		}, "正在加载中");
	}

	private void downFiles(final XitieAllInfo result, final String xitieID,
			final GetMoreXitieBean moreXitieBean, final String nickName,
			final String userPic) {
		// 存放下载的文件名
		final ArrayList<String> previewStrings = new ArrayList<String>();
		// The field and the local point at the same list, so entries added through listStrings are
		// the ones downloaded and later trimmed.
		listStrings = previewStrings;
		// 西贴的东西全部下载下来
		final ArrayList<XitiePageInfo> listPage = (ArrayList<XitiePageInfo>) result
				.getJson().getPiclist();
		// Adds one file per page: pic when it is non-empty, otherwise bj_url. The five template
		// assets follow, then the thumbnail of each moreXitieBean entry when one is given.
		for (int i = 0; i < listPage.size(); i++) {
			if (TextUtil.stringIsNotNull(listPage.get(i).getPic())) {
				listStrings.add("http://www.wedding-app.example/" + listPage.get(i).getPic());
			} else {
				listStrings.add("http://www.wedding-app.example/" + listPage.get(i).getBj_url());
			}
		}
		String temp_name = result.getJson().getTemp_name_en();
		listStrings.add(ConnectionUtil.addPathOthers(temp_name, 0));
		listStrings.add(ConnectionUtil.addPathOthers(temp_name, 1));
		listStrings.add(ConnectionUtil.addPathOthers(temp_name, 2));
		listStrings.add(ConnectionUtil.addMVImgPath(temp_name, 0));
		listStrings.add(ConnectionUtil.addMVImgPath(temp_name, 1));
		if (moreXitieBean != null) {
			for (int i = 0; i < moreXitieBean.getJson().size(); i++) {
				listStrings.add(ConnectionUtil.addPath(((MoreXitieInfo) moreXitieBean.getJson()
						.get(i)).getThumb()));
			}
		}
		FileUploadAndDownLoad fileUploadAndDownLoad = new FileUploadAndDownLoad(
				context);
		fileUploadAndDownLoad.downLoad(listStrings, new FileUploadAndDownLoad.OnWorkEnd() {
			@Override
			public void successWork(boolean bo) {
				if (bo) {
					// Points the field back at this call's list before go2AllPreView reads it,
					// even if another downFiles call reassigned it in the meantime.
					listStrings = previewStrings;
					go2AllPreView(xitieID, listPage, result.getJson(),
							moreXitieBean, nickName, userPic);
				}
			} 

			@Override
			public void successProcess(int fileProcess, String reuslt,
					String weight) {

			}
		}, "正在加载中"); 
	}

	/*
	 * 预览 西贴
	 */
	public void showView(String id, String type) { 
		// Passes on only the id; type is not read, and nickName and userPic go through as empty
		// strings.
		getPreviewInfo(id, "", "");
	}

	public void getPreviewInfo(final String xitieID, final String nickName,
			final String userPic) {
		// The fetch sends only "tid"; its result goes to downFiles with no moreXitieBean, so no
		// extra thumbnails are downloaded.
		final Map<String, Object> xitieParams = new HashMap<String, Object>();
		xitieParams.put("tid", xitieID);
		previewInfoTask = new MyAsyncTask<XitieAllInfo>(true, context) {
			@Override
			public void exception() {
			}

			@Override
			public XitieAllInfo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getAllXitiInfo(xitieParams);
			}

			@Override
			public void after(XitieAllInfo result) {
				downFiles(result, xitieID, null, nickName, userPic);
			}
		};
		previewInfoTask.execute();
	}

	public void go2AllPreView(final String xitieID,
			final ArrayList<XitiePageInfo> listPage,
			final XitieOtherInfo xitieOtherInfo,
			final GetMoreXitieBean moreXitieBean, final String nickName,
			final String userPic) {
		// 跳转到预览的activity
		Intent intent = new Intent(context, CkeckXiTie.class);
		intent.putExtra("tid", xitieID);
		intent.putExtra("xitieInfo", xitieOtherInfo);
		// Removes the last seven entries of listStrings before it goes into the intent; the list
		// must hold at least seven entries, or remove(-1) throws.
		for (int i = 0; i < 7; i++) {
			listStrings.remove(listStrings.size() - 1);
		}
		intent.putExtra("listStrings", listStrings);
		intent.putExtra("listPage", listPage);
		intent.putExtra("moreXitieList", moreXitieBean);
		intent.putExtra("nickName", nickName);
		intent.putExtra("userPic", userPic);
		// 还应该获取mv 的信息
		Map<String, Object> myParams = new HashMap<String, Object>();
		myParams.put("tid", xitieID);
		// The intent is started only inside getMvInfo's task, after "mvInfo" has been added to it.
		getMvInfo(myParams, intent);

	}

	private void getMvInfo(final Map<String, Object> myParams,
			final Intent intent) {
		mvInfoTask = new MyAsyncTask<MyMvInfoBean>(true, context) {

			@Override
			public void exception() {

			}

			@Override
			public MyMvInfoBean before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getMvInfo(myParams);
			}

			@Override
			public void after(MyMvInfoBean result) {
				// The preview activity starts only once the MV info request has returned, so it
				// always receives the "mvInfo" extra.
				intent.putExtra("mvInfo", result.getJson());
				context.startActivity(intent);
			}
		};
		mvInfoTask.execute();
	}

	/**
	 * Only i == 1 triggers the check, and the dialog appears only when no uid is found; any other
	 * value does nothing.
	 */
	public void TipLogin(int i) {
		if (i == 1) {
			String uid = Constants.UID;
			if (TextUtil.stringIsNull(uid)) {
				List<UserInfoBean> infoList = DataSupport
						.findAll(UserInfoBean.class);
				if (infoList != null && infoList.size() > 0) {
					uid = infoList.get(0).getUid();
				}
			}
			if (TextUtil.stringIsNull(uid)) {
				dialog = new LoginDialog(context, mHandler);
				dialog.show();
			} 
		}
	}

	public String retUid() {
		// Returns Constants.UID as is, without the stored UserInfoBean fallback the other methods
		// use.
		String uid = Constants.UID;
		return uid;

	}
}

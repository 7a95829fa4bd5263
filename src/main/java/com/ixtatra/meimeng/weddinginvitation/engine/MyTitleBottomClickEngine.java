/*
 * Wires the invitation editor's title and bottom buttons to save, preview, page add/delete and
 * music actions. A save runs as a chain: getMVInfo copies the video fields from the editor
 * activity, getNewSaveBean folds each page fragment's words and saved image path into the
 * activity's shared SaveTemplateInfoBean, setListData picks one path per page, and upLoadFiles
 * sends them and rewrites picture URLs by weight. createOnlineWeddingCard then posts the bean as
 * JSON, and addMv attaches the video before returning to the invitation home screen. The bean is
 * the activity's own object, so every change made here edits the editor's state directly.
 */
package com.ixtatra.meimeng.weddinginvitation.engine;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.mv.activity.WeddingMusicActivity;
import com.ixtatra.meimeng.utils.FileUtils;
import com.ixtatra.meimeng.utils.ImageUtils;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.ToastUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;
import com.ixtatra.meimeng.weddinginvitation.activity.MusicActivity;
import com.ixtatra.meimeng.weddinginvitation.activity.MyWeddingInvitationEdit;
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingAllPreviewActivity;
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingInvitationHome;
import com.ixtatra.meimeng.weddinginvitation.bean.EditAndAddXitieBean;
import com.ixtatra.meimeng.weddinginvitation.bean.MVAddToXitie;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveTemplateInfoBean;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveTemplateInnerBean;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletPageFontBean;
import com.ixtatra.meimeng.weddinginvitation.bean.UploadPicBean;
import com.ixtatra.meimeng.weddinginvitation.bean.UploadPicListBean;
import com.ixtatra.meimeng.weddinginvitation.fragment.MyBasicFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTitleBottomClickEngine implements View.OnClickListener {
	private MyWeddingInvitationEdit mContext;
	private List<String> listStrings;
	private SaveTemplateInfoBean infoBean;
	private OnAddAndDeletePage onAddAndDeletePage;
	private String vid;
	private String mvUrl;
	private String mvThumb;
	/**
	 * Scratch folder on external storage, cleared when starting the upload throws and again once
	 * the edit request returns.
	 */
	private String tempUrl = Environment.getExternalStorageDirectory()+"/temp/";
	/**
	 * Assigned only when a save reaches that step, so it stays null until then.
	 */
	public MyAsyncTask<EditAndAddXitieBean> editWeddingTask;
	public MyAsyncTask<MVAddToXitie> addMVgTask;
	/**
	 * The constructor already builds the save bean, so the activity's fragment list and
	 * saveTemplateInfoBean must be ready before construction; each view in views gets this object
	 * as its click listener.
	 */
	public MyTitleBottomClickEngine(MyWeddingInvitationEdit mContext,
			View[] views) {
		this.mContext = mContext;
		listStrings = new ArrayList<String>();
		infoBean = getNewSaveBean();
		registEvent(views);
	}

	private void registEvent(View[] views) {
		for (int i = 0; i < views.length; i++) {
			views[i].setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The video fields and bean are refreshed before the path list is built, because
		// setListData reads infoBean's inner list; if upLoadFiles throws, the scratch folder is
		// cleared and nothing is posted.
		case R.id.title_lefttext:
			getMVInfo();
			infoBean = getNewSaveBean();
			setListData();
			try {
				upLoadFiles(listStrings,infoBean.getLocalTid());
			} catch (Exception e) {
				e.printStackTrace();
				File file = new File(tempUrl);
				FileUtils.cleanCache(file);
			}
			break;
		case R.id.wedding_edit_reduce:
			// setOnAddAndDeletePage must have been called before these two buttons are used, since
			// the listener is called without a null check.
			onAddAndDeletePage.delete();
			break;
		case R.id.wedding_edit_add:
			onAddAndDeletePage.add();
			break;
		case R.id.wedding_edit_see:
			getMVInfo();
			infoBean = getNewSaveBean();
			LogUtil.e("-------info bean---------"+infoBean);
			Intent intent1 = new Intent(mContext,WeddingAllPreviewActivity.class);
			// getNewSaveBean returns the same activity bean as infoBean, so this extra carries
			// that bean after a second rebuild.
			intent1.putExtra("modelInfo", getNewSaveBean());
			intent1.putExtra("mvUrl", mvUrl);
			intent1.putExtra("mvThumb", mvThumb);
			mContext.startActivity(intent1);
			break;
		case R.id.wedding_edit_music:
			go2Music();
			break;
		default:
			break;
		}
	}

	/**
	 * Adds at most one path per inner page, in this priority: bothPath if that file exists and is
	 * over 1000 bytes, else a server savePath, else a local savePath over 1000 bytes, else the
	 * name built from a non-empty modelPath. A page matching none adds nothing, so the list can be
	 * shorter than the page list. Example: a missing both file, a 500-byte local save and
	 * modelPath set gives the model image name.
	 */
	private void setListData() {
		listStrings.clear();
		for (int i = 0; i < infoBean.getList().size(); i++) {
			String savePath = infoBean.getList().get(i).getSavePath();
			String modelPath = infoBean.getList().get(i).getModelPath();
			String bothPath = infoBean.getList().get(i).getBothPath();
			File bothFile = null;
			if(TextUtil.stringIsNotNull(bothPath)){
				bothFile = new File(bothPath);
			}
			
			if(bothFile!=null && bothFile.exists() && bothFile.isFile() && bothFile.length()>1000){
				listStrings.add(bothPath);
			}else{
				// paths already on the server are uploaded as they are
				if(savePath.contains("http://www.wedding-app.example/")){
					listStrings.add(savePath);
				}else{
					File saveFile= new File(savePath);
					if (saveFile.exists() && saveFile.isFile() && saveFile.length()>1000) {
						listStrings.add(savePath);
					}else{
						if(TextUtil.stringIsNotNull(modelPath))
							listStrings.add(
									ImageUtils.getImageFullName(modelPath));
					}
				}
			}
		}
	}

	/**
	 * Sends the edit request through MyAsyncTask; exception() is empty, so a failed request shows
	 * nothing here.
	 */
	private void createOnlineWeddingCard(final Map<String, Object> param,final String netTid){
		LogUtil.e("-------getPiclist--------"+infoBean.getPiclist());
		LogUtil.e("-------getList--------"+infoBean.getList());
		LogUtil.e("-------getInfo--------"+infoBean.getInfo());
        editWeddingTask= new MyAsyncTask<EditAndAddXitieBean>(true,mContext) {
				@Override
				public void exception() {

				}

				@Override
				public EditAndAddXitieBean before(Void... params)
						throws Exception {
					return RemoteImpl.getInstance().editXitie(param);
				}

				@Override
				public void after(EditAndAddXitieBean result) {
					// The scratch folder is cleared whatever the status; only status "1" goes on
					// to attach the video, using the network tid and the vid captured by
					// getMVInfo.
					File file = new File(tempUrl);
					FileUtils.cleanCache(file);
					if ("1".equals(result.getJson().getStatus())) {
						Map<String, Object> param = new HashMap<String, Object>();
						param.put("tid", netTid);
						param.put("vid", vid);
						addMv(param);
					}
				}

			};
			editWeddingTask.execute();
	}
	
	
	/**
	 * successProcess runs per uploaded file with the server reply and that file's weight;
	 * successWork then serializes infoBean, now holding the new URLs, and posts it without reading
	 * its success flag.
	 */
	public void upLoadFiles(final List<String> fileUrl,final String tid) throws Exception {
		LogUtil.i("====fileUrl文件上传的路径======"+fileUrl);
		FileUploadAndDownLoad fileUploadAndDownLoad = new FileUploadAndDownLoad(mContext);
		fileUploadAndDownLoad.upload(fileUrl, tid, new FileUploadAndDownLoad.OnWorkEnd() {
			
			@Override
			public void successWork(boolean success) {
				String jsonStr = JSON.toJSONString(infoBean);
				Map<String, Object> param = new HashMap<String, Object>();
				// In onClick the tid argument is this same local tid, so both requests use one id.
				param.put("tid", infoBean.getLocalTid());
				param.put("jsonstr", jsonStr);
				createOnlineWeddingCard(param,tid);
			}
			
			@Override
			public void successProcess(int fileProcess, String resultBack,String weight) {
				LogUtil.e("========resultBack==========="+resultBack);
				LogUtil.e("========weight==========="+weight);
				if(TextUtil.stringIsNotNull(resultBack)){
					try {
						UploadPicBean picBean = JSON.parseObject(resultBack, UploadPicBean.class);
						//要覆盖的路径地址
						UploadPicListBean picListBean = picBean.getJson().get(0);
						List<TempletPageFontBean> piclist = infoBean.getPiclist();
						for (int i = 0; i < piclist.size(); i++) {
							TempletPageFontBean font = piclist.get(i);
							// Weights are "1", "2", … set by getNewSaveBean as index plus one, so
							// weight "3" matches piclist entry 2.
							if(weight.equals(font.getWeight())){
								font.setPic(picListBean.getUrl());
								piclist.set(i, font);
							}
						}
						infoBean.setPiclist(piclist);

					} catch (Exception e) {
						e.printStackTrace();
						// A reply that parses as an HTML page instead of JSON triggers a
						// server-busy toast; other parse failures are only printed.
						if(resultBack.contains("</html>")){
							ToastUtil.showShortToastMessage(mContext, "服务器当前压力比较大，请稍后再试！");
						}
					}
				}
				
			}
		});
	}

	/**
	 * The current music id is read from a freshly rebuilt bean, and the choice comes back to the
	 * editor activity under request code 2.
	 */
	public void go2Music() {
		LogUtil.e("------edit engine music id------"+getNewSaveBean().getInfo().getTmusic());
		Intent intent = new Intent(mContext, WeddingMusicActivity.class);
		intent.putExtra(MusicActivity.MUSIC_ID, getNewSaveBean().getInfo()
				.getTmusic());
		mContext.startActivityForResult(intent, 2);
	}

	public void setOnAddAndDeletePage(OnAddAndDeletePage onAddAndDeletePage) {
		this.onAddAndDeletePage = onAddAndDeletePage;
	}

	public interface OnAddAndDeletePage {
		public void add();

		public void delete();
	}
	
	/**
	 * The new SaveTemplateInfoBean is discarded at once; the activity's bean is edited in place
	 * and returned, so repeated calls act on one object.
	 */
	private SaveTemplateInfoBean getNewSaveBean() {
		List<Fragment> list = mContext.list;
		SaveTemplateInfoBean tempInfo = new SaveTemplateInfoBean();
		tempInfo = mContext.saveTemplateInfoBean;
		List<SaveTemplateInnerBean> saveInnerList = tempInfo.getList();
		List<TempletPageFontBean> fontList = tempInfo.getPiclist();
		for (int i = 0; i < fontList.size(); i++) {
			TempletPageFontBean bean = fontList.get(i);
			bean.setWeight((i + 1) + "");
			fontList.set(i, bean);
			// The MV page sits second to last, so the info page (entry size-2) is the last fragment
			// and the last entry has none. Every other fragment below the piclist size must be a
			// MyBasicFragment, and saveInnerList must hold an entry at each such index.
			if (list != null && list.size() > 0 && i < list.size() - 1) {
				// Example with five fragments: i runs 0 to 3, entries 0 to 2 read fragments 0 to
				// 2, entry 3 reads fragment 4, and fragment 3 is never read.
				MyBasicFragment bf = (MyBasicFragment) list.get(i == list.size() - 2 ? i + 1 : i);
				if (bf.getFontBean() != null ) {
						StringBuffer wordContent = new StringBuffer();
						// Joins non-empty entries with "|": ["A", "", "B"] gives "A|B", while
						// ["A", "B", ""] gives "A|B|" because the separator is added before the
						// empty last entry is skipped.
						if(bf.wordsContent!=null && bf.wordsContent.length>0){
						for (int j = 0; j < bf.wordsContent.length; j++) {
							if(TextUtil.stringIsNotNull(bf.wordsContent[j])){
								if(j==bf.wordsContent.length-1){
									wordContent.append(bf.wordsContent[j]);
								}else{
									wordContent.append(bf.wordsContent[j]+"|");
								}
								
							}
						}
						LogUtil.i("=========wordContent=========="+wordContent.length());
						bean.setWords(wordContent.toString());
						fontList.set(i, bean);
						}
 					LogUtil.i("---------bf.getFontBean--------"+bean.getWords());
				}
				// Only a non-empty fragment path replaces the inner entry's savePath, so an
				// earlier path survives otherwise.
				if(TextUtil.stringIsNotNull(bf.getSavePath())){
					SaveTemplateInnerBean innerBean = saveInnerList.get(i);
					innerBean.setSavePath(bf.getSavePath());
				}
			}
		}
		tempInfo.setPiclist(fontList);
		tempInfo.setList(saveInnerList);
		return tempInfo;
	}
	
	/**
	 * With a null fragment list the previous video values are kept, which are null before the
	 * first copy.
	 */
	private void getMVInfo(){
		List<Fragment> list = mContext.list;
		if (list != null) {
			vid = mContext.vid;
			mvUrl = mContext.mvUrl;
			mvThumb = mContext.mvThumb;
			
		}
	}
	
	
	/**
	 * The video is attached with false as the second argument; after() does not inspect the
	 * result, sets the "updateweddingcard" preference, calls finishOtherActivity with the editor's
	 * class and opens the invitation home.
	 */
	private void addMv(final Map<String,Object> param){
		addMVgTask = new MyAsyncTask<MVAddToXitie>(true,mContext){

			@Override
			public void exception() {
				
			}

			@Override
			public MVAddToXitie before(Void... params)
					throws Exception {
				return RemoteImpl.getInstance().addMvToXitie(param,false);
			}

			@Override
			public void after(MVAddToXitie result) {
				SharedPreferenceUtil.saveBoolean(mContext, "updateweddingcard", true);
				SysApplication.getInstance().finishOtherActivity(mContext.getClass());
				Intent intent = new Intent(mContext, WeddingInvitationHome.class);
				mContext.startActivity(intent);
			}
			
		};
		addMVgTask.execute();
	}
	
}

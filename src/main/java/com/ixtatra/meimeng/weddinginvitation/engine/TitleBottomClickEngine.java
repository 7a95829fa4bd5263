/*
 * Handles the card editor's add, delete, save, preview and music buttons using state held by the
 * editor activity. Saving runs in order: copy the MV fields, renumber pages and join each
 * fragment's words, apply any pending event id, pick one image path per page, then post the JSON
 * to create the card. A nonzero tid from that call starts the image upload. A successful upload
 * attaches the MV and opens the home screen, and a failed one deletes the card just created.
 * Preview builds the same bean but only hands it to the preview screen.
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
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.show.bean.DeleteTalkInfo;
import com.ixtatra.meimeng.utils.ImageUtils;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingAllPreviewActivity;
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingInvitationEdit;
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingInvitationHome;
import com.ixtatra.meimeng.weddinginvitation.bean.EditAndAddXitieBean;
import com.ixtatra.meimeng.weddinginvitation.bean.MVAddToXitie;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveTemplateInfoBean;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveTemplateInnerBean;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletJsonBean;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletPageFontBean;
import com.ixtatra.meimeng.weddinginvitation.fragment.BasicFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这是编辑喜帖页面的控制引擎类，负责底部的添加、删除和预览
 */
public class TitleBottomClickEngine implements View.OnClickListener{

	/** 喜帖的数据 **/
	private SaveTemplateInfoBean infoBean; 
	/** 编辑喜帖页面的接口 **/
	private OnAddAndDeletePage onAddAndDeletePage;
	/** 编辑喜帖主页 **/
	private WeddingInvitationEdit mContext; 
	/** json数据 **/
	private TempletJsonBean data;
	/** 按钮集合 **/
	private View[] views;
	/** 临时作品名字 **/
	private String tempName = "";
	private String tempUrl = Environment.getExternalStorageDirectory()+"/temp/";
	/** 上传保存图片时候使用的 **/
	private List<String> listStrings;
	/** 喜帖视频的ID **/
	private String vid;
	/** 喜帖视频的地址和缩略图 **/
	private String mvUrl;
	private String mvThumb;
	
	/**
	 * Registers this engine as the click listener of every view passed in; onClick tells them
	 * apart by id, and unknown ids fall to the default case.
	 */
	public TitleBottomClickEngine(WeddingInvitationEdit mContext, 
			View[] views,TempletJsonBean data) {
		super();
		this.mContext = mContext;
		this.data = data;
		this.views = views;
		listStrings = new ArrayList<String>();
		registEvent(views);
	}
	
	private void registEvent(View[] views) {
		for (int i = 0; i < views.length; i++) {
			views[i].setOnClickListener(this);
		}
	}
	
	public MyAsyncTask<EditAndAddXitieBean> addWeddingTask;
	public MyAsyncTask<MVAddToXitie> addMVgTask;
	public MyAsyncTask<DeleteTalkInfo> delTask;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wedding_edit_add:  //添加页

			// setOnAddAndDeletePage must have been called before these buttons are clicked; the
			// page changes themselves are done by the editor.
			onAddAndDeletePage.add();

			break;

		case R.id.wedding_edit_reduce://删除页

			onAddAndDeletePage.delete();

			break;

		case R.id.title_lefttext://保存

			// 同步调用 
			getMVInfo();
			// 获取到全部的字  
			infoBean = getNewSaveBean();
			
			// 系统活动id
			String eventid = SharedPreferenceUtil.getString(mContext, Constants.EVENT_ID);
			// The pending event id applies to this save only: it is written into the card info and
			// then removed from preferences, so a later save goes out without it.
			if(TextUtil.stringIsNotNull(eventid)){
				
				// 设置上去
				infoBean.getInfo().setActiveid(eventid);
				// 然后干掉
				SharedPreferenceUtil.removeString(mContext, Constants.EVENT_ID); 
			}
			
			// Must run after infoBean is refreshed, because it reads infoBean's page list; the
			// collected paths are uploaded only once the card has a tid.
			setListData();

			// 转成JSON数据
			String jsonStr = JSON.toJSONString(infoBean);
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("jsonstr", jsonStr);

			LogUtil.e("上传的字符串：："+"=="+jsonStr);
			createOnlineWeddingCard(param);

			break;
		case R.id.wedding_edit_see://预览

			// Preview assembles the same bean as save but skips the event id, the image paths and
			// any network call.
			getMVInfo();
			infoBean = getNewSaveBean();
			LogUtil.e("-------xitie info-------"+infoBean.getInfo());
			// 跳转到预览的界面
			Intent intent = new Intent(mContext, WeddingAllPreviewActivity.class);
			intent.putExtra(WeddingAllPreviewActivity.ACTIVITY,
					WeddingAllPreviewActivity.ACTIVITY);
			intent.putExtra("xitieName", tempName);
			intent.putExtra("mvUrl", mvUrl);
			intent.putExtra("mvThumb", mvThumb);
			intent.putExtra("modelInfo", infoBean);
			mContext.startActivity(intent);

			break;
			
		case R.id.wedding_edit_music://音乐
			
			go2Music();
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * 跳转的音乐的界面
	 */
	public void go2Music(){
		Intent intent= new Intent(mContext, WeddingMusicActivity.class);
		
		String mid = data.getTemp_music();
		
		// A missing or "0" template music id falls back to the music id stored in the card info.
		if(TextUtil.stringIsNull(mid)||"0".equals(mid))
			mid = mContext.saveTemplateInfoBean.getInfo().getTmusic();
		
		LogUtil.e("------edit engine music id------"+mid);
		intent.putExtra(WeddingMusicActivity.MUSIC_ID, mid);
		mContext.startActivityForResult(intent, 2);
	}

	public void setOnAddAndDeletePage(OnAddAndDeletePage onAddAndDeletePage) {
		this.onAddAndDeletePage = onAddAndDeletePage;
	}

	private void setListData() {
		// 重新保存时不重复上传上一次的图片
		listStrings.clear();
		List<SaveTemplateInnerBean> subList = infoBean.getList();
		// 遍历给页保存图片
		for (int i = 0; i < subList.size(); i++) {
			// One path per page, in page order: the saved image if it is a file over 1000 bytes,
			// else the both image if over 1000 bytes, else the full name built from the model
			// path; a 500-byte save file with a 2000-byte both file picks bothPath.
			String savePath = subList.get(i).getSavePath();
			String bothPath = subList.get(i).getBothPath();
			String modelPath = subList.get(i).getModelPath();
			File saveFile = new File(savePath);
			File bothFile = new File(bothPath);
			if(saveFile.exists()&&saveFile.isFile()&&saveFile.length()>1000){
					listStrings.add(savePath);
			}else{
					if(bothFile.exists()&&bothFile.length()>1000){
						listStrings.add(bothPath);
					}else{
						listStrings.add(ImageUtils.getImageFullName(modelPath));
					}
			}

			LogUtil.e("========engine bothPath===========" + bothPath);
		}
	}

	/**
	 * 获取到最新的数据
	 */
	private SaveTemplateInfoBean getNewSaveBean() {
		
		// 有多少个模型就有多少碎片
		List<Fragment> list = mContext.list;
		LogUtil.e("======== fragment list.size======="+list.size());

		new SaveTemplateInfoBean();
		
		// The returned bean is the editor's own saveTemplateInfoBean, updated in place, not a new
		// object.
		SaveTemplateInfoBean tempInfo = mContext.saveTemplateInfoBean;
		
		List<TempletPageFontBean> fontList = tempInfo.getPiclist();
		
		// Weights are rewritten as 1..n in list order, so the third page gets "3" whatever it held
		// before.
		for(int i=0; i<fontList.size(); i++)
		{
			// 首先要保证的是weight，顺延不然是乱飞的 
			TempletPageFontBean page = fontList.get(i);
			// 这样子就可以保证从头到尾不能移动
			page.setWeight((i+1)+"");
			fontList.set(i, page);
			
			// Pages with no matching fragment keep their previous words.
			if(list!=null && list.size()>0 && i<list.size())
			{
				// The fragment at index size-2 is skipped and its page keeps its old words; with 5
				// fragments, index 3 is skipped.
				if (i != list.size() - 2) {
					BasicFragment bf = (BasicFragment) list.get(i);
					LogUtil.e("========click fragment bf.words======="+bf.words);
					StringBuffer wordContent = new StringBuffer();
					// 这个页面上所有字的集合
					if (bf.words != null && bf.words.length > 0) {
						// Non-empty words are joined with "|" and empty ones dropped, so ["a", "",
						// "c"] gives "a|c"; a null or empty array leaves the page's words
						// unchanged.
						for (int j = 0; j < bf.words.length; j++) {
							String string = bf.words[j];
							if (TextUtil.stringIsNotNull(string)) {
								if (j == bf.words.length - 1) {
									wordContent.append(string);
								} else {
									wordContent.append(string + "|");
								}
							}
						}
						LogUtil.i("=========wordContent==========" + wordContent.toString());

						// 首先供保存的时候使用
						page.setWords(wordContent.toString());
						// 现在所有的字都已经拼装完成
						fontList.set(i, page);
					}
				}
			}
		}
		
		// 现在所有的字都已经拼装完成
		tempInfo.setPiclist(fontList);
		LogUtil.i("=========tempInfo=========="+tempInfo.getPiclist());
		return tempInfo;
	}
	
	/**
	 * 获取到mv的信息
	 */
	private void getMVInfo(){
		// The MV fields are copied only when the fragment list exists; otherwise the values from
		// the previous call remain.
		List<Fragment> list = mContext.list; 
		if(list!=null){
			vid = mContext.vid;
			mvUrl = mContext.mvUrl;
			mvThumb = mContext.mvThumb;
		}
	}
	
	/**
	 * 创建作品后并且上传字块和图片
	 * @param param
	 */
	private void createOnlineWeddingCard(final Map<String, Object> param) {
		// The first registered view stays disabled through the create, upload and MV chain and is
		// re-enabled on a "0" tid, a failed request, after the rollback delete, or after the MV
		// step.
		views[0].setClickable(false);
		 addWeddingTask = new MyAsyncTask<EditAndAddXitieBean>(false,mContext){

			@Override
			public EditAndAddXitieBean before(Void... params) throws Exception {
				return RemoteImpl.getInstance().addXitie(param);
			}
			@Override
			public void after(EditAndAddXitieBean result) {
				String tid = result.getJson().getTid();
				// A tid of "0" is treated as failure: nothing is uploaded and saving can be tried
				// again.
				if("0".equals(tid)){
					views[0].setClickable(true);
				}else{
					// 保存tid
					mContext.saveTemplateInfoBean.setLocalTid(tid);
					try {
						// 传递过来图片和上传后的ID tid
						upLoadFiles(listStrings,tid);
					} catch (Exception e) {
						e.printStackTrace();
					}				
				}
			}

			@Override
			public void exception() {
				views[0].setClickable(true);
			}
		};
		addWeddingTask.execute();
	}

	/**
	 * 上传文件
	 * @param fileUrl  文件的路径
	 * @param tid 作品的ID
	 */
	public void upLoadFiles(List<String> fileUrl,final String tid) throws Exception {
		// 有了作品后保存图片了
		LogUtil.i("====fileUrl文件上传的路径======" + fileUrl);
		
		FileUploadAndDownLoad fileUploader = new FileUploadAndDownLoad(mContext);

		// Only the final outcome is handled; per-file progress callbacks are ignored.
		fileUploader.upload(fileUrl, tid, new FileUploadAndDownLoad.OnWorkEnd() {
			@Override
			public void successProcess(int fileProcess, String resultBack,
					String weight) {
			}

			@Override
			public void successWork(boolean success) {
				if(success){
					LogUtil.e("--------add vid------------"+vid);
					// 这里进行视频添加的操作,首先要求的是作品的TID
					Map<String,Object> param = new HashMap<String, Object>();
					// The MV is attached using the tid from creation and the vid copied from the
					// editor when saving began.
					param.put("tid", tid);
					param.put("vid", vid);
					addMv(param);
				}else{		
					// 上传失败以后删除创建的item
					final Map<String,Object> myParams = new HashMap<String, Object>(); 
					myParams.put("tid",tid);
					delTask = new MyAsyncTask<DeleteTalkInfo>(true, mContext) {
						@Override
						public DeleteTalkInfo before(Void... params) throws Exception {
							return RemoteImpl.getInstance().deleteTalkingItem(Constants.Urls[22], myParams);
						}
						@Override
						public void after(DeleteTalkInfo result) {
							views[0].setClickable(true);
						}
						@Override
						public void exception() {
							views[0].setClickable(true);
						}
					};
					delTask.execute();
				}
			}
		});
	}
	
	/**
	 * 添加MV
	 * @param param
	 */
	private void addMv(final Map<String, Object> param){
		addMVgTask = new MyAsyncTask<MVAddToXitie>(true, mContext) {

			@Override
			public void exception() {
				after(null);// the card is saved; after() does not read the MV step's result
			}
			@Override
			public MVAddToXitie before(Void... params) throws Exception {
				return RemoteImpl.getInstance().addMvToXitie(param, true);
			}

			@Override
			public void after(
					MVAddToXitie result) {
				// Runs on success and, via exception(), on MV failure too, so once the images are
				// uploaded the editor is left either way.
				views[0].setClickable(true);
				if (mContext != null) {
					SysApplication.getInstance().finishOtherActivity(
							mContext.getClass());
				}
				// 跳转
				Intent intent = new Intent(mContext, WeddingInvitationHome.class);
				// 更新主页
				SharedPreferenceUtil.saveBoolean(mContext, "updateweddingcard", true);
				mContext.startActivity(intent);
			}
		};
		addMVgTask.execute();
	}

	/**
	 * Implemented by the editor; the engine only forwards add and delete clicks to it.
	 */
	public interface OnAddAndDeletePage {
		void add();
		void delete();
	}
}

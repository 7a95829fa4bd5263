/*
 * Backs a list of the user's created invitations. Each row shows a thumbnail, title, timeline and
 * counts from a MyselfListBean, plus controls to manage guests, rename, publish to the show area,
 * share, preview and delete. getView binds a recycled row, then setClickEvent attaches fresh
 * listeners that capture the row position, so each action reads myselfList at that index when it
 * fires. Server calls run through MyAsyncTask subclasses: before fetches through RemoteImpl and
 * after updates the list, views or popups. Preview chains three steps: fetch the full invitation
 * data, download its images, then fetch MV info before starting the preview activity.
 */
package com.ixtatra.meimeng.myself.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.mv.bean.MyMvInfoBean;
import com.ixtatra.meimeng.myself.activity.ManageGuestActivity;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.show.bean.DeleteTalkInfo;
import com.ixtatra.meimeng.show.bean.GetMoreXitieBean;
import com.ixtatra.meimeng.show.bean.MyselfListBean;
import com.ixtatra.meimeng.show.bean.XitieAllInfo;
import com.ixtatra.meimeng.show.bean.XitieOtherInfo;
import com.ixtatra.meimeng.show.bean.XitiePageInfo;
import com.ixtatra.meimeng.usercenter.bean.JsonBean;
import com.ixtatra.meimeng.usercenter.bean.UserInfoBean;
import com.ixtatra.meimeng.usercenter.engine.BlurBitmap;
import com.ixtatra.meimeng.usercenter.ui.Dialog;
import com.ixtatra.meimeng.usercenter.ui.Dialog.DialogClickListener;
import com.ixtatra.meimeng.usercenter.ui.Dialog.DialogClickListenerWithEdit;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.ToastUtil;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;
import com.ixtatra.meimeng.weddinginvitation.activity.MyWeddingAllPreviewActivity;
import com.ixtatra.meimeng.weddinginvitation.bean.DeleteWeddingBean;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveTemplateInfoBean;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveTemplateInnerBean;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveWeddingInfo;
import com.ixtatra.meimeng.weddinginvitation.bean.ShareResultBean;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletPageFontBean;
import com.ixtatra.meimeng.weddinginvitation.engine.FileUploadAndDownLoad;
import com.ixtatra.meimeng.weddinginvitation.engine.FileUploadAndDownLoad.OnWorkEnd;
import com.ixtatra.meimeng.weddinginvitation.engine.PopupManager;
import com.ixtatra.meimeng.weddinginvitation.engine.PopupManager.OnShowClickCallBack;
import com.ixtatra.meimeng.weddinginvitation.engine.SynchronizedToShow;
import com.ixtatra.meimeng.weddinginvitation.engine.SynchronizedToShow.OnSynchToShow;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class MyselfHomeCreateAdapter extends BaseAdapter {

	/**
	 * Used as the inflater source, as the dialog and toast owner, and to start ManageGuestActivity
	 * and the preview activity.
	 */
	private Activity mContext;
	/**
	 * Backing rows, indexed by adapter position. It may be null, in which case getCount returns 0
	 * and getView binds nothing.
	 */
	private List<MyselfListBean> myselfList;
	/**
	 * Usable screen height: the screen height minus the status bar, set once in the constructor.
	 * For example 1920 - 72 = 1848 pixels.
	 */
	private int height =0;
	public  ImageLoader mImageLoader;
	private PopupManager popupManager;
	/**
	 * Screen width and height from ScreenUtils. Only index 1, the height, is used, to size the
	 * show and share popups.
	 */
	private int[] screenSize;
	private BlurBitmap blurBitmap;
	/**
	 * The view passed to BlurBitmap.applyBlur before the delete dialog and to the popups.
	 * dismisDialog recycles its background bitmap afterwards.
	 */
	private View blurView;
	/**
	 * Row index of the title last tapped. The rename dialog and the rename task read it later, so
	 * it holds whatever row was tapped most recently.
	 */
	private int currentPosition =0;
	/**
	 * Each field holds the most recently started task of its kind. Every new request overwrites
	 * the reference.
	 */
	public MyAsyncTask<DeleteTalkInfo> delTask;
	public MyAsyncTask<DeleteWeddingBean> modifyNameTask;
	public MyAsyncTask<XitieAllInfo> previewInfoTask;
	public MyAsyncTask<ShareResultBean> shareTask;
	public MyAsyncTask<MyMvInfoBean> mvInfoTask;

	public MyselfHomeCreateAdapter(List<MyselfListBean> bean,Activity context,ImageLoader mImageLoader,View blurView) {
		myselfList = bean;
		mContext = context;
		this.mImageLoader = mImageLoader;
		this.blurView = blurView;
		this.popupManager = new PopupManager(mContext);
		this.screenSize = ScreenUtils.getScreenSize(mContext);
		int id = R.drawable.mine_establish_bg;
		// The same drawable is shown while loading, for an empty URI and on failure. Images are
		// cached in memory and on disc.
		mDisplayImageOptions = new DisplayImageOptions.Builder()
				.showStubImage(id)
				.showImageForEmptyUri(id)
				.showImageOnFail(id)
				.cacheInMemory().cacheOnDisc().resetViewBeforeLoading()
				.build();
		mImageLoadingListenerImpl = new ImageLoadingListenerImpl();
		// Computed once, so later size changes are not reflected in the row heights set by
		// mseaureImageSize.
		height = ScreenUtils.getScreenSize(context)[1] - ScreenUtils.getStatusHeight(context);
	}
	
	/**
	 * Appends only when both lists are non-null and bean has items. When the current list is null
	 * it adopts bean as is, even a null bean. It always notifies the view.
	 */
	public void addListData (List<MyselfListBean> bean){
		if (myselfList != null && bean != null && bean.size() > 0){
			myselfList.addAll(bean);
		}else if (myselfList == null){
			myselfList = bean;
		}
		notifyDataSetChanged();
	}
	/**
	 * Ignores null or empty input, so this method can never clear the list. A non-empty list
	 * replaces the reference rather than copying it.
	 */
	public void setListData (List<MyselfListBean> bean){
		if (bean != null && bean.size() > 0){
			myselfList = bean;
			notifyDataSetChanged();
		}
	}
	/**
	 * Passes the position straight to List.remove, so an index outside 0..size-1 throws.
	 */
	public void removeData (int position){
	   if(myselfList != null){
		myselfList.remove(position);
		notifyDataSetChanged();
	   }
	}
	
	@Override
	public int getCount() {
		// Both branches reduce to the list size, or to 0 when the list is null.
		return (myselfList != null && myselfList.size() > 0) ? myselfList.size() : (myselfList == null ? 0 : myselfList.size());
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when the list is null. Otherwise it returns the element at position,
		// and an empty list throws on any index.
		return (myselfList != null && myselfList.size() > 0) ? myselfList.get(position) : (myselfList == null ? null : myselfList.get(position));
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when rows are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates the row and caches its child views in a ViewHolder only the first time.
		// Recycled rows reuse the holder stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.myself_home_createlistviewitem, null);
			holder.data = (TextView) convertView.findViewById(R.id.create_data);
			holder.root = (FrameLayout) convertView.findViewById(R.id.myself_show_create);
			holder.imageView= (ImageView) convertView.findViewById(R.id.myself_create_img);
			holder.show_heart = (TextView) convertView.findViewById(R.id.show_create_heart);
			holder.viewsCount = (TextView) convertView.findViewById(R.id.show_create_see);
			holder.show_share  = (TextView) convertView.findViewById(R.id.show_screate_hare);
			holder.create_show = (TextView) convertView.findViewById(R.id.create_show);
			holder.create_share = (TextView) convertView.findViewById(R.id.create_share);
			holder.create_manager = (TextView) convertView.findViewById(R.id.create_manager);
			holder.ys_huod = (TextView) convertView.findViewById(R.id.ys_huod);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(myselfList !=null){
			LogUtil.i("+++++++++=======myselfList.get(position)========++++++++++++++"+myselfList.get(position).getIs_show());
			MyselfListBean myselfBean = myselfList.get(position);
			// The title view is not cached at inflate time and is looked up on every bind.
			holder.title = (TextView) convertView.findViewById(R.id.create_title);
			holder.title.setText(myselfBean.getTname());
			if (TextUtil.stringIsNotNull(myselfBean.getTimeline())){
				holder.data.setText(myselfBean.getTimeline());
			}else {
				holder.data.setText("");
			}
			holder.viewsCount.setText(myselfBean.getViews());
			holder.show_share.setText(myselfBean.getShares());
			holder.show_heart.setText(myselfBean.getFavours());

			try {
				// An is_show of "1" shows the published label and disables the button. An is_show
				// of "0" shows the label that the show listener checks for. A null is_show throws
				// here, and the catch falls back to the "0" label.
				if (myselfList.get(position).getIs_show().equals("1")){
					holder.create_show.setText("已秀出");
					holder.create_show.setClickable(false);
				}else if (myselfList.get(position).getIs_show().equals("0")){
					holder.create_show.setText("我要秀");
				}
			} catch (Exception e) {
				e.printStackTrace();
				holder.create_show.setText("我要秀");
			}
			if(holder.imageView != null){
				try{
				// A thumb equal to the literal "sdcard" is passed to the loader unchanged. Any
				// other value is turned into a full URL by ConnectionUtil.addPath. Both branches
				// first set the row height.
				if (myselfBean.getThumb().equals("sdcard")) {//本地模板
					mseaureImageSize(holder.root);
					String imageURL = myselfBean.getThumb();
					LogUtil.e("==加载的本地模板的url==" + imageURL);
					mImageLoader.displayImage(imageURL,  holder.imageView, mDisplayImageOptions, mImageLoadingListenerImpl);
				} else {
					mseaureImageSize(holder.root);
					String imageURL = ConnectionUtil.addPath(myselfBean.getThumb());
					LogUtil.e("==加载的网络的模板的url==" + imageURL);
					mImageLoader.displayImage(imageURL,  holder.imageView, mDisplayImageOptions, mImageLoadingListenerImpl);
				}
				}catch(Exception e){
					e.printStackTrace();
				}
			}

			//判断是否是预算活动   0没有 1有
			if (TextUtil.stringIsNotNull(myselfList.get(position).getActivity())){
				if(myselfList.get(position).getActivity().equals("1")){
					holder.ys_huod.setVisibility(View.VISIBLE);
				}else if(myselfList.get(position).getActivity().equals("0")){
					holder.ys_huod.setVisibility(View.INVISIBLE);
				}else{
					holder.ys_huod.setVisibility(View.INVISIBLE);
				}
			}

		}
		
		LogUtil.i("====="+"position======="+position+"=========");
		// Listeners are reattached on every bind, so a recycled row always acts on its current
		// position.
		setClickEvent(holder.create_manager, holder.create_show, holder.create_share,holder.imageView,holder.title,convertView,position);
		return convertView;
	}

	/**
	 * Built in the constructor and shared by every row's image load.
	 */
	private DisplayImageOptions mDisplayImageOptions;
	private ImageLoadingListenerImpl mImageLoadingListenerImpl;
	/**
	 * Default ImageLoadingListener implementation
	 */
	public static class ImageLoadingListenerImpl extends SimpleImageLoadingListener {
		/**
		 * Static and synchronized, so every adapter instance and loader thread shares it for the
		 * life of the process. A URI gets the 500 ms fade-in only on its first completed load, and
		 * later loads of the same URI appear without animation.
		 */
		public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	/**
	 * Sets the row frame to 22.6% of the usable height. For example 1848 * 0.226 = 417.6,
	 * truncated to 417 pixels.
	 */
	private void mseaureImageSize(FrameLayout ll) {
		ViewGroup.LayoutParams parames = ll.getLayoutParams();
		parames.height = (int) (this.height * 0.226);
		ll.setLayoutParams(parames);
	}
	
	/**
	 * Wires every per-row action. Each listener captures position and reads myselfList at that
	 * index when it fires, not when it was bound.
	 */
	public void setClickEvent(TextView create_manager,final TextView create_show,final TextView create_share,final ImageView imageView,final TextView title,View convertView,final int position){
		//管理宾客
		create_manager.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ManageGuestActivity.class);
				// Passes the row's tid and the title as currently shown, which can already hold an
				// edited name.
				intent.putExtra("tid", myselfList.get(position).getTid());
				intent.putExtra("titletext", title.getText().toString());
				mContext.startActivity(intent);

			}
		});
		title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores the row here because the dialog callback and the async after read
				// currentPosition rather than the captured position.
				currentPosition = position;
				Dialog.showSelectDialogEdit(mContext,"修改请柬名称", new DialogClickListenerWithEdit() {

					@Override
					public void confirm(EditText textView) {
						//修改数据过程
						final String tid = myselfList.get(currentPosition).getTid();
						final String newTitle = textView.getText().toString();
						// Falls back to the first stored UserInfoBean from LitePal when
						// Constants.UID is empty. If no user is stored the uid stays empty.
						String newUid = Constants.UID;
						if (TextUtil.stringIsNull(newUid)){
							List<UserInfoBean> userList = DataSupport.findAll(UserInfoBean.class);
							if(userList != null && userList.size() > 0){
								newUid = userList.get(0).getUid();
							}
						}
						final String uid = newUid;
						// An empty new name is ignored. Otherwise the title view changes at once,
						// before the server answers, and is not reverted on failure.
						if (TextUtil.stringIsNotNull(newTitle)){
							title.setText(newTitle);
							modifyNameTask = new MyAsyncTask<DeleteWeddingBean>(true, mContext) {
								@Override
								public DeleteWeddingBean before(Void... params) throws Exception {
									return RemoteImpl.getInstance().modifyCreateCardName(tid, newTitle, uid);
								}

								@Override
								public void after(DeleteWeddingBean result) {
									// A status of "1" writes the new name into the model at
									// currentPosition and refreshes the list, so the change
									// survives rebinding.
									if (result.getJson().getStatus().equals("1")){
										MyselfListBean bean = myselfList.get(currentPosition);
										bean.setTname(newTitle);
										myselfList.set(currentPosition, bean);
										LogUtil.i("=====modify title name======="+currentPosition+bean.getTname());
										notifyDataSetChanged();
										ToastUtil.showShortToastMessage(mContext, "请柬名称修改成功！");
									}else {
										ToastUtil.showShortToastMessage(mContext, "名称修改失败！请稍后重试");
									}
								}

								@Override
								public void exception() {

								}
							};
							modifyNameTask.execute();
						}
					}

					@Override
					public void cancel() {

					}
				}, 1);
			}
		});
		create_show.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only while the button shows the unpublished label, so a published row does
				// nothing even if it is still clickable.
				if ("我要秀".equals(create_show.getText().toString())) {
					// The popup height is 25.6% of the screen height. For example 0.256 * 1920 =
					// 491.52, truncated to 491.
					int inHeight = (int) (0.256 * screenSize[1]);
					View[] views = popupManager.getViews(R.id.myself_parent, R.layout.wedding_popupwindow_xiu,
							R.id.wedding_xiuroot_ll);
					popupManager.sharePop(views[0], views[1], views[2], inHeight,blurView);
					popupManager.setShowClickCallBack(new OnShowClickCallBack() {

						@Override
						public void clickResult(boolean isSuccess) {
							// Two confirmations are needed: the popup's own callback, then the
							// sync result from SynchronizedToShow. Only the second one updates the
							// view and the model.
							if (isSuccess) {
								final MyselfListBean myListBean = myselfList.get(position);
								String tid = myListBean.getTid();

								SynchronizedToShow synchronizedToShow = SynchronizedToShow.getInstance();
								synchronizedToShow.synchronized2Show(mContext, tid, new OnSynchToShow() {
									@Override
									public void showResult(boolean isSuccess) {
										if (isSuccess) {
											create_show.setClickable(false);
											create_show.setText("已秀出");
											ToastUtil.showShortToastMessage(mContext, "同步到秀场成功！");
											// Setting is_show to "1" keeps the published state
											// when the row is rebound later.
											myListBean.setIs_show("1");
											myselfList.set(position, myListBean);
										}
									}
								});
							}
						}
					});
				}
			}
		});
		create_share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disabled until getShareInfo's after re-enables it, so repeated taps can't queue
				// extra share requests.
				create_share.setClickable(false);
				getShareInfo(myselfList.get(position).getTid(),create_share);
			}
		});

		//点击图片预览
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyselfListBean myListBean = myselfList.get(position);//点击的item
                String tid = myListBean.getTid();
				dispatck2WeddingAllpreview(tid,imageView);
			}
		});
		
		convertView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// A new BlurBitmap is created on each long press and applied to blurView before
				// the confirm dialog opens. Both confirm and cancel undo this through
				// dismisDialog.
				blurBitmap = new BlurBitmap(mContext);
	        	blurBitmap.applyBlur(blurView);
				Dialog.showSelectDialogSingle(mContext, "确定要删除该请柬？", new DialogClickListener() {
					@Override
					public void confirm() {
						dismisDialog(blurView);
						Map<String,Object> myParams = new HashMap<String,Object>();
						// The request sends only the row's tid, read when confirm is tapped.
						myParams.put("tid", myselfList.get(position).getTid());
						// 删除当前项
						delTask = new MyAsyncTask<DeleteTalkInfo>(true, mContext) {
							
							@Override
							public DeleteTalkInfo before(Void... params) throws Exception {
								return RemoteImpl.getInstance().deleteTalkingItem(Constants.Urls[22], myParams);
							}
							
							@Override
							public void after(DeleteTalkInfo result) {
								// A null result or a status other than "1" leaves the list
								// unchanged with no message. A status of "1" removes the captured
								// position and refreshes the list.
								if (result != null){
									JsonBean json = result.getJson();
									if (json.getStatus().equals("1")) {
										ToastUtil.showShortToastMessage(mContext, "请柬删除成功！");
										myselfList.remove(position);
										notifyDataSetChanged();
									}
								}
							}
							
							@Override
							public void exception() {
								
							}
						};
						delTask.execute();
					}
					
					@Override
					public void cancel() {
						dismisDialog(blurView);
					}
				});
				// Returning false reports the long click as not consumed.
				return false;
			}
		});

	}
	/**
	 * Expects the view's background to be a BitmapDrawable. It recycles that bitmap unless it is
	 * already recycled, then sets a transparent background so the recycled bitmap is no longer
	 * drawn.
	 */
	private void dismisDialog(View viewBlur) {
		if (viewBlur != null ){
			BitmapDrawable bitDrawable = (BitmapDrawable) viewBlur.getBackground();
			if (!bitDrawable.getBitmap().isRecycled()){
				bitDrawable.getBitmap().recycle();
			}
			viewBlur.setBackgroundColor(Color.TRANSPARENT);
		}
		
	}


/*初始化预览界面
 *
 */
	public void dispatck2WeddingAllpreview(final String tid, final ImageView imageView) {
		// The request sends the tid and a fixed vsnum value.
		Map<String, Object> xitieParams = new HashMap<String, Object>();
		xitieParams.put("tid", tid);
		xitieParams.put("vsnum", "3.7");
		previewInfoTask = new MyAsyncTask<XitieAllInfo>(true, mContext) {

			@Override
			public void exception() {

			}

			@Override
			public XitieAllInfo before(Void... params) throws Exception {
				// The image is made unclickable in before and clickable again in after, which
				// blocks repeat taps while the preview loads.
				imageView.setClickable(false);
				return RemoteImpl.getInstance().getAllXitiInfo(xitieParams);
			}

			@Override
			public void after(final XitieAllInfo result) {
				imageView.setClickable(true);
				//颜色主题存入本地
				SharedPreferenceUtil.saveString(mContext, "maincolor", result.getJson().getMaincolor());
				SharedPreferenceUtil.saveString(mContext,"additioncolor",result.getJson().getAdditioncolor());
				List<String> listStrings = new ArrayList<String>();//存放所有需要加载的图片

				//将下载的数据转换成保存的格式，方便下次编辑
				final SaveTemplateInfoBean saveTemplateInfoBean = changeBean(result);//XitieAllInfo--->转化成SaveTemplateInfoBean
				LogUtil.e("---------------saveTemplateInfoBean--------------" + saveTemplateInfoBean);
				List<TempletPageFontBean> subList = saveTemplateInfoBean.getPiclist();
				for (int i = 0; i < subList.size() - 1; i++) {//界面保存的图片以及模板背景图片
					String savePath = subList.get(i).getPic();
					String modelPath = subList.get(i).getBj_url();
					// A path is queued for download only when no file exists at it locally, and it
					// is made into a full URL by addPath.
					File filepath = new File(savePath);
					if(!filepath.exists()){
						listStrings.add(ConnectionUtil.addPath(savePath));
					}
					File filepath1 = new File(modelPath);
					if(!filepath1.exists()){
						listStrings.add(ConnectionUtil.addPath(modelPath));
					}
				}
				String temp_name = result.getJson().getTemp_name_en();
				// Five template-level assets are always queued, whatever the page count: three
				// addPathOthers variants (0 to 2) and two addMVImgPath variants (0 and 1).
				listStrings.add(ConnectionUtil.addPathOthers(temp_name, 0));
				listStrings.add(ConnectionUtil.addPathOthers(temp_name, 1));
				listStrings.add(ConnectionUtil.addPathOthers(temp_name, 2));
				listStrings.add(ConnectionUtil.addMVImgPath(temp_name, 0));
				listStrings.add(ConnectionUtil.addMVImgPath(temp_name, 1));
				downFiles(listStrings, saveTemplateInfoBean,null);//图片下载完后，进入到结果的预览界面
			}

		};
		previewInfoTask.execute();
	}

	/**
	 * Runs the download behind a "loading" progress message. Only isSuccess true moves on: it
	 * builds the preview intent and hands it to getMvInfo, which starts the activity. A failed
	 * download ends the chain silently. The result argument goes into the intent as
	 * "moreXitieList", and this adapter's only caller passes null.
	 */
	private void downFiles(List<String> urlList, final SaveTemplateInfoBean saveTemplateInfoBean, final GetMoreXitieBean result) {
		LogUtil.e("======进入预览界面的图片地址：========="+urlList);
		FileUploadAndDownLoad fileUploadAndDownLoad = new FileUploadAndDownLoad(mContext);
		fileUploadAndDownLoad.downLoad(urlList, new OnWorkEnd() {
			@Override
			public void successWork(boolean isSuccess) {
				if (isSuccess){
					final Map<String,Object> myParams = new HashMap<String, Object>();
					// The tid comes from the converted bean's local tid, which changeBean copies
					// from the server's tid.
					myParams.put("tid", saveTemplateInfoBean.getLocalTid());
					Intent intent = new Intent(mContext,MyWeddingAllPreviewActivity.class);
					intent.putExtra("modelInfoFromMyself", saveTemplateInfoBean);
					intent.putExtra("moreXitieList", result);
					intent.putExtra("netTid",saveTemplateInfoBean.getLocalTid());
					getMvInfo(myParams,intent);
				}
			}

			@Override
			public void successProcess(int process, String weight, String curSelectedPagePosition) {

			}
		}, "正在加载中");
	}
	//获取MV的信息
	private void getMvInfo(Map<String, Object> myParams, final Intent intent) {
		mvInfoTask = new MyAsyncTask<MyMvInfoBean>(true, mContext) {

			@Override
			public void exception() {

			}

			@Override
			public MyMvInfoBean before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getMvInfo(myParams);
			}

			@Override
			public void after(MyMvInfoBean result) {
				// The activity starts only after the MV info arrives, with the result's json
				// stored under "mvInfo".
				intent.putExtra("mvInfo", result.getJson());
				mContext.startActivity(intent);
			}
		};
		mvInfoTask.execute();
	}

	/**
	 * 将下载的数据转换成保存的格式，方便下次编辑
	 * @param result
	 * @return
	 */
	public SaveTemplateInfoBean changeBean(XitieAllInfo result) {
		XitieOtherInfo otherInfo = result.getJson();
		SaveTemplateInfoBean saveTemplateInfoBean = new SaveTemplateInfoBean();
		saveTemplateInfoBean.setLocalTid(otherInfo.getTid());
		SaveWeddingInfo saveWeddingInfo = new SaveWeddingInfo();
		saveWeddingInfo.setTmusic_type("1");
		saveWeddingInfo.setTempid(otherInfo.getTempid());
		saveWeddingInfo.setTname(otherInfo.getTname());
		saveWeddingInfo.setTstory(otherInfo.getTstory());
		saveWeddingInfo.setTmusic(otherInfo.getTmusic());
		saveWeddingInfo.setBridegroon(otherInfo.getBridegroon());
		saveWeddingInfo.setBride(otherInfo.getBride());
		saveWeddingInfo.setWedding_day(otherInfo.getWedding_day());
		saveWeddingInfo.setWedding_time(otherInfo.getWedding_time());
		saveWeddingInfo.setWedding_addr(otherInfo.getWedding_addr());
		saveWeddingInfo.setWedding_name(otherInfo.getWedding_name());
		saveWeddingInfo.setProvince(otherInfo.getProvince());
		saveWeddingInfo.setCity(otherInfo.getCity());
		saveWeddingInfo.setCounty(otherInfo.getCounty());
		saveWeddingInfo.setAddress(otherInfo.getAddress());
		saveWeddingInfo.setPos1(otherInfo.getPos1());
		saveWeddingInfo.setPos2(otherInfo.getPos2());
		saveWeddingInfo.setMusic_url(otherInfo.getTmusic_url());
		saveWeddingInfo.setTempname(otherInfo.getTemp_name_en());
		saveWeddingInfo.setTelphone(otherInfo.getTelphone());//联系电话1
		saveWeddingInfo.setTelphone2(otherInfo.getTelphone2());//联系电话2
		saveWeddingInfo.setAdditioncolor(otherInfo.getAdditioncolor());//辅助色
		saveWeddingInfo.setMaincolor(otherInfo.getMaincolor());//	 主题色
		saveTemplateInfoBean.setInfo(saveWeddingInfo);
		List<SaveTemplateInnerBean> saveInnerList = new ArrayList<SaveTemplateInnerBean>();
		List<TempletPageFontBean> piclist = new ArrayList<TempletPageFontBean>();//秀场网络的数据转换成本地的格式TempletPageFontBean
		List<XitiePageInfo> netPiclist = otherInfo.getPiclist();
		for (int i = 0; i < netPiclist.size(); i++) {
			TempletPageFontBean templetPageFontBean = new TempletPageFontBean();
			templetPageFontBean.setIf_home(netPiclist.get(i).getIf_home());
			templetPageFontBean.setPic(netPiclist.get(i).getPic());
			templetPageFontBean.setWords(netPiclist.get(i).getWords());
			templetPageFontBean.setPos1(netPiclist.get(i).getPos1());
			templetPageFontBean.setPos2(netPiclist.get(i).getPos2());
			templetPageFontBean.setWord_font(netPiclist.get(i).getWord_font());
			templetPageFontBean.setWord_color(netPiclist.get(i).getWord_color());
			templetPageFontBean.setWord_size(netPiclist.get(i).getWord_size());
			templetPageFontBean.setWord_animation(netPiclist.get(i).getWord_animation());
			templetPageFontBean.setIf_home(netPiclist.get(i).getIf_home());
			templetPageFontBean.setWeight(netPiclist.get(i).getWeight());
			templetPageFontBean.setBj(netPiclist.get(i).getBj());
			templetPageFontBean.setBj_url(netPiclist.get(i).getBj_url());
			templetPageFontBean.setWord_format(netPiclist.get(i).getWord_format());
			piclist.add(templetPageFontBean);
			SaveTemplateInnerBean saveInnerBean = new SaveTemplateInnerBean();//编辑界面的图片
			saveInnerBean.setSavePath(ConnectionUtil.addPath(netPiclist.get(i).getPic()));//保存路径，可偶没有也不一定
			saveInnerBean.setModelPath(ConnectionUtil.addPath(netPiclist.get(i).getBj_url()));//模板背景路径
			saveInnerList.add(saveInnerBean);
		}
		saveTemplateInfoBean.setPiclist(piclist);//界面排序
		saveTemplateInfoBean.setList(saveInnerList);//图片集合
		return saveTemplateInfoBean;
	}
    /**
     * Shows the share popup only for a non-null result. The popup height is 36% of the screen
     * height, for example 0.36 * 1920 = 691.2, truncated to 691. The button is re-enabled even
     * when the result is null.
     */
    private void getShareInfo(String tid,final TextView create_share) {
		shareTask = new MyAsyncTask<ShareResultBean>(true, mContext) {
			
			@Override
			public ShareResultBean before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getShareInfo(tid, false);
			}
			
			@Override
			public void after(ShareResultBean result) {
				create_share.setClickable(true);
				if (result != null){
					int inHeight = (int) (0.36 * screenSize[1]);
					View[] views = popupManager.getViews(R.id.myself_parent, R.layout.wedding_popupwindow_share,R.id.wedding_shareroot_ll);
					// The share content is set before the popup opens, so the popup shows this
					// invitation's data.
					popupManager.setShareContent(result.getJson());
					popupManager.sharePop(views[0], views[1], views[2], inHeight,blurView);
				}
			}

			@Override
			public void exception() {

			}
		};
		shareTask.execute();
	}
	
	/**
	 * Caches the row's child views in the convertView tag. The title field is filled on each bind
	 * rather than at inflate time.
	 */
	private class ViewHolder{
		TextView data,title,viewsCount, show_share ,show_heart ,create_show ,create_share ,create_manager,ys_huod;
		ImageView imageView;
		FrameLayout root;
	}
}

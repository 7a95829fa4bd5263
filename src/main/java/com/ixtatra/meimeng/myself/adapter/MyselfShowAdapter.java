/*
 * Backs a list of the user's own posted shows, where each row shows a thumbnail, a title, a date
 * and view, like, share and comment counts taken from a MyselfListBean. getView inflates or
 * recycles a row, fills it, then calls share(), which attaches four handlers: the share icon opens
 * a share popup, the picture fetches the post's details, downloads its resources in downFiles and
 * opens CkeckXiTie through go2AllPreView, a long press deletes the post, and the title renames it.
 * Each remote call runs in a MyAsyncTask whose before method makes the request and whose after
 * method applies the result. The item list and listStrings are shared by all of these callbacks.
 */
package com.ixtatra.meimeng.myself.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.show.activity.CkeckXiTie;
import com.ixtatra.meimeng.show.bean.GetMoreXitieBean;
import com.ixtatra.meimeng.show.bean.MoreXitieInfo;
import com.ixtatra.meimeng.show.bean.MyselfListBean;
import com.ixtatra.meimeng.show.bean.XitieAllInfo;
import com.ixtatra.meimeng.show.bean.XitieOtherInfo;
import com.ixtatra.meimeng.show.bean.XitiePageInfo;
import com.ixtatra.meimeng.usercenter.ui.Dialog;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.ToastUtil;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;
import com.ixtatra.meimeng.weddinginvitation.bean.DeleteWeddingBean;
import com.ixtatra.meimeng.weddinginvitation.bean.ShareResultBean;
import com.ixtatra.meimeng.weddinginvitation.engine.FileUploadAndDownLoad;
import com.ixtatra.meimeng.weddinginvitation.engine.PopupManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyselfShowAdapter extends BaseAdapter {
	private int currentPosition = 0;
	private List<MyselfListBean> myselfListBean;
	private Activity mContext;
	public ImageLoader mImageLoader;
	private DisplayImageOptions mDisplayImageOptions;
	private ImageLoadingListenerImpl mImageLoadingListenerImpl;
	/**
	 * Screen height minus the status bar height, computed once in the constructor.
	 */
	private int height = 0;
	/**
	 * Screen width minus the status bar height, computed once in the constructor.
	 */
	private int width = 0;
	private View blurView;
	private PopupManager popupManager;
	/**
	 * Index 0 is the screen width and index 1 the height; getShareInfo uses index 1 to size the
	 * share popup.
	 */
	private int[] screenSize;
    /**
     * Each picture tap replaces this with a new task, so it holds only the latest preview request.
     */
    public MyAsyncTask<XitieAllInfo> previewInfoTask;
	public MyAsyncTask<ShareResultBean> shareTask;
    /**
     * Download URLs for the preview that is being prepared; downFiles fills it and go2AllPreView
     * trims it before passing it on.
     */
    private ArrayList<String> listStrings;

	/**
	 * The same share background drawable serves as the placeholder, the empty-URI image and the
	 * failure image. Images are cached in memory and on disc, and resetViewBeforeLoading clears a
	 * recycled row's old picture before the new one arrives.
	 */
	public MyselfShowAdapter(List<MyselfListBean> myselfListBean,
			Activity context, ImageLoader imageLoader, View blurView) {
		this.myselfListBean = myselfListBean;
		this.mContext = context;
		mImageLoader = imageLoader;
		this.blurView = blurView;
		this.popupManager = new PopupManager(mContext);
		this.screenSize = ScreenUtils.getScreenSize(mContext);
		final int defaultImageId = R.drawable.mine_share_bg;
		this.mDisplayImageOptions = new DisplayImageOptions.Builder().showStubImage(defaultImageId).
				showImageForEmptyUri(defaultImageId).
				showImageOnFail(defaultImageId).cacheInMemory().
				cacheOnDisc().resetViewBeforeLoading().build();
		this.mImageLoadingListenerImpl = new ImageLoadingListenerImpl();
		this.height = ScreenUtils.getScreenSize(context)[1] - ScreenUtils.getStatusHeight(context);
		this.width = ScreenUtils.getScreenSize(context)[0] - ScreenUtils.getStatusHeight(context);
	}

	/**
	 * Appends when both lists exist and the new one is non-empty, and adopts the caller's list by
	 * reference when none is held yet. A null or empty argument with an existing list changes
	 * nothing, but the list is redrawn in every case.
	 */
	public void addListData(List<MyselfListBean> mArrayList) {
		if (myselfListBean != null && mArrayList != null && mArrayList.size() > 0) {
			myselfListBean.addAll(mArrayList);
		} else if (myselfListBean == null) {
			myselfListBean = mArrayList;
		}
		notifyDataSetChanged();
	}
	/**
	 * Replaces the list only when one is already held and the new one is non-empty. With a null
	 * current list nothing is ever taken, and an empty argument keeps the old rows.
	 */
	public void setListData(List<MyselfListBean> mArrayList) {
		if (myselfListBean != null && mArrayList != null && mArrayList.size() > 0) {
			myselfListBean = mArrayList;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return myselfListBean == null ? 0 : myselfListBean.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position throws from List.get.
		return myselfListBean == null ? null : myselfListBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they shift when a row is deleted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row keeps its holder in the view tag, so its child views are looked up only
		// once.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent attached; the ListView attaches the returned view itself.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.myself_home_showlistviewitem, null, false);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.myself_show_imag);// 秀图片
			holder.data = (TextView) convertView.findViewById(R.id.data);// 添加日期
			holder.mine_see = (TextView) convertView.findViewById(R.id.mine_see);// 观看
			holder.show_heart = (TextView) convertView
					.findViewById(R.id.show_heart);// 喜欢次数
			holder.show_share = (TextView) convertView
					.findViewById(R.id.show_share);// 分享次数
			holder.show_message = (TextView) convertView
					.findViewById(R.id.show_message);// 消息
			holder.root = (LinearLayout) convertView
					.findViewById(R.id.myself_show);// 展示整个界面部分
			holder.shareImg = (ImageView) convertView
					.findViewById(R.id.my_share);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (myselfListBean != null) {
             final MyselfListBean myselfBean = myselfListBean.get(position);
			// The title view is looked up on every call instead of once with the other holder
			// views.
			holder.title = (TextView) convertView.findViewById(R.id.title);// 秀标题
            // An empty name leaves the text this recycled view last showed.
            if (TextUtil.stringIsNotNull(myselfBean.getTname())) {
                holder.title.setText(myselfBean.getTname());
            }
			// Unlike the title, an empty date clears the recycled text.
			if (TextUtil.stringIsNotNull(myselfBean.getTimeline())) {
				holder.data.setText(myselfBean.getTimeline());
			}else {
				holder.data.setText("");
			}
            holder.mine_see.setText(myselfBean.getViews());
            holder.show_heart.setText(myselfBean.getFavours());
            holder.show_share.setText(myselfBean.getShares());
            holder.show_message.setText(myselfBean.getComments());

			if (holder.imageView != null) {
				try {
					// addPath turns the stored thumb into a full URL, and any exception is only
					// printed so the row is still returned.
					String imageURL = ConnectionUtil.addPath(myselfBean.getThumb());
					mImageLoader.displayImage(imageURL, holder.imageView, mDisplayImageOptions,
							mImageLoadingListenerImpl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Handlers are reattached on every call so that a recycled row's listeners use its current
		// position.
		share(holder.shareImg, holder.imageView,holder.title,convertView,position);
		return convertView;
	}

	/**
	 * Each listener captures the row's position and reads myselfListBean.get(position) only when
	 * it fires, so the tid comes from whatever item sits there at that moment.
	 */
	public void share(final ImageView shareImg,final ImageView imageView, final TextView title, View convertView, final int position){
		shareImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getShareInfo(myselfListBean.get(position).getTid()
                        , shareImg
				);
			}
		});
		imageView.setOnClickListener ( new View.OnClickListener()
		{

			@Override
			public void onClick ( View v )
			{
				getPreviewInfo ( myselfListBean.get ( position ).getTid() ,imageView);
			}
		} );
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Confirming starts the delete request. Cancel does nothing.
				Dialog.showSelectDialogSingle(mContext,
						"确认删除已秀出的帖子吗？", new Dialog.DialogClickListener() {

							@Override
							public void confirm() {
								// 进行删除操作，进行异步数据请求
								new MyAsyncTask<DeleteWeddingBean>(true,
										mContext) {

									public DeleteWeddingBean before(Void... voids)
											throws Exception {

										return RemoteImpl.getInstance().delShow(
                                                myselfListBean.get(position).getTid());
									}

									public void after(DeleteWeddingBean result) {
										// 从adapter集合中删除数据，然后刷新adapter，删除界面上的展示图片
										if ( result.getJson ().getStatus ().equals ( "1" ) ) {
											myselfListBean.remove(position);
											notifyDataSetInvalidated();
										}
									};

									@Override
									public void exception() {

									};
								}.execute();
							}

							@Override
							public void cancel() {
								
							}
						});
				// Returning false leaves the long press marked as not consumed.
				return false;
			}});

		title.setOnClickListener ( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// currentPosition is a single field for the whole adapter. The request and the
				// success branch use this row's own position instead, so another title tap
				// before the request ends does not change which item gets renamed.
				currentPosition = position;
				Dialog.showSelectDialogEdit ( mContext,
						"修改秀帖名称", new Dialog.DialogClickListenerWithEdit()
                        {

                            @Override
                            public void confirm(EditText editText)
                            {
                                // An empty title sends no request and closes nothing else.
                                final String newTitle = editText.getText().toString();
                                if ( TextUtil.stringIsNotNull ( newTitle ) )
                                {
                                    new MyAsyncTask<DeleteWeddingBean> ( true, mContext )
                                    {
                                        @Override
                                        public DeleteWeddingBean before ( Void... voids )
                                                throws Exception
                                        {
                                            // The tid is read when the task runs, from the row's
                                            // captured position.
                                            final String tid = myselfListBean.get(position).getTid();
                                            return RemoteImpl.getInstance ().modifyShowCardName ( tid,
                                                    newTitle );
                                        }

                                        @Override
                                        public void after(DeleteWeddingBean result)
                                        {
                                            if ( result.getJson ().getStatus ().equals ( "1" ) )
                                            {
                                                // The visible TextView is updated at once, and the
                                                // bean is updated too so the new name survives
                                                // recycling. set stores the same object back at its
                                                // index.
                                                title.setText ( newTitle );
                                                MyselfListBean bean = myselfListBean.get ( position );
                                                bean.setTname ( newTitle );
                                                myselfListBean.set ( position, bean );

                                                LogUtil.i ( "=====modify title name======="+ position +bean.getTname());
                                                // Redraws the rows so they match the updated list.
                                                notifyDataSetChanged ();
                                                ToastUtil.showShortToastMessage ( mContext, "秀贴名称修改成！" );
                                            } else
                                            {
                                                ToastUtil.showShortToastMessage ( mContext, "秀贴名称修改失败！请稍后重试" );

                                            }
                                        }

                                        @Override
                                        public void exception()
                                        {

                                        }

                                    }.execute ();
                                }
                            }

                            @Override
                            public void cancel()
                            {

                            }
                        }, 1
				);
			
			}
		});
	}
	
	
	
	 /**
	  * Sends the post id under the "tid" key. The picture stays unclickable from the start of the
	  * request until after runs, which blocks repeat taps.
	  */
	 public void getPreviewInfo ( final String xitieID,final ImageView imageView)
	    {
	        final Map<String,Object> xitieParams = new HashMap<String, Object> ();
	        xitieParams.put ( "tid",xitieID );
	        previewInfoTask = new MyAsyncTask<XitieAllInfo> ( true, mContext )
	        {
	            @Override
	            public void exception()
	            {

	            }

	            @Override
	            public XitieAllInfo before ( Void... params ) throws Exception
	            {
	            	imageView.setClickable(false);
	                return RemoteImpl.getInstance ().getAllXitiInfo ( xitieParams );
	            }

	            @Override
	            public void after(final XitieAllInfo result)
	            {
	            	imageView.setClickable(true);
	                LogUtil.e ( "========请求到的请柬的信息result========"+result );
	                //下载预览所需资源，完成后进入预览界面
	                downFiles(result,xitieID,null);
	            }
	        };
	        previewInfoTask.execute ();
	    }


    /**
     * Builds the URL list in a fixed order: one entry per page picture, then three animation paths
     * for indices 0, 1 and 2 of the template name, then one thumbnail per extra post when
     * moreXitieBean is given. go2AllPreView depends on this order when it trims the tail.
     */
    private void downFiles ( final XitieAllInfo result, final String xitieID, final GetMoreXitieBean moreXitieBean )
    {
        // A new list is built for every preview. go2AllPreView reads and trims this field later,
        // once the download ends, after it is pointed back at this preview's list.
        final ArrayList<String> previewStrings = new ArrayList<> ();
        listStrings = previewStrings;
			//预览界面资源图片下载
        ArrayList<XitiePageInfo> listPage = ( ArrayList<XitiePageInfo> ) result.getJson ().getPiclist ();
        for ( int i = 0; i < listPage.size (); i++ )
        {
            // Each page picture URL is its pic path behind a fixed base address, and these stay at
            // the front of the list.
            listStrings.add ( "http://www.wedding-app.example/" + listPage.get ( i ).getPic () );
        }
        //预览界面资源动画下载
        String temp_name = result.getJson ().getTemp_name_en ();
        listStrings.add ( ConnectionUtil.addPathOthers ( temp_name, 0 ) );
        listStrings.add ( ConnectionUtil.addPathOthers ( temp_name, 1 ) );
        listStrings.add ( ConnectionUtil.addPathOthers ( temp_name, 2 ) );
        //更多秀帖缩略图下载
        if ( moreXitieBean != null )
        {
            for ( int i = 0; i < moreXitieBean.getJson ().size (); i++ )
            {
                listStrings.add ( ConnectionUtil.addPath ( ( ( MoreXitieInfo ) moreXitieBean.getJson ().get ( i ) ).getThumb () ) );
            }
        }

        final FileUploadAndDownLoad fileUploadAndDownLoad = new FileUploadAndDownLoad ( mContext );
        // Downloads every URL behind a progress message. Only successWork(true) opens the preview;
        // false leaves the user on the list.
        fileUploadAndDownLoad.downLoad ( listStrings, new FileUploadAndDownLoad.OnWorkEnd()
        {
            @Override
            public void successWork(boolean b)
            {
                if ( b )
                {
                    listStrings = previewStrings;
                    // The page list and the info object are read again from the same result that
                    // built the URLs.
                    go2AllPreView ( xitieID,( ArrayList<XitiePageInfo> ) result.getJson ().getPiclist (),result.getJson () ,moreXitieBean);
                }

            }

            @Override
            public void successProcess(int process, String path, String files)
            {

            }
        }, "正在加载中" ); 
    }
    /**
     * Example: a post with 4 pages and no extra posts gives 4 + 3 = 7 URLs, and after the five
     * removals only the first two page pictures remain. With exactly 2 pages the list ends up
     * empty. The result argument is null when this is reached from getPreviewInfo.
     */
    public void go2AllPreView ( String xitieID,ArrayList<XitiePageInfo> listPage,XitieOtherInfo xitieOtherInfo,GetMoreXitieBean result )
    {
        // The target activity receives the tid, the info object, the trimmed URL list, the page
        // list and the extra-posts bean as extras.
        Intent intent = new Intent ( mContext, CkeckXiTie.class );
        intent.putExtra ( "tid", xitieID );
        intent.putExtra ( "xitieInfo", xitieOtherInfo );
        // 去掉列表末尾的5项后再传给预览界面
        for ( int i = 0; i < 5; i++ )
        {
            // Drops the last five URLs from the list that downFiles built: page pictures first,
            // then three animation paths, then any more-thumbnails. With fewer than five entries,
            // size()-1 reaches -1 and remove throws. listStrings is a field; downFiles points it
            // at this preview's list just before the call.
            listStrings.remove ( listStrings.size ()-1 );
        }
        intent.putExtra ( "listStrings", listStrings );
        intent.putExtra ( "listPage", listPage );
        intent.putExtra ( "moreXitieList", result );
        mContext.startActivity ( intent );
    }
	/**
	 * Makes the share icon unclickable for the duration of the request and restores it in after,
	 * so repeat taps cannot start parallel requests.
	 */
	private void getShareInfo(final String modelId,
			final ImageView shareImg) {

		shareTask = new MyAsyncTask<ShareResultBean>(true, mContext) {
        	 
             @Override
             public void exception() {
             }
 
             @Override
             public ShareResultBean before(Void... params) throws Exception {
            	 shareImg.setClickable(false);
                 return RemoteImpl.getInstance ().getShareInfo(modelId,true);
             }
 
             @Override
             public void after(ShareResultBean shareResultBean) {
            	 shareImg.setClickable(true);
                 // 分享的数据已经获取到
                 if ( shareResultBean != null )
                 {
                     LogUtil.e ( "分享出去的result" + shareResultBean );
                     LogUtil.e  ( "分享出去的result"+modelId );
                     // The popup takes 36% of the screen height, for example 0.36 × 1920 = 691.2,
                     // truncated to 691 pixels.
                     int inHeight = ( int ) ( 0.36 * screenSize[1] );
                     // getViews returns three views built from the parent, the share layout and
                     // its root, and sharePop takes them in that order together with the blur view
                     // and the height.
                     View[] views = popupManager.getViews (
                             R.id.myself_parent, R.layout.wedding_popupwindow_share,
                             R.id.wedding_shareroot_ll );
                     // The share content must be set before sharePop shows the popup.
                     popupManager.setShareContent ( shareResultBean.getJson () );
                     popupManager.sharePop ( views[0], views[1], views[2],
                             inHeight, blurView ); 
                 }
             }
         };
         shareTask.execute();
		
	}

	/**
	 * Row views cached per inflated row. title is refilled by findViewById on every bind, unlike
	 * the rest.
	 */
	private class ViewHolder {
		TextView title;// 秀标题
		TextView data;// 添加日期
		TextView mine_see;// 观看
		TextView show_heart;// 喜欢次数
		TextView show_share;// 分享次数
		TextView show_message;// 消息
		ImageView imageView;
		LinearLayout root;
		ImageView shareImg;

	}
	
	/**
	 * Static, so the URI list is shared by every adapter instance and persists between them. It is
	 * synchronized because loader callbacks may add to it while other code reads it.
	 */
	public static class ImageLoadingListenerImpl extends
			SimpleImageLoadingListener {

		public static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A failed load gives a null bitmap and gets no animation.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Each URI fades in over 500 ms only the first time it completes. Later loads of
				// the same URI appear at once, and nothing in this class removes entries from the
				// list.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}

	}
}

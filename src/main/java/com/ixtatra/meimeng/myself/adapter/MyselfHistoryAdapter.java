/*
 * Binds a list of a user's past entries into a ListView, filling each row's title, time, counters
 * and thumbnail and wiring three row actions. Tapping the share area fetches share data and opens
 * a share popup over blurView. Tapping the image fetches the entry's data, downloads its pages
 * through downFiles and then opens the preview activity through go2AllPreView. Long-pressing blurs
 * blurView, asks for confirmation and deletes the entry remotely before removing it from the
 * backing list. The backing list, blurView and the listStrings field are shared by these paths,
 * and dismisDialog must undo the blur on both dialog outcomes.
 */
package com.ixtatra.meimeng.myself.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.show.activity.CkeckXiTie;
import com.ixtatra.meimeng.show.bean.DeleteTalkInfo;
import com.ixtatra.meimeng.show.bean.GetMoreXitieBean;
import com.ixtatra.meimeng.show.bean.MoreXitieInfo;
import com.ixtatra.meimeng.show.bean.MyselfListBean;
import com.ixtatra.meimeng.show.bean.XitieAllInfo;
import com.ixtatra.meimeng.show.bean.XitieOtherInfo;
import com.ixtatra.meimeng.show.bean.XitiePageInfo;
import com.ixtatra.meimeng.usercenter.bean.JsonBean;
import com.ixtatra.meimeng.usercenter.engine.BlurBitmap;
import com.ixtatra.meimeng.usercenter.ui.Dialog;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.ToastUtil;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;
import com.ixtatra.meimeng.weddinginvitation.bean.ShareResultBean;
import com.ixtatra.meimeng.weddinginvitation.engine.FileUploadAndDownLoad;
import com.ixtatra.meimeng.weddinginvitation.engine.PopupManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Rows are recycled through ViewHolder tags, and listeners are rebound on every getView call so
 * that a recycled row acts on its current position.
 */
public class MyselfHistoryAdapter extends BaseAdapter {
    /**
     * Backing list, which may be null; getCount then reports 0 and getView binds nothing. Deletion
     * removes from it in place, so a caller holding the same list sees the removal.
     */
    private List<MyselfListBean> myselfListBean;
    private Activity mContext;
    public ImageLoader mImageLoader;
    /**
     * Usable screen height in pixels, which is screen height minus the status bar. It is set once
     * in the constructor and used to size each row's image area.
     */
    private int height = 0;
    /**
     * View that gets a blurred background while the delete dialog is up and is handed to the share
     * popup; dismisDialog clears it.
     */
    private View blurView;
    private int[] screenSize;
    private PopupManager popupManager;
    private BlurBitmap blurBitmap;
    /**
     * Target URLs for the current preview download; replaced on each downFiles call.
     */
    private ArrayList<String> listStrings;
    private DisplayImageOptions mDisplayImageOptions;
    private ImageLoadingListenerImpl mImageLoadingListenerImpl;
    /**
     * Each holds the most recently started share or delete task; each click overwrites the
     * previous reference.
     */
    public MyAsyncTask<ShareResultBean> shareTask;
    public MyAsyncTask<DeleteTalkInfo> delTask;
    
    public MyselfHistoryAdapter(List<MyselfListBean> myselfListBean, Activity context,
            ImageLoader imageLoader, View view) {
        this.myselfListBean = myselfListBean;
        mContext = context;
        mImageLoader = imageLoader;
        blurView=view;
        popupManager=new PopupManager(mContext);
        screenSize=ScreenUtils.getScreenSize(mContext);
        int defaultImageId = R.drawable.mine_share_bg;
        // The same drawable serves as placeholder, empty-URI image and failure image. Resetting
        // before loading keeps a recycled row from briefly showing the previous row's picture, and
        // memory plus disc caching avoids refetching thumbnails while scrolling.
        mDisplayImageOptions = new DisplayImageOptions.Builder().showStubImage(defaultImageId)
                .showImageForEmptyUri(defaultImageId).showImageOnFail(defaultImageId)
                .cacheInMemory().cacheOnDisc().resetViewBeforeLoading().build(); 
        // One listener instance serves all rows, and its fade-in bookkeeping is static, so it is
        // also shared across adapters.
        mImageLoadingListenerImpl=new ImageLoadingListenerImpl();
        // For example, a 1920-pixel screen with a 60-pixel status bar gives 1860.
        height = ScreenUtils.getScreenSize((Activity) context)[1] - ScreenUtils.getStatusHeight(context);
    }
    
    // 追加列表数据并刷新
    public void addListData(List<MyselfListBean> mArrayList) {
        // Only a non-empty incoming list is appended. When the current list is null, the incoming
        // one becomes the list even if it is null or empty. The view is refreshed in every case.
        if (myselfListBean != null && mArrayList != null
                && mArrayList.size() > 0) {
            myselfListBean.addAll(mArrayList);
        } else if (myselfListBean == null) {
            myselfListBean = mArrayList;
        }
        notifyDataSetChanged();
    }
    
    public void setListData(List<MyselfListBean> mArrayList){
        // The list is replaced only when the current list is non-null and the incoming list is
        // non-empty. An empty result keeps the old rows, and a null current list is never filled
        // here; addListData covers that case.
        if(myselfListBean!=null&&mArrayList!=null&&mArrayList.size()>0){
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
        // Returns null rather than throwing when no list has been set.
        return myselfListBean == null ?  null : myselfListBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated without attaching to the parent and their child views are cached
        // in a ViewHolder; recycled rows reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.myself_home_showlistviewitem, null, false);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.myself_show_imag);
            holder.title = (TextView) convertView
                    .findViewById(R.id.title);
            holder.data = (TextView) convertView
                    .findViewById(R.id.data);
            holder.mine_see=(TextView)convertView
                    .findViewById(R.id.mine_see);
            holder.show_heart=(TextView)convertView
                    .findViewById(R.id.show_heart);
            holder.show_share=(TextView)convertView
                    .findViewById(R.id.show_share);
            holder.show_message=(TextView)convertView
                    .findViewById(R.id.show_message);
            holder.root=(LinearLayout)convertView
                    .findViewById(R.id.myself_show);
            holder.myself_showitem_share=(LinearLayout)convertView
                    .findViewById(R.id.myself_showitem_share);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        //去掉drawableleft样式
        holder.title.setCompoundDrawables(null, null, null, null);
        // Cleared on every bind so the title shows no left drawable and takes no clicks, whatever
        // the reused view last held.
        holder.title.setClickable(false);
        
        if(myselfListBean!=null){
            final MyselfListBean myselfBeans=myselfListBean.get(position);
            holder.title.setText(myselfBeans.getTname());
            //设置标题不可点击
            holder.title.setEnabled(false);
            // A null or empty timeline still overwrites the text; otherwise a recycled row would
            // keep the previous row's date.
            if(TextUtil.stringIsNotNull(myselfBeans.getTimeline())){
                holder.data.setText(myselfBeans.getTimeline());
            } else {
                holder.data.setText("");
            }
            holder.mine_see.setText(myselfBeans.getViews());
            holder.show_heart.setText(myselfBeans.getFavours());
            holder.show_share.setText(myselfBeans.getShares());
            holder.show_message.setText(myselfBeans.getComments());
            if (holder.imageView != null) {
                    // Failures while sizing the row or starting the image load are printed and
                    // swallowed, so one bad row does not stop the list from drawing.
                    try {
                        //设置分享图片linearlayout高度
                        mseaureImageSize(holder.root);
                     String imageURL=ConnectionUtil.addPath(myselfBeans.getThumb());
                     mImageLoader.displayImage(imageURL,
                             holder.imageView, mDisplayImageOptions, mImageLoadingListenerImpl);
              
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
        // Listeners are attached outside the null check and look up the list entry only when
        // clicked.
        share(holder.myself_showitem_share, holder.imageView, convertView, position);
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView title, data,mine_see,show_heart,show_share,show_message;
        LinearLayout root,myself_showitem_share;
    }
    /**
     * 动态设置分享所在图片Linearlayout的高度
     * @param ll
     */
    private void mseaureImageSize(LinearLayout ll) {
        ViewGroup.LayoutParams parames = ll.getLayoutParams();
        // The image area is 19.6% of the usable height; with 1860 pixels that gives 364 (364.56
        // truncated).
        parames.height = (int) (height * 0.196);
        ll.setLayoutParams(parames);
    } 
    
    /**
     * Each listener reads the list entry at click time using the position captured at bind time,
     * so a list changed after binding is indexed by the old position.
     */
    public void share(final LinearLayout myself_showitem_share,final ImageView imageView,View convertView,final int position){
        //分享
        myself_showitem_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareInfo(myself_showitem_share,myselfListBean.get(position).getTid());
            }
        });
        //预览喜帖
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPreviewInfo(imageView, myselfListBean.get(position).getTid());
            }
        });
        //长按删除足迹
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A new BlurBitmap is made for each long press and blurs blurView behind the
                // confirmation dialog.
                blurBitmap = new BlurBitmap(mContext);
                blurBitmap.applyBlur(blurView);
                Dialog.showSelectDialogSingle(mContext, "确定要删除该喜帖？", new Dialog.DialogClickListener() {
                    @Override
                    public void confirm() {
                        dismisDialog(blurView);
                        // The delete request carries the global user id and the entry's logid; the
                        // endpoint comes from the constants URL table.
                        Map<String,Object> myParams=new HashMap<String, Object>();
                        myParams.put("uid", Constants.UID);
                        myParams.put("logid", myselfListBean.get(position).getLogid());
                        delTask=new MyAsyncTask<DeleteTalkInfo>(true, mContext) {

                            @Override
                            public DeleteTalkInfo before(Void... params)
                                    throws Exception {
                                return RemoteImpl.getInstance().deleteTalkingItem(Constants.Urls[53], myParams);
                            }

                            @Override
                            public void exception() {
                                
                            }

                            @Override
                            public void after(DeleteTalkInfo result) {
                                if(result!=null){
                                    JsonBean json=result.getJson();
                                    // Only status "1" counts as success. On any other status, or a
                                    // null result, the row stays and no message is shown.
                                    if(json.getStatus().equals("1")){
                                        ToastUtil.showShortToastMessage(mContext,"足迹删除成功！");
                                        // Removes by the position captured when the row was bound,
                                        // then refreshes, so every later row shifts up by one.
                                        myselfListBean.remove(position);
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        };
                        delTask.execute();
                    }

                    @Override
                    public void cancel() {
                        dismisDialog(blurView);
                    }
                });
                // Returning false leaves the long press unconsumed.
                return false;
            }

        });
    
    }

    /**
     * Frees the blur bitmap set as the view's background and then sets a transparent color, so the
     * view never draws a recycled bitmap. The recycled check keeps a second call from recycling
     * twice. The background is expected to be a BitmapDrawable.
     */
    private void dismisDialog(View viewBlur) {
        if (viewBlur != null) {
            // 回收模糊背景并清除背景
            BitmapDrawable bitDrawable = (BitmapDrawable) viewBlur
                    .getBackground();
            if (!bitDrawable.getBitmap().isRecycled()) {
                bitDrawable.getBitmap().recycle();
            }
            viewBlur.setBackgroundColor(0);
        }
    }
    /**
     * Fetches the entry's full data by tid; on completion it starts the download and preview
     * through downFiles with no extra list.
     */
    public void getPreviewInfo(final ImageView imageView,final String xitieID){
        // 获取喜帖信息
        Map<String, Object> xitieParams = new HashMap<String, Object>();
        xitieParams.put("tid", xitieID);
        MyAsyncTask<XitieAllInfo> previewInfoTask = new MyAsyncTask<XitieAllInfo>(true, mContext) {

            @Override
            public void exception() {
            }

            @Override
            public XitieAllInfo before(Void... params) throws Exception {
                // Image taps are disabled while the request runs and re-enabled in after, which
                // limits duplicate preview requests.
                imageView.setClickable(false);
                return RemoteImpl.getInstance().getAllXitiInfo(xitieParams);
            }

            @Override
            public void after(XitieAllInfo result) {
                imageView.setClickable(true);
                LogUtil.e("========请求到的喜帖的信息result========"+ result);
                // Passing null skips the extra-thumbnail loop in downFiles.
                downFiles(result, xitieID, null);
            }
        };
        previewInfoTask.execute();
    }
    
    private void downFiles(final XitieAllInfo result, final String xitieID, final GetMoreXitieBean moreXitieBean){
        // The field is replaced on every call, and go2AllPreView later trims this list before
        // passing it on, after it is pointed back at this preview's list.
        final ArrayList<String> previewStrings = new ArrayList<String>();
        listStrings = previewStrings;
        int i;
        // 拼接喜帖页面地址
        final ArrayList<XitiePageInfo> listPage = (ArrayList<XitiePageInfo>) result.getJson().getPiclist();
        // The order matters because go2AllPreView trims from the end: page images first, then
        // three template resources for indices 0 to 2, then optional extra thumbnails.
        for (i = 0; i < listPage.size(); i++) {
            listStrings.add("http://www.wedding-app.example/" + listPage.get(i).getPic());
        }
        // 拼接喜帖内部其它信息
        String temp_name = result.getJson().getTemp_name_en();
        listStrings.add(ConnectionUtil.addPathOthers(temp_name, 0));
        listStrings.add(ConnectionUtil.addPathOthers(temp_name, 1));
        listStrings.add(ConnectionUtil.addPathOthers(temp_name, 2));

        // 拼接更多喜帖地址
        if (moreXitieBean != null) {
            for (i = 0; i < moreXitieBean.getJson().size(); i++) {
                listStrings.add(ConnectionUtil.addPath(((MoreXitieInfo) moreXitieBean.getJson().get(i)).getThumb()));
            }
        }
        // Downloads every URL in the list; only a success callback leads to the preview, and a
        // failed download opens nothing.
        FileUploadAndDownLoad fileUploadAndDownLoad = new FileUploadAndDownLoad(mContext);
        fileUploadAndDownLoad.downLoad(listStrings, new FileUploadAndDownLoad.OnWorkEnd() {

            @Override
            public void successWork(boolean success) {
                if (success) {
                    listStrings = previewStrings;
                    // Example with 4 pages and no extra list: 7 entries are downloaded, and the
                    // trim in go2AllPreView leaves the first 2 page URLs for the preview activity.
                    go2AllPreView(xitieID, (ArrayList<XitiePageInfo>) result.getJson().getPiclist(), result.getJson(), moreXitieBean);
                }
            }

            @Override
            public void successProcess(int fileProcess, String resultBack, String weight) {

            }
        }, "加载喜帖信息");
    }
    
    public void go2AllPreView(String xitieID, ArrayList<XitiePageInfo> listPage, XitieOtherInfo xitieOtherInfo,
            GetMoreXitieBean result){
        Intent intent = new Intent(mContext, CkeckXiTie.class);
        intent.putExtra("tid", xitieID);
        intent.putExtra("xitieInfo", xitieOtherInfo);
        // Drops the last five entries of the list built by downFiles, so that list must hold at
        // least five entries or remove(-1) throws. It reads the shared field, which downFiles points
        // at this preview's list just before the call.
        for (int i = 0; i < 5; i++) {
            listStrings.remove(listStrings.size() - 1);
        }
        // The preview receives the id, the entry's other info, the trimmed URL list, the page list
        // and the extra list, which is null when started from getPreviewInfo.
        intent.putExtra("listStrings", listStrings);
        intent.putExtra("listPage", listPage);
        intent.putExtra("moreXitieList", result);
        mContext.startActivity(intent);
    }
    
    /**
     * Fetches share data for the entry id; when a result arrives, it fills and shows the share
     * popup over blurView.
     */
    private void getShareInfo(final LinearLayout myself_showitem_share,final String modelId) {
        shareTask = new MyAsyncTask<ShareResultBean>(true, mContext) {

            @Override
            public void exception() {
            }

            @Override
            public ShareResultBean before(Void... params) throws Exception {
                // The share area is disabled during the request and re-enabled when it ends.
                myself_showitem_share.setClickable(false);
                return RemoteImpl.getInstance().getShareInfo(modelId, false);
            }

            @Override
            public void after(ShareResultBean result) {
                myself_showitem_share.setClickable(true);
                if (result != null) {
                    // The popup height is 36% of the full screen height; on a 1920-pixel screen
                    // that is 691.
                    int inHeight = (int) (0.36 * screenSize[1]);
                    View[] views = popupManager.getViews(R.id.myself_parent,
                            R.layout.wedding_popupwindow_share,
                            R.id.wedding_shareroot_ll);
                    popupManager.setShareContent(result.getJson());
                    // Content is set before sharePop so the popup shows this entry's data.
                    popupManager.sharePop(views[0], views[1], views[2],inHeight,blurView);
                }
            }
        };
        shareTask.execute();
    }

    /**
     * Fades in a thumbnail only the first time its URI finishes loading. The record of URIs is
     * static, synchronized and never cleared here, so later loads of the same URI, in any row or
     * adapter, appear without animation.
     */
    public static class ImageLoadingListenerImpl extends SimpleImageLoadingListener {
        
        public static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());
        
        @Override
        public void onLoadingComplete(String imageUri, View view,
                Bitmap bitmap) {
            if (bitmap != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // The fade-in runs for 500 ms.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}

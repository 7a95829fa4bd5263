/*
 * Shows the music-video cover inside the wedding invitation editor, lets the user open the
 * chooser, and keeps the chosen video in sync with the host activity's vid, mvUrl and mvThumb
 * fields. onCreateView registers for EventBus, reads the arguments and views, loads the template's
 * local icon and background from files, then wires the choose button. A selection comes back
 * through the "chooseMv" event and is written straight into the host. onResume reloads from the
 * host, and onDestroy writes the fragment's values back and recycles both bitmaps. initView must
 * run before mvEditBg, because the image paths depend on tempName and the views.
 */
package com.ixtatra.meimeng.weddinginvitation.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.mv.activity.ChooseMvActivity;
import com.ixtatra.meimeng.mv.bean.MVListBean;
import com.ixtatra.meimeng.mv.bean.MyMVListBean;
import com.ixtatra.meimeng.utils.ImageCompressUtils;
import com.ixtatra.meimeng.utils.ImageUtils;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.weddinginvitation.activity.MyWeddingInvitationEdit;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MyMVFragment extends Fragment {
    private View mView;
    private MyWeddingInvitationEdit mContext;
    private ImageView mvBg;//mv背景图
    private ImageView mvImg;//mv图
    private ImageView mvImgBtn;//选择/更换mv按钮
    /**
     * Video id sent to the chooser and mirrored into the host; an empty string means no video is
     * chosen.
     */
    public String vid;
    /**
     * mv的URL和背景图的URL
     */
    public String mvUrl;
    public String mvThumb;
    /**
     * Local file names built from tempName: index 0 gives the small video icon, index 1 gives the
     * background.
     */
    private String mvImgUrl;
    private String tempName;

    /**
     * Decoded from those files and owned by this fragment until onDestroy recycles them; bgBitmap
     * is kept so the background can be restored when the video is removed.
     */
    private Bitmap bitmap;
    private Bitmap bgBitmap;

    private String mvBgImgUrl;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered before the chooser can post "chooseMv", so the selection reaches getMvData;
        // it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        mView = inflater.inflate(R.layout.mv_fragment,container,false);
        initView();
        mvEditBg();
        initEvent();
        return mView;
    }

    private void initView() {
        // The cast requires the host to be MyWeddingInvitationEdit, or it throws
        // ClassCastException.
        mContext = (MyWeddingInvitationEdit) getActivity();
        Bundle bundle = getArguments();
        // Without arguments, tempName stays null and is still passed to addMVImgPath below.
        if (bundle!=null){
            mvUrl = bundle.getString("mvUrl");
            mvThumb = bundle.getString("mvThumb");
            tempName = bundle.getString("tempname");
        }
        mvBg = (ImageView) mView.findViewById(R.id.pre_img);
        mvImg = (ImageView) mView.findViewById(R.id.mv_img);
        mvImgBtn = (ImageView) mView.findViewById(R.id.mv_img_btn);
        mvImgUrl = ImageUtils.getImageFullName(ConnectionUtil.addMVImgPath(tempName,0));
        mvBgImgUrl = ImageUtils.getImageFullName(ConnectionUtil.addMVImgPath(tempName,1));
        LogUtil.e("==========mvImgUrl======"+mvImgUrl+"---"+ConnectionUtil.addMVImgPath(tempName,0));
        LogUtil.e("==========mvBgImgUrl======"+mvBgImgUrl+"---"+ConnectionUtil.addMVImgPath(tempName,1));
    }

    private void initEvent() {
        mvImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,ChooseMvActivity.class);
                intent.putExtra("vid",vid);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The host's fields override the argument values, so a thumbnail set here can replace the
        // background mvEditBg drew.
        vid = mContext.vid;
        mvUrl = mContext.mvUrl;
        mvThumb = mContext.mvThumb;
        setMvThumb(mvThumb);

    }

    /**
     * 编辑中，放置底图和mv小图标
     */
    private void mvEditBg(){
        bitmap = ImageCompressUtils.getimageFromFile(mvImgUrl,mContext);
        bgBitmap = ImageCompressUtils.getimageFromFile(mvBgImgUrl,mContext);
        // A remote thumbnail takes priority over the local template background; with neither, mvBg
        // keeps its layout image.
        if (TextUtil.stringIsNotNull(mvThumb)){
            setMvThumb(mvThumb);
        }else if (bgBitmap != null){
            mvBg.setImageBitmap(bgBitmap);
        }
        if (bitmap != null){
            mvImg.setImageBitmap(bitmap);
        }
    }

    @Subscriber(tag = "chooseMv")
    private void getMvData(MyMVListBean listBean){
        if (listBean!=null){
            // No video means the host's three fields are cleared and the template background is
            // shown again.
            if (listBean.isHasMV()){
                vid = listBean.getVid();
                mvUrl = getMVLocalURL(listBean.getUrl());//如果本地mvUrl为空，则会找到原网络数据
                mvThumb = ConnectionUtil.addPath(listBean.getThumb());
                mContext.vid = vid;
                mContext.mvUrl = mvUrl;
                mContext.mvThumb = mvThumb;
                setMvThumb(mvThumb);
            }else {
                LogUtil.e("=====listbean is null==");
                mvUrl = "";
                mContext.vid = "";
                mContext.mvUrl = "";
                mContext.mvThumb = "";
                // If the background file failed to decode, bgBitmap is null and this clears the
                // image.
                mvBg.setImageBitmap(bgBitmap);
            }
        }
    }

    private void setMvThumb(String mvThumb){
        if (!TextUtil.stringIsNull(mvThumb)){
            // The download is asynchronous, so mvBg changes only when the callback runs.
            ImageUtils.downloadAsyncTask(mvThumb, mContext,new ImageUtils.BitmapBack() {
                @Override
                public void getBitmap(Bitmap resBitmap) {
                    mvBg.setImageBitmap(resBitmap);
                }
            });
        }
    }

    private String getMVLocalURL(String netURL){
        // Only the first row matching netUrl is used. Example: if it has a non-empty localUrl,
        // that path is returned; otherwise, or with no row, the result is addPath(netURL).
        List<MVListBean> beans = DataSupport.where("netUrl = ?", netURL).find(MVListBean.class);
        if (beans!=null&&beans.size()>0){
            if (TextUtil.stringIsNotNull(beans.get(0).getLocalUrl()))
                return beans.get(0).getLocalUrl();
            else
                return ConnectionUtil.addPath(netURL);
        }else
            return ConnectionUtil.addPath(netURL);
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // The host keeps the last values after this fragment is gone.
        mContext.vid = vid;
        mContext.mvUrl = mvUrl;
        mContext.mvThumb = mvThumb;
        // The isRecycled check stops a second recycle; these bitmaps must not be drawn once
        // recycled.
        if (bitmap!=null&&!bitmap.isRecycled()){
            bitmap.recycle();
            LogUtil.e("======预览中执行了bitmap的销毁==========");
        }
        if (bgBitmap!=null&&!bgBitmap.isRecycled()){
            bgBitmap.recycle();
            LogUtil.e("======预览中执行了bgBitmap的销毁==========");
        }
    }
}

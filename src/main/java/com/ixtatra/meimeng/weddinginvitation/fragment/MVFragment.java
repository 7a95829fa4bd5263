/*
 * Shows the chosen music video's thumbnail over the template's images in the wedding invitation
 * editor, and opens a chooser for picking another video. It reads the template name and video data
 * from its arguments and loads two local template images. It keeps vid, mvUrl and mvThumb in step
 * with the host activity's public fields: it copies them in on resume, and writes them back when a
 * "chooseMv" EventBus event arrives and again on destroy. It registers with EventBus in
 * onCreateView and unregisters in onDestroy.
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
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingInvitationEdit;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MVFragment extends Fragment {
    /**
     * The host activity, cast directly from getActivity(), so the fragment can only be attached to
     * a WeddingInvitationEdit without a ClassCastException.
     */
    private WeddingInvitationEdit mContext;

    public String vid, mvUrl, mvThumb;

    private View mView;
    private ImageView mvImg;
    private ImageView mvImgBtn;
    private Bitmap bitmap;
    private Bitmap bgBitmap;
    private ImageView mvBg;
    private String mvImgUrl;
    private String mvBgImgUrl;
    private String tempName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy, so getMvData only receives events while the
        // fragment is alive.
        EventBus.getDefault().register(this);
        mView = inflater.inflate(R.layout.mv_fragment, container, false);
        initView();
        // Must run after initView, which fills in mvImgUrl, mvBgImgUrl and the image views it
        // uses.
        mvEditBg();
        initEvent();
        return mView;
    }

    private void initView() {
        mContext = (WeddingInvitationEdit) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mvUrl = bundle.getString("mvUrl");
            mvThumb = bundle.getString("mvThumb");
        }
        tempName = bundle.getString("tempname");
        mvBg = (ImageView) mView.findViewById(R.id.pre_img);
        mvImg = (ImageView) mView.findViewById(R.id.mv_img);
        mvImgBtn = (ImageView) mView.findViewById(R.id.mv_img_btn);

        // The two path calls differ only in the second argument: 0 gives the image for mvImg, and
        // 1 gives the fallback background for mvBg.
        mvImgUrl= ImageUtils.getImageFullName(ConnectionUtil.addMVImgPath(tempName,0));
        mvBgImgUrl= ImageUtils.getImageFullName(ConnectionUtil.addMVImgPath(tempName,1));
        LogUtil.e("==========mvImgUrl======"+mvImgUrl+"---"+ConnectionUtil.addMVImgPath(tempName,0));
        LogUtil.e("==========mvBgImgUrl======"+mvBgImgUrl+"---"+ConnectionUtil.addMVImgPath(tempName,1));
    }

    private void initEvent() {
        mvImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChooseMvActivity.class);
                intent.putExtra("vid", vid);
                MVFragment.this.startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity's fields win over the argument values here, and the thumbnail is downloaded
        // again on each resume.
        vid = mContext.vid;
        mvUrl = mContext.mvUrl;
        mvThumb = mContext.mvThumb;
        setMvThumb(mvThumb);
    }

    private void mvEditBg() {
        bitmap = ImageCompressUtils.getimageFromFile(mvImgUrl, mContext);
        bgBitmap = ImageCompressUtils.getimageFromFile(mvBgImgUrl, mContext);
        // A video thumbnail takes precedence over the template background, and the background is
        // shown only when there is no thumbnail.
        if (TextUtil.stringIsNotNull(mvThumb)) {
            setMvThumb(mvThumb);
        } else if (bgBitmap != null) {
            mvBg.setImageBitmap(bgBitmap);
        }
        if (bitmap != null) {
            mvImg.setImageBitmap(bitmap);
        }
    }

    /**
     * Called through EventBus for events posted with the "chooseMv" tag.
     */
    @Subscriber(tag = "chooseMv")
    private void getMvData(MyMVListBean listBean) {
        if (listBean != null) {
            if (listBean.isHasMV()) {
                vid = listBean.getVid();
                // Prefers a previously stored local file over the network address, as resolved by
                // getMVLocalURL.
                mvUrl = getMVLocalURL(listBean.getUrl());
                mvThumb = ConnectionUtil.addPath(listBean.getThumb());
                mContext.vid = vid;
                mContext.mvUrl = mvUrl;
                mContext.mvThumb = mvThumb;
                setMvThumb(mvThumb);
            } else {
                LogUtil.e("=====listbean is null==");
                mvUrl = "";
                mContext.vid = "";
                mContext.mvUrl = "";
                mContext.mvThumb = "";
                mvBg.setImageBitmap(bgBitmap);
            }

        }
    }

    private void setMvThumb(String mvThumb) {
        // Null or empty thumbnails are ignored, and the download is asynchronous, so mvBg updates
        // only when the callback fires.
        if (!TextUtil.stringIsNull(mvThumb)) {
            ImageUtils.downloadAsyncTask(mvThumb, mContext, new ImageUtils.BitmapBack() {
                @Override
                public void getBitmap(Bitmap resBitmap) {
                    mvBg.setImageBitmap(resBitmap);
                }
            });
        }
    }

    private String getMVLocalURL(String netURL) {
        // Looks up LitePal rows whose netUrl matches exactly, and uses the first match's localUrl
        // when it is non-empty.
        List<MVListBean> beans = DataSupport.where("netUrl = ?", netURL).find(MVListBean.class);
        if (beans != null && beans.size() > 0) {
            if (TextUtil.stringIsNotNull(beans.get(0).getLocalUrl())) {
                return beans.get(0).getLocalUrl();
            }
        }
        // No stored row or an empty localUrl falls back to the full network path built by
        // ConnectionUtil.addPath.
        return ConnectionUtil.addPath(netURL);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Writes the final selection back so the activity keeps it after the fragment is gone.
        mContext.vid = vid;
        mContext.mvUrl = mvUrl;
        mContext.mvThumb = mvThumb;
        // The isRecycled check stops a second recycle of a bitmap that has already been released.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            LogUtil.e("======预览中执行了bitmap的销毁==========");
        }
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
            LogUtil.e("======预览中执行了bgBitmap的销毁==========");
        }
    }

}

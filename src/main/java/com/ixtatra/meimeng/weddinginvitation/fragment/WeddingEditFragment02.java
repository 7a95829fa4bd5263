/*
 * Shows the second page picture of the host activity's template. Its remote source is template
 * page entry 1, and a per-page local PNG path is remembered in shared preferences. When the view
 * is created, the class resolves both locations and wires the add view. On each resume it shows
 * the local file if that yields a bitmap and otherwise downloads the remote picture. A click
 * toasts the host's changePosition and passes both locations to UserDataHeaderManager. The shared
 * bitmap field is recycled in onDestroy.
 */
package com.ixtatra.meimeng.weddinginvitation.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.usercenter.engine.UserDataHeaderManager;
import com.ixtatra.meimeng.utils.ImageCompressUtils;
import com.ixtatra.meimeng.utils.ImageUtils;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.utils.ToastUtil;
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingInvitationEdit;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletPageBean;

public class WeddingEditFragment02 extends Fragment {
    /**
     * Holds whichever image the background view currently shows, from disk or from the download
     * callback.
     */
    private Bitmap bitmap;
    /**
     * Local file for this page; fixed in onCreateView and reloaded on every resume.
     */
    private String path = "";
    /**
     * Remote picture URL of template page entry 1.
     */
    private String getPath = "";
    private ImageView wedding_02_add;
    private ImageView wedding_02_bg;
    private View mView;
    private WeddingInvitationEdit mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only works when hosted by WeddingInvitationEdit; anything else throws ClassCastException
        // here.
        mContext = (WeddingInvitationEdit) getActivity();
        mView = inflater.inflate(R.layout.weddingeditfragment02, container, false);
        Bundle bundle = getArguments();
        // A missing "pageposition" reads as 0, which would share the preference key of position 0.
        int pagePosition = bundle.getInt("pageposition");
        LogUtil.e("传递过来的bundle内容==" + bundle.getInt("pageposition"));
        // Preference key is position followed by template name, e.g. 1 and "rose" give "1rose".
        path = SharedPreferenceUtil.getString(mContext, pagePosition + mContext.tempData.getTemp_name());
        // With no stored path yet, a timestamped file name under /meimeng/template/ is created and
        // stored, so the name stays stable across later visits.
        if (path.equals("")) {
            path = Environment.getExternalStorageDirectory() + "/meimeng/template/" + pagePosition + "_" + System.currentTimeMillis() + ".png";
            SharedPreferenceUtil.saveString(mContext, pagePosition + mContext.tempData.getTemp_name(), path);
        }
        LogUtil.e("=====WeddingEditFragment02文件保存的路径是=======" + path);
        // Index 1 is fixed in code and does not follow pageposition.
        getPath = "http://www.wedding-app.example/" + ((TempletPageBean) mContext.tempData.getJsonstr().getJson().get(1)).getPic();
        // Views are bound before initEvent uses wedding_02_add and before onResume uses
        // wedding_02_bg.
        initView();
        initDatas();
        initEvent();
        // Current pager item, used only in the log line below.
        int position = mContext.wedding_edit_vp.getCurrentItem();
        LogUtil.e("========当前WeddingEditFragment02的position===========" + position);
        return mView;
    }

    public void reSetShare() {
    }


    @Override
    public void onResume() {
        // Checking the file first means a picture already present at path replaces the remote one
        // on the next resume.
        bitmap = ImageCompressUtils.getimageFromFile(path, mContext);
        if (bitmap == null) {
            LogUtil.e("==请求的url===" + getPath);
            // Asynchronous: the callback later stores the result in bitmap and puts it into the
            // view.
            ImageUtils.downloadAsyncTask(getPath, mContext, new ImageUtils.BitmapBack() {
                @Override
                public void getBitmap(Bitmap resBitmap) {
                    bitmap = resBitmap;
                    wedding_02_bg.setImageBitmap(bitmap);
                }
            });
        } else {
            wedding_02_bg.setImageBitmap(bitmap);
        }
        super.onResume();
    }


    private void initView() {
        wedding_02_add = (ImageView) mView.findViewById(R.id.wedding_02_add);
        wedding_02_bg = (ImageView) mView.findViewById(R.id.wedding_02_bg);
    }

    private void initDatas() {
    }

    private void initEvent() {
        // 点击弹出选择框
        final LinearLayout llpop = (LinearLayout) mView.findViewById(R.id.popupwindow_parent);
        wedding_02_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the host's changePosition as text, so each click pops a short toast before
                // the manager starts.
                ToastUtil.showShortToastMessage(mContext, mContext.changePosition + "");
                new UserDataHeaderManager(mContext, false).Init(llpop, 1, path, getPath);
            }
        });
    }

    @Override
    public void onDestroy() {
        LogUtil.e("======WeddingEditFragment02执行了onDestroy并没有把图像删除==========");
        super.onDestroy();
        // Null when no image arrived yet; the isRecycled check avoids recycling twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            LogUtil.e("======WeddingEditFragment02执行了onDestroy并且清楚图像==========");
            bitmap.recycle();
        }
    }
}

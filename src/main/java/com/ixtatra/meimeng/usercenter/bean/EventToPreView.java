/*
 * Drives wedding-card actions for an Activity that hosts a WebView: back navigation, a share
 * popup, creating a card and previewing one. Creating a card (mkactivity) needs a user id, and
 * without one a LoginDialog opens. With an id it stores the event id, then either fetches a
 * template, downloads its images and opens WeddingPreviewActivity, or opens the video recorder.
 * Previewing (showView, getPreviewInfo) chains a card-info request, an image download that fills
 * listStrings, and go2AllPreView, which trims that list and waits for an MV-info request before
 * starting CkeckXiTie. Each network step runs in a MyAsyncTask and hands its result to the next
 * step from after().
 */
package com.ixtatra.meimeng.usercenter.bean;

import android.annotation.SuppressLint;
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

public class EventToPreView {

    /**
     * Null until setWebView is called, and hostorygoone dereferences it, so the WebView must be
     * set before back navigation is used.
     */
    private WebView webView;
    private Activity context;

    public EventToPreView(Activity context) {
        this.context = context;
    }

    public Activity getContext() {
        return context;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    private String appshowtitle;//分享标题
    private String appimgurl;//分享图标
    private String appshowdesc;//分享内容
    /**
     * These four share fields are filled only by shereData or the setters. nativeShowShareWindow
     * takes its own parameters of the same names, which shadow the fields, so it never reads these
     * values.
     */
    private String appshowlink;

    public String getAppshowtitle() {
        return appshowtitle;
    }

    public void setAppshowtitle(String appshowtitle) {
        this.appshowtitle = appshowtitle;
    }

    public String getAppimgurl() {
        return appimgurl;
    }

    public void setAppimgurl(String appimgurl) {
        this.appimgurl = appimgurl;
    }

    public String getAppshowdesc() {
        return appshowdesc;
    }

    public void setAppshowdesc(String appshowdesc) {
        this.appshowdesc = appshowdesc;
    }

    public String getAppshowlink() {
        return appshowlink;
    }

    public void setAppshowlink(String appshowlink) {
        this.appshowlink = appshowlink;
    }

    /**
     * Steps back through the WebView's history while there is any, and only closes the Activity
     * once the history is empty.
     */
    public void hostorygoone() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            context.finish();
        }
    }

    /**
     * Overwrites all four share fields at once with no checks, so null or empty values are stored
     * as given.
     */
    public void shereData(String title, String img, String desc, String link) {
        this.appshowtitle = title;
        this.appimgurl = img;
        this.appshowdesc = desc;
        this.appshowlink = link;
    }

    /**
     * Kept as a field; it is set again on every call to nativeShowShareWindow.
     */
    private String replace;

    /**
     * Builds the share content from the arguments and shows it in a popup. Title, image and link
     * are set only when non-empty, and the image path first goes through ConnectionUtil.addPath.
     * The description always ends up set, as an empty string when it is missing.
     */
    public void nativeShowShareWindow(String appshowdesc, String appimgurl, String appshowtitle, String appshowlink) {
        ShareContentBean bean = new ShareContentBean();
        if (TextUtil.stringIsNotNull(appshowdesc)) {
            // Closing tags are stripped first and opening tags afterwards, so "<p>Hi</p>" becomes
            // "Hi" as the content.
            replace = appshowdesc.replace("</p>", "");
        } else {
            replace = null;
        }
        String replace2 = replace != null ? replace.replace("<p>", "") : "";
        bean.setContent(replace2);
        if (TextUtil.stringIsNotNull(appshowtitle)) {
            bean.setDesc(appshowtitle);
        }
        if (TextUtil.stringIsNotNull(appimgurl)) {
            bean.setThumb(ConnectionUtil.addPath(appimgurl));
        }

        if (TextUtil.stringIsNotNull(appshowlink)) {
            bean.setWeblink(appshowlink);
        }
        PopupManager popupManager = new PopupManager(context);
        // The popup height is 36% of the screen height, truncated by the int cast. For example,
        // 1920 * 0.36 = 691.2 gives 691 pixels.
        int inHeight = (int) (ScreenUtils.getScreenSize(context)[1] * 0.36);
        // The three views looked up here are passed in the same order, views[0] to views[2], to
        // sharePop.
        View[] views = popupManager.getViews(R.id.myself_parent, R.layout.wedding_popupwindow_share, R.id.wedding_shareroot_ll);
        popupManager.setShareContent(bean);
        popupManager.sharePop(views[0], views[1], views[2], inHeight, null);
    }

    /**
     * Kept as a field so that mHandler can cancel the dialog shown by mkactivity.
     */
    private LoginDialog dialog;

    /**
     * 创建活动
     *
     * @param type
     * @param appscardid 模板id
     */
    public void mkactivity(String type, String appscreatveid, String appscardid) {
        // Uses the id in Constants.UID first, and falls back to the uid of the first UserInfoBean
        // row stored through LitePal when that is empty.
        String uid = Constants.UID;
        if (TextUtil.stringIsNull(uid)) {
            List<UserInfoBean> infoList = DataSupport
                    .findAll(UserInfoBean.class);
            if (infoList != null && infoList.size() > 0) {
                uid = infoList.get(0).getUid();
            }
        }
        // With no id from either source, only the login dialog opens and no card is created in
        // this call.
        if (TextUtil.stringIsNull(uid)) {
            dialog = new LoginDialog(context, mHandler);
            dialog.show();
        } else {
            // The old event id is removed before the new one is saved, so the preference only ever
            // holds the latest appscreatveid.
            SharedPreferenceUtil.removeString(context, Constants.EVENT_ID);
            SharedPreferenceUtil.saveString(context, Constants.EVENT_ID, appscreatveid);
            // Type "1" starts the electronic-card template flow and "0" opens the recorder. Any
            // other value, or an empty type, does nothing beyond saving the event id.
            if (TextUtil.stringIsNotNull(type)) {
                if (type.equals("1")) {
                    //电子请帖
                    getTempleteInfo(appscardid);
                } else if (type.equals("0")) {
                    //视频请帖
                    context.startActivity(new Intent(context, MediaRecorderActivity.class));
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (dialog != null) {
                dialog.cancleDialog();
            }
        }
    };

    // ----------------页面跳转
    public void showView(String id, String type) {
        getPreviewInfo(id, "", "");
    }

    private MyAsyncTask<TempletBean> myAsyncTask;

    // 电子喜帖预览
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
                SharedPreferenceUtil.saveString(context, "maincolor", result.getJson().getMaincolor());
                SharedPreferenceUtil.saveString(context, "additioncolor", result.getJson().getAdditioncolor());
                downXitie(result);
            }
        };
        myAsyncTask.execute();
    }

    //下载模板图片后打开喜帖预览
    public void downXitie(final TempletBean result) {
        if (result.getJson().getJsonstr() != null) {
            List<TempletPageBean> listUrl = result.getJson().getJsonstr().getJson();
            List<String> listString = new ArrayList<String>();
            for (int i = 0; i < listUrl.size(); i++) {
                listString.add("http://www.wedding-app.example/" + listUrl.get(i).getPic());
                listString.add("http://www.wedding-app.example/" + listUrl.get(i).getCover());
                listString.add("http://www.wedding-app.example/" + listUrl.get(i).getModel());
            }
            //加三张贴图,房子，烟花，gift
            String temp_name = result.getJson().getTemp_name_en();
            listString.add(ConnectionUtil.addPathOthers(temp_name, 0));
            listString.add(ConnectionUtil.addPathOthers(temp_name, 1));
            listString.add(ConnectionUtil.addPathOthers(temp_name, 2));

            listString.add(ConnectionUtil.addMVImgPath(temp_name, 0));
            listString.add(ConnectionUtil.addMVImgPath(temp_name, 1));

            LogUtil.e("---------------listString------------------" + listString.toString());

            FileUploadAndDownLoad fileUploadAndDownLoad = new FileUploadAndDownLoad(context);
            fileUploadAndDownLoad.downLoad(listString, new FileUploadAndDownLoad.OnWorkEnd() {
                @Override
                public void successWork(boolean success) {
                    // The preview opens only when the download reports success, and the template
                    // JSON goes with it as a Serializable extra.
                    if (success) {
                        //表示没有更改，不需要重新去拿组图
                        SharedPreferenceUtil.saveBoolean(context, "updateweddingcard", false);
                        Intent intent = new Intent(context, WeddingPreviewActivity.class);
                        Bundle budle = new Bundle();
                        budle.putSerializable("TempletJsonBean", result.getJson());
                        intent.putExtras(budle);
                        context.startActivity(intent);
                    }
                }

                @Override
                public void successProcess(int fileProcess, String resultBack, String weight) {
                }
            }, "正在加载中");
        }
    }

    private MyAsyncTask<XitieAllInfo> previewInfoTask;

    /**
     * 由喜帖id查喜帖信息并下载本地图片
     *
     * @param xitieID
     * @param nickName
     * @param userPic
     */
    public void getPreviewInfo(final String xitieID, final String nickName, final String userPic) {
        Map<String, Object> xitieParams = new HashMap<String, Object>();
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

    /**
     * Shared between downFiles, which fills it, and go2AllPreView, which removes entries from its
     * end in place.
     */
    private ArrayList<String> listStrings;

    /**
     * Builds the download list from the card data: one URL per page, using pic when it is
     * non-empty and bj_url otherwise. The five template asset URLs come next, then one thumbnail
     * per moreXitieBean entry when that bean is given.
     */
    private void downFiles(final XitieAllInfo result, final String xitieID,
                           final GetMoreXitieBean moreXitieBean, final String nickName, final String userPic) {
        final ArrayList<String> previewStrings = new ArrayList<String>();
        listStrings = previewStrings;
        // The cast needs piclist to really be an ArrayList; any other List type throws
        // ClassCastException here.
        final List<XitiePageInfo> listPage = (ArrayList<XitiePageInfo>) result.getJson().getPiclist();

        for (int i = 0; i < listPage.size(); i++) {
            if (TextUtil.stringIsNotNull(listPage.get(i).getPic())) {
                listStrings.add("http://www.wedding-app.example/" + listPage.get(i).getPic());
            } else {
                listStrings.add("http://www.wedding-app.example/" + listPage.get(i).getBj_url());
            }
        }
        //加三张贴图,房子，烟花，gift,恋爱的物语
        String temp_name = result.getJson().getTemp_name_en();
        listStrings.add(ConnectionUtil.addPathOthers(temp_name, 0));
        listStrings.add(ConnectionUtil.addPathOthers(temp_name, 1));
        listStrings.add(ConnectionUtil.addPathOthers(temp_name, 2));

        listStrings.add(ConnectionUtil.addMVImgPath(temp_name, 0));
        listStrings.add(ConnectionUtil.addMVImgPath(temp_name, 1));

        //为了带祝福图下载
        if (moreXitieBean != null) {
            for (int i = 0; i < moreXitieBean.getJson().size(); i++) {
                listStrings.add(ConnectionUtil.addPath(((MoreXitieInfo) moreXitieBean.getJson().get(i))
                        .getThumb()));
            }
        }
        FileUploadAndDownLoad fileUploadAndDownLoad = new FileUploadAndDownLoad(context);
        fileUploadAndDownLoad.downLoad(listStrings, new FileUploadAndDownLoad.OnWorkEnd() {
            @Override
            public void successWork(boolean success) {
                if (success) {
                    // Points the field back at this call's own list, so go2AllPreView trims that
                    // list even if a later downFiles call has replaced listStrings in the
                    // meantime.
                    listStrings = previewStrings;
                    go2AllPreView(xitieID, (ArrayList<XitiePageInfo>) listPage, result.getJson(), moreXitieBean, nickName, userPic);
                }
            }

            @Override
            public void successProcess(int fileProcess, String resultBack, String weight) {
            }
        }, "正在加载中");
    }

    /**
     * Puts the card id, card info, trimmed URL list, pages, blessing data and user details into an
     * intent for CkeckXiTie. getMvInfo then adds the MV info and starts that activity.
     */
    public void go2AllPreView(String xitieID, ArrayList<XitiePageInfo> listPage,
                              XitieOtherInfo xitieOtherInfo, GetMoreXitieBean moreXitieBean, String nickName, String userPic) {
        final Intent intent = new Intent(context, CkeckXiTie.class);
        intent.putExtra("tid", xitieID);
        intent.putExtra("xitieInfo", xitieOtherInfo);
        //删除末尾7个路径，房子、gift等贴图不是喜帖用的
        for (int i = 0; i < 7; i++) {
            listStrings.remove(listStrings.size() - 1);
        }
        intent.putExtra("listStrings", listStrings);
        intent.putExtra("listPage", listPage);
        intent.putExtra("moreXitieList", moreXitieBean);
        intent.putExtra("nickName", nickName);
        intent.putExtra("userPic", userPic);
        Map<String, Object> myParams = new HashMap<String, Object>();
        myParams.put("tid", xitieID);
        getMvInfo(myParams, intent);
    }

    private MyAsyncTask<MyMvInfoBean> mvInfoTask;

    /**
     * 获取Mv信息
     */
    private void getMvInfo(final Map<String, Object> myParams, final Intent intent) {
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
                intent.putExtra("mvInfo", result.getJson());
                context.startActivity(intent);
            }
        };
        mvInfoTask.execute();
    }
}

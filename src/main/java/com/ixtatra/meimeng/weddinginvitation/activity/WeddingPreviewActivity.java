/*
 * Shows a swipeable preview of the wedding invitation template passed in the launching intent
 * under "TempletJsonBean". When the user taps the review button while logged in, it builds one
 * composited full-size image per page and then opens WeddingInvitationEdit. onCreate runs
 * initView, initViewSize and initEvents in that order: initView binds views and reads the screen
 * size, initViewSize loads the template and fixes the saveMaxImage folder, and initEvents builds
 * the save bean, the preview fragments and the click handlers from both. Compositing runs on one
 * worker thread per page, and mHandler opens the editor once seven pages have finished.
 */
package com.ixtatra.meimeng.weddinginvitation.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils.TruncateAt;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.utils.AppUtil;
import com.ixtatra.meimeng.utils.ImageUtils;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.LruCacheHelper;
import com.ixtatra.meimeng.utils.MaxImageView;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.utils.ToastUtil;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.utils.task.LoadingDialog;
import com.ixtatra.meimeng.weddinginvitation.adapter.PreModleFragmentAdapter;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveTemplateInfoBean;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveTemplateInnerBean;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveWeddingInfo;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletJsonBean;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletPageBean;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletPageFontBean;
import com.ixtatra.meimeng.weddinginvitation.fragment.PreFragment;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class WeddingPreviewActivity extends FragmentActivity {
    /**
     * Per-page save entries taken from saveTemplateInfoBean in initEvents.
     */
    private List<SaveTemplateInnerBean> saveList;
    /**
     * Built by changeBean from the template and handed to the editor; it is built only when the
     * template carries page JSON.
     */
    private SaveTemplateInfoBean saveTemplateInfoBean;

    /**
     * Filled from ScreenUtils in initView; its two entries scale the pager and the review button.
     */
    private int[] screenSize = new int[2];
    private TextView openText, introduce;
    private ViewPager viewPager;
    private LinearLayout review_button;
    private RelativeLayout viewPagerContainer2;
    private TextView tem_name;
    private ImageView titleback;
    private TempletJsonBean data;
    private LoadingDialog progressDialog;
    /**
     * Whether the story text is expanded; the screen starts with it collapsed.
     */
    private boolean isOpen = false;
    /**
     * One indicator per preview page, taken from the children of prview_dots; currentIndex is the
     * one drawn orange.
     */
    private ImageView[] dots;
    private int currentIndex;
    private PreModleFragmentAdapter preModleFragmentAdapter;
    /**
     * Preview fragments in pager order: one per template page, plus the MV page inserted at index
     * 7.
     */
    private List<Fragment> list = new LinkedList<Fragment>();
    /**
     * Number of finished compositing threads, changed only in mHandler on the main thread and
     * reset to 0 when it reaches 7.
     */
    private int handlerNumber;
    /**
     * Folder for composited page images, set in initViewSize to <external
     * storage>/meimeng/maxtemplate/<temp_name_en>/. changeBean reads it, so it must be set before
     * initEvents runs.
     */
    private String saveMaxImage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wedding_review);
        SysApplication.getInstance().addActivity(this);
        // Order matters: initViewSize uses review_button and screenSize from initView, and
        // initEvents needs the data and saveMaxImage that initViewSize sets.
        initView();
        initViewSize();
        initEvents();
    }

    @SuppressLint("NewApi")
    private void initEvents() {
        // Without a template or its page JSON, no pages, dots or button handlers are set up; only
        // the back arrow below is wired.
        if (null != data) {
            if (data.getJsonstr() != null) {

                saveTemplateInfoBean = changeBean(data);
                saveList = saveTemplateInfoBean.getList();
                // The leading spaces indent the first line of the story.
                introduce.setText("      " + data.getTemp_story());
                initDots();
                // One preview fragment per template page showing its cover image; "ismv" false
                // marks a still page.
                for (int i = 0; i < data.getJsonstr().getJson().size(); i++) {

                    PreFragment fragment = new PreFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("ismv", false);
                    bundle.putString(
                            "preImageUrl",
                            ConnectionUtil.addPath(data.getJsonstr().getJson()
                                    .get(i).getCover()));
                    fragment.setArguments(bundle);
                    list.add(fragment);


                }
                // The extra MV page goes in at index 7, after the first seven pages. The list must
                // already hold at least seven pages, or the insert throws
                // IndexOutOfBoundsException. With exactly seven pages it lands last, giving eight
                // pages to match the eight dots from initDots.
                PreFragment fragment = new PreFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("ismv", true);
                bundle.putString("preImageUrl", ConnectionUtil.addMVImgPath(
                        data.getTemp_name_en(), 1));
                System.out.println("=======imageurl========"
                        + ConnectionUtil.addMVImgPath(data.getTemp_name_en(),
                        1));
                fragment.setArguments(bundle);
                list.add(7, fragment);

                preModleFragmentAdapter = new PreModleFragmentAdapter(
                        getSupportFragmentManager(), list);

                LayoutParams lp = viewPager.getLayoutParams();

                // The pager is scaled from screenSize. With {1080, 1920} it becomes 1230 px high
                // (1920 × 0.641 = 1230.72, truncated) and 689 px wide (1080 × 0.6388 = 689.9).
                lp.height = (int) (screenSize[1] * 0.641);
                lp.width = (int) (screenSize[0] * 0.6388);
                viewPager.setLayoutParams(lp);
                // Keeping two pages alive on each side and not clipping children lets the
                // neighbouring pages show beside the narrower centre page.
                viewPager.setOffscreenPageLimit(2);
                viewPager
                        .setPageMargin(getResources().getDimensionPixelSize(
                                R.dimen.page_distence));
                viewPager.setClipChildren(false);
                viewPager.setAdapter(preModleFragmentAdapter);
                viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

                // Touches on the surrounding container are forwarded to the pager, so swipes on
                // the visible side pages also turn pages.
                viewPagerContainer2.setOnTouchListener(new OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return viewPager.dispatchTouchEvent(event);
                    }
                });
                review_button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The dialog is created once and made non-cancellable so the user waits
                        // for compositing. mHandler dismisses it after the seventh image; when the
                        // user is not logged in it is dismissed at once here.
                        if (progressDialog == null) {
                            progressDialog = new LoadingDialog(
                                    WeddingPreviewActivity.this, "加载请柬数据中...");
                            progressDialog.setCancelable(false);

                        }
                        progressDialog.show();
                        if (AppUtil.isLogin(WeddingPreviewActivity.this)) {
                            handlImageBitmap();
                        } else {
                            progressDialog.dismiss();
                        }

                    }
                });
                // Toggles the story between a two-line ellipsized view and its full length.
                openText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isOpen) {
                            introduce.setMaxLines(2);
                            introduce.setEllipsize(TruncateAt.END);
                            openText.setText("展开全文");
                            isOpen = false;
                        } else {
                            introduce.setMaxLines(Integer.MAX_VALUE);
                            openText.setText("收起全文");
                            isOpen = true;
                        }

                    }
                });
            }
        }
        // Leaving the preview clears the stored EVENT_ID before finishing, as the back key does in
        // onKeyDown.
        titleback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View paramView) {
                SharedPreferenceUtil.removeString(
                        WeddingPreviewActivity.this, Constants.EVENT_ID);
                finish();
            }
        });

    }

    /**
     * Reuses earlier composites when the template's folder exists and holds exactly seven entries.
     * Any other count, or a missing folder, starts compositing again.
     */
    protected void handlImageBitmap() {
        File file = new File(saveMaxImage);
        if (file.exists() && file.isDirectory() && file.listFiles().length == 7) {
            go2XitieEdit();
            return;
        }
        maxImage();
    }

    /**
     * Passes the template and its save bean to WeddingInvitationEdit with newModel true, then
     * finishes so back does not return to the preview.
     */
    private void go2XitieEdit() {
        Intent intent = new Intent(WeddingPreviewActivity.this,
                WeddingInvitationEdit.class);
        intent.putExtra("newModel", true);
        intent.putExtra("TempletJsonBean", data);
        intent.putExtra("saveTemplateInfoBean", saveTemplateInfoBean);
        startActivity(intent);
        finish();
    }

    /**
     * Starts a thread for each of the first seven pages (indices 0–6); later pages get no
     * composite. Each thread loads the page's pic as the bottom layer and its model as the top,
     * merges them, and caches the result in memory under the hashed file path. It then writes it
     * to saveMaxImage as <temp_name_en>_<i+1>.png, so page index 0 becomes <temp_name_en>_1.png.
     */
    private void maxImage() {
        int imgNum = data.getJsonstr().getJson().size();
        for (int j = 0; j < imgNum; j++) {

            // Copied to a final local so the anonymous Runnable can capture it.
            final int i = j;
            if (i <= 6) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Bitmap bottom = ImageUtils.getBitmapWithoutHandle(
                                    data.getJsonstr().getJson().get(i).getPic(),
                                    WeddingPreviewActivity.this);
                            Bitmap top = ImageUtils
                                    .getBitmapWithoutHandle(data.getJsonstr()
                                                    .getJson().get(i).getModel(),
                                            WeddingPreviewActivity.this);
                            Bitmap newSaveBitmap = MaxImageView
                                    .compositeImagesWithoutHandle(bottom, top);

                            LruCacheHelper
                                    .getInstance()
                                    .addBitmapToMemoryCache(
                                            LruCacheHelper.hashKeyForDisk(new StringBuilder(
                                                    saveMaxImage).append(
                                                    data.getTemp_name_en())
                                                    .append("_").append(i + 1)
                                                    .append(".png").toString()),
                                            newSaveBitmap);
                            ImageUtils.saveBitmap2Dir(new StringBuilder(
                                            saveMaxImage)
                                            .append(data.getTemp_name_en())
                                            .append("_").append(i + 1)
                                            .append(".png").toString(),
                                    newSaveBitmap);
                            // Each thread pings mHandler only after its file is written; mHandler
                            // counts the pings on the main thread and acts on the seventh.
                            mHandler.sendEmptyMessage(1);
                            // The source bitmaps are recycled only after the merged bitmap has
                            // been cached and saved.
                            top.recycle();
                            bottom.recycle();
                        } catch (Exception e) {
                            // On any failure this thread sends no completion message, so fewer
                            // than seven arrive; deleteFile removes the output and closes the
                            // screen.
                            deleteFile();
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Deletes each file in <external storage>/meimeng/template/ whose name contains
     * "<temp_name_en>_", tells the user loading failed, and finishes. listFiles returns null when
     * the folder is missing, and the loop guard covers that case.
     */
    private void deleteFile() {
        File file = new File(Environment.getExternalStorageDirectory()
                + "/meimeng/template/");
        File[] files = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().contains(
                        data.getTemp_name_en() + "_");

            }
        });
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].exists()) {
                files[i].delete();
            }
        }
        ToastUtil.showLongToastMessage(this, "请柬数据加载失败，请重新尝试");
        finish();
    }

    /**
     * Bound to the thread that creates the activity, so the counter below changes on one thread
     * only; each empty message marks one finished page.
     */
    Handler mHandler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            // The pre-increment makes the seventh message bring handlerNumber to 7. The dialog
            // then closes, the counter resets and the editor opens once.
            if (7 == ++handlerNumber) {
                progressDialog.dismiss();
                handlerNumber = 0;
                go2XitieEdit();
            }
        }
    };

    /**
     * Builds the editor's save bean. Template identity and colours go into SaveWeddingInfo, with
     * an empty local id. Each page gets a remote pic URL, its index, its composite path in
     * saveMaxImage and a fresh random PNG path under /meimeng/cacheimageview/. The list and
     * piclist are set again on every pass, so the values left after the last page remain.
     */
    private SaveTemplateInfoBean changeBean(TempletJsonBean data) {
        SaveTemplateInfoBean saveTemplateInfoBean = new SaveTemplateInfoBean();
        List<SaveTemplateInnerBean> savaList = new ArrayList<SaveTemplateInnerBean>();
        SaveWeddingInfo info = new SaveWeddingInfo();
        info.setTempid(data.getTempid());
        info.setTname(data.getTemp_name());
        info.setTempname(data.getTemp_name_en());
        info.setMaincolor(data.getMaincolor());
        info.setAdditioncolor(data.getAdditioncolor());
        saveTemplateInfoBean.setInfo(info);
        saveTemplateInfoBean.setLocalTid("");
        for (int i = 0; i < data.getJsonstr().getJson().size(); i++) {
            SaveTemplateInnerBean savaBean = new SaveTemplateInnerBean();
            savaBean.setModelPath("http://www.wedding-app.example/"
                    + data.getJsonstr().getJson().get(i).getPic());
            // The position is zero-based while the composite number is one-based: page 0 pairs
            // with <temp_name_en>_1.png.
            savaBean.setModlePosition(i + "");
            savaBean.setBothPath(saveMaxImage + data.getTemp_name_en() + "_"
                    + (i + 1) + ".png");
            savaBean.setSavePath(Environment.getExternalStorageDirectory()
                    + "/meimeng/cacheimageview/" + UUID.randomUUID() + ".png");
            savaList.add(savaBean);
            saveTemplateInfoBean.setList(savaList);
            saveTemplateInfoBean.setPiclist(changeFontBeanData(data.getJsonstr()
                    .getJson()));
        }
        return saveTemplateInfoBean;
    }

    /**
     * 为每页的TempletPageFontBean设置 bj 字段值
     */
    private List<TempletPageFontBean> setBjToBean(List<TempletPageBean> jsonstr) {
        // Creates one bean per page with bj set to the one-based page number as a string, so three
        // pages give "1", "2" and "3". Every other field stays unset until changeFontBeanData
        // fills it.
        List<TempletPageFontBean> fontBeanList = new ArrayList<TempletPageFontBean>();
        for (int i = 0; i < jsonstr.size(); i++) {
            TempletPageFontBean fontBean = new TempletPageFontBean();
            fontBean.setBj(i + 1 + "");
            fontBeanList.add(fontBean);
        }
        LogUtil.e("------------fontBeanList----------------" + fontBeanList);
        return fontBeanList;
    }

    /**
     * 将字段处理成用“|”分隔的字段
     */
    private List<TempletPageFontBean> changeFontBeanData(List<TempletPageBean> jsonstr) {

        // Starts from the bj-numbered beans so that index i lines up with page i of jsonstr.
        List<TempletPageFontBean> fontBeanList = setBjToBean(jsonstr);
        for (int i = 0; i < jsonstr.size(); i++) {
            TempletPageFontBean fontBean = fontBeanList.get(i);
            List<TempletPageFontBean> fontList = jsonstr.get(i).getWords_arr();
            StringBuffer pos1 = new StringBuffer();
            StringBuffer pos2 = new StringBuffer();
            StringBuffer words = new StringBuffer();
            StringBuffer wordSize = new StringBuffer();
            StringBuffer wordFont = new StringBuffer();
            StringBuffer wordColor = new StringBuffer();
            StringBuffer wordFormat = new StringBuffer();


            // A page whose words_arr is null or empty gets an empty string in every field.
            if (fontList != null && fontList.size() > 0) {

                // Each field joins the page's text entries with "|" and leaves no trailing
                // separator. For example, pos1 values 10, 20 and 30 give "10|20|30".
                for (int j = 0; j < fontList.size(); j++) {
                    if (j == fontList.size() - 1) {
                        pos1.append(fontList.get(j).getPos1());
                        pos2.append(fontList.get(j).getPos2());
                        words.append(fontList.get(j).getWords());
                        wordSize.append(fontList.get(j).getWord_size());
                        wordFont.append(fontList.get(j).getWord_font());
                        wordColor.append(fontList.get(j).getWord_color());
                        wordFormat.append(fontList.get(j).getWord_format());
                    } else {
                        pos1.append(fontList.get(j).getPos1() + "|");
                        pos2.append(fontList.get(j).getPos2() + "|");
                        words.append(fontList.get(j).getWords() + "|");
                        wordSize.append(fontList.get(j).getWord_size() + "|");
                        wordFont.append(fontList.get(j).getWord_font() + "|");
                        wordColor.append(fontList.get(j).getWord_color() + "|");
                        wordFormat.append(fontList.get(j).getWord_format() + "|");
                    }
                }
            }
            fontBean.setPos1(pos1.toString());
            fontBean.setPos2(pos2.toString());
            fontBean.setWords(words.toString());
            fontBean.setWord_size(wordSize.toString());
            fontBean.setWord_font(wordFont.toString());
            fontBean.setWord_color(wordColor.toString());
            fontBean.setWord_format(wordFormat.toString());
            fontBeanList.set(i, fontBean);
            LogUtil.e("-------fontBean-----fontBean-----fontBean------"
                    + fontBean);
        }
        return fontBeanList;
    }

    private void initViewSize() {
        Intent intent = getIntent();

        // The launching intent must carry a TempletJsonBean extra, because data is used right
        // after this.
        data = (TempletJsonBean) intent.getExtras().getSerializable(
                "TempletJsonBean");
        LinearLayout alltitle = (LinearLayout) findViewById(R.id.wedding_top);
        TitleManager titleManager = new TitleManager(
                WeddingPreviewActivity.this, alltitle);
        titleManager.setTtileHeight();
        titleManager.setLeftClick();
        titleManager.setTitleTextLeft(data.getTemp_name());
        tem_name.setText(data.getTemp_name());
        // Per-template folder for composites; the trailing slash lets file names be appended
        // directly.
        saveMaxImage = Environment.getExternalStorageDirectory()
                + "/meimeng/maxtemplate/" + data.getTemp_name_en() + "/";
        LayoutParams bparames = review_button
                .getLayoutParams();
        // Both button sizes come from screenSize[0]. With 1080 the button is 130 px high (1080 ×
        // 0.121 = 130.68) and 696 px wide (1080 × 0.645 = 696.6).
        bparames.height = (int) (screenSize[0] * 0.121);
        bparames.width = (int) (screenSize[0] * 0.645);
        review_button.setLayoutParams(bparames);

    }

    /**
     * 初始化View
     */
    private void initView() {
        openText = (TextView) findViewById(R.id.open_text);
        introduce = (TextView) findViewById(R.id.introduce);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Read here so initViewSize and initEvents can scale views from it.
        screenSize = ScreenUtils.getScreenSize(this);
        review_button = (LinearLayout) findViewById(R.id.review_button);
        viewPagerContainer2 = (RelativeLayout) findViewById(R.id.viewPagerContainer2);
        tem_name = (TextView) findViewById(R.id.tem_name);
        titleback = (ImageView) findViewById(R.id.title_back);
    }

    private void initDots() {
        // One dot more than the template's page count covers the MV page, so prview_dots must hold
        // at least that many ImageView children. All dots start yellow, then the first is set
        // orange.
        int length = data.getJsonstr().getJson().size() + 1;
        LinearLayout ll = (LinearLayout) findViewById(R.id.prview_dots);
        dots = new ImageView[length];
        for (int i = 0; i < length; i++) {
            dots[i] = (ImageView) ll.getChildAt(i);
            dots[i].setBackgroundResource(R.drawable.yellow);
        }
        currentIndex = 0;
        dots[currentIndex].setBackgroundResource(R.drawable.orange);
    }

    private void setCurrentDot(int position) {
        int length = data.getJsonstr().getJson().size() + 1;
        // Positions out of range and the one already highlighted are ignored; otherwise the orange
        // moves to the new page.
        if (position < 0 || position > length - 1 || currentIndex == position) {
            return;
        }
        dots[position].setBackgroundResource(R.drawable.orange);
        dots[currentIndex].setBackgroundResource(R.drawable.yellow);
        currentIndex = position;
    }

    /**
     * Keeps the dots in step with the pager and redraws the container while pages slide.
     */
    public class MyOnPageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            setCurrentDot(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            if (viewPagerContainer2 != null) {
                // Redrawn on each scroll step so the unclipped side pages are repainted as they
                // move.
                viewPagerContainer2.postInvalidate();
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back clears the stored EVENT_ID and finishes, matching the title back arrow; every other
        // key keeps the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SharedPreferenceUtil.removeString(WeddingPreviewActivity.this,
                    Constants.EVENT_ID);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}

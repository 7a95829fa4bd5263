/*
 * Shows the invitation share screen, whose title bar's left text opens a share dialog over the
 * root layout. onCreate runs initView before initEvents because the click handler passes that root
 * layout to ShareService.
 */
package com.ixtatra.meimeng.weddinginvitation.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.weddinginvitation.engine.ShareService;

public class WeddingShareAvtivity extends Activity {
    private LinearLayout wedding_share_mroot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.weddinginvitation_share);
        SysApplication.getInstance().addActivity(this);
        initView();
        initViewSize();
        initEvents();
    }

    private void initEvents() {
        TextView title_lefttext = (TextView) findViewById(R.id.title_lefttext);

        title_lefttext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // Each tap builds a new ShareService from this activity, the root layout and the
                // wedding_share id, then shows its dialog.
                ShareService shareService =new ShareService(WeddingShareAvtivity.this, wedding_share_mroot,R.id.wedding_share);
                shareService.showdialog();
            }
        });
    }

    /**
     * Sets the title bar height through TitleManager, along with its left click, left image, fixed
     * title text and right background.
     */
    private void initViewSize() {
        LinearLayout alltitle = (LinearLayout) findViewById(R.id.alltitle);
        TitleManager titleManager = new TitleManager(
                WeddingShareAvtivity.this, alltitle);
        titleManager.setTtileHeight();
        titleManager.setLeftClick();
        titleManager.setLeftImage(R.drawable.mine);
        titleManager.setTitleTextLeft("请柬名称");
        titleManager.setRightBackground(R.drawable.share);

    }

    private void initView() {
        wedding_share_mroot = (LinearLayout) findViewById(R.id.wedding_share_mroot);
    }
}

/*
 * Builds and shows a non-cancellable loading dialog whose layout holds a LeafLoadingView and a
 * text line. getLeafLoadingView must run first, because it creates and shows the dialog and
 * assigns the dialog and textSet fields. setTextSet and dissmissDialog use those fields and
 * otherwise throw NullPointerException. Each call builds a new dialog and replaces those fields.
 */
package com.ixtatra.meimeng.weddinginvitation.engine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.usercenter.ui.LeafLoadingView;
import com.ixtatra.meimeng.utils.AnimationUtils;
import com.ixtatra.meimeng.utils.ScreenUtils;

public class LeafProgressDialog {
    private Context mContext;
    private TextView textSet;

    private Dialog dialog;
    private AlertDialog.Builder alterBuilder;

    public LeafProgressDialog(Context context) {
        this.mContext = context;
    }

    public LeafLoadingView getLeafLoadingView() {
        LeafLoadingView leaf_loading;
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AnimationUtils.initRotateAnimation(
                false, 1500L, true, -1);
        alterBuilder = new AlertDialog.Builder(mContext);
        final RelativeLayout myLayout = (RelativeLayout) layoutInflater.inflate(
                R.layout.loading_view, null);
        // Deferred with post so it runs after the dialog has attached the layout and given it
        // LayoutParams. It then fixes the height at a third of the screen height, 640 on a
        // 1920-high screen.
        myLayout.post(new Runnable() {

            @Override
            public void run() {
                ViewGroup.LayoutParams parames = myLayout.getLayoutParams();
                parames.height=ScreenUtils.getScreenSize(mContext)[1]/3;
                myLayout.setLayoutParams(parames);
            }
        });
        alterBuilder.setView(myLayout);
        leaf_loading = (LeafLoadingView) myLayout.findViewById(R.id.icon);
        textSet = (TextView) myLayout.findViewById(R.id.set_textview);
        // With cancel turned off, back presses don't close the dialog; dissmissDialog closes it.
        alterBuilder.setCancelable(false);
        dialog = alterBuilder.show();
        return leaf_loading;
    }

    public void dissmissDialog() {
        dialog.dismiss();
    }

    public void setTextSet(String str) {
        textSet.setText(str);
    }
}

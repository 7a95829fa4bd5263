/*
 * Builds one centred, short custom toast from the R.layout.customer layout and shows it with text
 * and an image chosen by the caller. The setters only store values. The values are copied into the
 * views each time showOpen or showClose runs, so a later setter call takes effect on the next
 * show.
 */
package com.ixtatra.meimeng.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtatra.meimeng.R;

/**
 * 自定义toast

 */
public class MyToastUtils {
	private  String mTitle;
	private  int mRes;
    private  TextView mTextView;
    private  ImageView ImageView;
    private  Toast mToast;

    /**
     * The inflated layout must contain views with ids tv and imageview; otherwise those fields
     * stay null and showing the toast throws NullPointerException.
     */
    public MyToastUtils(Activity mContext) {
    	LayoutInflater inflater = mContext.getLayoutInflater();  
    	View layout=inflater.inflate(R.layout.customer, (ViewGroup)mContext.findViewById(R.id.llToast));
    	mTextView = (TextView) layout.findViewById(R.id.tv);
    	ImageView= (ImageView) layout.findViewById(R.id.imageview);
        mToast = new Toast(mContext);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(layout);
    }

    private  void setText() {
        mTextView.setText(mTitle);
    }
    private  void setImage() {
        ImageView.setImageResource(mRes);
    }

    public void setTitle(String title)
    {
    	this.mTitle=title;
    }
    public void setImageView(int res) {
    	this.mRes=res;
    }
    public  void showOpen() {
        if (mToast != null) {
            setText();
            setImage();
            mToast.show();
        }
    }
    /**
     * Performs the same steps as showOpen.
     */
    public  void showClose() {
        if (mToast != null) {
            setText();
            setImage();
            mToast.show();
        }
    }
}

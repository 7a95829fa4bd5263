/*
 * Shows a small centred loading panel with a progress bar and a text line, which callers update
 * through the progress-bar getter and setTextSet. Both constructors build and size the window at
 * once, so the dialog is ready to show as soon as it is constructed. Touches outside the panel do
 * not close it.
 */
package com.ixtatra.meimeng.usercenter.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.usercenter.engine.BlurBitmap;

public class DownloadDialog extends com.ixtatra.meimeng.usercenter.dialog.BaseDialog {
	private Context context;
	private View rootView;
	private TextView textSet;
	private ProgressBar progressBar1;

	public DownloadDialog(Context context) {
		super(context);

		this.context = context;

		dialogInit();
	}
	
	public DownloadDialog(Context context, View view, BlurBitmap blur) {
		super(context);

		this.context = context;

		dialogInit();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The order matters: setContentView must come before initLoadView looks up the child views,
	 * and sizing runs after the content is set so the layout params apply to the final window.
	 */
	private void dialogInit() {
		rootView = View.inflate(this.context, R.layout.loading_view, null);
		setContentView(rootView);
		initLoadView();
		rootView.setBackgroundResource(R.drawable.download_dialogbg);
		setDialogWidthAndHeight();
		setCanceledOnTouchOutside(false);
		init();
		addListener();
	}

	private void initLoadView() {
		textSet = (TextView) rootView.findViewById(R.id.set_textview);
		progressBar1 = (ProgressBar) rootView.findViewById(R.id.progressBar1);
	}

	public ProgressBar getLeafLoadingView() {
		return progressBar1;
	}

	/**
	 * The width is half the screen width and the height is a third of that, with integer division
	 * truncating both; a 1080-pixel-wide screen gives 540 by 180.
	 */
	private void setDialogWidthAndHeight() {
		Window window = this.getWindow();
		window.setGravity(Gravity.CENTER);
		Display display = window.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = display.getWidth() / 2;
		lp.height = lp.width/3;
		window.setAttributes(lp);
	}

	/**
	 * Requires the dialog to have been constructed, because textSet is only assigned during
	 * dialogInit.
	 */
	public void setTextSet(String str) {
		textSet.setText(str);
	}

	@Override
	protected void init() {
	}

	@Override
	protected void addListener() {

	}

	@Override
	public void onClick(View v) {

	}
}

/*
 * Base activity that gives every subclass the same screen: a title bar with left, center and right
 * text and image slots and a bottom line, above a content container. onCreate hides the window
 * title, registers the activity with SysApplication and installs view_main. It then looks up the
 * title views, sizes the bar from the screen height and makes the left image finish the activity.
 * The setContentView overrides send every layout other than view_main into main_view. Subclasses
 * must therefore call them after super.onCreate, once main_view is set. LoadNetDataTask wraps
 * MyAsyncTask: execInBackground runs in before, and its result is handed to setView in after.
 */
package com.ixtatra.meimeng;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;

public class AbstractActivity extends Activity
{

	protected ViewGroup title_parentlayout, main_view;
	protected ImageView title_leftimageview, title_rightimageview,
			title_centerimageview;
	protected TextView title_lefttextview, title_righttextview,
			title_centertextview;
	protected View title_bottomline;

	/**
	 * Filled by ScreenUtils in setTitleSize; element 1 is used as the base for the title height.
	 */
	protected int[] screenSizes;
	public View abstractView; // 统一主页

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SysApplication.getInstance().addActivity(this);

		// Goes through the overridden setContentView's view_main branch, and it must run before
		// initActivityViews, because findViewById needs the inflated layout.
		setContentView(R.layout.view_main);
		this.initActivityViews(); // 初始化要用的资源视图
		this.setTitleSize();
		this.setTitleEvent();
	}

	private void setTitleEvent()
	{
		this.title_leftimageview.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	protected void setTitleLeftTextView(String titleFonts)
	{
		this.title_lefttextview.setText(titleFonts);
	}

	protected void setTitleCenterTextView(String titleFonts)
	{
		this.title_centertextview.setText(titleFonts);
	}

	protected void setTitleRightTextView(String titleFonts)
	{
		this.title_righttextview.setText(titleFonts);
	}

	protected void setTitleLeftImageView(int iamgeID)
	{
		this.title_leftimageview.setImageResource(iamgeID);
	}

	protected void setTitleCenterImageView(int iamgeID)
	{
		this.title_centerimageview.setImageResource(iamgeID);
	}

	protected void setTitleRightImageView(int iamgeID)
	{
		this.title_rightimageview.setImageResource(iamgeID);
	}

	protected void setTitleBottomLineisVisible(boolean isVisible)
	{
		if (isVisible)
		{
			this.title_bottomline.setVisibility(View.VISIBLE);
		} else
		{
			// INVISIBLE rather than GONE keeps the line's space, so the content below does not
			// shift when it is hidden.
			this.title_bottomline.setVisibility(View.INVISIBLE);
		}
	}

	private void setTitleSize()
	{
		this.screenSizes = ScreenUtils.getScreenSize(this);

		ViewGroup.LayoutParams layoutParams = this.title_parentlayout
				.getLayoutParams();
		// The bar is 7.4% of screenSizes[1], truncated by the cast: for example, 1920 * 0.074 =
		// 142.08 gives 142.
		layoutParams.height = (int) (this.screenSizes[1] * 0.074);
		this.title_parentlayout.setLayoutParams(layoutParams);
	}

	private void initActivityViews()
	{
		title_parentlayout = (ViewGroup) findViewById(R.id.title_parentlayout);
		main_view = (ViewGroup) findViewById(R.id.main_view);

		title_lefttextview = (TextView) findViewById(R.id.title_lefttextview);
		title_centertextview = (TextView) findViewById(R.id.title_centertextview);
		title_righttextview = (TextView) findViewById(R.id.title_righttextview);

		title_leftimageview = (ImageView) findViewById(R.id.title_leftimageview);
		title_centerimageview = (ImageView) findViewById(R.id.title_centerimageview);
		title_rightimageview = (ImageView) findViewById(R.id.title_rightimageview);
		title_bottomline = findViewById(R.id.title_bottomline);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		if (layoutResID == R.layout.view_main)
		{
			// 设置主视图时，交给父类直接设置到窗口
			abstractView = LayoutInflater.from(this).inflate(layoutResID, null);
			super.setContentView(abstractView);
		} else
		{
			// Only one content layout is kept, so a second call replaces the first instead of
			// stacking below it.
			main_view.removeAllViews();
			// Inflating with a null parent drops the root's layout_* attributes, so fill-parent
			// params are set by hand on the next lines.
			View inflate = this.getLayoutInflater().inflate(layoutResID, null);
			final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			inflate.setLayoutParams(layoutParams);
			main_view.addView(inflate);
		}
	}

	@Override
	public void setContentView(View view)
	{
		// The view is added with its own params or the container's defaults, not forced to fill.
		main_view.removeAllViews();
		main_view.addView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params)
	{
		main_view.removeAllViews();
		main_view.addView(view,params);
	}

	/**
	 * Inner, non-static class, so each instance is tied to the activity that created it and runs
	 * its task with that activity.
	 */
	public abstract class LoadNetDataTask<Result>
	{
		public void loadDataFromNet()
		{
			new MyAsyncTask<Result>(AbstractActivity.this)
			{

				@Override
				public Result before(Void... params) throws Exception
				{
					return LoadNetDataTask.this.execInBackground();
				}

				@Override
				public void after(Result result)
				{
					LoadNetDataTask.this.setView(result);
				}

				@Override
				public void exception()
				{
				}
			}.execute();
		}

		public abstract Result execInBackground() throws Exception;

		public abstract void setView(Result result);
	}

}

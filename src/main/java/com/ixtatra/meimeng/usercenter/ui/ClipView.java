/*
 * Draws the cropping overlay: a translucent dark shade around a clear, vertically centred window,
 * with a 2-pixel white border around that window. The constructor computes refcHeight once from
 * the screen height minus the status bar. onDraw uses refcHeight as the window height inside
 * PhotoSelectActivity and the view width everywhere else, so the window is square there. The
 * window always spans the full width.
 */
package com.ixtatra.meimeng.usercenter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixtatra.meimeng.usercenter.activity.PhotoSelectActivity;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.ScreenUtils;

/**
 * 裁剪框视图：绘制四周阴影和裁剪区域边线
 */
public class ClipView extends View {
	/**
	 * A single Paint is reused: it is set to the shade colour for the rectangles, then to white
	 * with a stroke width for the border lines.
	 */
	private Paint mPaint = new Paint();
	//屏幕的长、宽 高
	private int[] screenSize;
	//状态栏的高度
	private int stateHeight;
	//裁剪区域的高度
	private int refcHeight;
	
	/**
	 * At 0, the left shade spans 0..0 and the right shade spans width..width, so both are empty
	 * and only the top and bottom shading shows.
	 */
	public static final int BORDERDISTANCE = 0;

	public ClipView(Context context) {
		this(context, null);
	}

	public ClipView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		screenSize =ScreenUtils.getScreenSize(context);
		stateHeight =ScreenUtils.getStatusHeight(context);
		// Example: with a 1920-pixel screen and a 60-pixel status bar, refcHeight = (int)(1860 ×
		// 0.4068) = 756.
		refcHeight =(int)((screenSize[1] -stateHeight) * 0.4068);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// With BORDERDISTANCE at 0 the shading leaves a width × clipHeight box clear, centred
		// vertically, and the white lines frame the same box: a square for the head picture, the
		// refcHeight of the background picture in PhotoSelectActivity.
		int borderlength = width - BORDERDISTANCE * 2;
		int clipHeight = getContext() instanceof PhotoSelectActivity ? refcHeight : borderlength;

		// Example for the square case: with width 1080 and height 1600, the top shade covers y
		// 0..260 and the bottom shade covers y 1340..1600.
		mPaint.setColor(0xaa000000);
		// 画上面阴影
		canvas.drawRect(0, 0, width, (height - clipHeight) / 2, mPaint);
		// 画下面阴影
		canvas.drawRect(0, (height + clipHeight) / 2, width, height, mPaint);
		// 画左边阴影
		canvas.drawRect(0, (height - clipHeight) / 2, BORDERDISTANCE,
				(height + clipHeight) / 2, mPaint);
		// 画右边阴影
		canvas.drawRect(borderlength + BORDERDISTANCE,
				(height - clipHeight) / 2, width, (height + clipHeight) / 2,
				mPaint);
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(2);
		LogUtil.e("y的坐标是" + (height - refcHeight) / 2);
		// 画上面横边
		canvas.drawLine(0, (height - clipHeight) / 2, borderlength + BORDERDISTANCE,
				(height - clipHeight) / 2, mPaint);
		// 画下面横边
		canvas.drawLine(0, (clipHeight + height) / 2, borderlength
				+ BORDERDISTANCE, (clipHeight + height) / 2, mPaint);
		// 画左边竖边
		canvas.drawLine(0, (height - clipHeight) / 2,  0, (clipHeight + height) / 2, mPaint);
		// 画右边竖边
		canvas.drawLine(borderlength + BORDERDISTANCE,
				(height - clipHeight) / 2,  borderlength + BORDERDISTANCE, (clipHeight + height) / 2, mPaint);
	}
}

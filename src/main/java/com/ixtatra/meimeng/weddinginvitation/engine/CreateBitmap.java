/*
 * Draws a full-screen promotional image in code: a centred app logo and name, a heading, three
 * invitation thumbnails between two grey rules, a caption, and a button with its label. The
 * constructor runs init, which measures the screen and decodes the three drawable resources once.
 * Each getBitmap call then builds a new ARGB_8888 bitmap from those fields. Every position is a
 * fraction of the usable width or height, so the layout scales with the device. The logo and the
 * thumbnails go through compositeImages, which scales a source by width ratio into a canvas of
 * fixed size.
 */
package com.ixtatra.meimeng.weddinginvitation.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.utils.ScreenUtils;

import java.math.BigDecimal;

/**
 * 生成Bitmap
 *
 */
public class CreateBitmap {
	/**画笔*/
	private Paint mPaint;
	/**上下文*/
	private Context mContext;
	/**屏幕适配尺寸*/
	private int[] screenSize;
	/**logo图标*/
	private Bitmap mlogoBitmap;
	/**logo名称*/
	private String appName;
	private Rect boundappName;
	/**邀请函图标*/
	private Bitmap xitieBitmap;
	/**查看更多Xitie**/
	private String moreXitie;
	private Rect boundmoreXitie;
	private String myXitie;
	private Rect boundMyXitie;
	private Bitmap mbtnBitmap;
	private String create;
	private Rect boundcreate;
	
	
	
	public CreateBitmap(Context mContext) {
		init(mContext);
	}
	
	/**
	 * Returns a new bitmap on each call. The shared mPaint keeps its last colour and text size, so
	 * after the first call it still holds size 30, and that size then applies to every text drawn
	 * in later calls.
	 */
	public Bitmap getBitmap(){
		//创建画布
		Bitmap desBitmap = Bitmap.createBitmap(screenSize[0], screenSize[1], Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(desBitmap);
		// The logo is a square about a quarter of the width wide; on a 720-pixel-wide screen
		// logoSize is (int)(720*0.25625)=184, and the logo is centred at x=(720-184)/2=268.
		int logoSize = (int) (screenSize[0]*0.25625);
		canvas.drawBitmap(compositeImages(mlogoBitmap, new int[]{logoSize,logoSize}), (screenSize[0]-logoSize)/2, (float) (screenSize[1]*0.080291), null);
		mPaint.setColor(Color.parseColor("#f89406"));
		// getTextBounds fills the reused Rect with the measured text box so the next line can
		// centre the text horizontally; the x is integer-divided, so an odd remainder rounds down.
		mPaint.getTextBounds(appName, 0, appName.length(), boundappName);
		canvas.drawText(appName, (screenSize[0]-boundappName.width())/2, (float) (screenSize[1]*0.267639), mPaint);
		mPaint.setColor(Color.parseColor("#53281d"));
		mPaint.getTextBounds(moreXitie, 0, moreXitie.length(), boundmoreXitie);
		canvas.drawText(moreXitie, (float) (screenSize[0]*0.05833), (float) (screenSize[1]*0.347931), mPaint);
		mPaint.getTextBounds(myXitie, 0, myXitie.length(), boundMyXitie);
		canvas.drawText(myXitie, (screenSize[0]-boundMyXitie.width())/2, (float) (screenSize[1]*0.812652), mPaint);
		mPaint.setColor(Color.parseColor("#c9c9c9"));
		canvas.drawLine((float) (screenSize[0]*0.02915), (float) (screenSize[1]*0.405109), (float) (screenSize[0]*0.97085), (float) (screenSize[1]*0.405109), mPaint);
		canvas.drawLine((float) (screenSize[0]*0.02915), (float) (screenSize[1]*0.744525), (float) (screenSize[0]*0.97085), (float) (screenSize[1]*0.744525), mPaint);
		// All three thumbnails share one target size and one y, differing only in x;
		// compositeImages is called once per thumbnail, so the source is rescaled three times.
		int[] thumImage = new int[]{(int) (screenSize[0]*0.2875),(int) (screenSize[1]*0.29197)};
		canvas.drawBitmap(compositeImages(xitieBitmap, thumImage),  (float) (screenSize[0]*0.0520833), (float) (screenSize[1]*0.42822), null);
		canvas.drawBitmap(compositeImages(xitieBitmap, thumImage), (float) (screenSize[0]*0.36041), (float) (screenSize[1]*0.42822), null);
		canvas.drawBitmap(compositeImages(xitieBitmap, thumImage),(float) (screenSize[0]*0.66875), (float) (screenSize[1]*0.42822), null);
		// The button bitmap is drawn at its decoded size, not scaled to the screen, and is only
		// centred horizontally.
		canvas.drawBitmap(mbtnBitmap, (screenSize[0]-mbtnBitmap.getWidth())/2, (float) (screenSize[1]*0.871046), null);
		mPaint.setColor(Color.WHITE);
		// The label is drawn white at a fixed 30 pixels over the button, with its y taken as a
		// fraction of the height like the rest.
		mPaint.setTextSize(30.0F);
		mPaint.getTextBounds(create, 0, create.length(), boundcreate);
		canvas.drawText(create,  (screenSize[0]-boundcreate.width())/2, (float) (screenSize[1]*0.92318), mPaint);
		return desBitmap;
	}
	
	/**
	 * Measures the usable area as screen width by screen height minus the status bar, so the
	 * canvas matches the area below that bar. It also decodes the logo, button and invitation
	 * drawables once and allocates the Rects reused for text measuring.
	 */
	private void init(Context mContext){
		/**适配屏幕*/
		this.screenSize = new int[]{ScreenUtils.getScreenSize(mContext)[0],ScreenUtils.getScreenSize(mContext)[1]-ScreenUtils.getStatusHeight(mContext)};
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		this.mContext = mContext;
		mlogoBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.show_appicon);
		mbtnBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.show_btn);
		xitieBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.invitation_bg);
		appName = "喜帖app";
		boundappName = new Rect();
		moreXitie = "更多热门请柬";
		boundmoreXitie = new Rect();
		myXitie = "创建我的专属请柬";
		boundMyXitie = new Rect();
		create = "点我创建";
		boundcreate = new Rect();
	}
	
	/**
	 * 利用Matrix类对图片进行缩小
	 *
	 * @param bitmap 输入要缩放的Bitmap
	 * @param size   比列
	 * @return 缩放后的Bitmap
	 */
	private Bitmap small(Bitmap bitmap, float size) {
	    // 声明一个Matrix
	    Matrix matrix = new Matrix();
	    /**
	     * Matrix的postScale(float sx, float sy):
	     *          执行缩放操作
	     * 参数的含义：
	     *      sx：缩放这个bmp时，x方向的缩放比
	     *      sy：缩放这个bmp时，y方向的缩放比
	     *  实例中采用相同的缩放比，我们也可以实现不同的缩放比
	     */
	    matrix.postScale(size, size); //长和宽放大缩小的比例
	    // createBitmap with a matrix and filtering set to true returns a new, smoothly resampled
	    // bitmap of about width*size by height*size.
	    Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	    return resizeBmp;
	}
	
	/**
	 * Scales the source uniformly by targetWidth/sourceWidth and draws it at the top-left of a
	 * transparent canvas of the target size. The height ratio is ignored, so a taller result is
	 * clipped at the bottom and a shorter one leaves the rest transparent. Example: a 414-wide
	 * source drawn into 207 gets scale 0.5.
	 */
	private Bitmap compositeImages(Bitmap downBitmap,int[] thumImage) {
	    /**
	     * 创建目标尺寸的图片
	     *
	     * 第一个参数：创建图片的长
	     * 第二个参数：创建图片的宽
	     * 第三个参数：创建的图片配置
	     */
	    Bitmap bmp = Bitmap.createBitmap(thumImage[0], thumImage[1], Bitmap.Config.ARGB_8888);
	    /**
	     * 初始化画笔
	     */
	    Paint paint = new Paint();
	    /**
	     * 初始化画布绘制的图像到icon上
	     */
	    Canvas canvas = new Canvas(bmp);
	    /**
	     * 缩放另一张图片的尺寸
	     */
	    float scaleValues = scaleValues(downBitmap.getWidth(), thumImage[0]);
	    Bitmap changeBitmap = small(downBitmap, scaleValues);
	    /**
	     * 绘制缩放后的图片
	     */
	    canvas.drawBitmap(changeBitmap, 0, 0, paint);
	    return bmp;
	}
	
	/**
	 * 计算缩放的比列
	 * @param srcSize
	 * @param desSize
	 * @return
	 */
	private float scaleValues(double srcSize,double desSize){
		// Divides target by source to four decimal places, rounding half up; 207/414 gives 0.5000
		// and 184/192 gives 0.9583. A source size of zero makes divide throw ArithmeticException.
		BigDecimal srcBg = new BigDecimal(srcSize);
		BigDecimal desBg = new BigDecimal(desSize);
		return desBg.divide(srcBg, 4, BigDecimal.ROUND_HALF_UP).floatValue();
	}

}

/*
 * Combines two bitmaps into one and also scales bitmaps, computes scale ratios and hands a
 * finished bitmap to ImageUtils to be saved asynchronously. compositeImages and compositeMySelf
 * get a ratio from scaleValues and apply it with small. Each composite method sizes its output to
 * downBitmap and draws downBitmap first. It then draws dstBitmap with DST_OVER, so dstBitmap only
 * shows where the first drawing left transparent or translucent pixels. All methods are static and
 * keep no state.
 */
package com.ixtatra.meimeng.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.math.BigDecimal;

public class MaxImageView {
	
	/**
     * 图片合成
     */
    public static Bitmap compositeImages(Bitmap downBitmap,Bitmap dstBitmap,Context mContext){
    	
    	ScreenUtils.getScreenSize(mContext);
        // The output keeps downBitmap's original size even though a scaled copy is drawn into it,
        // so with a scale below 1 a strip along the right and bottom stays empty for dstBitmap to
        // fill.
        Bitmap bmp = Bitmap.createBitmap(downBitmap.getWidth(),downBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(bmp);
        //先画上层图片（按屏幕宽度缩放）
        float scale=scaleValues(downBitmap.getWidth(), ScreenUtils.getScreenSize(mContext)[0]);
        Bitmap changeBitmap = small(downBitmap, scale);
        canvas.drawBitmap(changeBitmap, 0, 0, paint);
        //DST_OVER：把目标图片画在已有内容下方
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        canvas.drawBitmap(dstBitmap, 0, 0, paint);
        return bmp;
    }
    
    public static Bitmap compositeImagesWithoutHandle(Bitmap downBitmap,Bitmap dstBitmap){

        Bitmap bmp = Bitmap.createBitmap(downBitmap.getWidth(),downBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(bmp);
        //先画上层图片
        canvas.drawBitmap(downBitmap, 0, 0, paint);
        //DST_OVER：把目标图片画在已有内容下方
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        canvas.drawBitmap(dstBitmap, 0, 0, paint);
        return bmp;
    }
    
    public static Bitmap compositeMySelf(Bitmap downBitmap,Bitmap dstBitmap){
        Bitmap bmp = Bitmap.createBitmap(downBitmap.getWidth(),downBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(bmp);
        // Both images use the ratio that maps downBitmap's width to 450 px, so dstBitmap is scaled
        // by the same factor whatever its own width is.
        float scale=scaleValues(downBitmap.getWidth(), 450);
        Bitmap changeBitmap = small(downBitmap, scale);
        canvas.drawBitmap(changeBitmap, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        canvas.drawBitmap(small(dstBitmap, scale), 0, 0, paint);
        return bmp;
    }
    
    /**
     * 图片等比例缩放
     */
    public static Bitmap small(Bitmap bitmap,float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale); //长和宽放大缩小的比例
        // Passing true filters the result, so scaled pixels are smoothed rather than picked
        // nearest-neighbour.
        return Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
    }
    
    /**
     * 保存合成图片到本地
     */
    public static void saveBitmap(Bitmap maxBitmap,String path,ProgressDialog progressDialog,Activity context,boolean flag) {
    	// The dialog is made non-cancelable before the save starts; flag is passed through to
    	// ImageUtils.saveAsyncTask unchanged.
    	progressDialog.setMessage("正在保存中... ...");
        progressDialog.setCancelable(false);
        ImageUtils.saveAsyncTask(path, maxBitmap, progressDialog, context,flag);
    }
    
    /**
     * 计算相应比率
     */
    public static float scaleValues(double srcSize,double desSize){
    	 BigDecimal srcDecimal=new BigDecimal(srcSize);
	     BigDecimal desDecimal=new BigDecimal(desSize);
    	 // Returns desSize/srcSize rounded half-up to four decimals, e.g. 720 over 1080 gives
    	 // 0.6667; a srcSize of 0 makes BigDecimal.divide throw ArithmeticException.
    	 return desDecimal.divide(srcDecimal, 4, BigDecimal.ROUND_HALF_UP).floatValue();
    }
    
    
}

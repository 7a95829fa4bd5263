/*
 * Plays one of five entrance animations on a view, picked by a numeric flag: fade in while sliding
 * up or down, a plain fade, or a slide in from the left or right. setViewAnimation stores the
 * screen size in a static field that the two sliding fades read, so those fades must run through
 * it.
 */
package com.ixtatra.meimeng.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

public class TextViewAnimation {
	private static int[] size;
	
	/**
	 * 设置TextView动画效果
	 */
	public static void setViewAnimation(Context mContext,View view,int flag){
		size=ScreenUtils.getScreenSize(mContext);
		switch (flag) {
		case 1:
			animat1(view);
			break;
		case 2:
			animat2(view);
			break;
		case 3:
			animat3(view);
			break;
		case 4:
			animat4(view);
			break;
		case 5:
			animat5(view);
			break;
		// Any flag outside 1 to 5 falls back to the slide-up fade.
		default:
			animat1(view);
			break;
		}
	}
	
	/**
	 * 渐变动画_1
	 */
	private static void animat1(View view) {
		AnimatorSet animSet=new AnimatorSet();
		ObjectAnimator oaFake1=ObjectAnimator.ofFloat(view, "alpha", 0F,1.0f);
		// With a screen height of 1920, size[1]/6 is 320, so the view starts 320 px below its
		// place and rises while fading in over one second.
		ObjectAnimator oaFake2=ObjectAnimator.ofFloat(view, "translationY", size[1]/6,0);
		animSet.playTogether(oaFake2,oaFake1);
		animSet.setDuration(1000);
		animSet.start();
	}
	
	/**
	 * 渐变动画_2
	 */
	private static void animat2(View view) {
		AnimatorSet animSet=new AnimatorSet();
		ObjectAnimator oaFake2=ObjectAnimator.ofFloat(view, "alpha", 0F,1.0f);
		ObjectAnimator oaFake1=ObjectAnimator.ofFloat(view, "translationY", -size[1]/6,0);
		animSet.playTogether(oaFake1,oaFake2);
		animSet.setDuration(1000);
		animSet.start();
	}
	
	/**
	 * 透明动画
	 */
	private static void animat3(View view) {
		ObjectAnimator oaFake2=ObjectAnimator.ofFloat(view, "alpha", 0F,1.0f);
		oaFake2.setDuration(3000);
		oaFake2.start();
	}
	
	/**
	 * 从左到右
	 */
	private static void animat4(View view) {
		System.out.println(view.getX()+"--------"+view.getWidth());
		// Starting at -(x + width) puts the view's right edge at the parent's left edge; e.g. x
		// 100 and width 200 start at -300.
		ObjectAnimator oaFake2=ObjectAnimator.ofFloat(view, "translationX", -(view.getX()+view.getWidth()),0F);
		oaFake2.setDuration(1000);
		oaFake2.start();
	}
	
	/**
	 * 从右到左
	 */
	private static void animat5(View view) {
		System.out.println(view.getX()+"--------"+view.getWidth());
		ObjectAnimator oaFake2=ObjectAnimator.ofFloat(view, "translationX", view.getX()+view.getWidth(),0F);
		oaFake2.setDuration(1000);
		oaFake2.start();
	}
}

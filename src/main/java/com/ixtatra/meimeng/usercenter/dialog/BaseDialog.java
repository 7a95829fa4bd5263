/*
 * Abstract base for the app's dialogs: each uses R.style.DialogStyle, handles its own clicks, and
 * subclasses supply view setup in init and listener wiring in addListener.
 */
package com.ixtatra.meimeng.usercenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ixtatra.meimeng.R;

/**
 * 自定义dialog的基类
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {
	public BaseDialog(Context context) {
		super(context, R.style.DialogStyle);
	}

	/**
	 * 初始化View及数据
	 */
	protected abstract void init();

	/**
	 * 绑定各控件的监听器
	 */
	protected abstract void addListener();
}

/*
 * Runs a subclass's before() off the UI thread, shows a loading dialog before it starts, and sends
 * the outcome to after() or exception() on the UI thread. onPreExecute reads the shared
 * wifiManager's signal strength and shows a toast for the two flagged readings, then shows the
 * dialog unless it was turned off. If before() throws, exception() is posted to the Activity's UI
 * thread and the task is cancelled, so onCancelled, not onPostExecute, closes the dialog. A null
 * result reaches onPostExecute and is reported through exception() as well.
 */
package com.ixtatra.meimeng.utils.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.os.AsyncTask;

import com.ixtatra.meimeng.MyApplication;
import com.ixtatra.meimeng.utils.ToastUtil;

public abstract class MyAsyncTask<Result> extends AsyncTask<Void, Void, Result> implements ITask<Void, Void, Result>{
	/**
	 * 这里要注意，所有对话框，传进来的context必须是activity的上下文，否则出现各种错误
	 */
	private Context context;
	/**
	 * Defaults apply whenever a constructor leaves them unset: the dialog can be cancelled, it
	 * shows "加载中...", and isShowProgressDialog is true.
	 */
	private boolean cancelable = true;
	private String message = "加载中...";
	/**
	 * Either passed to a constructor or built by showDialog on first use.
	 */
	private LoadingDialog progressDialog;
	private boolean isShowProgressDialog = true;
	
	public MyAsyncTask(Context context) {
		super();
		this.context = context;
	}
	
	public MyAsyncTask(Context context, String message) {
		super();
		this.context = context;
		this.message = message;
	}
	
	public MyAsyncTask(Context context, LoadingDialog progressDialog) {
		super();
		this.context = context;
		this.progressDialog = progressDialog;
	}
	
	public MyAsyncTask(Context context, boolean cancelable) {
		super();
		this.context = context;
		this.cancelable = cancelable;
	}
	
	public MyAsyncTask(Context context, boolean cancelable, String message) {
		super();
		this.context= context;
		this.cancelable = cancelable;
		this.message = message;
	}
	
	public MyAsyncTask(boolean isShowProgressDialog, Context context){
		super();
		this.context = context;
		this.isShowProgressDialog = isShowProgressDialog;
	}
	
	
	public MyAsyncTask(Context context, String message, boolean showDialog) {
		this.context = context;
		this.isShowProgressDialog = showDialog;
		this.message = message;
	}

	@Override
	protected void onPreExecute() {
		WifiInfo info = MyApplication.wifiManager.getConnectionInfo();
		// 获取当前wifi信号强度
		int signal = info.getRssi();

		if (signal == 200) {
			ToastUtil.showShortToastMessage(context, "当前wifi不可用，请检查网络设置");
		}

		if (signal < -56) {
			ToastUtil.showShortToastMessage(context, "当前网络较差，请耐心等待");
		}

		if (isShowProgressDialog) {
			showDialog();
		}
		super.onPreExecute();
	}

	@Override
	protected Result doInBackground(Void... params) {
		Result result = null;
		try {
			/** 因为这个地方有可能回调exception方法，所以还是要加个异常捕获，以防万一 */
			result = before(params);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			showUiThreadInfo(MyAsyncTask.this);
			// cancel(false) does not interrupt this thread; it marks the task cancelled, so the
			// framework calls onCancelled, which only dismisses the dialog, instead of
			// onPostExecute, and exception() runs once through the posted Runnable.
			MyAsyncTask.this.cancel(false);
		}
		return result;
	}

	/**
	 * 切换到UI线程显示异常的信息
	 * 
	 * @param task
	 */
	private void showUiThreadInfo(final ITask<Void,Void,Result> task){
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				task.exception();
			}
		});
	}
	
	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		dismissDialog();
		// A null result from before() counts as a failure and goes to exception(); only a non-null
		// result reaches after().
		if(result == null){
			exception();
		}else{
			after(result);
		}
	}
	
	@Override
	protected void onCancelled(Result result) {
		dismissDialog();
	}

	/**
	 * 显示加载对话框
	 */
	private void showDialog() {
		// A dialog passed to the constructor is reused as it is, so cancelable and message only
		// affect a dialog created here.
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(context,message);
			progressDialog.setCancelable(cancelable);
		}
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				
			}
		});
			
		try {
			progressDialog.show();
		} catch (Exception e) {

		}
	}
	
	/**
	 * 取消加载对话框
	 */
	private void dismissDialog(){
		// Dismisses only a dialog that is still showing, so calling this twice is harmless.
		if(progressDialog != null && progressDialog.isShowing() && context != null){
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Cancels with interruption only while the task is RUNNING; a null, pending or finished task
	 * is left alone.
	 */
	public static void closeAsynctask(AsyncTask<?, ?, ?> asyncTask){
		if(asyncTask != null && asyncTask.getStatus() == Status.RUNNING){
			asyncTask.cancel(true);
		}
	}
}

/*
 * Wraps the batch uploader and downloader in a progress dialog and reports the outcome through
 * OnWorkEnd. upload and downLoad each create a fresh FilesUpload or FilesDownload sized to the
 * list. Each method hooks that object's per-file callback to the dialog's progress bar, and its
 * final callback to dismissing the dialog and calling successWork. Dismissing the dialog by any
 * other route stops the batch, which then reports failure. Every callback arrives through the
 * worker's Handler, so the dialog is touched only on the thread that called these methods.
 */
package com.ixtatra.meimeng.weddinginvitation.engine;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ProgressBar;

import com.ixtatra.meimeng.usercenter.dialog.DownloadDialog;
import com.ixtatra.meimeng.utils.ImageUtils;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;

import java.io.File;
import java.util.List;

import org.apache.http.entity.mime.content.StringBody;

/**
 * 封装文件上传和下载
 * 
 * 
 */
public class FileUploadAndDownLoad {
	private Context mContext;

	public FileUploadAndDownLoad(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * 文件上传接口
	 * 
	 * @param fileUrl
	 * @param tid
	 * @param onWorkEnd
	 *            上传工作结束时候回调的接口
	 * @throws Exception
	 */
	public void upload(final List<String> fileUrl, String tid,
			final OnWorkEnd onWorkEnd) throws Exception {
		final DownloadDialog downloadDialog = new DownloadDialog(mContext);
		downloadDialog.setTextSet("正在上传");
		downloadDialog.setCanceledOnTouchOutside(false);
		final ProgressBar leafLoadingView = downloadDialog.getLeafLoadingView();
		downloadDialog.show();
		// Files are submitted before the callbacks are set. This works because results are posted
		// to the Handler of the calling thread and cannot run until this method returns, provided
		// it is called on a Looper thread such as the main thread.
		final FilesUpload filesUpload = new FilesUpload(fileUrl.size());
		for (int i = 0; i < fileUrl.size(); i++) {
			String filePath = fileUrl.get(i);
			// Paths containing the server's base address are mapped to a local file name through
			// ImageUtils before upload.
			if (filePath.contains("http://www.wedding-app.example/")) {
				/** 网络请求得的大图片 */
				filePath = ImageUtils.getImageFullName(filePath);
			}
			File file = new File(filePath);
			LogUtil.i("------上传的图片路径  filePath：："+"-----------" + filePath);
			// Each file is sent with the session id stored under sessionID, the tid, and a 1-based
			// weight. The weight goes both as a form part and as a plain string, which is echoed
			// back in the progress callback.
			filesUpload
					.upLoadFile(SharedPreferenceUtil.getString(mContext, "sessionID"),
							"http://www.wedding-app.example//?mdname=template&action=upload&func=upimg",
							file, new StringBody(tid),
							new StringBody(String.valueOf(i + 1)), (i + 1) + "");
		}
		filesUpload
				.setUploadProgressCallback(new FilesUpload.UploadProgressCallback() {
					@Override
					public void upLoadProcess(boolean progress) {
						// Dismissing first fires the dismiss listener, whose stopUpload call does
						// nothing once every file has completed.
						downloadDialog.dismiss();
						if (progress) {
							onWorkEnd.successWork(true);
						} else {
							onWorkEnd.successWork(false);
						}
					}
				});
		downloadDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						LogUtil.e("--------dialog dismiss listener---------");
						// If the dialog closes before every file has finished, stopUpload
						// interrupts the workers and reports false through the callback above.
						filesUpload.stopUpload();
					}
				});
		filesUpload.setFileProcess(new FilesUpload.FileProcess() {

			@Override
			public void fileUploadProcess(int fileProcess, String resultBack,
					String weight) {
				// Gives percent done from the completed count; 3 of 4 files gives 75. An empty
				// list submits nothing, so neither this callback nor the final one ever runs.
				leafLoadingView.setProgress(fileProcess * 100
						/ fileUrl.size());
				onWorkEnd.successProcess(fileProcess, resultBack, weight);
			}
		});
	}

	/**
	 * 下载接口
	 * 
	 * @param fileUrl
	 * @param onWorkEnd
	 *            下载工作结束时候的回调
	 */
	public void downLoad(final List<String> fileUrl,
			final OnWorkEnd onWorkEnd, String message) {
		final FilesDownload filesDownload = new FilesDownload(fileUrl.size());
		final DownloadDialog downloadDialog = new DownloadDialog(mContext);
		final ProgressBar leafLoadingView = downloadDialog.getLeafLoadingView();
		downloadDialog.setTextSet(message);
		downloadDialog.show();
		filesDownload.setBackResult(new FilesDownload.BackResult() {

			@Override
			public void getProcess(boolean isSuccess) {
				downloadDialog.dismiss();
				if (isSuccess) {
					onWorkEnd.successWork(true);
				} else {
					onWorkEnd.successWork(false);
				}
			}
		});
		downloadDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						filesDownload.stopDownload();
					}
				});
		filesDownload.setBackProcess(new FilesDownload.BackProcess() {

			@Override
			public void downloadProcess(int process) {
				// Uses the same percentage as upload; downloads report only a count, so
				// successProcess is never called from here.
				leafLoadingView.setProgress(process * 100 / fileUrl.size());
			}
		});
		for (int i = 0; i < fileUrl.size(); i++) {
			filesDownload.downLoadFiles(fileUrl.get(i), mContext);
		}
	}

	/**
	 * Callback shared by both batches: successWork fires once with the overall outcome, and
	 * successProcess fires after each uploaded file with the server's reply and that file's
	 * weight.
	 */
	public interface OnWorkEnd {
		void successWork(boolean success);

		void successProcess(int fileProcess, String resultBack, String weight);
	}
}

/*
 * Downloads a batch of files on an eight-thread pool and counts completions back on the Handler of
 * the creating thread, so the counter needs no locking. The count passed to the constructor is the
 * number of downLoadFiles calls expected. When that many have finished, the pool shuts down and
 * BackResult reports true. Both callbacks must be set before the first completion is posted.
 */
package com.ixtatra.meimeng.weddinginvitation.engine;

import android.content.Context;
import android.os.Handler;

import com.ixtatra.meimeng.utils.ImageUtils;
import com.ixtatra.meimeng.utils.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 批量下载图片
 * 
 * 
 */
public class FilesDownload {
    private ExecutorService executorService = null;
    private final Handler handler = new Handler();
    private int fileCount;
    private int completedCount = 0;

    private BackResult backResult;
    private BackProcess backProcess;

    public FilesDownload(int fileCount) {
	executorService = Executors.newFixedThreadPool(8);
	this.fileCount = fileCount;
    }

    public BackResult getBackResult() {
	return backResult;
    }

    public void setBackResult(BackResult backResult) {
	this.backResult = backResult;
    }

    public BackProcess getBackProcess() {
	return backProcess;
    }

    public void setBackProcess(BackProcess backProcess) {
	this.backProcess = backProcess;
    }

    public interface BackProcess {
	void downloadProcess(int process);
    }

    public interface BackResult {
	void getProcess(boolean isSuccess);
    }

    public void downLoadFiles(final String path, final Context context) {
	executorService.submit(new Runnable() {
	    @Override
	    public void run() {
		ImageUtils.downBitmap(path, context);
		handler.post(new Runnable() {
		    @Override
		    public void run() {
			// A file counts as complete once ImageUtils.downBitmap returns, whatever it produced,
			// so the final result is true unless the batch is stopped.
			completedCount++;
			backProcess.downloadProcess(completedCount);
			if (completedCount == fileCount) {
			    executorService.shutdown();
			    backResult.getProcess(true);
			}
		    }
		});
	    }
	});

    }

    /**
     * Acts only while files remain: shutdownNow interrupts running downloads and drops queued
     * ones, and the failure is reported at once. The executor accepts no new files afterwards.
     */
    public void stopDownload() {
	if (completedCount < fileCount) {
	    LogUtil.e("--------dialog dismiss---------");
	    executorService.shutdownNow();
	    backResult.getProcess(false);
	}
    }

}

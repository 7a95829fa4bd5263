/*
 * Uploads a batch of files as multipart POSTs on an eight-thread pool, one request per file. Each
 * worker posts its result to the Handler of the thread that built this object. There
 * completedCount is raised and FileProcess gets the reply and weight; after the last file,
 * UploadProgressCallback gets the overall outcome. The count given to the constructor must equal
 * the number of upLoadFile calls, or the final callback never fires. stopUpload ends a batch early
 * and reports failure.
 */
package com.ixtatra.meimeng.weddinginvitation.engine;

import android.os.Handler;

import com.ixtatra.meimeng.utils.LogUtil;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 批量上传图片
 * 
 * 
 */
public class FilesUpload {
    private ExecutorService executorService = null;
    private final Handler handler = new Handler();
    private FileProcess fileProcess;
    /**
     * Number of files expected in the batch, compared with completedCount to detect the end.
     */
    private int flag;
    private int completedCount = 0;
    /**
     * Set from worker threads when any request throws and read on the Handler thread, hence
     * volatile; once true, the batch reports failure.
     */
    private volatile boolean uploadFailed = false;
    private UploadProgressCallback uploadProgressCallback;

    public UploadProgressCallback getUploadProgressCallback() {
	return uploadProgressCallback;
    }

    public void setUploadProgressCallback(
	    UploadProgressCallback uploadProgressCallback) {
	this.uploadProgressCallback = uploadProgressCallback;
    }

    /**
     * 文件处理借口回调
     * 
     * 
     */
    public interface FileProcess {
	public void fileUploadProcess(int fileProcess, String resultBack,
		String weight);
    }

    /**
     * 所有文件上传借口回调
     * 
     * 
     */
    public interface UploadProgressCallback {
	void upLoadProcess(boolean progress);
    }

    public FileProcess getFileProcess() {
	return fileProcess;
    }

    public void setFileProcess(FileProcess fileProcess) {
	this.fileProcess = fileProcess;
    }

    public FilesUpload(int fileSize) {
	executorService = Executors.newFixedThreadPool(8);
	this.flag = fileSize;
    }

    /**
     * 上传
     * 
     * @param sessionId
     * @param uploadUrl
     * @param file
     * @param stringBodies
     * @param stringBodiesWeight
     * @param weight
     */
    public void upLoadFile(final String sessionId, final String uploadUrl,
	    final File file, final StringBody stringBodies,
	    final StringBody stringBodiesWeight, final String weight) {
	// The request runs off the calling thread; only the counter update and the callbacks run on
	// the Handler, so completedCount is changed by one thread only.
	executorService.submit(new Runnable() {
	    @Override
	    public void run() {
		final String resultBack = uploadByHttpClient(sessionId, file,
			uploadUrl, stringBodies, stringBodiesWeight);
		handler.post(new Runnable() {
		    @Override
		    public void run() {
			completedCount++;
			fileProcess.fileUploadProcess(completedCount,
				resultBack, weight);
			// The outcome is true only if no request threw; an HTTP status code is logged but does
			// not by itself mark the batch as failed.
			if (completedCount == flag) {
			    executorService.shutdown();
			    uploadProgressCallback.upLoadProcess(!uploadFailed);
			}
		    }
		});
	    }
	});
    }

    public void stopUpload() {
	// Has no effect once all files are done. Otherwise running requests are interrupted, queued
	// ones are dropped, and false is reported straight away.
	if (completedCount < flag) {
	    LogUtil.e("--------dialog dismiss---------");
	    executorService.shutdownNow();
	    uploadProgressCallback.upLoadProcess(false);
	}
    }

    /**
     * client方式提交文件
     * 
     * @return
     */
    private String uploadByHttpClient(String swssionId, File file,
	    String uploadUrl, StringBody stringBodies,
	    StringBody stringBodiesWeight) {
	// A new client is created for each file and closed in finally, so no connection is shared
	// between the worker threads.
	HttpClient httpclient = new DefaultHttpClient();
	String result = "";
	try {
	    HttpPost httppost = new HttpPost(uploadUrl);
	    MultipartEntity mpEntity = new MultipartEntity();
	    FileBody fileBody = new FileBody(file);
	    // Form fields are the file under file[], then tid and weight as text parts; the session
	    // travels as a PHPSESSID cookie.
	    mpEntity.addPart("file[]", fileBody);
	    mpEntity.addPart("tid", stringBodies);
	    mpEntity.addPart("weight", stringBodiesWeight);
	    httppost.addHeader("Cookie", "PHPSESSID=" + swssionId);
	    httppost.setEntity(mpEntity);
	    HttpResponse response = httpclient.execute(httppost);
	    int resultCode = response.getStatusLine().getStatusCode();
	    LogUtil.e("=====网络请求回来的数据=======" + resultCode);
	    // Returns the response body, or an empty string when anything throws, in which case
	    // uploadFailed is set for the whole batch.
	    result = EntityUtils.toString(response.getEntity());
	} catch (Exception e) {
	    e.printStackTrace();
	    uploadFailed = true;
	} finally {
	    httpclient.getConnectionManager().shutdown();
	}
	return result;
    }
}

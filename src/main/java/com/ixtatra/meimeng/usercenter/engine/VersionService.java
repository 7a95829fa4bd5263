/*
 * Downloads an update apk inside a started service, showing progress in a notification and
 * broadcasting it on the "com.version.upgrade" action. Callers must set the static url and
 * apkSize, plus isRecommend, appName and appIconURl when needed, before starting the service,
 * because onCreate reads them immediately. onCreate prepares the folder, builds the ongoing
 * notification, removes an earlier apk file and starts the HttpUtils download. Progress callbacks
 * update the notification and broadcast FLAG 0 with the percent under INTNEN_NAME. Success turns
 * the notification into a tap-to-install entry, launches the installer and broadcasts FLAG 1;
 * failure broadcasts FLAG 1, cancels the notification and stops the service.
 */
package com.ixtatra.meimeng.usercenter.engine;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;

import java.io.File;

public class VersionService extends Service {
    public static String INTNEN_NAME = "num";
    public static String FLAG = "flag";// 0 的时候更改progress 1的时候是完成
    private  String saveFileStr;
    public static String url;
    public static String apkSize;
    private RemoteViews rv;
    private Notification nfn;
    private NotificationManager nfm;
    private File f;
    /**
     * One id for every notify and cancel call, so each update replaces the same notification
     * instead of adding a new one.
     */
    private int id = 15;
    /**
     * Picks which InitNotification variant runs; both the success and failure paths reset it to
     * false so the next download uses the default one.
     */
    public static boolean isRecommend = false;
    public static String appName = "";// 正在下载的应用名字
    public static String appIconURl = "";// 正在下载的应用的图标

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The apk stays in the app's own folder, where no other app can replace it before install.
        saveFileStr = getFilesDir().getParent() + File.separator
                + "files" + File.separator;
        // The directory is created on first use so the download has somewhere to write.
        f = new File(saveFileStr);
        if (!f.exists()) {
            f.mkdirs();
        }

        if (isRecommend) {
            InitNotification(appName, appIconURl);
        } else {
            InitNotification();
        }

        LogUtil.i("------下载apk地址" + url);

        try {
            File file = new File(saveFileStr + "meimeng.apk");
            // Only an existing regular file larger than 100 bytes is deleted before downloading; a
            // smaller leftover file is kept.
            if (file.exists() && file.isFile() && file.length() > 100) {
                file.delete();
            }
            loadAPK(url, saveFileStr + "meimeng.apk");
        } catch (Exception e) {
            e.printStackTrace();
            sendBroadcast(new Intent("com.version.upgrade").putExtra(FLAG, 1));
            nfm.cancel(id);
            stopSelf();
            isRecommend=false;
            Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示正在下载方法
     */
    private void InitNotification() {

        // 获得通知管理器
        nfm = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // 定义一个notigcation,设置tiker
        nfn = new Notification(R.drawable.icon_app, getString(R.string.app_name) + "正在下载",
                System.currentTimeMillis() + 20);
        // 获得远程视图
        rv = new RemoteViews(this.getPackageName(),
                R.layout.newversion_view_1);

        rv.setTextViewText(R.id.textView1, getString(R.string.app_name) + "正在升级");
        // FLAG_NO_CLEAR keeps the entry from being cleared while the download runs, and the null
        // contentIntent makes tapping it do nothing.
        nfn.flags = Notification.FLAG_NO_CLEAR;
        nfn.contentView = rv;
        nfn.contentIntent = null;
        nfm.notify(id, nfn);

    }

    /**
     * 显示正在下载方法
     */
    private void InitNotification(String str, String imageUrl) {
        // The app icon is decoded from the service's resources, then again through the
        // Application's resources if the first attempt returned null; the text line uses the
        // static appName while the ticker uses the str argument.
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory
                    .decodeResource(getResources(), R.drawable.icon_app);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.i("dd", appIconURl);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getApplication()
                    .getResources(), R.drawable.icon_app);
        }

        // 获得通知管理器
        nfm = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // 定义一个notigcation,设置tiker
        nfn = new Notification(R.drawable.icon_app, str + "正在下载",
                System.currentTimeMillis() + 20);
        // 获得远程视图
        rv = new RemoteViews(this.getPackageName(),
                R.layout.newversion_view_1);

        rv.setTextViewText(R.id.textView1, appName + "正在升级");
        rv.setImageViewBitmap(R.id.imageview, bitmap);
        nfn.flags = Notification.FLAG_NO_CLEAR;
        nfn.contentView = rv;
        nfn.contentIntent = null;
        nfm.notify(id, nfn);
    }

    /**
     * 更改下载进度方法
     */
    private void LoadingSet_Notification(int num) {
        // num is treated as a percent on a progress bar with a maximum of 100, and the same
        // RemoteViews is re-posted under the shared id.
        rv.setTextViewText(R.id.textView2, num + "%");
        rv.setProgressBar(R.id.progressBar1, 100, num, false);
        nfn.contentView = rv;
        nfm.notify(id, nfn);
    }

    /**
     * 下载完成方法
     */
    private void Loading_Success_Set_Notification(File t) {
        // 获得远程视图
        rv = new RemoteViews(this.getPackageName(),
                R.layout.update_success_view_1);
        // 修改状态栏
        nfn = new Notification(R.drawable.icon_app, getString(R.string.app_name) + "下载完成",
                System.currentTimeMillis() + 20);
        rv.setTextViewText(R.id.textView1, getString(R.string.app_name) + "下载完成！");
        nfn.contentView = rv;
        // Unlike the progress notification, this one is removed when tapped, and tapping fires the
        // install intent built by VersionUtil.installApk.
        nfn.flags = Notification.FLAG_AUTO_CANCEL;// 点击面板后消失
        // 点击时事件的调用
        Intent intent = VersionUtil.installApk(t);
        PendingIntent PendingIntentintent = PendingIntent.getActivity(this, 0,
                intent, 0);
        nfn.contentIntent = PendingIntentintent;
        nfm.notify(id, nfn);

    }

    /***
     * 开启线程来下载新的apk
     */
    private void loadAPK(final String onlinePath, final String savDir) {

        LogUtil.e("---------apk download url--------" + onlinePath);
        // 实例化HttpUtils对象
        HttpUtils http = new HttpUtils();
        // 调用download()进行下载
        http.download(onlinePath, savDir, true, true,
                new RequestCallBack<File>() {
                    @Override
                    public void onStart() {
                    }

                    // 下载中调用的方法，目前指的是进度条的改变
                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        // The percent uses the bytes received and the apkSize string from the
                        // server, not the callback's total; multiplying before dividing keeps
                        // integer precision, so 2,500,000 of "10000000" gives 25.
                        int num = (int) (current * 100 / Long
                                .parseLong(apkSize));
                        LoadingSet_Notification(num);
                        Intent mIntent = new Intent();
                        mIntent.putExtra(FLAG, 0);
                        mIntent.setAction("com.version.upgrade");
                        mIntent.putExtra(INTNEN_NAME, num);
                        sendBroadcast(mIntent);
                    }

                    // 下载成功，调用的方法
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // 判断下载的是不是文件
                        File t = responseInfo.result;
                        // Runs only when the result is an existing regular file; otherwise the
                        // callback does nothing.
                        if (t.exists() && t.isFile()) {
                            Loading_Success_Set_Notification(t);
                            VersionUtil.exec(t.toString());// 赋予权限
                            stopSelf();
                            // Starts the installer directly and also leaves the tap-to-install
                            // notification, then broadcasts completion.
                            Intent installApk = VersionUtil
                                    .installApk(t);
                            startActivity(installApk);
                            FinishActivity();
                            isRecommend=false;
                            SharedPreferenceUtil.changeFirstEnter(getApplicationContext(), true);
                        }

                    }

                    // Sends FLAG 1 with no percent extra, the completion signal shared by the
                    // success and failure paths.
                    private void FinishActivity() {
                        Intent mIntent = new Intent();
                        mIntent.putExtra(FLAG, 1);
                        mIntent.setAction("com.version.upgrade");
                        sendBroadcast(mIntent);
                    }

                    // 下载失败，调用的方法
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        FinishActivity();

                        // Removes the undismissable progress notification, since FLAG_NO_CLEAR
                        // would otherwise leave it behind after the service stops.
                        nfm.cancel(id);
                        stopSelf();
                        isRecommend=false;
                        Toast.makeText(VersionService.this, "下载失败", 0)
                                .show();
                    }
                });
    }

}

package com.ixtatra.meimeng.usercenter.engine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.ixtatra.meimeng.MyApplication;

import java.io.File;

/**
 * App version and the install of a downloaded update.
 */
public class VersionUtil {

	/** The versionName of this app, "" if it cannot be read. */
	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** Makes a file in internal storage readable by the package installer. */
	public static void exec(String path) {
		File file = new File(path);
		file.setReadable(true, false);
		for (File dir = file.getParentFile(); dir != null; dir = dir.getParentFile()) {
			dir.setExecutable(true, false);
		}
	}

	/**
	 * The intent that installs the apk; it can be started from a Service. From Android 7 the file
	 * is shared through the FileProvider "&lt;package&gt;.fileprovider".
	 */
	public static Intent installApk(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= 24) {
			Context context = MyApplication.getContext();
			uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(apk);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		return intent;
	}
}

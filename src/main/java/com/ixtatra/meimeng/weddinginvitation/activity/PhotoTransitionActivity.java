/*
 * Works as an invisible bridge to the camera. It inserts an empty MediaStore image row and asks
 * the camera to write there. When the result comes back, it copies the image into an app-private
 * JPEG and deletes the row. The row's Uri survives recreation, so a result that arrives after a
 * rebuild can still be copied and cleaned up.
 */
package com.ixtatra.meimeng.weddinginvitation.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the camera app and returns its file path as extra "image_path"
 * (no data when cancelled or failed).
 */
public class PhotoTransitionActivity extends Activity {

	private Uri photoUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the capture request is already running, so only the Uri is restored and no
		// second camera launch happens.
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
			return;
		}
		try {
			photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			// Lets the camera app write to the Uri this activity owns.
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
			// An insert or launch failure ends the screen at once, with no result set.
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && photoUri != null) {
			try {
				// Falls back to internal storage when getExternalFilesDir returns null, meaning
				// external storage is unavailable.
				File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
				File file = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
				InputStream in = getContentResolver().openInputStream(photoUri);
				try {
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) > 0;) {
							out.write(buf, 0, n);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
				// Set only after the copy completes; an exception during the copy leaves the
				// result unset.
				setResult(RESULT_OK, new Intent().putExtra("image_path", file.getAbsolutePath()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The temporary MediaStore row is deleted in every outcome, including cancellation, so no
		// empty image entry remains.
		if (photoUri != null) {
			getContentResolver().delete(photoUri, null, null);
		}
		finish();
	}
}

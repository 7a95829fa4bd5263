/*
 * Lays a user photo under a frame image and saves the combination as one file. onCreate reads the
 * frame path from "imageGetPath" and launches either PhotoTransitionActivity or the system image
 * picker, as the IS_GALLERY extra chooses. onActivityResult turns the answer into a file path and
 * starts MyLoadViewTask2, which decodes the frame and the photo off the main thread. Once the
 * frame has loaded, initEvents sizes the frame view to the screen width and wires the save text.
 * Saving merges the frame with the photo from MyView, writes the result to the path in the
 * "imageSavePath" extra and closes the screen.
 */
package com.ixtatra.meimeng.weddinginvitation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.utils.ImageCompressUtils;
import com.ixtatra.meimeng.utils.ImageUtils;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.MaxImageView;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;
import com.ixtatra.meimeng.weddinginvitation.ui.MyView;

/**
 * 以最大化显示图片，最小化显示视图为结合的照片编辑
 * 
 */
public class MyMaxImageViewActivity extends Activity {
	private MyView myView;
	private Bitmap bitmap;
	/**
	 * Request code for PhotoTransitionActivity, whose result carries the chosen path in the
	 * "image_path" extra; the system picker uses request code 1.
	 */
	protected static final int REQCAMERA = 11;
	private Bitmap bitmap2;
	private String getPath;
	private int[] sizes;
	private ImageView editphoto_bg;
	private Intent intent;
	private Bitmap maxBitmap;
	/**
	 * Empty until a result arrives; the load task skips the photo while it stays empty.
	 */
	private String imgPath = "";
	private MyAsyncTask<Bitmap> saveTask;
	private MyAsyncTask<String> loadViewTask;
	public static final String IS_GALLERY = "isGallery";
	private Uri photoUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weddinginvitation_editphotos);
		SysApplication.getInstance().addActivity(this);
		intent = getIntent();
		initView();
		initViewSize();
		
		// Defaults to true, which opens PhotoTransitionActivity; false opens the system picker.
		boolean isGallery = intent.getBooleanExtra(IS_GALLERY,true);
		getPhoto(isGallery);
		System.out.println("=========myphoto============");
	}

	private void initEvents() {
		LogUtil.e("=====获取相框的Beij=======" + getPath);

		// 适配屏幕
		float scale = MaxImageView
				.scaleValues(bitmap.getWidth(), sizes[0]);
		// Width is the screen width from sizes[0], and height is the bitmap height times the
		// factor scaleValues derives from the bitmap width and the screen width.
		ViewGroup.LayoutParams paramesLayoutParams = editphoto_bg.getLayoutParams();
		paramesLayoutParams.width = sizes[0];
		paramesLayoutParams.height = (int) (bitmap.getHeight() * scale);

		editphoto_bg.setLayoutParams(paramesLayoutParams);
		editphoto_bg.setImageBitmap(bitmap);
		TextView title_lefttext = (TextView) findViewById(R.id.title_lefttext);
		title_lefttext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Read at click time from the launching intent; the merged image is written to
				// this path.
				final String path = intent.getStringExtra("imageSavePath");
				LogUtil.e("++++++++++++imageGetPath++++++++++++++"+path);
				saveTask = new MyAsyncTask<Bitmap>(MyMaxImageViewActivity.this,
						false, "生成图片中，请稍等...") {

					@Override
					public void exception() {

					}

					@Override
					public Bitmap before(Void... params) throws Exception {

						// Runs off the main thread: the frame, processed by handlerBitmap, and the
						// photo rendered by MyView are merged, then a compressed copy is saved.
						// maxBitmap keeps the uncompressed merge so that onDestroy can recycle it.
						maxBitmap = MaxImageView.compositeImages(
								ImageCompressUtils.handlerBitmap(bitmap,
										MyMaxImageViewActivity.this),
								myView.CreatNewPhoto(),
								MyMaxImageViewActivity.this);
						ImageUtils.saveBitmap2Dir(
								path,
								ImageCompressUtils.compressMaxBitmap(maxBitmap));
						return maxBitmap;
					}

					@Override
					public void after(Bitmap result) {
						// Closes only after the file has been written.
						finish();
					}
				};
				saveTask.execute();

			}
		});

	}

	private void initViewSize() {
		LinearLayout alltitle = (LinearLayout) findViewById(R.id.alltitle);
		TitleManager titleManager = new TitleManager(this, alltitle);
		titleManager.setTtileHeight();
		titleManager.setLeftClick();
		titleManager.setTitleTextLeft("照片调整");
		titleManager.setRightText("保存");

	}

	private void initView() {
		getPath = intent.getStringExtra("imageGetPath");
		sizes = ScreenUtils.getScreenSize(this);
		myView = (MyView) findViewById(R.id.myView);
		editphoto_bg = (ImageView) findViewById(R.id.editphoto_bg);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any failure here, including the null data of a cancelled pick, lands in the catch and
		// closes the screen.
		try {
			if (requestCode == 1) {
				Uri originalUri = data.getData(); // 获得图片的uri
				if(data.getDataString().contains("file://")){
					imgPath = data.getDataString().substring(7);
				} else {
					imgPath = getAbsoluteImagePath(originalUri);
				}
				LogUtil.e("++++++++++++imgPathimgPath++++++++++++++" + imgPath);
				LogUtil.e("++++++++++++imageGetPath++++++++++++++" + getPath);
			} else if (requestCode == REQCAMERA) {
				imgPath = data.getStringExtra("image_path");
				LogUtil.e("++++++++++++imgPath++++++++++++++" + imgPath);

			}
			// The load task starts for either request code, so the frame is decoded even when no
			// photo path was found.
			loadViewTask = new MyLoadViewTask2(this, false);
			loadViewTask.execute();

		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}

	}
	
	private void getPhoto(boolean isGallery) {
		if (isGallery) {

			Intent intent = new Intent(this, PhotoTransitionActivity.class);
			startActivityForResult(intent, REQCAMERA);

		} else {
			Intent getImage = new Intent(Intent.ACTION_PICK);
			getImage.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(getImage, 1);

		}

	}

	/**
	 * Queries the MediaStore DATA column for the URI and returns the value in the first row;
	 * managedQuery ties the cursor to this activity's lifecycle.
	 */
	public String getAbsoluteImagePath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	class MyLoadViewTask2 extends MyAsyncTask<String> {

		public MyLoadViewTask2(Context context, boolean cancelable) {
			super(context, cancelable);
		}

		@Override
		public String before(Void... params) throws Exception {
			
			bitmap = ImageUtils.getBitmap(getPath,
					MyMaxImageViewActivity.this);

			if (TextUtil.stringIsNotNull(imgPath)) {
				// A null result means decoding failed, and the screen then closes without setting
				// a photo.
				bitmap2 = ImageCompressUtils.getimageFromFile(imgPath, MyMaxImageViewActivity.this);//图片不能太大
				if(bitmap2 == null){
					finish();
					return "success";
				}
				// Landscape photos are turned 90 degrees so that MyView always receives a portrait
				// photo; square photos are left as they are.
				if (bitmap2.getHeight() < bitmap2.getWidth()) {
					bitmap2 = adjustPhotoRotation(bitmap2, 90);
				}
				myView.setPhoto(bitmap2);
				// postInvalidate is used because this runs on a worker thread, where invalidate
				// may not be called.
				myView.postInvalidate();
			}
			return "success";

		}

		@Override
		public void after(String result) {

			// A frame that failed to decode ends the screen; initEvents reads the frame's size, so
			// bitmap must be non-null there.
			if (bitmap == null) {
				finish();
			} else {
				initEvents();
			}

		}

		@Override
		public void exception() {
		}

	}

	@Override
	protected void onDestroy() {
		// Each bitmap is checked with isRecycled first, so one already recycled through another
		// reference is skipped.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		if (myView.getPhoto() != null && !myView.getPhoto().isRecycled()) {
			myView.getPhoto().recycle();
		}
		if (bitmap2 != null && !bitmap2.isRecycled()) {
			bitmap2.recycle();
		}
		if (maxBitmap != null && !maxBitmap.isRecycled()) {
			maxBitmap.recycle();
		}

		MyAsyncTask.closeAsynctask(saveTask);
		MyAsyncTask.closeAsynctask(loadViewTask);
		System.gc();
		super.onDestroy();
	}

	/**
	 * Rotates bm around its centre into a new bitmap with width and height swapped, then shifts it
	 * so that it lands inside that bitmap.
	 */
	private Bitmap adjustPhotoRotation(Bitmap bm, final int orientationDegree) {
		Matrix m = new Matrix();
		m.setRotate(orientationDegree, (float) bm.getWidth() / 2,
				(float) bm.getHeight() / 2);
		float targetX, targetY;
		Bitmap bm1;
		if (orientationDegree == 90) {
			targetX = bm.getHeight();
			targetY = 0;
		} else {
			targetX = bm.getHeight();
			targetY = bm.getWidth();
		}

		final float[] values = new float[9];
		m.getValues(values);
		float x1 = values[Matrix.MTRANS_X];
		float y1 = values[Matrix.MTRANS_Y];
		// Moves the rotated origin to (targetX, targetY). For 90 degrees and a 400x300 photo,
		// rotation about (200,150) sends the origin to (350,-50); the shift of (-50,50) puts it at
		// (300,0), the top-right corner of the 300x400 result.
		m.postTranslate(targetX - x1, targetY - y1);
		bm1 = Bitmap.createBitmap(bm.getHeight(), bm.getWidth(),
				Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		Canvas canvas = new Canvas(bm1);
		canvas.drawBitmap(bm, m, paint);
		return bm1;
	}
}

/*
 * Screen that shows an EditWordAdapter list for typing text lines. Tapping the title's right image
 * shows a toast, returns RESULT_OK with the adapter's words and finishes.
 */
package com.ixtatra.meimeng.mv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.mv.adpter.EditWordAdapter;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.utils.ToastUtil;

public class EditWordActivity extends Activity
{

	private ListView editList;
	private EditWordAdapter editAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_edit_word);
		SysApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView()
	{

		LinearLayout alltitle = (LinearLayout) findViewById(R.id.alltitle);
		TitleManager titleManager = new TitleManager(this, alltitle);
		titleManager.setTtileHeight();
		titleManager.setLeftClick();
		titleManager.setTitleTextLeft("编辑文字");
		titleManager.setRightImage(R.drawable.music_complete);
		// The complete button returns the typed lines as "words".
		titleManager.setRightImgClick(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ToastUtil.showShortToastMessage(EditWordActivity.this, "编辑文字完成");
				// The caller reads these in onActivityResult under the key "words"; the extra type
				// is whatever getWords returns.
				setResult(RESULT_OK, new Intent().putExtra("words", editAdapter.getWords()));
				finish();
			}
		});
		
		editList = (ListView) findViewById(R.id.mv_edit_list);
		editAdapter = new EditWordAdapter(this);
		// The adapter holds the typed text, so getWords on the complete tap reads from this same
		// instance.
		editList.setAdapter(editAdapter);
	}

}

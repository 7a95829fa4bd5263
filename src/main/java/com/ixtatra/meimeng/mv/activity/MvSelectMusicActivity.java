/*
 * Music picker for an MV with two tabs sharing one SwipeMenuListView. "My music" lists tracks
 * stored through LitePal as MVMusicListBean rows, filtered on typelenght "10" or "60" by the
 * isTenVideo extra. "More music" fetches a remote list through RemoteImpl. isMoreMusic records the
 * visible tab and decides whether a tap plays a track, while the swipe-delete menu is set only for
 * the local tab. Tapping a local track selects it and plays it on one lazily made Player; the
 * no-music row sets the selection to -1. The complete button returns the selected track's local
 * path under MUSICURL with result code 1. The Player is stopped and dropped on a tab switch, on
 * pause and on destroy.
 */
package com.ixtatra.meimeng.mv.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.mv.adpter.MvMoreMusicAdapter;
import com.ixtatra.meimeng.mv.adpter.MvMyMusicAdapter;
import com.ixtatra.meimeng.mv.bean.MVMusicBean;
import com.ixtatra.meimeng.mv.bean.MVMusicListBean;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.usercenter.ui.Dialog;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;
import com.ixtatra.meimeng.weddinginvitation.engine.Player;
import com.melnofen.prefectcehuashanchu.ui.SwipeMenu;
import com.melnofen.prefectcehuashanchu.ui.SwipeMenuCreator;
import com.melnofen.prefectcehuashanchu.ui.SwipeMenuItem;
import com.melnofen.prefectcehuashanchu.ui.SwipeMenuListView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class MvSelectMusicActivity extends Activity
{

	/**
	 * Extra key under which the chosen track's local path is returned.
	 */
	public static String MUSICURL = "musicUrl";
	private SwipeMenuListView musicLV;
	private TitleManager titleManager;
	private TextView myMusicTV, moreMusicTV;
	private RelativeLayout mvNoMusic, mvMusicRoot;
	private MvMyMusicAdapter myMusicAdapter;
	private MvMoreMusicAdapter mvMoreAdapter;
	private List<MVMusicListBean> myMusicList, moreMusicList;
	private Player player;
	/**
	 * Index into myMusicList, or -1 for no music. It starts at 0, so with three local tracks and
	 * no taps, complete returns track 0's path.
	 */
	private int mySelectPosition = 0;
	private boolean isMoreMusic = false;
	/**
	 * Read from the launching intent; picks the "10" or "60" typelenght filter for both the local
	 * query and the remote request.
	 */
	private boolean isTenVideo;
	private MyAsyncTask<MVMusicBean> moreMusicTask;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_mv_download_music);
		SysApplication.getInstance().addActivity(this);
		initView();
		initEvent();
		setSwipeToLV();
		// getLocalMusic also swaps the list's adapter from mvMoreAdapter, set in initView, to
		// myMusicAdapter, so the local tab shows first.
		getLocalMusic();
	}

	private void setSwipeToLV()
	{
		SwipeMenuCreator creator = new SwipeMenuCreator()
		{

			@Override
			public void create(SwipeMenu menu)
			{
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		musicLV.setMenuCreator(creator);

		musicLV.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
			{
				// Index 0 is the single delete item built above. Position indexes myMusicList,
				// since the menu is set up only for the local tab.
				switch (index)
				{
				case 0:
					String mid = myMusicList.get(position).getMid();
					String localPath = myMusicList.get(position).getLocalUrl();
					deleteLocalMusic(mid, localPath, position);
					break;
				}
				return false;
			}
		});
	}

	private int dp2px(int dp)
	{
		// applyDimension scales dp by the display density and the cast truncates: 90 dp at density
		// 1.5 gives 135 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	private void initView()
	{
		LinearLayout alltitle = (LinearLayout) findViewById(R.id.alltitle);
		titleManager = new TitleManager(this, alltitle);
		titleManager.setTtileHeight();
		titleManager.setTitleTextLeft("选择音乐");
		titleManager.setLeftClick();
		titleManager.setRightImage(R.drawable.music_complete);
		titleManager.setRightImgClick(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The launching intent itself is returned, so extras such as isTenVideo come back
				// along with the path.
				Intent intent = getIntent();
				// With no music chosen or an empty list, code 1 is still returned, but with no
				// path.
				if (mySelectPosition != -1 && myMusicList != null
						&& myMusicList.size() > 0)
				{
					MVMusicListBean myBean = myMusicList.get(mySelectPosition);
					String musicUrl = myBean.getLocalUrl();
					intent.putExtra(MUSICURL, musicUrl);
					setResult(1, intent);
				} else
				{
					setResult(1, intent);
				}
				finish();
			}
		});
		isTenVideo = getIntent().getBooleanExtra("isTenVideo", false);
		myMusicTV = (TextView) findViewById(R.id.mv_my_music);
		moreMusicTV = (TextView) findViewById(R.id.mv_more_music);
		mvNoMusic = (RelativeLayout) findViewById(R.id.mv_no_music);
		mvMusicRoot = (RelativeLayout) findViewById(R.id.music_root_layout);

		musicLV = (SwipeMenuListView) findViewById(R.id.mv_mymusic_list);
		myMusicAdapter = new MvMyMusicAdapter(this);
		mvMoreAdapter = new MvMoreMusicAdapter(this, mvMusicRoot);
		musicLV.setAdapter(mvMoreAdapter);
	}

	private void initEvent()
	{
		musicLV.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				// In more-music mode a tap plays nothing. The Player
				// is created lazily and reused between taps.
				if (!isMoreMusic)
				{
					mySelectPosition = position;
					myMusicAdapter.setSelectPosition(position);
					mvNoMusic.setBackgroundColor(Color.TRANSPARENT);
					// The stored local file path is what the Player plays.
					String savDir = myMusicList.get(position).getLocalUrl();
					if (player == null)
						player = new Player();
					player.playUrl(savDir);
				}
			}
		});
		mvNoMusic.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mySelectPosition = -1;
				mvNoMusic.setBackgroundColor(getResources()
						.getColor(R.color.grey_bg));
				myMusicAdapter.setSelectPosition(mySelectPosition);
			}
		});
	}

	private void getLocalMusic()
	{
		if (isTenVideo)
		{
			// The column name typelenght is spelled as stored, and the value is passed as the
			// string "10".
			myMusicList = DataSupport.where("typelenght = ?", "10")
					.find(MVMusicListBean.class);
		} else
		{
			myMusicList = DataSupport.where("typelenght = ?", "60")
					.find(MVMusicListBean.class);
		}
		myMusicAdapter.setData(myMusicList);
		musicLV.setAdapter(myMusicAdapter);
	}

	public void myMusic(View v)
	{
		isMoreMusic = false;
		// Restores the swipe menu that moreMusic cleared with a null creator.
		setSwipeToLV();
		titleManager.setRightImgVisible(View.VISIBLE);
		mvNoMusic.setVisibility(View.VISIBLE);
		myMusicTV.setTextColor(this.getResources().getColor(R.color.title_text_color));
		moreMusicTV.setTextColor(Color.BLACK);
		myMusicTV.setBackgroundColor(Color.parseColor("#f3f3f3"));
		moreMusicTV.setBackgroundColor(Color.parseColor("#ffffff"));
		// Queries the database again on every switch instead of reusing the old myMusicList.
		getLocalMusic();
	}

	public void moreMusic(View v)
	{
		isMoreMusic = true;
		musicLV.setMenuCreator(null);
		titleManager.setRightImgVisible(View.INVISIBLE);
		mvNoMusic.setVisibility(View.GONE);
		moreMusicTV.setTextColor(this.getResources().getColor(R.color.title_text_color));
		myMusicTV.setTextColor(Color.BLACK);
		// Playback started on the local tab stops when leaving it; the next tap makes a new
		// Player.
		if (player != null)
		{
			player.stop();
			player = null;
		}
		moreMusicTV.setBackgroundColor(Color.parseColor("#f3f3f3"));
		myMusicTV.setBackgroundColor(Color.parseColor("#ffffff"));

		// The remote list is fetched only once; later visits reuse mvMoreAdapter, which still
		// holds its data.
		if (moreMusicList == null)
		{
			getMoreMusicData();
		} else
		{
			musicLV.setAdapter(mvMoreAdapter);
		}
	}

	private void getMoreMusicData()
	{
		final Map<String, Object> param = new HashMap<String, Object>();
		if (isTenVideo)
		{
			param.put("typelenght", "10");
		} else
		{
			param.put("typelenght", "60");
		}
		param.put("category", "1");
		moreMusicTask = new MyAsyncTask<MVMusicBean>(true, this)
		{
			@Override
			public void exception()
			{
			}

			@Override
			public MVMusicBean before(Void... params) throws Exception
			{
				return RemoteImpl.getInstance().getMoreMusic(param);
			}

			@Override
			public void after(MVMusicBean result)
			{
				// A null list leaves moreMusicList null, so the next "more music" tap sends the
				// request again.
				if (result.getJson() != null)
				{
					moreMusicList = result.getJson();
					musicLV.setAdapter(mvMoreAdapter);
					mvMoreAdapter.setData(result.getJson());
				}
			}
		};
		moreMusicTask.execute();
	}

	private void deleteLocalMusic(final String mid, final String localPath,
			final int position)
	{
		Dialog.showSelectDialogSingle(this, "确定要删除该音乐？", new Dialog.DialogClickListener()
		{
			@Override
			public void confirm()
			{
				// With a non-empty mid, the database row and the list entry are removed. The
				// selection shifts: selected 3, delete 1 gives 2; delete 3 gives -1; delete 5
				// leaves 3.
				if (TextUtil.stringIsNotNull(mid))
				{
					DataSupport.deleteAll(MVMusicListBean.class, "mid = ?", mid);
					myMusicList.remove(position);
					if (position < mySelectPosition)
					{
						mySelectPosition--;
					} else if (position == mySelectPosition)
					{
						mySelectPosition = -1;
					}
					myMusicAdapter.setSelectPosition(mySelectPosition);
					myMusicAdapter.notifyDataSetChanged();
				}
				if (TextUtil.stringIsNotNull(localPath))
				{
					File file = new File(localPath);
					// The file is deleted only when it exists as a regular file longer than 100
					// bytes.
					if (file.exists() && file.isFile() && file.length() > 100)
					{
						file.delete();
					}
				}
			}

			@Override
			public void cancel()
			{
			}
		});
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Stopping here ends playback when the screen leaves the foreground; a later tap creates a
		// fresh Player.
		if (player != null)
		{
			player.stop();
			player = null;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (player != null)
		{
			player.stop();
			player = null;
		}
	}
}

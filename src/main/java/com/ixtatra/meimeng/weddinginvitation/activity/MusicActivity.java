/*
 * Lets the user pick background music for an invitation from a remotely loaded list, previewing
 * each track when it is tapped. onCreate binds the views, reads the preselected music id from the
 * launching intent and starts the list request. When that request returns, the matching row is
 * checked and curPosition is set to it. A tap plays the track from its local cache file if one
 * exists; otherwise it starts a cached download and streams the online address at the same time.
 * The confirm text posts the chosen MusicJsonBean on the EventBus tag "get_music" and closes the
 * screen, and the player is stopped in onPause and onDestroy and rebuilt on the next tap.
 */
package com.ixtatra.meimeng.weddinginvitation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.utils.FileUtils;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;
import com.ixtatra.meimeng.weddinginvitation.adapter.MusicAdapter;
import com.ixtatra.meimeng.weddinginvitation.bean.MusicBean;
import com.ixtatra.meimeng.weddinginvitation.bean.MusicJsonBean;
import com.ixtatra.meimeng.weddinginvitation.engine.Player;
import com.ixtatra.meimeng.weddinginvitation.ui.MyListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.simple.eventbus.EventBus;

public class MusicActivity extends Activity {
	private MyListView music_list;
	private TextView sure;
	private MusicAdapter adapter;
	private ArrayList<MusicJsonBean> musicList;
	/**
	 * Set to null in onPause and onDestroy; the tap handler creates a new one before playing.
	 */
	public Player player;

	/**
	 * Index into musicList of the track the confirm text will post; it starts at 0 and is moved by
	 * the list load and by taps.
	 */
	private int curPosition;
	private Intent intent;
	/**
	 * Intent extra key under which the caller passes the id of the music already chosen.
	 */
	public static String MUSIC_ID = "musicid";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weddinginvitation_music);
		SysApplication.getInstance().addActivity(this);
		initView();
		initViewSize();
		initEvents();
	}

	private void initEvents() {
		player = new Player();

		musicList = new ArrayList<MusicJsonBean>();
		music_list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);// 设置listview为单选选项
		adapter = new MusicAdapter(MusicActivity.this);
		music_list.setAdapter(adapter);
		loadMusic();
		music_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int arg2, long arg3) {
				// The confirm button sends musicList at curPosition. That index starts at the row
				// checked for musicId, so with no tap that entry is posted.
				curPosition = arg2;
				musicList.get(arg2).getMusic();

				// Each track is cached under a file named after its music id, so a track
				// downloaded once is played locally from then on.
				String savDir = FileUtils.getMusicFilePath("/meimeng/music/"
						+ musicList.get(arg2).getMusicid());
				File localFile = new File(savDir);
				final String onlinePath = ConnectionUtil.addPath(musicList.get(
						arg2).getMusic());
				// the player is released in onPause, recreate it after resuming
				if (player == null) {
					player = new Player();
				}
				// A zero-length file is treated as missing, so the network path is taken again.
				if (localFile.exists() && localFile.length() > 0) {
					player.playUrl(savDir);

				} else {
					// Starts the download into the cache while playback streams the same address
					// below; the two run independently.
					loadMusic(onlinePath, savDir);
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						// The thread holds its own reference, so onPause nulling the field does
						// not affect a stream that is already starting.
						final Player curPlayer = player;
						new Thread(new Runnable() {

							@Override
							public void run() {
								curPlayer.playUrl(onlinePath);
							}
						}).start();
					}

				}

			}
		});

		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Guards an empty list, such as before the load has returned or when it returned
				// no rows, so the get below cannot go out of range.
				if (curPosition >= musicList.size()) {
					return;
				}
				Log.i("musicplay","=========getMusicid========="+musicList.get(curPosition).getMusicid());
				EventBus.getDefault().post(musicList.get(curPosition), "get_music");
				finish();
			}

		});
	}

	/**
	 * Cache paths with a download in flight; add returns false when the same track is already
	 * downloading, so a second tap starts nothing.
	 */
	private final Set<String> downloading = new HashSet<String>();

	private void loadMusic(final String onlinePath, final String savDir) {
		if (!downloading.add(savDir)) {
			return;
		}
		HttpUtils http = new HttpUtils();
		// Downloads to a ".tmp" sibling and renames it to the cache name only on success, so the
		// exists check in the tap handler never sees a partly written file; the two true flags ask
		// xUtils to resume and to rename automatically.
		http.download(onlinePath, savDir + ".tmp", true, true,
				new RequestCallBack<File>() {

					@Override
					public void onStart() {
						Log.e("musicplay", "=========savDir=========" + savDir);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						LogUtil.e("+++++++++++++++++++++" + current);
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						LogUtil.e("++++++++++ ok +++++++++++");
						responseInfo.result.renameTo(new File(savDir));
						downloading.remove(savDir);
					}

					@Override
					public void onFailure(HttpException exception,
							String message) {
						LogUtil.e("++++++++++ fail +++++++++++" + message);
						// The entry is cleared on failure as well as on success, so a later tap
						// can retry the download.
						downloading.remove(savDir);
					}
				});
	}

	private void initViewSize() {
		LinearLayout alltitle = (LinearLayout) findViewById(R.id.alltitle);
		TitleManager titleManager = new TitleManager(this, alltitle);
		titleManager.setTtileHeight();
		titleManager.setLeftClick();
		titleManager.setTitleTextLeft("选择音乐");
		titleManager.setRightText("确定");
		intent = getIntent();
		// Read before initEvents starts the list request, so the value is already in place when
		// the request's after step compares ids.
		musicId = intent.getStringExtra(MUSIC_ID);//设置音乐ID

	}

	private void initView() {

		music_list = (MyListView) this.findViewById(R.id.music_list);
		sure = (TextView) this.findViewById(R.id.title_lefttext);

	}

	private MyAsyncTask<MusicBean> musicLoadTask;
	int page = 1;
	private String musicId = "";

	private void loadMusic() {

		musicLoadTask = new MyAsyncTask<MusicBean>(true, MusicActivity.this) {

			@Override
			public void exception() {
			}

			@Override
			public MusicBean before(Void... params) throws Exception {
				// Runs off the main thread; page is never changed in this class, so page 1 is the
				// only page requested.
				return RemoteImpl.getInstance().loadMusic(page);
			}

			@Override
			public void after(MusicBean result) {
				if (result != null && result.getJson() != null) {
					musicList = result.getJson();
					LogUtil.e("------music activity musicId------"+musicId);
					// With an id given, every matching row is checked and the last match wins;
					// with no match nothing is checked and curPosition keeps its previous value,
					// which is 0 on the first load.
					if (TextUtil.stringIsNotNull(musicId)) {
						for (int i = 0; i < result.getJson().size(); i++) {
							if(musicId.equals(result.getJson().get(i).getMusicid())){
								music_list.setItemChecked(i, true);
								curPosition = i;
							}
						}
					} else {
						// With no preselected id, row 0 is checked, which matches curPosition's
						// default of 0.
						music_list.setItemChecked(0, true);
					}

				}
			}
		};

		musicLoadTask.execute();
	}

	/**
	 * Maps each bean to its music name, keeping the list order.
	 */
	private List<String> setMusicName(ArrayList<MusicJsonBean> musicList) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < musicList.size(); i++) {
			MusicJsonBean bean = musicList.get(i);
			list.add(bean.getMusic_name());
		}
		return list;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping here ends playback when the screen leaves the foreground; the tap handler
		// creates a fresh Player afterwards.
		if (player != null) {
			player.stop();
			player = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the list request together with the player when the screen is destroyed.
		MyAsyncTask.closeAsynctask(musicLoadTask);
		if (player != null) {
			player.stop();
			player = null;
		}
	}

}

/*
 * Lets the user pick background music for an MV from locally saved tracks or from a remote
 * catalogue, split into "simple" music and songs. isMyMusic (top tab) and musicType (category tab)
 * together decide whether getMyMusicList reads the LitePal table or starts a remote fetch, and
 * which list and adapter are bound to the single SwipeMenuListView. Row taps on the local tab play
 * the track through Player and remember it in selectBean. The title's confirm image posts that
 * bean on the EventBus tag "get_music" and closes the page. Swiping a local row offers a delete
 * that removes the database row, the list entry and the file.
 */
package com.ixtatra.meimeng.mv.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.mv.adpter.MvMoreMusicAdapter;
import com.ixtatra.meimeng.mv.adpter.MvMyMusicAdapter;
import com.ixtatra.meimeng.mv.bean.MVMusicBean;
import com.ixtatra.meimeng.mv.bean.MVMusicListBean;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.usercenter.ui.Dialog;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;
import com.ixtatra.meimeng.weddinginvitation.adapter.MusicAdapter;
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
import org.simple.eventbus.EventBus;

/**
 * <p>Description: MV音乐选择页面</p>
 */
public class WeddingMusicActivity extends Activity implements View.OnClickListener {
	/**
	 * Intent extra key for the current music id; the value is handed to both local adapters
	 * through setMusicId.
	 */
	public static String MUSIC_ID = "musicid";
	/**
	 * Starts null, so confirming without a pick posts nothing and the card keeps its music.
	 */
	private MVMusicListBean selectBean;
	/**
	 * Index of the last tapped row in the active local list, or -1 after "no music" is chosen,
	 * which clears the highlight in both local adapters.
	 */
	private int mySelectPosition = 0;
	
	/**
	 * True on the local tab: getMyMusicList then reads the database and row taps select and play;
	 * false switches to the remote fetch and tap handling is skipped.
	 */
	private boolean isMyMusic = true;
	private RelativeLayout mvMusicRoot;
	private RelativeLayout mvNoMusic;
	private TextView mvMyBtn;
	private TextView mvSongBtn;
	private TextView mvMusicBtn;
	private TextView mvMoreBtn;
	private SwipeMenuListView musicLV;
	private ImageView  songLine, musicLine;

	private TitleManager titleManager;
	// 播放音频
	private Player player; 
	
	private List<MVMusicListBean> myMusicList;
	private MvMyMusicAdapter mvMyAdapter;
	private MusicAdapter mySongAdapter;
	private List<MVMusicListBean> mySongList;
	
	private List<MVMusicListBean> moreMusicList;
	private List<MVMusicListBean> moreSongList;
	private MvMoreMusicAdapter mvMoreAdapter;
	private MvMoreMusicAdapter mvMoreSongAdapter;
	private String musicId = "";  // 音乐id
	/**
	 * Item clicks and swipe deletes index myMusicList or mySongList by this value, so it has to
	 * match the list getMyMusicList last bound.
	 */
	private String musicType = Constants.MUSICSIMPLE;	// 默认为简约的
	private MyAsyncTask<MVMusicBean> moreMusicTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
		this.setContentView(R.layout.activity_mv_music);
		SysApplication.getInstance().addActivity(this);
		
        initView();
        initEvent();
        
        setSwipeToLV();
    }
	
	/**
	 * 列表设置滑动
	 */
	private void setSwipeToLV() {
        // Adds one red delete item, 90dp wide, to each row; it is reapplied when returning to the
        // local tab because the remote tab sets the creator to null.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                deleteItem.setWidth(dp2px(90));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        musicLV.setMenuCreator(creator);
        musicLV.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			@Override 
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the delete item, the only one the creator adds.
				switch (index) {
				case 0:
					String mid = "";
					String localPath = "";
					// If musicType matches neither category, mid and localPath stay empty and
					// deleteLocalMusic skips both the database row and the file.
					if (musicType.equals(Constants.MUSICSIMPLE)) {
						mid = myMusicList.get(position).getMid();
						localPath = myMusicList.get(position).getLocalUrl();
					} else if (musicType.equals(Constants.MUSICSONG)) {
						mid = mySongList.get(position).getMid();
						localPath = mySongList.get(position).getLocalUrl();
					}
					deleteLocalMusic(mid, localPath, position);
					break;
				default:
					break;
				}
				return false;
			}
		});
	}
	
	/**
	 * Converts dp to pixels with the screen density and truncates, e.g. 90dp at density 2.0 gives
	 * 180 px.
	 */
	private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
    
	/**
	 * 实例化组件
	 */
	private void initView(){
		LinearLayout alltitle = (LinearLayout)findViewById(R.id.alltitle);
		titleManager = new TitleManager(this, alltitle);
        // 设置标题的高度
        titleManager.setTtileHeight();
        //设置标题的左边事件
        titleManager.setLeftClick();
        titleManager.setTitleTextLeft("选择音乐");
        titleManager.setRightImage(R.drawable.music_complete);
        titleManager.setLineIsVisible(View.INVISIBLE);
		titleManager.setRightImgClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no pick selectBean is still null and nothing is posted; after "no music" a
				// bean with hasMusic false is posted.
				LogUtil.e("-----music selectBean------" + selectBean);
				if (selectBean != null) {
					EventBus.getDefault().post(selectBean, "get_music");
				}
				finish();
			}
		});
		// A missing or empty extra becomes "0" before it reaches the adapters.
		musicId = getIntent().getStringExtra(MUSIC_ID);
		if (TextUtil.stringIsNull(musicId)) {
			musicId = "0";
		}
		mvMyBtn = (TextView) findViewById(R.id.mv_my_music);
		songLine = (ImageView) findViewById(R.id.mv_song_line);
		musicLine = (ImageView) findViewById(R.id.mv_music_line);
		mvMoreBtn = (TextView) findViewById(R.id.mv_more_music);
		mvSongBtn = (TextView) findViewById(R.id.mv_song);
		mvMusicBtn = (TextView) findViewById(R.id.mv_music);
		
		musicLV = (SwipeMenuListView) findViewById(R.id.mv_mymusic_list);
		mvNoMusic = (RelativeLayout) findViewById(R.id.mv_no_music);
		mvMusicRoot = (RelativeLayout) findViewById(R.id.music_root_layout);
		
		mvMyAdapter = new MvMyMusicAdapter(this);
		mySongAdapter = new MusicAdapter(this);
		mvMoreAdapter = new MvMoreMusicAdapter(this, mvMusicRoot);
		mvMoreSongAdapter = new MvMoreMusicAdapter(this, mvMusicRoot);
		
		// The first load uses the simple category on the local tab, matching the initial values of
		// musicType and isMyMusic.
		getMyMusicList(Constants.MUSICSIMPLE);
	}
	
	/**
	 * 设置监听事件
	 */
	private void initEvent(){
		mvMyBtn.setOnClickListener(this);
		mvNoMusic.setOnClickListener(this);
		mvMoreBtn.setOnClickListener(this);
		mvSongBtn.setOnClickListener(this);
		mvMusicBtn.setOnClickListener(this);
		musicLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps on the remote tab fall through this listener without selecting or playing
				// anything.
				if (isMyMusic) {
					String savDir = "";
					if (musicType.equals(Constants.MUSICSIMPLE)) {
						mySelectPosition = position;
						mvMyAdapter.setSelectPosition(position);
						mvNoMusic.setBackgroundColor(Color.TRANSPARENT);
						selectBean = myMusicList.get(position);
						savDir = myMusicList.get(position).getLocalUrl();
					} else if (musicType.equals(Constants.MUSICSONG)) {
						mySelectPosition = position;
						mySongAdapter.setSelectPosition(position);
						mvNoMusic.setBackgroundColor(Color.TRANSPARENT);
						selectBean = mySongList.get(position);
						savDir = mySongList.get(position).getLocalUrl();
					}
						// Created lazily because onPause, onDestroy, the "no music" button and the
						// remote tab all stop the player and set it to null.
						if (player == null) {
							player = new Player();
						} 
						player.playUrl(savDir);
				}
			}
		});
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (player != null) {
			player.stop();
			player = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mv_no_music:
			// -1 matches no row, so both local adapters lose their highlight.
			mySelectPosition = -1;
			if (player != null) {
				player.stop();
				player = null;
			}
			// A fresh bean, so the flag never sticks to a picked track's row.
			(selectBean = new MVMusicListBean()).setHasMusic(false);
			// The grey background marks "no music"; the next row tap resets it to transparent.
			mvNoMusic.setBackgroundColor(Color.parseColor("#c9c9c9"));
			mvMyAdapter.setSelectPosition(mySelectPosition);
			mySongAdapter.setSelectPosition(mySelectPosition);
			break;
		case R.id.mv_my_music:
			isMyMusic = true;
			// Restores the swipe delete menu that the remote tab removed.
			setSwipeToLV();
			mvMyBtn.setTextColor(Color.parseColor("#f9750a"));
			mvMoreBtn.setTextColor(Color.BLACK);
			mvNoMusic.setVisibility(View.VISIBLE);
			titleManager.setRightImgVisible(View.VISIBLE);
			mvMyBtn.setBackgroundColor(Color.parseColor("#f3f3f3"));
			mvMoreBtn.setBackgroundColor(Color.parseColor("#ffffff"));
			getMyMusicList(musicType);
			break;
		case R.id.mv_more_music:
			isMyMusic = false;
			if (player != null) {
				player.stop();
				player = null;
			}
			// Removes swipe delete on remote rows, whose positions do not index the local lists
			// used by the delete handler.
			musicLV.setMenuCreator(null);
			mvMyBtn.setTextColor(Color.BLACK);
			mvMoreBtn.setTextColor(Color.parseColor("#f9750a"));
			mvNoMusic.setVisibility(View.GONE);
			titleManager.setRightImgVisible(View.INVISIBLE);
			mvMyBtn.setBackgroundColor(Color.parseColor("#ffffff"));
			mvMoreBtn.setBackgroundColor(Color.parseColor("#f3f3f3"));
			// isMyMusic is already false here, so this call starts the remote fetch for the
			// current category.
			getMyMusicList(musicType);
			break;
		case R.id.mv_music:
			// Category tabs leave isMyMusic unchanged, so they reload from whichever source the
			// top tab selected.
			musicType = Constants.MUSICSIMPLE;
			musicLine.setVisibility(View.VISIBLE);
			songLine.setVisibility(View.GONE);
			getMyMusicList(musicType);
			break;
		case R.id.mv_song:
			musicType = Constants.MUSICSONG;
			musicLine.setVisibility(View.GONE);
			songLine.setVisibility(View.VISIBLE);
			getMyMusicList(musicType);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取本地我的音乐列表 和更多音乐列表
	 */
	private void getMyMusicList(String musicType) {
		// This full read only feeds the log line with the row count.
		List<MVMusicListBean> list = DataSupport.findAll(MVMusicListBean.class);
		LogUtil.e("-------musicType--MUSICSIMPLE------" + musicType + "--list size----" + list.size());
		if (isMyMusic) {
			if (Constants.MUSICSIMPLE.equals(musicType)) {
				// Local rows are filtered by category and typelenght "60", the same length the
				// remote request asks for.
				myMusicList =  DataSupport.where("category = ? and typelenght = ?", 
						musicType, "60").find(MVMusicListBean.class);
				mvMyAdapter.setData(myMusicList);
				mvMyAdapter.setMusicId(musicId);
				musicLV.setAdapter(mvMyAdapter);
			} else if (Constants.MUSICSONG.equals(musicType)) {
				mySongList = DataSupport.where("category = ? and typelenght = ?", 
						musicType, "60").find(MVMusicListBean.class);
				LogUtil.e("-------musicType--MUSICSONG------" + musicType + "-----" + mySongList.size());
				mySongAdapter.setData(mySongList);
				mySongAdapter.setMusicId(musicId);
				musicLV.setAdapter(mySongAdapter);
			}
		} else {
			getMoreMusicData(musicType);
		}
	}
	
	/**
	 * 更多音乐
	 */
	private void getMoreMusicData(final String category) {
		final Map<String, Object> param = new HashMap<String, Object>();
		param.put("category", category);
		// "60" is also the typelenght filter of the local query, so both tabs list tracks of the
		// same length.
		param.put("typelenght", "60");	// mv录制时长
		moreMusicTask = new MyAsyncTask<MVMusicBean>(true, this) {

			@Override
			public void exception() {

			}

			@Override
			public MVMusicBean before(Void... params) throws Exception {
				// Runs the remote request; after then receives its result.
				return RemoteImpl.getInstance().getMoreMusic(param);
			}

			@Override
			public void after(MVMusicBean result) {
				// A null json list leaves the previously bound adapter in place.
				if (result.getJson() != null) {
					// Binds by the category captured when the request was made, not by the current
					// musicType.
					if (Constants.MUSICSIMPLE.equals(category)) {
						moreMusicList = result.getJson();
						mvMoreAdapter.setData(moreMusicList);
						musicLV.setAdapter(mvMoreAdapter);
					} else if (Constants.MUSICSONG.equals(category)) {
						moreSongList = result.getJson();
						mvMoreSongAdapter.setData(moreSongList);
						musicLV.setAdapter(mvMoreSongAdapter);
					}
				}
			}
		};
		moreMusicTask.execute();
	}
	
	/**
	 * 从本地删除音乐
	 */
	private void deleteLocalMusic(final String mid, final String localPath, final int position) {
		 Dialog.showSelectDialogSingle(this, "确定要删除该音乐？", new Dialog.DialogClickListener() {
			@Override
			public void confirm() {
				// The row is deleted by mid, then the cached entry at the swiped position is
				// removed so the list matches the table without a new query.
				if (TextUtil.stringIsNotNull(mid)) {
					DataSupport.deleteAll(MVMusicListBean.class, "mid = ?", mid);
					if (musicType.equals(Constants.MUSICSIMPLE)) {
						myMusicList.remove(position);
						mvMyAdapter.notifyDataSetChanged();
					} else if (musicType.equals(Constants.MUSICSONG)) {
						mySongList.remove(position);
						mySongAdapter.notifyDataSetChanged();
					}
				}
				if (TextUtil.stringIsNotNull(localPath)) {
					File file = new File(localPath);
					// Deletes only an existing regular file larger than 100 bytes; smaller files
					// and directories are left.
					if (file.exists() && file.isFile() && file.length() > 100){
						file.delete();
					}
				}
			}
			
			@Override
			public void cancel() {
				
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops playback when the page goes away if onPause did not already release the player.
		if (player != null) {
			player.stop();
			player = null;
		}
	}
	
}

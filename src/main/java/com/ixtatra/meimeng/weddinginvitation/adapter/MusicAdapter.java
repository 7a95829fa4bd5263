/*
 * Lists MV music entries, each row showing a track's name and type, and highlights one chosen row.
 * Callers hand rows in through setData and choose the highlighted row through setSelectPosition.
 * Each setter calls notifyDataSetChanged so the list redraws at once. getView compares every
 * position with selectPosition and repaints the row in both cases, so a recycled row never keeps
 * an old highlight.
 */
package com.ixtatra.meimeng.weddinginvitation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.mv.bean.MVMusicListBean;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * MV音乐的adapter
 */
public class MusicAdapter extends BaseAdapter {
	private Context mContext;
	private List<MVMusicListBean> beanList = new ArrayList<MVMusicListBean>();
	private int height;
	private String musicId = "0";
	/**
	 * -1 means no row is highlighted, since no real position equals it.
	 */
	private int selectPosition = -1;
	
	public MusicAdapter(Context context) {
		this.mContext = context;
		// Index 1 of the array returned by ScreenUtils.getScreenSize, kept so setItemHeight can
		// size rows from it.
		this.height = ScreenUtils.getScreenSize(mContext)[1];
	}

	//设置音乐ID
	public void setMusicId(String musicId) {
		this.musicId = musicId;
		notifyDataSetChanged();
	}
	
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
		notifyDataSetChanged();
	}
	
	public void setData(List<MVMusicListBean> list) {
		// A null list is ignored and the previous rows stay, but the list is still redrawn.
		if (list != null) {
			this.beanList = list;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		LogUtil.e("======="+"musicadapter========"+beanList.size());
		return beanList != null ? beanList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return beanList != null ? beanList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			// Inflated with no parent, so the root's layout params from the XML are not applied to
			// the row.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mv_music_child_item,
					null, false);
			viewHolder.musicName = (TextView) convertView.findViewById(R.id.mv_music_name);
			viewHolder.musicType = (TextView) convertView.findViewById(R.id.mv_music_type);
			viewHolder.musicSelect = (ImageView) convertView.findViewById(R.id.mv_music_select);
			viewHolder.musicLayout = (LinearLayout) convertView.findViewById(R.id.music_item_ll);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The chosen row gets a grey background, the music_down icon and an orange name. Every
		// other row is reset to a transparent background, the music_nodown icon and black text,
		// which rows recycled from the chosen position need.
		if (selectPosition!=-1&&selectPosition==position) {
			viewHolder.musicLayout.setBackgroundColor(Color.parseColor("#c9c9c9"));
			viewHolder.musicSelect.setImageResource(R.drawable.music_down);
			viewHolder.musicName.setTextColor(Color.parseColor("#f9750a"));
		} else {
			viewHolder.musicLayout.setBackgroundColor(0);
			viewHolder.musicSelect.setImageResource(R.drawable.music_nodown);
			viewHolder.musicName.setTextColor(Color.BLACK);
		}
		
		if (beanList != null)
		{
			// The position comes from the list view and is below getCount, so get does not go out
			// of range here.
			MVMusicListBean bean = beanList.get(position);
			viewHolder.musicName.setText(bean.getMname());
			viewHolder.musicType.setText(bean.getType());
		}

		return convertView;
	}
	
	private void setItemHeight(View view){
		ViewGroup.LayoutParams parames = view.getLayoutParams();
		// The row height is a tenth of the stored dimension, cut to an int: 1920 gives 192 pixels
		// and 1280 gives 128.
		parames.height = (int) (height*0.1);
		parames.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		
		view.setLayoutParams(parames);
	}
	
	private class ViewHolder//处理歌曲的显示
	{
		TextView musicName;//可配歌曲的名字
		TextView musicType;
		ImageView musicSelect;//选择的标志
		LinearLayout musicLayout;
	}
}

/*
 * Lists the user's music with name and type and highlights one row. The highlight gives that row a
 * grey background, an orange name and the music_down icon, while other rows are reset to
 * transparent, black text and music_nodown. setData replaces the list, and setSelectPosition and
 * setMusicId store their value and refresh the list. getView reads only selectPosition when
 * deciding which row is highlighted.
 */
package com.ixtatra.meimeng.mv.adpter;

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

import java.util.ArrayList;
import java.util.List;

public class MvMyMusicAdapter extends BaseAdapter {
	private Context context;
	private List<MVMusicListBean> myMusicList;
	/**
	 * -1 means no row is highlighted.
	 */
	private int selectPosition = -1;
	private String musicId ="0";
	
	public MvMyMusicAdapter(Context context) {
		this.context = context;
		myMusicList = new ArrayList<MVMusicListBean>();

	}

	/**
	 * Null leaves the current list; otherwise the caller's list is kept by reference.
	 */
	public void setData(List<MVMusicListBean> myMusicList) {
		if (myMusicList != null) {
			this.myMusicList = myMusicList;
			notifyDataSetChanged();
		}

	}
	
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
		notifyDataSetChanged();
	}
	public void setMusicId(String selectmusicId) {
		this.musicId = selectmusicId;
		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		return myMusicList == null ? 0 : myMusicList.size();
	}

	@Override
	public Object getItem(int position) {
		return myMusicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mv_music_child_item, null);
			holder = new ViewHolder();
			holder.musicName = (TextView) convertView.findViewById(R.id.mv_music_name);
			holder.musicType = (TextView) convertView.findViewById(R.id.mv_music_type);
			holder.musicSelect = (ImageView) convertView.findViewById(R.id.mv_music_select);
			holder.musicLayout = (LinearLayout) convertView.findViewById(R.id.music_item_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set background, icon and text colour because a recycled row may still
		// carry the highlight from another position.
		if (selectPosition !=-1 && selectPosition == position) {
			holder.musicLayout.setBackgroundColor(Color.parseColor("#c9c9c9"));
			holder.musicSelect.setImageResource(R.drawable.music_down);
			holder.musicName.setTextColor(Color.parseColor("#f9750a"));
		}else {
			holder.musicLayout.setBackgroundColor(Color.TRANSPARENT);
			holder.musicSelect.setImageResource(R.drawable.music_nodown);
			holder.musicName.setTextColor(Color.BLACK);
		}
		
		// The constructor sets a list and setData only assigns non-null ones, so this check always
		// passes.
		if (myMusicList != null) {
			MVMusicListBean bean = myMusicList.get(position);
			holder.musicName.setText(bean.getMname());
			holder.musicType.setText(bean.getType());
		} 

		return convertView;
	}

	private class ViewHolder {
		TextView musicName;
		TextView musicType;
		ImageView musicSelect;
		LinearLayout musicLayout;
	}
}

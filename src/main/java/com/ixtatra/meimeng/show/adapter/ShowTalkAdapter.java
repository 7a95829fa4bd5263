/*
 * Shows a list of ShowTalkingListitem comments, each row holding a nickname, content, a time line
 * and a round head photo. The constructor fixes the row height at a tenth of the screen height and
 * the photo height at 11/18 of that, and getView applies both on every bind. addListData,
 * removeListData and setData change the list and then notify the view. The head photo is loaded
 * through SetHeaderImage when a picture is present; otherwise any pending load is cancelled and a
 * default drawable is shown.
 */
package com.ixtatra.meimeng.show.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.show.bean.ShowTalkingListitem;
import com.ixtatra.meimeng.usercenter.engine.SetHeaderImage;
import com.ixtatra.meimeng.usercenter.ui.CircleImageView;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.TextUtil;

import java.util.List;

public class ShowTalkAdapter extends BaseAdapter{
	
	/**
	 * The list passed in is kept, not copied, so the changes made below also reach the caller's
	 * list.
	 */
	private List<ShowTalkingListitem> arrayList;
	private Context mContext;
	private ImageLoader mImageLoader;
	private int height = 0;
	private int heightimg = 0;
	
	public ShowTalkAdapter(List<ShowTalkingListitem> arrayList,Context context,ImageLoader mImageLoader){
		this.arrayList=arrayList;
		this.mContext=context;
		this.mImageLoader = mImageLoader;
		// Integer math, multiplying before dividing: a 1920 px screen gives height (int)(192.0) =
		// 192 and heightimg 192*11/18 = 2112/18 = 117.
		height = (int)(ScreenUtils.getScreenSize(mContext)[1]*0.1);
		heightimg = height*11/18;
	}
	

	/**
	 * Appends only when both lists exist and the new one is non-empty; a null current list stays
	 * null. Notifies on every call.
	 */
	public  void  addListData(List<ShowTalkingListitem> arrayList){
		if(this.arrayList!=null&&arrayList!=null){
			if(arrayList.size()>0)
				this.arrayList.addAll(arrayList);
		}
			notifyDataSetChanged();
	}
	
	/**
	 * Positions at or past the size are ignored, but the view is still refreshed.
	 */
	public void removeListData(int position){
		if(position < arrayList.size()){
			arrayList.remove(position);
			LogUtil.i("=========remove====remove======position=========="+position);
		}
			notifyDataSetChanged();
	}
	
	/**
	 * A null or empty argument keeps the current data, so this cannot clear the list. The notify
	 * still runs either way.
	 */
	public void setData(List<ShowTalkingListitem> arrayList){
		if(arrayList != null && arrayList.size() > 0)
			this.arrayList = arrayList;
			notifyDataSetChanged();
	}
	

	@Override
	public int getCount() {
		return this.arrayList == null ? 0 : this.arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.arrayList == null ? null : this.arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			LayoutInflater localLayoutInflater = LayoutInflater.from(mContext);
			view = localLayoutInflater.inflate(R.layout.show_lookxitie_item, null, false);
			viewHolder.userNickname = (TextView)view.findViewById(R.id.user_nickname);
			viewHolder.showtalk_content = (TextView)view.findViewById(R.id.showtalk_content);
			viewHolder.showtalk_data = (TextView)view.findViewById(R.id.showtalk_data);
			viewHolder.show_root = (LinearLayout)view.findViewById(R.id.show_root);
			viewHolder.userPhoto = (CircleImageView)view.findViewById(R.id.user_photo);
			view.setTag(viewHolder);
		}else{
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		
		//measure item height
		if(viewHolder.show_root != null){
			measureItemHeight(viewHolder.show_root, height);
			measureItemHeight(viewHolder.userPhoto,heightimg);
		}
		
		LogUtil.e("==========one comment info==========="+arrayList.get(position));

		// Binding is skipped for an empty list; getCount then returns 0, so the grid normally asks
		// for no rows.
		if (this.arrayList != null && this.arrayList.size() > 0) {
			viewHolder.userNickname.setText(arrayList.get(position).getNickname());
			viewHolder.showtalk_content.setText(arrayList.get(position).getContent());
			viewHolder.showtalk_data.setText(arrayList.get(position).getTimeline());
			//only load the header image when a picture is set
			if(TextUtil.stringIsNotNull(arrayList.get(position).getPicture())){
				new SetHeaderImage(mImageLoader).setImage(arrayList.get(position).getPicture(), viewHolder.userPhoto);
			}else{
				if(mImageLoader != null)
					mImageLoader.cancelDisplayTask(viewHolder.userPhoto);
				viewHolder.userPhoto.setImageResource(R.drawable.head_notlogin);
			}
		}
			
		return view;
	}
	
	private void measureItemHeight(View view,int height){
		ViewGroup.LayoutParams parame = view.getLayoutParams();
		parame.height = height;
		view.setLayoutParams(parame);
	}
	
	private class ViewHolder{
		TextView userNickname;
		TextView showtalk_content;
		TextView showtalk_data;
		LinearLayout show_root;
		CircleImageView userPhoto;
	}

	
}

package com.ixtatra.meimeng.weddinginvitation.ui;

// 设置item点击事件
public interface OnItemClickListener {

    // position 表示点击位置
    public void onItemClick(Object obj, int position);
}

/*
 * Holds a local URL and an Android context passed in at construction; its conversion method steps
 * through the given save-template list and returns that same list object to the caller.
 */
package com.ixtatra.meimeng.myself.engine;

import android.content.Context;

import com.ixtatra.meimeng.show.bean.MyselfListBean;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveTemplateInfoBean;

import java.util.List;

public class GetEditBean {

	private String localUrl;
	private Context context;


	public GetEditBean(String localUrl, Context context) {
		this.localUrl = localUrl;
		this.context = context;
	}

	public List<SaveTemplateInfoBean> myselfListBeanToSaveTemplateInfoBeanList(List<MyselfListBean> myselfListBean, List<SaveTemplateInfoBean> LocalResult) {
			for (int i = 0; i < LocalResult.size(); i++) {
					
			}
		return LocalResult;
	}
}

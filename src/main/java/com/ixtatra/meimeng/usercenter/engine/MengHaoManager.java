/*
 * Drives setting the one-time 美檬号 on the fill-account screen. A click on the set button shows a
 * confirmation dialog, and confirming sends the entered value with the user id through
 * modifyAccount. The server's status code then picks the message that alertDialog shows. Only a
 * success status lets that dialog return the value through jumpAdvince, which ends the activity.
 */
package com.ixtatra.meimeng.usercenter.engine;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.usercenter.activity.FillAccountActivity;
import com.ixtatra.meimeng.usercenter.activity.UserDataActivity;
import com.ixtatra.meimeng.usercenter.bean.ModifyAccountBean;
import com.ixtatra.meimeng.usercenter.bean.UserInfoBean;
import com.ixtatra.meimeng.usercenter.ui.Dialog;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class MengHaoManager {
	private TextView textView;
	private FillAccountActivity mContext;
	private String message = "";
	/**
	 * Keeps the latest request task referenced; a new task replaces it on every confirmation.
	 */
	private MyAsyncTask<ModifyAccountBean> modifyAccountTask;

	public MengHaoManager(TextView textView, FillAccountActivity mContext) {
		super();
		this.textView = textView;
		this.mContext = mContext;
	}

	/**
	 * 输入美檬号，点击设置按钮，用弹窗进行美檬号是否设置的提示
	 * 
	 * @param fillaccount_count
	 *            美檬号输入框
	 * 
	 */

	public void setTextViewClickEvent(final EditText fillaccount_count) {
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The value is read and trimmed at click time, so the dialog and the request both
				// use the text as it was at that moment.
				final String menghao = fillaccount_count.getText().toString()
						.trim();
				Dialog.showSelectDialog(mContext, "只能设置一次，请再次确认：美檬号："
						+ menghao, new Dialog.DialogClickListener() {

					@Override
					public void confirm() {
						Map<String, Object> param = new HashMap<String, Object>();
						param.put("authnum", menghao);
						// The user id comes from Constants.UID, or, when that is empty, from the
						// first UserInfoBean stored locally through LitePal. With neither, the
						// request goes out without an id.
						if (TextUtil.stringIsNull(Constants.UID)) {
							List<UserInfoBean> infoList = DataSupport
									.findAll(UserInfoBean.class);
							if (infoList != null && infoList.size() > 0) {
								UserInfoBean userinfoBean = infoList.get(0);
								param.put("", userinfoBean.getUid());
							}
						} else {
							param.put("", Constants.UID);
						}
						modifyAccount(param, menghao);
					}

					@Override
					public void cancel() {

					}
				});

			}
		});
	}

	/**
	 * @param message
	 *            提示内容
	 * @param isModifySuccess
	 *            判断是否修改成功
	 * @param menghao
	 *            美檬号
	 */

	public void alertDialog(String message, boolean isModifySuccess,
			final String menghao) {
		LogUtil.i("----------menghao-------alertDialog-----" + menghao);
		final LinearLayout setmenghao = (LinearLayout) mContext
				.findViewById(R.id.setmenghao);
		Dialog.showSelectDialog(mContext, message, new Dialog.DialogClickListener() {

			@Override
			public void confirm() {
				// Confirm and cancel act alike. After a success either button leaves the screen;
				// after a failure the dialog just closes, so the user can try another value.
				if (isModifySuccess) {
					// 修改成功时才跳转
					jumpAdvince(setmenghao, menghao);
				}
			}

			@Override
			public void cancel() {
				if (isModifySuccess) {
					// 修改成功时才跳转
					jumpAdvince(setmenghao, menghao);
				}

			}
		});
	}

	/**
	 * 
	 * 方法简介：修改美檬号
	 * 
	 * @param param
	 *            美檬号参数
	 */

	private void modifyAccount(Map<String, Object> param, final String menghao) {
		LogUtil.i("----------menghao-------modifyAccount-----" + menghao);
		modifyAccountTask = new MyAsyncTask<ModifyAccountBean>(true, mContext) {

			@Override
			public void exception() {

			}

			@Override
			public ModifyAccountBean before(Void... params) throws Exception {
				return RemoteImpl.getInstance().modifyAccount(param);
			}

			@Override
			public void after(ModifyAccountBean result) {
			// A null result or a missing json part shows nothing.
			if (result!=null&&result.getJson()!=null) {
				int status = Integer
						.parseInt(result.getJson().getStatus());
				LogUtil.e("修改美檬号的返回結果：："+result);
				// Statuses -4 to -1 each report a distinct refusal with isModifySuccess false.
				// Only 1 reports success and passes true, and any other code shows no dialog.
				switch (status) {
				case -4:
					message = "檬号的格式不正确，请重新输入！";
					alertDialog(message, false, menghao);
					break;
				case -3:
					message = "用户未登录不能修改";
					alertDialog(message, false, menghao);
					break;
				case -2:
					message = "檬号已存在";
					alertDialog(message, false, menghao);
					break;
				case -1:
					message = "檬号已锁定不能修改";
					alertDialog(message, false, menghao);
					break;
				case 1:
					message = "檬号设置成功";
					alertDialog(message, true, menghao);
					break;

				}
			}
			}
		};
		modifyAccountTask.execute();
	}

	/**
	 * 
	 * 方法简介：
	 *   跳转到用户资料页面里面同时设置美檬号
	 * @param   setmenghao 
	 *    设置美檬号的LinearLayout布局
	 * @param   menghao
	 *    美檬号

	 */

	public void jumpAdvince(final LinearLayout setmenghao, String menghao) {
		Intent intent = new Intent(mContext, UserDataActivity.class);
		intent.putExtra("menghao", menghao);
		// Result code 4 plus the "menghao" extra hand the new value back to the activity that
		// started this one for a result, and finish closes this screen.
		mContext.setResult(4, intent);
		mContext.finish();
	}

}

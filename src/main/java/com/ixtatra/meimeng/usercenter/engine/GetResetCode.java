/*
 * Turns a text view into a resend-code button. Each click starts a ten-second countdown that
 * disables the view and shows the seconds left. When the countdown ends, the view is enabled again
 * with its original label.
 */
package com.ixtatra.meimeng.usercenter.engine;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.ixtatra.meimeng.R;

/**
 * 类简介:
 * 获取验证码，倒计时结束后可以重发
 */

public class GetResetCode {
	
	private TextView tv;

	public GetResetCode(TextView tv) {
		super();
		this.tv = tv;
	}
	
	public  void setButtonClick(){
		final CountDownTimer timer=new CountDownTimer(10000,1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates, so 9,500 ms left shows as 9. Disabling the view on
				// each tick blocks further clicks until onFinish runs.
				tv.setText(millisUntilFinished/1000+"秒后可重发");
				tv.setBackgroundResource(R.drawable.btn_unclick);
				tv.setEnabled(false);
			}
			
			@Override
			public void onFinish() {
				tv.setEnabled(true);
				tv.setBackgroundResource(R.drawable.user_improdatabtn);
				tv.setText("获取验证码");
			}
		};
		
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				timer.start();
			}
		});
	}

}

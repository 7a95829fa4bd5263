package com.ixtatra.meimeng.usercenter.activity;

import com.ixtatra.meimeng.utils.ScreenUtils;

/**
 * Background cropper: CutPicActivity with the frame of the profile background, full width and
 * 0.4068 of the screen height below the status bar (the ClipView lines).
 */
public class PhotoSelectActivity extends CutPicActivity {

	@Override
	protected int clipHeight(int width) {
		return (int) ((ScreenUtils.getScreenSize(this)[1] - ScreenUtils.getStatusHeight(this)) * 0.4068);
	}
}

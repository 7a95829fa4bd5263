package com.ixtatra.meimeng.weddinginvitation.activity;

/**
 * The name UserDataHeaderManager starts; the screen (extras isGallery, imageSavePath,
 * imageGetPath) is MyMaxImageViewActivity.
 */
public class MaxImageViewActivity extends MyMaxImageViewActivity {
}

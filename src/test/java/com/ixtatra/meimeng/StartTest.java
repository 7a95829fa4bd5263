/*
 * Covers the two ways the app starts from SplashActivity. With launch(true) the first-run guide is
 * shown; the start button on its last page finishes the splash, clears the first-enter flag and
 * leads to the advertisement. With launch(false) the splash goes straight to the advertisement and
 * then to home.
 */
package com.ixtatra.meimeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.ixtatra.meimeng.splash.HDAdvertisement;
import com.ixtatra.meimeng.splash.SplashActivity;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingInvitationHome;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void firstRunGuideLeadsToTheAdvertisement() throws Exception {
		SplashActivity splash = launch(true);
		ViewPager pager = (ViewPager) splash.findViewById(R.id.viewpager);
		// The start button is only shown on the guide's third page, so the test jumps there
		// without animation and waits until the button is visible.
		pager.setCurrentItem(2, false);
		waitFor("the guide's last page", () -> splash.findViewById(R.id.start_btn).isShown(), 5000);
		splash.findViewById(R.id.start_btn).performClick();
		assertTrue(splash.isFinishing());
		assertEquals(false, SharedPreferenceUtil.isFirstEnter(splash));
		next(splash, HDAdvertisement.class);
	}

	@Test
	public void laterRunGoesThroughTheAdToHome() throws Exception {
		SplashActivity splash = launch(false);
		HDAdvertisement ad = next(splash, HDAdvertisement.class);
		next(ad, WeddingInvitationHome.class);
	}
}

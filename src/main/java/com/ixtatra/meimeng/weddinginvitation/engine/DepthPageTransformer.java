package com.ixtatra.meimeng.weddinginvitation.engine;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthPageTransformer implements ViewPager.PageTransformer {
	private static final float Drgee = 50f;

    @Override
    public void transformPage(View view, float position) {

        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
        	 view.setRotationY(Drgee);
        } else if (position <= 0) { // [-1,0]
        	view.setRotationY(-Drgee*position);
        } else if (position <= 1) { // (0,1]
        	view.setRotationY(-Drgee*position);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
        	view.setRotationY(-Drgee);
        }

	}
}

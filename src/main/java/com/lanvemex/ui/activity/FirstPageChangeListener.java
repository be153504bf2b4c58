package com.lanvemex.ui.activity;

import android.support.v4.view.ViewPager;

class FirstPageChangeListener implements ViewPager.OnPageChangeListener {
	final FirstActivity activity;

	FirstPageChangeListener(FirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the guide dots on the page the user swiped to.
		activity.selectPage(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

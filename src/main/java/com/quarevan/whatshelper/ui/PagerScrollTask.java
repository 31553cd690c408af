/*
 * Runnable that, when run, moves the pager straight to a stored position without the smooth-scroll
 * animation.
 */
package com.quarevan.whatshelper.ui;

import androidx.viewpager2.widget.ViewPager2;

class PagerScrollTask implements Runnable {
	final ImageViewerActivity2 activity;
	final ViewPager2 pager;
	final int position;

	PagerScrollTask(ImageViewerActivity2 activity, ViewPager2 pager, int position) {
		this.activity = activity;
		this.pager = pager;
		this.position = position;
	}

	@Override
	public void run() {
		pager.setCurrentItem(position,false);
	}
}

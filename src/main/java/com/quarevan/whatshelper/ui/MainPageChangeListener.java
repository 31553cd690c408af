/*
 * Relays main ViewPager events to MainActivity: it reports whether the first page is selected and
 * forwards scroll states to the swipe-refresh view.
 */
package com.quarevan.whatshelper.ui;

import androidx.viewpager.widget.ViewPager;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int pos) {
        activity.setFirstPageSelected(pos == 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        activity.swipeRefresh.onScrollStateChanged(state);
        if (state == ViewPager.SCROLL_STATE_DRAGGING || state == ViewPager.SCROLL_STATE_SETTLING) {
            // The offscreen limit is raised to 2 on the first drag or settle; the check keeps
            // later scrolls from setting it again.
            if (activity.viewPager.getOffscreenPageLimit() != 2) {
                activity.viewPager.setOffscreenPageLimit(2);
            }
        }
    }
}

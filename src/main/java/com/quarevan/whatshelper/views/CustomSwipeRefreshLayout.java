/*
 * A SwipeRefreshLayout that is switched on and off by the pager's scroll state. While the pager is
 * being dragged or is settling, a vertical pull cannot start a refresh.
 */
package com.quarevan.whatshelper.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

/**
 * Swipe-to-refresh around the home pager. A pull is ignored while the pager is dragged or settles,
 * so a sideways swipe between tabs does not start a refresh.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes the pager's scroll state, as ViewPager.OnPageChangeListener reports it.
     */
    public void onScrollStateChanged(int state) {
        // Any state other than idle disables the layout, and the layout is enabled again only when
        // the pager settles back to idle.
        setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
    }
}

package com.quarevan.whatshelper.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The jump-to-newest button (busy) is hidden while the user drags. When scrolling is idle or
 * settling, it shows only if layoutManager.findFirstVisibleItemPosition() is above 3.
 */
class ScrollStateListener extends RecyclerView.OnScrollListener {
    final MessageListActivity activity;

    ScrollStateListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView rv, int newState) {
        super.onScrollStateChanged(rv, newState);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
            case RecyclerView.SCROLL_STATE_SETTLING:
                activity.viewModel.setBusy(
                        activity.layoutManager.findFirstVisibleItemPosition() > 3);
                break;

            case RecyclerView.SCROLL_STATE_DRAGGING:
                activity.viewModel.setBusy(false);
                break;
        }
    }
}

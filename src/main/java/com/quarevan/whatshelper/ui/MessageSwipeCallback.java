package com.quarevan.whatshelper.ui;

import android.widget.Toast;

import androidx.recyclerview.widget.D;
import androidx.recyclerview.widget.RecyclerView;

import com.quarevan.whatshelper.R;

class MessageSwipeCallback extends D.d {

    final MessageListActivity activity;

    MessageSwipeCallback(MessageListActivity activity, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.activity = activity;
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.x viewHolder, RecyclerView.x viewHolder1) {
        return true;
    }

    @Override
    public void b(RecyclerView.x viewHolder, int direction) {
        if (activity.swipeDisabled) {
            return;
        }
        final int position = viewHolder.f();
        Long[] ids = activity.adapter.getIds(position);

        // no second id: not marked deleted yet
        if (ids[1] == null) {
            activity.viewModel.markDeleted(ids[0]);
            Toast.makeText(activity, R.string.marked_deleted, Toast.LENGTH_SHORT).show();
        } else {
            activity.viewModel.markNotDeleted(ids[0]);
            Toast.makeText(activity, R.string.marked_not_deleted, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int f(RecyclerView recyclerView, RecyclerView.x viewHolder) {
        if (activity.swipeDisabled) {
            return 0;
        }
        return super.f(recyclerView, viewHolder);
    }
}

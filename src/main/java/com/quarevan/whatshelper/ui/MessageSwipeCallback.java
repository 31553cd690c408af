/*
 * Lets a swipe on a message row toggle its deleted mark through the activity's view model and
 * confirm it with a toast. Swiping is turned off while the activity is in selection mode.
 */
package com.quarevan.whatshelper.ui;

import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quarevan.whatshelper.R;

class MessageSwipeCallback extends ItemTouchHelper.SimpleCallback {

    final MessageListActivity activity;

    MessageSwipeCallback(MessageListActivity activity, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.activity = activity;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Reports every move as done; drags happen only if dragDirs allows them.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (activity.inSelectionMode) {
            return;
        }
        final int position = viewHolder.getAdapterPosition();
        // ids[0] is the id passed to markDeleted or unmarkDeleted; ids[1] only decides which of
        // the two is called.
        Long[] ids = activity.adapter.getMessageIds(position);

        // no second id: not marked deleted yet
        if (ids[1] == null) {
            activity.viewModel.markDeleted(ids[0]);
            Toast.makeText(activity, R.string.marked_deleted, Toast.LENGTH_SHORT).show();
        } else {
            activity.viewModel.unmarkDeleted(ids[0]);
            Toast.makeText(activity, R.string.marked_not_deleted, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (activity.inSelectionMode) {
            // Zero swipe directions stop ItemTouchHelper from starting a swipe while selecting;
            // onSwiped checks the same flag as well.
            return 0;
        }
        return super.getSwipeDirs(recyclerView, viewHolder);
    }
}

/*
 * Drives the contextual action bar for message selection by reading and writing fields on the
 * given MessageListActivity and its adapter. Creating the mode inflates the menu and sets
 * inSelectionMode, clicks are dispatched to the activity, prepare toggles menu items by
 * selectedCount, and destroy resets the selection state.
 */
package com.quarevan.whatshelper.ui;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;

import com.quarevan.whatshelper.R;

class ActionModeCallback implements ActionMode.Callback {
    final MessageListActivity activity;

    ActionModeCallback(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // The activity's mode reference, count and flag are reset before the adapter selection is
        // cleared, so all of them agree that nothing is selected.
        activity.actionMode = null;
        activity.selectedCount = 0;
        activity.inSelectionMode = false;

        activity.adapter.clearSelection();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        activity.getMenuInflater().inflate(R.menu.message_action_menu, menu);
        activity.inSelectionMode = true;
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Returns true for the four handled ids so the action mode consumes the click; any other
        // id returns false.
        switch (item.getItemId()) {
            case R.id.action_copy:
                String messageText = activity.adapter.getSelectedText();
                // A null from getSelectedText shows the error toast and leaves the clipboard
                // untouched.
                if (messageText == null) {
                    Toast.makeText(activity, R.string.chat_copy_error, Toast.LENGTH_SHORT).show();
                } else {
                    activity.copyToClipboard(messageText);
                    Toast.makeText(activity, R.string.chat_copied, Toast.LENGTH_SHORT).show();
                }
                return true;

            case R.id.action_delete:
                activity.showDeleteDialog();
                return true;

            case R.id.action_info:
                activity.showMessageDetails();
                return true;

            case R.id.action_share:
                activity.shareMessage();
                return true;

            default:
                return false;
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // With two selected, the first three menu items are hidden, and with one they are shown
        // again; any other count leaves their visibility as it was.
        if (activity.selectedCount == 2) {
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(false);
            menu.getItem(2).setVisible(false);

        } else if (activity.selectedCount == 1) {
            menu.getItem(0).setVisible(true);
            menu.getItem(1).setVisible(true);
            menu.getItem(2).setVisible(true);
        }
        return true;
    }
}

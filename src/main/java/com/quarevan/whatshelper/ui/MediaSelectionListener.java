/*
 * Handles media list events for MediaActivity by writing into its fields. Missing files are
 * collected, a long press selects an item and starts deletion, and a tap opens the item at the
 * view model's current position state.
 */
package com.quarevan.whatshelper.ui;

import com.quarevan.whatshelper.database.models.MediaItem;
import com.quarevan.whatshelper.util.MediaOpener;
import com.quarevan.whatshelper.util.MediaListener;

class MediaSelectionListener implements MediaListener {

    final MediaActivity activity;

    MediaSelectionListener(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileMissing(Long id) {
        if(activity.missingFileIds == null) {
            activity.missingFileIds = String.valueOf(id);
        } else {
            // Ids are joined with colons in the order they are reported, e.g. 4 then 9 gives
            // "4:9"; repeated ids are appended again.
            activity.missingFileIds += ":" +id;
        }
    }

    @Override
    public boolean onItemLongClick(MediaItem item) {
        activity.selectedItem = item;
        activity.deleteMedia(false);
        return true;
    }

    @Override
    public void onItemClick(MediaItem item) {
        MediaOpener.open(activity, item, activity.viewModel.getPositionState().getValue());
    }
}

package com.quarevan.whatshelper.ui;

import com.quarevan.whatshelper.database.models.MediaItem;
import com.quarevan.whatshelper.util.MediaOpener;
import com.quarevan.whatshelper.util.MediaSelectionCallback;

class MediaSelectionListener implements MediaSelectionCallback {

    final MediaActivity activity;

    MediaSelectionListener(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void appendSelectedId(long id) {
        if(activity.selectedIds == null) {
            activity.selectedIds = String.valueOf(id);
        } else {
            activity.selectedIds += ":" +id;
        }
    }

    @Override
    public boolean onMediaSelected(MediaItem item) {
        activity.selectedItem = item;
        activity.finishSelection(false);
        return true;
    }

    @Override
    public void showItemMenu(MediaItem item) {
        MediaOpener.open(activity, item, activity.viewModel.getFileType().a());
    }
}

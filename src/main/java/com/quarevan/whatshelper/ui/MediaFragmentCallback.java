package com.quarevan.whatshelper.ui;

import android.content.Intent;

import androidx.fragment.app.k;

import com.quarevan.whatshelper.database.models.MediaItem;
import com.quarevan.whatshelper.util.MediaActions;
import com.quarevan.whatshelper.util.MediaOpener;

class MediaFragmentCallback implements MediaActions {

    final MediaFragment fragment;

    MediaFragmentCallback(MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void openMediaActivity(int type) {
        Intent intent = new Intent(fragment.n(), MediaActivity.class);
        intent.putExtra("file_type", type + 1);
        fragment.a(intent);
    }

    @Override
    public void showMediaItem(String file, int type) {
        k activity = fragment.g();
        if(activity != null) {
            MediaItem item = new MediaItem(0, file, type, 0, 0L);
            MediaOpener.open(activity, item, type);
        }
    }
}

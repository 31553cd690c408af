/*
 * Turns taps in the media fragment into navigation. A section tap opens MediaActivity for that
 * file type, and an item tap opens a single file with MediaOpener.
 */
package com.quarevan.whatshelper.ui;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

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
        Intent intent = new Intent(fragment.getContext(), MediaActivity.class);
        // A section type of 0 is sent as file_type 1.
        intent.putExtra("file_type", type + 1);
        fragment.startActivity(intent);
    }

    @Override
    public void showMediaItem(String file, int type) {
        FragmentActivity activity = fragment.getActivity();
        // Skipped when the fragment is no longer attached to an activity.
        if(activity != null) {
            // sections count types from 0, file types from 1
            MediaItem item = new MediaItem(0, file, type + 1, 0, 0L);
            MediaOpener.open(activity, item, type + 1);
        }
    }
}

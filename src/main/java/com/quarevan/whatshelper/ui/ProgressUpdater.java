/*
 * Refreshes activity.seekBar from the player's current position and the stored duration, then
 * reposts itself on activity.handler, so it keeps running until removed from that handler.
 */
package com.quarevan.whatshelper.ui;

class ProgressUpdater implements Runnable {
    final MusicPlayerActivity activity;

    ProgressUpdater(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int progress = activity.toProgressPercent(activity.mediaPlayer.getCurrentPosition(), activity.duration);

        // Reposts itself to refresh the seek bar every 50 ms
        activity.seekBar.setProgress(progress);
        activity.handler.postDelayed(this, 50);
    }
}

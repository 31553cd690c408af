/*
 * Ties the keep-screen-on flag of MediaPlayerActivity's window to playback: the window stays awake
 * while the player wants to play and may sleep again once that stops. Every other player event is
 * passed to the interface's default method, so the listener adds no behaviour there.
 */
package com.quarevan.whatshelper.ui;

import android.view.WindowManager;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

class MediaPlayerListener implements Player.EventListener {

    final MediaPlayerActivity activity;

    MediaPlayerListener(MediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    @Override
    public void onRepeatModeChanged(int value) {
        Player.EventListener.super.onRepeatModeChanged(value);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters value) {
        Player.EventListener.super.onPlaybackParametersChanged(value);
    }

    @Override
    public void onTimelineChanged(Timeline value, Object extra, int code) {
        Player.EventListener.super.onTimelineChanged(value, extra, code);
    }

    @Override
    public void onTracksChanged(TrackGroupArray groups, TrackSelectionArray selections) {
        Player.EventListener.super.onTracksChanged(groups, selections);
    }

    @Override
    public void onPlayerError(ExoPlaybackException value) {
        Player.EventListener.super.onPlayerError(value);
    }

    @Override
    public void onLoadingChanged(boolean flag) {
        Player.EventListener.super.onLoadingChanged(flag);
    }

    /**
     * Only playWhenReady is checked, not playbackState, so the screen also stays on while
     * buffering or after the media ends if playWhenReady is still true. Pausing gives
     * playWhenReady false and clears the flag.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if(playWhenReady) {
            // Adding a flag that is already set only ORs the same bit again, so repeated callbacks
            // need no check.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean flag) {
        Player.EventListener.super.onShuffleModeEnabledChanged(flag);
    }

    @Override
    public void onPositionDiscontinuity(int value) {
        Player.EventListener.super.onPositionDiscontinuity(value);
    }
}

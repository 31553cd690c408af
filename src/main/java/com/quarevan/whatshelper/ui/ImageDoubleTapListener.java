package com.quarevan.whatshelper.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A double tap on the image switches the viewer into or out of fullscreen. Returning false leaves
 * the tap to the view's own handling as well.
 */
class ImageDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    final ImageViewerActivity activity;

    ImageDoubleTapListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (activity.fullscreen) {
            activity.exitFullscreen();
        } else {
            activity.enterFullscreen();
        }
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}

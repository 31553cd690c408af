/*
 * Receives double-tap callbacks from a GestureDetector and calls the stored GestureCallback once
 * per double tap. Every method returns false, so no event is consumed here and other handling
 * continues.
 */
package app.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.quarevan.whatshelper.util.GestureCallback;

/**
 * Forwards a double tap on a pager image to the gesture callback. Returning false leaves the tap
 * to the view's own zoom as well.
 */
final class DoubleTapForwarder implements GestureDetector.OnDoubleTapListener {
    private final GestureCallback callback;

    DoubleTapForwarder(GestureCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Single taps are ignored and passed on.
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        callback.onGesture();
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}

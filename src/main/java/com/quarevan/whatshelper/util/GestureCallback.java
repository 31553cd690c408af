/*
 * A single-method callback, called when a tap is recognised on the image being viewed.
 */
package com.quarevan.whatshelper.util;

/**
 * Called for a tap gesture on a viewed image.
 */
public interface GestureCallback {
    void onGesture();
}

/*
 * Callbacks from the message list, one for a tapped row position and one for a change in the
 * selection count.
 */
package com.quarevan.whatshelper.util;

/**
 * Receives taps on message rows and changes of the selection count from the message list.
 */
public interface MessageClickListener {
    void onItemClicked(int position);
    void onSelectionChanged(int delta);
}

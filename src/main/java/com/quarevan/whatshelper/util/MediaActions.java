/*
 * Callbacks from a media section, one to open the full list of a type and one to open a single
 * file of it.
 */
package com.quarevan.whatshelper.util;

/**
 * Actions of the media sections: opening the full list of one type, or one file of it.
 */
public interface MediaActions {
    void openMediaActivity(int type);
    void showMediaItem(String file, int type);
}

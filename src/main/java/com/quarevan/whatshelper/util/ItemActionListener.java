/*
 * Two callbacks per MediaItem row. The long-click callback returns a boolean that the caller
 * reports as the click result.
 */
package com.quarevan.whatshelper.util;

import com.quarevan.whatshelper.database.models.MediaItem;

/**
 * Receives click and long click on a media row.
 */
public interface ItemActionListener {
    void onItemClick(MediaItem item);
    boolean onItemLongClick(MediaItem item);
}

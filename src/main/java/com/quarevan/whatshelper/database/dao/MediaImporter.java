package com.quarevan.whatshelper.database.dao;

import com.quarevan.whatshelper.database.models.MediaItem;

public abstract class MediaImporter {
    public abstract void insertMedia(MediaItem media);

    /**
     * Returns 1 and increments the stats only when markDeleted reports a changed row. Otherwise it
     * returns 0 without incrementing.
     */
    public int markMediaDeleted(Long deleted, String location, int fileType, long receivedAfter) {
        int changedRows = markDeleted(deleted, location, fileType, receivedAfter);

        if (changedRows > 0) {
            incrementStats();
            return 1;
        }

        return 0;
    }

    abstract int markDeleted(Long deleted, String location, int fileType, long receivedAfter);

    abstract void incrementStats();
}

package com.quarevan.whatshelper.database.dao;

import com.quarevan.whatshelper.database.models.MediaItem;

public abstract class MediaImporter {
    public abstract void insertContact(MediaItem contactInfo);

    /**
     * Returns 1 and notifies only when insertChatIfNew reports a positive row id. Otherwise it
     * returns 0 without notifying.
     */
    public int upsertChat(Long id, String jid, int timestamp, long deleted) {
        int rowId = insertChatIfNew(id, jid, timestamp, deleted);

        if (rowId > 0) {
            notifyChanged();
            return 1;
        }

        return 0;
    }

    abstract int insertChatIfNew(Long id, String jid, int timestamp, long deleted);

    abstract void notifyChanged();
}

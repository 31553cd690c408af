/*
 * Implements SentChatImporter with Room. It pages sent chats joined to their masters' names, and
 * inserts SentChat rows through SentChatInsertAdapter inside a transaction.
 */
package com.quarevan.whatshelper.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.quarevan.whatshelper.database.models.SentChat;

public final class SentChatDao extends SentChatImporter {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<SentChat> insertAdapter;

    public SentChatDao(RoomDatabase roomDatabase) {
        db = roomDatabase;
        insertAdapter = new SentChatInsertAdapter(this, roomDatabase);
    }

    /**
     * Returns rows only for sent chats whose chat_id matches a masters user_id, newest id first.
     * limit "20" with offset "40" gives the third page of 20. The caller owns the returned cursor.
     */
    @Override
    public Cursor query(String limit, String offset) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT masters.name AS 'sender', sent_chats.line_text, sent_chats.sent FROM sent_chats INNER JOIN " +
                "masters ON masters.user_id = sent_chats.chat_id ORDER BY sent_chats.id DESC LIMIT ? OFFSET ?", 2);
        if (limit == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, limit);
        }
        if (offset == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, offset);
        }
        return db.query(acquire);
    }

    /**
     * Inserts one row in its own transaction and must run off the main thread.
     */
    @Override
    public void insert(SentChat sentChat) {
        db.assertNotMainThread();
        db.beginTransaction();
        try {
            insertAdapter.insert(sentChat);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}

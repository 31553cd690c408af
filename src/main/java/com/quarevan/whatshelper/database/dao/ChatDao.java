/*
 * Implements ChatImporter's storage steps with Room, over the chats, masters and stats tables.
 * Each update method acquires one of the shared statements built in the constructor. It binds
 * parameters by position, runs the statement inside a transaction, and releases it in a finally
 * block. Reads use a pooled RoomSQLiteQuery, map at most the first row to a result object, and
 * return null when nothing matches. saveChat wraps the inherited choice between inserting and
 * patching a file location in one outer transaction, so the lookup and the write commit together.
 */
package com.quarevan.whatshelper.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.adapter.model.ChatResult;
import app.adapter.data.LastChatInfo;
import com.quarevan.whatshelper.database.models.ChatMessage;

public final class ChatDao extends ChatImporter {
    private final RoomDatabase db;
    /**
     * Inserts ChatMessage rows through ChatInsertAdapter's INSERT OR ABORT statement.
     */
    private final EntityInsertionAdapter<ChatMessage> insertAdapter;
    /**
     * Room hands out the cached statement only while no caller holds it, so every acquire below is
     * paired with a release in a finally block.
     */
    private final SharedSQLiteStatement incrementStatsQuery;
    private final SharedSQLiteStatement markChatDeletedQuery;
    private final SharedSQLiteStatement markNamedChatDeletedQuery;
    private final SharedSQLiteStatement updateFileLocationByIdQuery;
    private final SharedSQLiteStatement updateFileLocationByNameQuery;

    public ChatDao(RoomDatabase roomDatabase) {
        db = roomDatabase;
        insertAdapter = new ChatInsertAdapter(this, roomDatabase);
        markChatDeletedQuery = new MarkChatDeletedByOffsetQuery(this, roomDatabase);
        markNamedChatDeletedQuery = new MarkNamedChatDeletedQuery(this, roomDatabase);
        updateFileLocationByIdQuery = new UpdateFileLocationByIdQuery(this, roomDatabase);
        updateFileLocationByNameQuery = new UpdateFileLocationByNameQuery(this, roomDatabase);
        incrementStatsQuery = new IncrementStatsQuery(this, roomDatabase);
    }


    /**
     * Stamps deleted with the timestamp on the row currentIndex places back from the newest in
     * chat type, if that row is not yet deleted. It returns the changed-row count: currentIndex 0
     * targets the newest row, and 0 comes back when that row is already stamped or the offset runs
     * past the chat's rows.
     */
    @Override
    int markChatDeletedByOffset(int type, int currentIndex, long timestamp) {
        // Room rejects this call on the main thread, so callers must run it on a background
        // thread.
        db.assertNotMainThread();
        SupportSQLiteStatement acquire = markChatDeletedQuery.acquire();
        // The bind order follows the placeholders of MarkChatDeletedByOffsetQuery: deleted value,
        // then chat_id, then OFFSET.
        acquire.bindLong(1, timestamp);
        acquire.bindLong(2, type);
        acquire.bindLong(3, currentIndex);
        db.beginTransaction();
        try {
            // The count is captured before the commit is marked, so it is returned only after the
            // finally block ends the transaction.
            int executeUpdateDelete = acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran; an exception from the
            // update rolls it back.
            db.endTransaction();
            markChatDeletedQuery.release(acquire);
        }
    }

    /**
     * Works like markChatDeletedByOffset, but the offset counts only rows whose name equals name.
     * A null name binds NULL, and name = NULL matches no row in SQL, so the result is 0.
     */
    @Override
    int markNamedChatDeleted(int type, String name, int currentIndex, long timestamp) {
        db.assertNotMainThread();
        SupportSQLiteStatement acquire = markNamedChatDeletedQuery.acquire();
        // The placeholders are, in order: deleted value, chat_id, name, OFFSET.
        acquire.bindLong(1, timestamp);
        acquire.bindLong(2, type);
        if (name == null) {
            acquire.bindNull(3);
        } else {
            acquire.bindString(3, name);
        }
        acquire.bindLong(4, currentIndex);
        db.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            db.endTransaction();
            markNamedChatDeletedQuery.release(acquire);
        }
    }

    /**
     * Adds one to the stats row with item 1. It binds nothing and ignores the changed-row count.
     */
    @Override
    void incrementStats() {
        db.assertNotMainThread();
        SupportSQLiteStatement acquire = incrementStatsQuery.acquire();
        db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            incrementStatsQuery.release(acquire);
        }
    }

    /**
     * Overwrites file_location of the single row whose id matches. A null filePath stores NULL.
     */
    @Override
    void updateFileLocationById(String filePath, long id) {
        db.assertNotMainThread();
        SupportSQLiteStatement acquire = updateFileLocationByIdQuery.acquire();
        if (filePath == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, filePath);
        }
        acquire.bindLong(2, id);
        db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            updateFileLocationByIdQuery.release(acquire);
        }
    }

    /**
     * Patches the newest chats row of the first non-blocked master with this name. When no master
     * matches, the inner subquery yields NULL and no row changes.
     */
    @Override
    public void updateFileLocationByName(String name, String filePath) {
        db.assertNotMainThread();
        SupportSQLiteStatement acquire = updateFileLocationByNameQuery.acquire();
        if (filePath == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, filePath);
        }
        if (name == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, name);
        }
        db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            updateFileLocationByNameQuery.release(acquire);
        }
    }

    /**
     * The nested begin and end calls inside insertChat and updateFileLocationById join this outer
     * transaction, so a failure in either one rolls back the whole save.
     */
    @Override
    public void saveChat(ChatMessage message) {
        db.beginTransaction();
        try {
            super.saveChat(message);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the user_id and private flag of the first non-blocked master whose name equals
     * chatName, or null when none matches. A null chatName always yields null.
     */
    @Override
    ChatResult findMasterInfo(String chatName) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT user_id, private FROM masters WHERE name = ? AND blocked = 0 LIMIT 1", 1);
        if (chatName == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, chatName);
        }
        ChatResult chatResult = null;
        db.assertNotMainThread();
        Cursor query = DBUtil.query(db, acquire, false, null);
        try {
            // Columns are resolved by name and throw if the SELECT list drops them.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "user_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "private");
            if (query.moveToFirst()) {
                chatResult = new ChatResult(query.getInt(columnIndexOrThrow), query.getInt(columnIndexOrThrow2));
            }
            return chatResult;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Returns the id, file_location and line_text of the highest-id row for this chat_id, or null
     * when the chat has no rows.
     */
    @Override
    LastChatInfo findLatestChatInfo(long type) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT id , file_location, line_text FROM chats WHERE chat_id = ? ORDER BY id DESC LIMIT 1", 1);
        acquire.bindLong(1, type);
        LastChatInfo lastChatInfo = null;
        db.assertNotMainThread();
        Cursor query = DBUtil.query(db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "file_location");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "line_text");
            if (query.moveToFirst()) {
                lastChatInfo = new LastChatInfo(query.getLong(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3));
            }
            return lastChatInfo;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Inserts one row in its own transaction. Under OR ABORT, a constraint conflict such as a
     * duplicate id makes the insert throw instead of being skipped.
     */
    @Override
    public void insertChat(ChatMessage message) {
        db.assertNotMainThread();
        db.beginTransaction();
        try {
            insertAdapter.insert(message);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}

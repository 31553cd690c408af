/*
 * Implements MasterImporter's steps with Room, over the masters table. Lookups by phone or user id
 * read the first matching row and return 0 when none matches, so a missing master and a stored 0
 * look alike. Writes use the shared statements built in the constructor: each is bound by
 * position, run in a transaction and released in a finally block. The two conditional updates
 * return changed-row counts, which MasterImporter uses to tell whether anything changed.
 */
package com.quarevan.whatshelper.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quarevan.whatshelper.database.models.Contact;

public final class MasterDao extends MasterImporter {
    private final RoomDatabase db;
    /**
     * Inserts Contact rows through MasterInsertAdapter's INSERT OR IGNORE statement.
     */
    private final EntityInsertionAdapter<Contact> insertAdapter;
    private final SharedSQLiteStatement updateMasterTestMsgQuery;
    private final SharedSQLiteStatement updateMasterReceivedQuery;
    private final SharedSQLiteStatement updateMasterSingleQuery;
    private final SharedSQLiteStatement updateLastMsgQuery;
    private final SharedSQLiteStatement resetMasterQuery;
    private final SharedSQLiteStatement deleteChatsByUserQuery;
    private final SharedSQLiteStatement updateMasterBlockedQuery;
    private final SharedSQLiteStatement updateMasterPrivateQuery;

    public MasterDao(RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        this.insertAdapter = new MasterInsertAdapter(this, roomDatabase);
        this.updateMasterTestMsgQuery = new UpdateMasterTestMsgQuery(this, roomDatabase);
        this.updateMasterReceivedQuery = new UpdateMasterReceivedQuery(this, roomDatabase);
        this.updateMasterSingleQuery = new UpdateMasterSingleQuery(this, roomDatabase);
        this.updateLastMsgQuery = new UpdateLastMsgQuery(this, roomDatabase);
        this.resetMasterQuery = new ResetMasterQuery(this, roomDatabase);
        this.deleteChatsByUserQuery = new DeleteChatsByUserQuery(this, roomDatabase);
        this.updateMasterBlockedQuery = new UpdateMasterBlockedQuery(this, roomDatabase);
        this.updateMasterPrivateQuery = new UpdateMasterPrivateQuery(this, roomDatabase);
    }

    /**
     * Overwrites name, received, last_received, test_msg and last_msg for userId, but only when
     * the stored test_msg differs from lastMessage. It returns the changed-row count.
     */
    @Override
    int updateMasterIfTestMsgChanged(String userName, String lastMessage, long lastReceived, int userId) {
        db.assertNotMainThread();
        SupportSQLiteStatement acquire = updateMasterTestMsgQuery.acquire();
        if (userName == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, userName);
        }
        // lastReceived fills both received columns, and lastMessage fills test_msg, last_msg and,
        // at position 7, the comparison.
        acquire.bindLong(2, lastReceived);
        acquire.bindLong(3, lastReceived);
        if (lastMessage == null) {
            acquire.bindNull(4);
        } else {
            acquire.bindString(4, lastMessage);
        }
        if (lastMessage == null) {
            acquire.bindNull(5);
        } else {
            acquire.bindString(5, lastMessage);
        }
        acquire.bindLong(6, userId);
        if (lastMessage == null) {
            acquire.bindNull(7);
        } else {
            acquire.bindString(7, lastMessage);
        }
        db.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            db.endTransaction();
            updateMasterTestMsgQuery.release(acquire);
        }
    }

    /**
     * Does the same writes as the test-message variant but guards on received. With a stored
     * received of 1000, a lastReceived of 1000 changes nothing and returns 0, while 2000 updates
     * the row.
     */
    @Override
    int updateMasterIfReceivedChanged(String userName, String lastMessage, long lastReceived, int userId) {
        db.assertNotMainThread();
        SupportSQLiteStatement acquire = updateMasterReceivedQuery.acquire();
        if (userName == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, userName);
        }
        acquire.bindLong(2, lastReceived);
        acquire.bindLong(3, lastReceived);
        if (lastMessage == null) {
            acquire.bindNull(4);
        } else {
            acquire.bindString(4, lastMessage);
        }
        if (lastMessage == null) {
            acquire.bindNull(5);
        } else {
            acquire.bindString(5, lastMessage);
        }
        acquire.bindLong(6, userId);
        // This position is the received <> ? guard value.
        acquire.bindLong(7, lastReceived);
        db.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            db.endTransaction();
            updateMasterReceivedQuery.release(acquire);
        }
    }

    /**
     * Returns the user_id of the first master with this phone number, or 0 when none exists;
     * saveMaster reads 0 as a new contact.
     */
    @Override
    int findUserIdByPhone(String phoneNum) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT user_id FROM masters WHERE phone_num = ? LIMIT 1", 1);
        if (phoneNum == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, phoneNum);
        }
        db.assertNotMainThread();
        Cursor query = DBUtil.query(db, acquire, false, null);
        try {
            return query.moveToFirst() ? query.getInt(0) : 0;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Returns the new row id. When OR IGNORE skips a conflicting row, Room's insertAndReturnId
     * returns -1.
     */
    @Override
    long insertMaster(Contact master) {
        db.assertNotMainThread();
        db.beginTransaction();
        try {
            long insertAndReturnId = insertAdapter.insertAndReturnId(master);
            db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Returns the blocked value of the first master with this phone number, or 0 when none exists;
     * saveMaster compares it with 1.
     */
    @Override
    int isBlockedByPhone(String phoneNum) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT blocked FROM masters WHERE phone_num = ? LIMIT 1", 1);
        if (phoneNum == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, phoneNum);
        }
        db.assertNotMainThread();
        Cursor query = DBUtil.query(db, acquire, false, null);
        try {
            return query.moveToFirst() ? query.getInt(0) : 0;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Sets single for userId unconditionally; the changed-row count is discarded.
     */
    @Override
    void updateMasterSingle(int single, int userId) {
        db.assertNotMainThread();
        SupportSQLiteStatement acquire = updateMasterSingleQuery.acquire();
        acquire.bindLong(1, single);
        acquire.bindLong(2, userId);
        db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            updateMasterSingleQuery.release(acquire);
        }
    }

    /**
     * Returns the blocked value for userId, or 0 when no such master exists.
     */
    @Override
    int isBlocked(int userId) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT blocked FROM masters WHERE user_id = ? Limit 1", 1);
        acquire.bindLong(1, userId);
        db.assertNotMainThread();
        Cursor query = DBUtil.query(db, acquire, false, null);
        try {
            return query.moveToFirst() ? query.getInt(0) : 0;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Rebuilds last_msg for every master from its newest chat row and returns how many masters
     * rows were updated. A row named A with text hi gives "A: hi"; masters without chats get NULL.
     */
    @Override
    public int updateLastMessages() {
        db.assertNotMainThread();
        SupportSQLiteStatement acquire = updateLastMsgQuery.acquire();
        db.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            db.endTransaction();
            updateLastMsgQuery.release(acquire);
        }
    }
}

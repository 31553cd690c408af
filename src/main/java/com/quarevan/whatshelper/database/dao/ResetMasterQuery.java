/*
 * Clears last_msg, last_received and test_msg and sets blocked to 0 for the bound user_id; other
 * columns and its chats rows stay.
 */
package com.quarevan.whatshelper.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class ResetMasterQuery extends SharedSQLiteStatement {
    final MasterDao owner;

    ResetMasterQuery(MasterDao dao, RoomDatabase database) {
        super(database);
        owner = dao;
    }

    @Override
    public String createQuery() {
        return "UPDATE masters SET last_msg = null, last_received = null, test_msg = null, blocked = 0 WHERE user_id = ?";
    }
}

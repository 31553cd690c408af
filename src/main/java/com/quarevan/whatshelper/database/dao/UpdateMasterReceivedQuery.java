/*
 * Overwrites name, both received columns, test_msg and last_msg of one master only when its stored
 * received differs from the last bound value, so a repeat changes nothing.
 */
package com.quarevan.whatshelper.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class UpdateMasterReceivedQuery extends SharedSQLiteStatement {
    final MasterDao owner;

    UpdateMasterReceivedQuery(MasterDao dao, RoomDatabase database) {
        super(database);
        owner = dao;
    }

    @Override
    public String createQuery() {
        return "UPDATE masters SET name = ?, received = ?, last_received = ?, test_msg = ?, last_msg = ? WHERE user_id = ? AND received <> ?";
    }
}

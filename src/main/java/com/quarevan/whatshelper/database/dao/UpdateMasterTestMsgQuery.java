/*
 * Makes the same writes as the received variant but is guarded by test_msg differing. A NULL on
 * either side of <> leaves the row unmatched, so nothing updates.
 */
package com.quarevan.whatshelper.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class UpdateMasterTestMsgQuery extends SharedSQLiteStatement {
    final MasterDao owner;

    UpdateMasterTestMsgQuery(MasterDao dao, RoomDatabase database) {
        super(database);
        owner = dao;
    }

    @Override
    public String createQuery() {
        return "UPDATE masters SET name = ?, received = ?, last_received = ?, test_msg = ?, last_msg = ? WHERE user_id = ? AND test_msg <> ?";
    }
}

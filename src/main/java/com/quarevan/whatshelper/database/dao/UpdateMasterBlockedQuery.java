/*
 * Sets the blocked value of one master; the first placeholder is the new value, the second the
 * user_id it applies to.
 */
package com.quarevan.whatshelper.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class UpdateMasterBlockedQuery extends SharedSQLiteStatement {
    final MasterDao owner;

    UpdateMasterBlockedQuery(MasterDao dao, RoomDatabase database) {
        super(database);
        owner = dao;
    }

    @Override
    public String createQuery() {
        return "UPDATE masters SET blocked = ? WHERE user_id = ?";
    }
}

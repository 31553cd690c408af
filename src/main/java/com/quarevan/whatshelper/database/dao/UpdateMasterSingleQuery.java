/*
 * Sets the single value of one master; the first placeholder is the new value, the second the
 * user_id it applies to.
 */
package com.quarevan.whatshelper.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class UpdateMasterSingleQuery extends SharedSQLiteStatement {
    final MasterDao owner;

    UpdateMasterSingleQuery(MasterDao dao, RoomDatabase database) {
        super(database);
        owner = dao;
    }

    @Override
    public String createQuery() {
        return "UPDATE masters SET single = ? WHERE user_id = ?";
    }
}

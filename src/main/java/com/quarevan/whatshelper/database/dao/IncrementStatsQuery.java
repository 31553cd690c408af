/*
 * Shared statement for ChatDao that adds one to value in the stats row with item 1; if that row is
 * absent, nothing changes.
 */
package com.quarevan.whatshelper.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class IncrementStatsQuery extends SharedSQLiteStatement {
    final ChatDao owner;

    IncrementStatsQuery(ChatDao dao, RoomDatabase database) {
        super(database);
        owner = dao;
    }

    @Override
    public String createQuery() {
        return "UPDATE stats SET value = value + 1 WHERE item = 1";
    }
}

/*
 * Sets file_location on the newest chats row of the first non-blocked master with the bound name.
 * When no master matches, the subqueries yield NULL and no row changes.
 */
package com.quarevan.whatshelper.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class UpdateFileLocationByNameQuery extends SharedSQLiteStatement {
    final ChatDao owner;

    UpdateFileLocationByNameQuery(ChatDao dao, RoomDatabase database) {
        super(database);
        owner = dao;
    }

    @Override
    public String createQuery() {
        return "UPDATE chats SET file_location = ? WHERE id = (SELECT id FROM chats WHERE chat_id = (SELECT user_id FROM masters WHERE name = ? AND blocked = 0 LIMIT 1) ORDER BY id DESC LIMIT 1)";
    }
}

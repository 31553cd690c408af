/*
 * Sets file_location on the single chats row with the bound id; the path is the first placeholder,
 * the id the second.
 */
package com.quarevan.whatshelper.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class UpdateFileLocationByIdQuery extends SharedSQLiteStatement {
    final ChatDao owner;

    UpdateFileLocationByIdQuery(ChatDao dao, RoomDatabase database) {
        super(database);
        owner = dao;
    }

    @Override
    public String createQuery() {
        return "UPDATE chats SET file_location = ? WHERE id = ?";
    }
}

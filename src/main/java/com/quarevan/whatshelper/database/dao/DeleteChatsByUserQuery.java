/*
 * Shared prepared statement for MasterDao that deletes every chats row whose chat_id equals the
 * single bound value.
 */
package com.quarevan.whatshelper.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class DeleteChatsByUserQuery extends SharedSQLiteStatement {
    final MasterDao owner;

    DeleteChatsByUserQuery(MasterDao dao, RoomDatabase database) {
        super(database);
        owner = dao;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM chats WHERE chat_id = ?";
    }
}

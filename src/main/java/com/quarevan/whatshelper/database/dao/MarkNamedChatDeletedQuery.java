/*
 * Like the offset mark, but the subquery keeps only rows with the bound name, so the offset counts
 * back through that sender's rows alone.
 */
package com.quarevan.whatshelper.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class MarkNamedChatDeletedQuery extends SharedSQLiteStatement {
    final ChatDao owner;

    MarkNamedChatDeletedQuery(ChatDao dao, RoomDatabase database) {
        super(database);
        owner = dao;
    }

    @Override
    public String createQuery() {
        return "UPDATE chats SET deleted = ? WHERE id = (SELECT id FROM chats WHERE chat_id = ? AND name = ? ORDER BY id DESC LIMIT 1 OFFSET ?) AND deleted IS NULL";
    }
}

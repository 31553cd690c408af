/*
 * Stamps deleted on the chats row a bound number of rows back from the newest in one chat_id. The
 * IS NULL guard keeps any earlier stamp untouched.
 */
package com.quarevan.whatshelper.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class MarkChatDeletedByOffsetQuery extends SharedSQLiteStatement {
    final ChatDao owner;

    MarkChatDeletedByOffsetQuery(ChatDao dao, RoomDatabase database) {
        super(database);
        owner = dao;
    }

    @Override
    public String createQuery() {
        return "UPDATE chats SET deleted = ? WHERE id = (SELECT id FROM chats WHERE chat_id = ? ORDER BY id DESC LIMIT 1 OFFSET ?) AND deleted IS NULL";
    }
}

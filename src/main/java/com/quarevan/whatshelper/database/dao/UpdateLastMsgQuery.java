/*
 * Rewrites last_msg on every masters row from that master's newest chats row, as name: line_text,
 * or line_text alone when name is NULL. Masters without chats get NULL.
 */
package com.quarevan.whatshelper.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class UpdateLastMsgQuery extends SharedSQLiteStatement {
    final MasterDao owner;

    UpdateLastMsgQuery(MasterDao dao, RoomDatabase database) {
        super(database);
        owner = dao;
    }

    @Override
    public String createQuery() {
        return "UPDATE masters SET last_msg = (SELECT CASE WHEN name IS NULL THEN line_text ELSE name || ': ' || line_text END FROM chats WHERE chats.chat_id = masters.user_id ORDER BY chats.id DESC LIMIT 1)";
    }
}

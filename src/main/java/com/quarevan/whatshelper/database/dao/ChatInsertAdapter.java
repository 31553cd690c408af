/*
 * Binds a ChatMessage's getters to the positional placeholders of an insert into chats;
 * ChatDao.insertChat runs it through Room.
 */
package com.quarevan.whatshelper.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quarevan.whatshelper.database.models.ChatMessage;

class ChatInsertAdapter extends EntityInsertionAdapter<ChatMessage> {
    final ChatDao owner;

    ChatInsertAdapter(ChatDao dao, RoomDatabase database) {
        super(database);
        owner = dao;
    }

    @Override
    public String createQuery() {
        // nullif binds an id of 0 as NULL instead of 0. OR ABORT makes a conflicting row fail the
        // insert.
        return "INSERT OR ABORT INTO `chats` (`id`,`name`,`received`,`deleted`,`chat_id`,`line_text`,`file_location`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, ChatMessage value) {
        // Values map by position, not by name. getSender fills name and getType fills chat_id.
        stmt.bindLong(1, value.getId());
        if (value.getSender() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getSender());
        }
        // getTimestamp fills the received column.
        stmt.bindLong(3, value.getTimestamp());
        // A null deleted stays NULL, which both mark queries require through deleted IS NULL.
        if (value.getDeleted() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindLong(4, value.getDeleted());
        }
        stmt.bindLong(5, value.getType());
        if (value.getLineText() == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, value.getLineText());
        }
        if (value.getFileLocation() == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, value.getFileLocation());
        }
    }
}

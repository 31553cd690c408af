package com.quarevan.whatshelper.database.dao;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quarevan.whatshelper.database.models.SentChat;

class SentChatInsertAdapter extends androidx.room.EntityInsertionAdapter<SentChat> {
  final SentChatDao dao;

  SentChatInsertAdapter(SentChatDao dao, RoomDatabase __db) {
    super(__db);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    // An id of 0 becomes NULL so SQLite assigns one. Its type is stored as chat_id and its
    // timestamp as sent.
    return "INSERT OR ABORT INTO `sent_chats` (`id`,`chat_id`,`sent`,`line_text`) VALUES (nullif(?, 0),?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, SentChat value) {
    stmt.bindLong(1, value.getId());
    stmt.bindLong(2, value.getType());
    stmt.bindLong(3, value.getTimestamp());
    // A null value is stored as a NULL line_text.
    if (value.getValue() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getValue());
    }
  }
}

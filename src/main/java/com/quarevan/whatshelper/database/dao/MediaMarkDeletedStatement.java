/*
 * Holds the prepared UPDATE that sets deleted on medias rows matching type and location, with
 * received strictly after the given time.
 */
package com.quarevan.whatshelper.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class MediaMarkDeletedStatement extends SharedSQLiteStatement {
  final MediaDao dao;

  MediaMarkDeletedStatement(MediaDao dao, RoomDatabase __db) {
    super(__db);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    return "UPDATE medias SET deleted = ? WHERE file_type = ? AND location = ? AND received > ?";
  }
}

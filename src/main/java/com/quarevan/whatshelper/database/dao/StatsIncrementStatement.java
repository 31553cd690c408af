/*
 * Holds the prepared UPDATE that adds one to the stats row whose item is 2; if no such row exists,
 * nothing changes.
 */
package com.quarevan.whatshelper.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class StatsIncrementStatement extends SharedSQLiteStatement {
  final MediaDao dao;

  StatsIncrementStatement(MediaDao dao, RoomDatabase __db) {
    super(__db);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    return "UPDATE stats SET value = value + 1 WHERE item = 2";
  }
}

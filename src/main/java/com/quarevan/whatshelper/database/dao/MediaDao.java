package com.quarevan.whatshelper.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quarevan.whatshelper.database.models.MediaItem;

/**
 * Keeps one shared statement per query and runs every write inside its own transaction.
 */
public final class MediaDao extends MediaImporter {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<MediaItem> mediaInsertAdapter;

  private final SharedSQLiteStatement markDeletedStatement;

  private final SharedSQLiteStatement statsStatement;

  public MediaDao(RoomDatabase database) {
    this.database = database;
    this.mediaInsertAdapter = new MediaInsertAdapter(this, database);
    this.markDeletedStatement = new MediaMarkDeletedStatement(this, database);
    this.statsStatement = new StatsIncrementStatement(this, database);
  }

  @Override
  public void insertContact(MediaItem media) {
    // This is a blocking call, so it must not run inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      mediaInsertAdapter.insert(media);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  int insertChatIfNew(Long mastersId, String contactName, int type, long timestamp) {
    database.assertNotSuspendingTransaction();
    // Parameters follow the UPDATE order: deleted (mastersId), file_type, location (contactName),
    // then the lower bound on received. A null mastersId clears deleted. Returns the number of
    // rows changed, which is 0 when none match.
    final SupportSQLiteStatement _stmt = markDeletedStatement.acquire();
    int _argIndex = 1;
    if (mastersId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, mastersId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, type);
    _argIndex = 3;
    if (contactName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, contactName);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, timestamp);
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      // The statement is released only after the transaction ends, even on failure, so the shared
      // statement is free for the next caller.
      markDeletedStatement.release(_stmt);
    }
  }

  @Override
  void notifyChanged() {
    database.assertNotSuspendingTransaction();
    // The counter bump runs in its own transaction. A failure rolls it back and still releases the
    // statement.
    final SupportSQLiteStatement _stmt = statsStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      statsStatement.release(_stmt);
    }
  }

  @Override
  public int upsertChat(Long userId, String name, int type, long timeStamp) {
    // Wraps the inherited upsert in one transaction so its steps commit or roll back together.
    database.beginTransaction();
    try {
      int _result = super.upsertChat(userId, name, type, timeStamp);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }
}

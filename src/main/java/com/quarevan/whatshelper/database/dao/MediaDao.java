/*
 * Implements the media DAO on a Room database: an insert, a conditional update that marks matching
 * media rows deleted, and an increment of a stats counter. Each write runs inside its own
 * transaction. The two update statements are shared: each is prepared once, acquired before
 * binding and released in finally for reuse. markMediaDeleted adds an outer transaction around the
 * inherited logic.
 */
package com.quarevan.whatshelper.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quarevan.whatshelper.database.models.MediaItem;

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
  public void insertMedia(MediaItem media) {
    // Room throws here if called inside a suspending transaction; the insert itself aborts and
    // throws on a constraint conflict.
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
  int markDeleted(Long deleted, String location, int fileType, long receivedAfter) {
    database.assertNotSuspendingTransaction();
    // Parameters follow the UPDATE order: deleted, file_type, location, then the lower bound on
    // received. A null deleted clears the column. Returns the number of
    // rows changed, which is 0 when none match.
    final SupportSQLiteStatement _stmt = markDeletedStatement.acquire();
    int _argIndex = 1;
    if (deleted == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, deleted);
    }
    _argIndex = 2;
    // fileType is compared in the WHERE clause, so it only selects rows and is never written.
    _stmt.bindLong(_argIndex, fileType);
    _argIndex = 3;
    if (location == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, location);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, receivedAfter);
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      // Releasing in finally returns the statement for reuse even when the update throws.
      markDeletedStatement.release(_stmt);
    }
  }

  @Override
  void incrementStats() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = statsStatement.acquire();
    database.beginTransaction();
    try {
      // The update count is not needed here and is dropped.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      statsStatement.release(_stmt);
    }
  }

  @Override
  public int markMediaDeleted(Long deleted, String location, int fileType, long receivedAfter) {
    // Wraps the inherited marking in one transaction so its steps commit or roll back together.
    database.beginTransaction();
    try {
      int _result = super.markMediaDeleted(deleted, location, fileType, receivedAfter);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }
}

/*
 * Maps a MediaItem to one insert into medias, binding id, type, location, timestamp and deleted in
 * column order.
 */
package com.quarevan.whatshelper.database.dao;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quarevan.whatshelper.database.models.MediaItem;

class MediaInsertAdapter extends androidx.room.EntityInsertionAdapter<MediaItem> {
  final MediaDao dao;

  MediaInsertAdapter(MediaDao dao, RoomDatabase __db) {
    super(__db);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    // nullif turns an id of 0 into NULL; OR ABORT makes a constraint conflict abort the statement
    // and throw.
    return "INSERT OR ABORT INTO `medias` (`id`,`file_type`,`location`,`received`,`deleted`) VALUES (nullif(?, 0),?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, MediaItem value) {
    stmt.bindLong(1, value.getId());
    stmt.bindLong(2, value.getType());
    if (value.getLocation() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getLocation());
    }
    // The item's timestamp is stored in the received column.
    stmt.bindLong(4, value.getTimestamp());
    if (value.getDeleted() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindLong(5, value.getDeleted());
    }
  }
}

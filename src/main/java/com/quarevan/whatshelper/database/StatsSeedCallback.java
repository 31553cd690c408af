/*
 * Inserts two starting rows into stats when Room creates a new database file, through
 * DatabaseCallback.onCreate, which runs after the tables exist.
 */
package com.quarevan.whatshelper.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class StatsSeedCallback extends RoomDatabase.Callback {
    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        super.onCreate(db);
        // seed the two stats rows with a zero value
        ContentValues contentValues = new ContentValues();
        contentValues.put("item", 1);
        contentValues.put("value", 0);
        // CONFLICT_REPLACE overwrites an existing row with the same item instead of failing on the
        // primary key.
        db.insert("stats", SQLiteDatabase.CONFLICT_REPLACE, contentValues);
        contentValues.clear();
        contentValues.put("item", 2);
        contentValues.put("value", 0);
        db.insert("stats", SQLiteDatabase.CONFLICT_REPLACE, contentValues);
    }
}

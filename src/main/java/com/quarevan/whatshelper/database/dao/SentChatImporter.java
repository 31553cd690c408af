package com.quarevan.whatshelper.database.dao;

import android.database.Cursor;

import com.quarevan.whatshelper.database.models.Stat;

/**
 * Abstract DAO for Stat inserts and raw cursor queries. A subclass supplies the implementation.
 */
public abstract class SentChatImporter {

  public abstract void insert(Stat stat);

  public abstract Cursor query(String query, String includePrivate);
}

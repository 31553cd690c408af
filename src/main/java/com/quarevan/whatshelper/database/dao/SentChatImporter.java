package com.quarevan.whatshelper.database.dao;

import android.database.Cursor;

import com.quarevan.whatshelper.database.models.SentChat;

/**
 * Abstract DAO for SentChat inserts and raw cursor queries. A subclass supplies the implementation.
 */
public abstract class SentChatImporter {

  public abstract void insert(SentChat sentChat);

  public abstract Cursor query(String query, String includePrivate);
}

/*
 * Creates ChatDataSource instances for LivePagedListBuilder and keeps the newest one, so that
 * invalidate() can end it and the builder calls create() again for a fresh load.
 */
package com.quarevan.whatshelper.database.chats;

import android.content.Context;

import app.core.adapter.models.ChatItem;
import androidx.paging.DataSource;

import java.lang.ref.WeakReference;

public class ChatDataSourceFactory extends DataSource.Factory<Integer, ChatItem> {
    private ChatDataSource dataSource;
    private final WeakReference<Context> contextRef;

    ChatDataSourceFactory(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public DataSource<Integer, ChatItem> create() {
        dataSource = new ChatDataSource(contextRef);
        return dataSource;
    }

    /**
     * Every source shares this reference, so clearing it makes current and later sources return
     * empty pages.
     */
    void clearContext() {
        contextRef.clear();
    }

    /**
     * Needs create() to have run, or dataSource is still null.
     */
    void invalidate() {
        dataSource.invalidate();
    }
}

/*
 * Builds the paged message sources for one chat and keeps the newest one in a LiveData so it can
 * be invalidated later. Every source shares the same weak context reference and reads onlyDeleted
 * when it is created. setOnlyDeleted therefore takes effect through invalidation, which makes the
 * paging library call create() again.
 */
package com.quarevan.whatshelper.database.chats;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PositionalDataSource;

import app.adapter.items.MessageItem;

import java.lang.ref.WeakReference;

public class ChatMessageDataSourceFactory extends DataSource.Factory<Integer, MessageItem> {
    private final int chatId;
    private final WeakReference<Context> contextRef;
    private final MutableLiveData<PositionalDataSource<MessageItem>> sourceLiveData = new MutableLiveData<>();
    private boolean onlyDeleted;

    ChatMessageDataSourceFactory(Context context, int chatId, boolean onlyDeleted) {
        this.contextRef = new WeakReference<>(context);
        this.chatId = chatId;
        this.onlyDeleted = onlyDeleted;
    }

    @Override
    public DataSource<Integer, MessageItem> create() {
        ChatMessageDataSource newDS = new ChatMessageDataSource(

                contextRef, chatId, onlyDeleted);
        // postValue lets create() run off the main thread; the LiveData value is set later, on the
        // main thread.
        sourceLiveData.postValue(newDS);
        return newDS;
    }

    void clearContext() {
        contextRef.clear();
    }

    void setOnlyDeleted(boolean onlyDeleted) {
        this.onlyDeleted = onlyDeleted;
        invalidateCurrent();
    }

    void invalidateCurrent() {
        sourceLiveData.getValue().invalidate();
    }
}

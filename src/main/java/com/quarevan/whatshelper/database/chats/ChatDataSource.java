/*
 * Pages sent chats for the Paging library by querying the content provider at SENT_CHATS_URI.
 * loadInitial first counts all rows, lets PositionalDataSource pick a start and size from that
 * total, and then loads that slice; loadRange loads later slices the same way. Both paths return
 * empty results once the weak context is gone.
 */
package com.quarevan.whatshelper.database.chats;

import android.content.Context;
import android.database.Cursor;

import app.core.adapter.models.ChatItem;
import androidx.paging.PositionalDataSource;
import com.quarevan.whatshelper.database.providers.DataProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChatDataSource extends PositionalDataSource<ChatItem> {
    private final WeakReference<Context> contextRef;

    ChatDataSource(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    private List<ChatItem> queryChats(int startPosition, int pageSize) {
        final Context context = contextRef.get();
        if (context == null) {
            return new ArrayList<>(0);
        }
        // No projection or selection string is sent; the page size and the start position go as
        // the two selection arguments, in that order.
        final Cursor cursor = context.getContentResolver().query(DataProvider.SENT_CHATS_URI,
                null,
                null, new String[]{pageSize + "", startPosition + ""}, null);

        if (cursor == null) {
            return new ArrayList<>(0);
        }

        try {
            final int numberCol = cursor.getColumnIndexOrThrow("sender");
            final int latestCol = cursor.getColumnIndexOrThrow("line_text");
            final int dateCol = cursor.getColumnIndexOrThrow("sent");
            final List<ChatItem> messages = new ArrayList<ChatItem>(cursor.getCount());
            while (cursor.moveToNext()) {
                final String sender = cursor.getString(numberCol);
                final String latest = cursor.getString(latestCol);
                final long date = cursor.getLong(dateCol);
                messages.add(new ChatItem(sender, latest, date));
            }
            return messages;
        } finally {
            cursor.close();
        }
    }

    private int countChats() {
        Context context = contextRef.get();
        if (context == null) {
            return 0;
        }
        Cursor cursor = context.getContentResolver().query(DataProvider.SENT_CHATS_URI,
                new String[] {"count(id)"}, null, null, null);

        if (cursor != null) {
            int count = 0;
            try {
                // Keeps the first column of the last row; with the count(id) projection there is a
                // single row, and an empty cursor leaves 0.
                while (cursor.moveToNext()) {
                    count = cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
            return count;
        }

        return 0;
    }

    @Override
    public void loadInitial(LoadInitialParams r, LoadInitialCallback<ChatItem> callback) {
        final int totalCount = countChats();
        // Example with 50 chats and a requested start of 0: the position is 0 and the load size is
        // min(50 - 0, requested size), so all 50 rows load in one call.
        final int position = computeInitialLoadPosition(r, totalCount);
        callback.onResult(queryChats(position, computeInitialLoadSize(r, position, totalCount)),
                position, totalCount);
    }

    @Override
    public void loadRange(LoadRangeParams r, LoadRangeCallback<ChatItem> callback) {
        callback.onResult(queryChats(r.startPosition, r.loadSize));
    }
}

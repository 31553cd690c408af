package com.quarevan.whatshelper.database.chats;

import android.content.Context;
import android.database.Cursor;

import androidx.paging.PositionalDataSource;

import app.adapter.items.MessageItem;

import com.quarevan.whatshelper.database.providers.DataProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Allows data to be loaded for the chat window
 */
class ChatMessageDataSource extends PositionalDataSource<MessageItem> {
    /**
     * Pages the messages of one chat from the content provider, newest first, optionally only
     * those marked deleted.
     */
    private final int chatId;
    private final WeakReference<Context> contextRef;
    private final boolean onlyDeleted;

    ChatMessageDataSource(WeakReference<Context> contextRef, int chatId, boolean onlyDeleted) {
        this.contextRef = contextRef;
        this.chatId = chatId;
        this.onlyDeleted = onlyDeleted;
    }

    private List<MessageItem> loadPage(int startPosition, int loadSize) {
        Cursor messages;
        // This filter must match the one in countRows, or the reported total and the loaded pages
        // disagree.
        String isDeletedWhere = (onlyDeleted) ? " AND deleted IS NOT NULL" : "";
        // get() yields null once clearContext has run or the context is collected: an empty page.
        Context context = contextRef.get();
        if (context == null)
            return new ArrayList<>(0);
        messages = context.getContentResolver().query(
                DataProvider.chatsUri,
                new String[]{"id", "name", "line_text", "deleted", "received", "file_location"},
                "chat_id = " + chatId + isDeletedWhere, null, "id DESC LIMIT " + loadSize + " OFFSET " + startPosition);
        // A missing cursor is treated as an empty page.
        if (messages == null)
            return new ArrayList<>(0);

        try {
            int idCol = messages.getColumnIndexOrThrow("id");
            int nameCol = messages.getColumnIndexOrThrow("name");
            int textCol = messages.getColumnIndexOrThrow("line_text");
            int deletedCol = messages.getColumnIndexOrThrow("deleted");
            int receivedCol = messages.getColumnIndexOrThrow("received");
            int fileCol = messages.getColumnIndexOrThrow("file_location");
            List<MessageItem> newMessages = new ArrayList<>(messages.getCount());
            while (messages.moveToNext()) {
                long id = messages.getLong(idCol);
                String name = messages.getString(nameCol);
                String text = messages.getString(textCol);
                // deleted stays null when unset, so the item can tell unmarked messages from
                // marked ones.
                Long deleted = (messages.isNull(deletedCol)) ? null : messages.getLong(deletedCol);
                long received = messages.getLong(receivedCol);
                String mediaLocation = messages.getString(fileCol);
                newMessages.add(new MessageItem(id, name, text, deleted, received, mediaLocation));
            }
            return newMessages;
        } finally {
            messages.close();
        }
    }

    /**
     * Counts with the same selection as loadPage. A missing cursor or context counts as 0.
     */
    private int countRows() {
        String isDeletedWhere = (onlyDeleted) ? " AND deleted IS NOT NULL" : "";
        Cursor count;
        Context context = contextRef.get();
        if (context == null)
            return 0;
        count = context.getContentResolver().query(
                DataProvider.chatsUri,
                new String[]{"count(id)"},
                "chat_id = " + chatId + isDeletedWhere, null, null);
        if (count == null)
            return 0;

        try {
            int total = 0;
            // The count query yields one row, and the last value read is the one returned.
            while (count.moveToNext()) {
                total = count.getInt(0);
            }
            return total;
        } finally {
            count.close();
        }
    }

    /**
     * We first load in a range of items and report them back to the notifier.
     *
     * @param params   Holds the position and size to load
     * @param callback Returns a list of messages back to it...
     */
    @Override
    public void loadInitial(LoadInitialParams params, LoadInitialCallback<MessageItem> callback) {
        // The total is counted first so the initial position and size are clamped to it, e.g. a
        // total of 25 with a requested size of 60 loads 25.
        int totalCount = countRows();
        int position = computeInitialLoadPosition(params, totalCount);
        int loadSize = computeInitialLoadSize(params, position, totalCount);
        List<MessageItem> messages = loadPage(position, loadSize);
        callback.onResult(messages, position, totalCount);
    }

    /**
     * If there is a request to load specific items. Load them and report
     *
     * @param params   has start position and the number to load
     * @param callback Notifies who ever there is new data available.
     */
    @Override
    public void loadRange(LoadRangeParams params, LoadRangeCallback<MessageItem> callback) {
        // Later pages are read directly at the requested offset and size.
        List<MessageItem> messages = loadPage(params.startPosition, params.loadSize);
        callback.onResult(messages);
    }

}

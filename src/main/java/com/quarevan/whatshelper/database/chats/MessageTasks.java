/*
 * Runs message edits against the content provider on AsyncTask background threads and reports back
 * through the completion listener on the main thread. Deletion removes messages by id and, when
 * the newest was among them, rewrites the chat's preview row in the masters table. Marking sets or
 * clears a message's deleted timestamp.
 */
package com.quarevan.whatshelper.database.chats;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.quarevan.whatshelper.database.providers.DataProvider;

import java.lang.ref.WeakReference;

class MessageTasks {
    private final WeakReference<Context> contextRef;
    private MessagesViewModel.CompletionListener callback;

    MessageTasks(Application application, MessagesViewModel.CompletionListener callback) {
        this.contextRef = new WeakReference<>(application);
        this.callback = callback;
    }

    /**
     * Tasks already created keep the listener they were given. The context reference is shared
     * with them, so any task that has not reached it yet changes nothing.
     */
    void clear() {
        this.callback = null;
        this.contextRef.clear();
    }

    void setMessageDeleted(long messageId, boolean isDeleted) {
        new SetDeletedTask(contextRef, callback, isDeleted).execute(messageId);
    }

    void deleteMessages(Long[] messages, int chatId) {
        new DeleteMessagesTask(contextRef, callback, chatId).execute(messages);
    }

    private static class DeleteMessagesTask extends AsyncTask<Long, Void, Integer> {
        private final MessagesViewModel.CompletionListener callback;
        private final int chatId;
        private final WeakReference<Context> contextRef;

        DeleteMessagesTask(WeakReference<Context> contextRef, MessagesViewModel.CompletionListener callback, int chatId) {
            this.contextRef = contextRef;
            this.callback = callback;
            this.chatId = chatId;
        }

        @Override
        protected Integer doInBackground(Long... ids) {
            String[] remove = new String[ids.length];
            // Stays 0 unless an id is negative; a negative id marks the chat's newest message and
            // is stored and deleted as its absolute value.
            Long newest = 0L;
            Context context = contextRef.get();
            // After clear() the messages stay as they are.
            if (context == null)
                return 0;
            ContentResolver resolver = context.getContentResolver();
            // The capacity fits the placeholders exactly: 3 ids give "?,?,?", which is 2*3-1 = 5
            // characters. ids must not be empty, since a zero-length array gives a negative
            // capacity.
            StringBuilder stringBuilder = new StringBuilder(2 * ids.length - 1);
            for (int i = 0; i < ids.length; i++) {
                Long removeVal = ids[i];
                // For ids {5, -9}, remove becomes {"5", "9"} and newest becomes 9.
                if (removeVal < 0) {
                    newest = -removeVal;
                    removeVal = -removeVal;
                }
                remove[i] = String.valueOf(removeVal);
            }
            stringBuilder.append("?");
            for (int i = 1; i < ids.length; i++) {
                stringBuilder.append(",?");
            }
            String where = "id IN (" + stringBuilder.toString() + ")";
            // The ids are bound as arguments, one per placeholder; result is the number of rows
            // removed.
            int result = resolver.delete(DataProvider.chatsUri, where, remove);
            // The preview is rebuilt, from the newest message left, only when the newest message
            // shown was removed.
            if (newest != 0) {
                String message = null;
                boolean hasValue = false;
                Long received = null;
                // After the delete, the highest id left in the chat is taken as its newest
                // message.
                Cursor newestMessage = resolver.query(DataProvider.chatsUri, new String[]{"received", "name", "line_text"},
                        "chat_id = " + chatId, null, "id DESC LIMIT 1");
                if (newestMessage != null) {
                    try {
                        while (newestMessage.moveToNext()) {
                            hasValue = true;
                            message = newestMessage.getString(2);
                            String name = newestMessage.getString(1);
                            received = newestMessage.getLong(0);
                            //Prefix the sender name when there is one
                            if (name != null)
                                message = name + ": " + message;
                            // A preview longer than 80 characters keeps its first 79, so 85
                            // characters become 79.
                            if (message != null && message.length() > (80))
                                message = message.substring(0, 79);
                            break;
                        }
                    } finally {
                        newestMessage.close();
                    }
                }
                //Reset the chat display
                ContentValues contentValues = new ContentValues();
                // With no message left in the chat, both preview columns are set to NULL.
                if (hasValue) {
                    contentValues.put("last_msg", message);
                    contentValues.put("last_received", received);
                } else {
                    contentValues.putNull("last_msg");
                    contentValues.putNull("last_received");
                }
                // When the preview is rewritten, the returned count becomes the rows updated in
                // masters, not the rows deleted.
                result = resolver.update(DataProvider.mastersUri, contentValues, "user_id = " + chatId, null);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // onPostExecute runs on the main thread; the listener is null if clear() ran before
            // this task was created.
            if (callback != null)
                callback.onComplete();
        }
    }

    private static class SetDeletedTask extends AsyncTask<Long, Void, Integer> {
        private final boolean deleted;
        private final MessagesViewModel.CompletionListener callback;
        private final WeakReference<Context> contextRef;

        SetDeletedTask(WeakReference<Context> contextRef, MessagesViewModel.CompletionListener callback, boolean deleted) {
            this.contextRef = contextRef;
            this.callback = callback;
            this.deleted = deleted;
        }

        @Override
        protected Integer doInBackground(Long... ids) {
            ContentValues contentValues = new ContentValues();
            // Marking stores the current time in milliseconds; unmarking sets deleted to NULL.
            if (deleted)
                contentValues.put("deleted", System.currentTimeMillis());
            else
                contentValues.putNull("deleted");
            Context context = contextRef.get();
            if (context == null)
                return 0;
            // Only ids[0] is used, so each call changes one message; the result is the number of
            // rows updated.
            return context.getContentResolver().update(DataProvider.chatsUri, contentValues, "id = " + ids[0], null);
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (callback != null)
                callback.onComplete();
        }
    }
}

/*
 * Deletes every sent-chat row through the content provider on an AsyncTask and, when any row was
 * removed, calls ClearCallback on the main thread.
 */
package com.quarevan.whatshelper.database.chats;

import android.content.Context;
import android.os.AsyncTask;

import com.quarevan.whatshelper.database.providers.DataProvider;

import java.lang.ref.WeakReference;

class ChatDeleter {
    private ChatViewModel.ClearCallback callback;
    private final WeakReference<Context> contextRef;

    ChatDeleter(ChatViewModel.ClearCallback callback, Context applicationContext) {
        this.callback = callback;
        this.contextRef = new WeakReference<>(applicationContext);
    }

    /**
     * A running task keeps the callback it copied at creation, but clearing the shared reference
     * still makes it find no context if it has not read the context yet.
     */
    void detach() {
        callback = null;
        contextRef.clear();
    }

    void deleteAll() {
        new DeleteAllTask(callback, contextRef).execute();
    }

    private static class DeleteAllTask extends AsyncTask<Void, Void, Boolean> {
        private final ChatViewModel.ClearCallback callback;
        private final WeakReference<Context> contextRef;

        DeleteAllTask(ChatViewModel.ClearCallback callback, WeakReference<Context> contextRef) {
            this.callback = callback;
            this.contextRef = contextRef;
        }

        @Override
        protected Boolean doInBackground(Void... counts) {
            Context context = contextRef.get();
            if (context == null)
                return false;
            // A null selection with null arguments applies the delete to every row at
            // SENT_CHATS_URI.
            int result = context.getContentResolver().delete(DataProvider.SENT_CHATS_URI,
                    null, null);

            // Deleting zero rows, or none after detach(), reports failure, and the callback is then
            // skipped.
            return result > 0;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (callback != null && success) {
                callback.onClearFinished();
            }
        }
    }
}

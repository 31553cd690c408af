package com.quarevan.whatshelper.database.chats;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.quarevan.whatshelper.database.providers.DataProvider;
import com.quarevan.whatshelper.util.FileUtils;

import java.lang.ref.WeakReference;

/**
 * Removes media rows off the main thread and reports the count of deleted rows.
 */
class MediaDeleter {
    private final WeakReference<Context> contextRef;
    private FileViewModel.DeleteCallback callback;

    MediaDeleter(Application context, FileViewModel.DeleteCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    void detach() {
        contextRef.clear();
        callback = null;
    }

    void clearUpTo(long position) {
        // A null first argument selects the clear-up path in doInBackground.
        new DeleteTask(contextRef, callback).execute(null, position);
    }

    void deleteById(long id) {
        new DeleteTask(contextRef, callback).execute(id);
    }

    private static class DeleteTask extends AsyncTask<Long, Void, Integer> {
        private final WeakReference<Context> contextRef;
        private final FileViewModel.DeleteCallback callback;

        DeleteTask(WeakReference<Context> contextRef, FileViewModel.DeleteCallback callback) {
            this.contextRef = contextRef;
            this.callback = callback;
        }

        @Override
        protected Integer doInBackground(Long... ids) {
            int result;
            // After detach() nothing is deleted.
            Context context = contextRef.get();
            if (context == null)
                return 0;
            // AND binds tighter than OR, so the query picks deleted rows with id up to the limit,
            // plus every row above it. With limit 120: row 100 with a deleted date is picked, row
            // 100 without one is not, and row 130 is picked. The same rows are then deleted.
            if (ids[0] == null) {
                String where = "id <= " + ids[1]
                        + " AND deleted IS NOT NULL OR "
                        + "id > " + ids[1];
                //delete the stored files from disk, except those inside WhatsApp's own media folder
                Cursor cursor = context.getContentResolver()
                        .query(DataProvider.mediasUri,
                                new String[] {"location"},
                                where, null, null, null);
                final String[] files;

                if (cursor != null) {
                    try {
                        files = new String[cursor.getCount()];
                        int counter = 0;
                        while (cursor.moveToNext()) {
                            files[counter] = cursor.getString(0);
                            counter++;
                        }
                    }
                    finally {
                        cursor.close();
                    }
                }
                else files = null;

                // Paths inside the messenger's own media folder stay on disk.
                if (files != null) for (String file : files) {
                    if (!file.contains("WhatsApp/Media/")) FileUtils.deleteFile(file);
                }
                //then delete from DB
                result = context.getContentResolver().delete(DataProvider.mediasUri, where, null);
            }
            else {
                result = context.getContentResolver().delete(DataProvider.mediasUri,
                        "id = " + ids[0], null);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            if (callback != null) {
                callback.onDeleted(integer);
            }
        }
    }
}

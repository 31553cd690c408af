package com.quarevan.whatshelper.services;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.quarevan.whatshelper.database.providers.DataProvider;

public class MessageCleanerWorker extends Worker {
    private final boolean deleteRecovered;
    private final int threshold;

    public MessageCleanerWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        androidx.work.e inputData = workerParams.c();
        // Both inputs fall back to defaults when absent: keep recovered rows, threshold 1 day.
        deleteRecovered = inputData.a("delete_recovered",false);
        threshold = inputData.a("threshold",1);
    }

    @Override
    public ListenableWorker.a_2 k() {
        boolean success = deleteOldMessages();

        if(success) {
            return ListenableWorker.a_2.c();
        } else {
            return ListenableWorker.a_2.a();
        }
    }

    private boolean deleteOldMessages() {
        ContentResolver resolver = a().getContentResolver();
        String selection = "received < ?";
        if(!deleteRecovered) {
            // Without the flag, rows with a non-null deleted value are kept.
            selection += " AND deleted IS NULL";
        }
        // 24L keeps the product in long arithmetic, avoiding int overflow. For example, 7 days =
        // 604,800,000 ms.
        long limitToDelete = System.currentTimeMillis() - (threshold * 24L * 3600000);
        int rowsDeleted = resolver.delete(DataProvider.chatsUri,selection,new String[]{String.valueOf(limitToDelete)});

        // Masters are reset only when something was deleted, with a null selection so every row is
        // updated.
        if (rowsDeleted > 0) {
            ContentValues values = new ContentValues(1);
            values.putNull("resetMasters");
            resolver.update(DataProvider.mastersUri,values,null, null);
            return true;
        }

        // Deleting nothing counts as success. Only a negative count returns false.
        return rowsDeleted == 0;
    }
}

/*
 * Deletes chat messages received before a cutoff that the input data gives in days. If any rows
 * were deleted, it then updates the masters data with a null resetMasters value. By default only
 * rows whose deleted column is null are removed; setting delete_recovered to true removes rows
 * whatever that column holds.
 */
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
        androidx.work.Data inputData = workerParams.getInputData();
        deleteRecovered = inputData.getBoolean("delete_recovered",false);
        // The defaults keep recovered messages and put the cutoff one day back.
        threshold = inputData.getInt("threshold",1);
    }

    @Override
    public ListenableWorker.Result doWork() {
        boolean success = deleteOldMessages();

        if(success) {
            return ListenableWorker.Result.success();
        } else {
            return ListenableWorker.Result.failure();
        }
    }

    private boolean deleteOldMessages() {
        ContentResolver resolver = getApplicationContext().getContentResolver();
        String selection = "received < ?";
        if(!deleteRecovered) {
            selection += " AND deleted IS NULL";
        }
        // 24L makes the product a long: 30 days gives 2,592,000,000 ms, which would overflow an
        // int.
        long limitToDelete = System.currentTimeMillis() - (threshold * 24L * 3600000);
        int rowsDeleted = resolver.delete(DataProvider.chatsUri,selection,new String[]{String.valueOf(limitToDelete)});

        if (rowsDeleted > 0) {
            ContentValues values = new ContentValues(1);
            values.putNull("resetMasters");
            resolver.update(DataProvider.mastersUri,values,null, null);
            return true;
        }

        // A negative count from the provider is the only way this returns false and makes the
        // worker fail.
        return rowsDeleted == 0;
    }
}

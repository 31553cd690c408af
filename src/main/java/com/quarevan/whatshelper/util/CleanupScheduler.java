/*
 * Schedules two recurring background jobs through WorkManager under fixed unique names, and can
 * cancel the second. The unique names tie the calls together: cancelMessageCleaner reaches only
 * the work enqueued by scheduleMessageCleaner because both use "message_cleaner".
 */
package com.quarevan.whatshelper.util;

import android.content.Context;
import android.os.Build;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.quarevan.whatshelper.services.CleanUpWorker;
import com.quarevan.whatshelper.services.MessageCleanerWorker;

import java.util.concurrent.TimeUnit;

public class CleanupScheduler {
    private final String tag = CleanupScheduler.class.getSimpleName();

    public void scheduleCleanUp(Context context) {
        Constraints.Builder constraints = new Constraints.Builder();
        constraints.setRequiresBatteryNotLow(true);
        // Runs about every 12 hours, only while the battery is not low. KEEP means repeat calls
        // leave an existing schedule and its timing untouched.
        PeriodicWorkRequest cleanUp = new PeriodicWorkRequest.Builder(CleanUpWorker.class, 12, TimeUnit.HOURS)
            .setConstraints(constraints.build())
            .addTag("CLEAN_REQUEST")
            .build();

        WorkManager.getInstance(context).enqueueUniquePeriodicWork("cleaner", ExistingPeriodicWorkPolicy.KEEP, cleanUp);
    }

    public void scheduleMessageCleaner(Context context, Data scheduleData) {
        Constraints.Builder constraints = new Constraints.Builder();
        // From Android 6.0 the job waits for the device to be idle; on earlier versions the
        // NOT_REQUIRED network rule adds no condition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            constraints.setRequiresDeviceIdle(true);
        } else {
            constraints.setRequiredNetworkType(NetworkType.NOT_REQUIRED);
        }
        PeriodicWorkRequest messageCleaner = new PeriodicWorkRequest.Builder(MessageCleanerWorker.class, 24, TimeUnit.HOURS)
            .setConstraints(constraints.build())
                    .addTag("CLEAN_MESSAGES")
                    .setInputData(scheduleData)
                    .build();

        // REPLACE cancels any earlier message_cleaner work, so each call restarts the 24-hour
        // period with the new scheduleData.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("message_cleaner", ExistingPeriodicWorkPolicy.REPLACE, messageCleaner);
    }

    public void cancelMessageCleaner(Context context) {
        WorkManager.getInstance(context).cancelUniqueWork("message_cleaner");
    }
}

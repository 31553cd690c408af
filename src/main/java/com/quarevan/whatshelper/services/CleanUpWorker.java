/*
 * Periodic cleanup of the app's media records. doWork needs write access to external storage. With
 * it, cleanFiles walks a batch of media rows, rewrites the locations of files that have moved and
 * deletes rows whose file can't be resolved, and the run time is then saved under
 * cleaner_last_time. The ids queued in TaskPreference are removed, and success reported, only if
 * the work took under eight minutes; otherwise WorkManager is asked to retry. The position in the
 * media table is kept in last_clear_pos across runs.
 */
package com.quarevan.whatshelper.services;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.quarevan.whatshelper.database.models.MediaItem;

import com.quarevan.whatshelper.database.providers.DataProvider;
import com.quarevan.whatshelper.database.providers.DatabaseQueries;
import com.quarevan.whatshelper.util.FileUtils;
import com.quarevan.whatshelper.util.MediaPathResolver;
import com.quarevan.whatshelper.util.MultiProcessPreferences;

import java.util.LinkedList;
import java.util.List;

public class CleanUpWorker extends Worker {
    private final String TAG = CleanUpWorker.class.getSimpleName();
    /**
     * Taken when the worker is constructed; doWork compares it with the time after cleaning to get
     * the elapsed run time.
     */
    private final long startTime;


    public CleanUpWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        startTime = System.currentTimeMillis();
    }

    @Override
    public ListenableWorker.Result doWork() {
        boolean hasFinished = true;

        //Runtime permissions only need to be checked from SDK 23 on
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // A missing permission skips cleaning and ends in failure rather than retry.
                hasFinished = false;
            }
        }
        if (hasFinished) {
            hasFinished = cleanFiles();
        }

        if (hasFinished) {
            MultiProcessPreferences.Writer cWriter = MultiProcessPreferences.reader(getApplicationContext()).writer();
            cWriter.putLong("cleaner_last_time", System.currentTimeMillis());
            cWriter.apply2();
            //Check if the running time of the tasks is lower then 8 min
            if (System.currentTimeMillis() - startTime < 480000) {
                clearDeletedTasks();
                return ListenableWorker.Result.success();
            } else {
                return ListenableWorker.Result.retry();
            }
        }

        return ListenableWorker.Result.failure();
    }

    private boolean cleanFiles() {
        // The cutoff is 47,296,000 ms, about 13.1 hours, before now; it and last_clear_pos are
        // both passed as strings to the media query.
        long tThreshold = System.currentTimeMillis() - 47296000L;
        MultiProcessPreferences.Reader reader = MultiProcessPreferences.reader(getApplicationContext());
        String last = String.valueOf(reader.getLong("last_clear_pos", 0));
        List<MediaItem> medias = new DatabaseQueries().getMediaLocations(getApplicationContext(),last,String.valueOf(tThreshold));
        Log.d(TAG, "cleanFiles: ");

        if (medias != null && medias.size() > 0) {

            {
                //Set the new checked time to the last element
                MultiProcessPreferences.Writer cWriter = reader.writer();
                // The position is saved as the id of the batch's last item before any file is
                // checked, so the saved position covers this whole batch even if the steps below
                // stop part way.
                cWriter.putLong("last_clear_pos", medias.get(medias.size() - 1).getId());
                cWriter.apply2();
            }

            List<String> toDelete = new LinkedList<>();

            //Check for changed files
            ContentResolver resolver = getApplicationContext().getContentResolver();
            for (int i = medias.size() - 1; i >= 0; i--) {
                String fullPath = medias.get(i).getLocation();
                // Only locations outside /WhatsApp/Media/ whose file FileUtils reports as present
                // are looked at. If MediaPathResolver finds a new path, the row's location is
                // updated by id; if it returns null, the id is queued for deletion.
                if (!fullPath.contains("/WhatsApp/Media/") && FileUtils.exists(fullPath)) {
                    String newPath = MediaPathResolver.resolveMediaPath(fullPath);
                    if (newPath != null) {
                        ContentValues values = new ContentValues(1);
                        values.put("location", newPath);
                        resolver.update(DataProvider.mediasUri, values, " id = " + medias.get(i).getId(), null);
                    } else {
                        toDelete.add(String.valueOf(medias.get(i).getId()));
                    }
                }
            }

            //Delete files which are no longer in the folder
            int size = toDelete.size();
            if(size > 0) {
                // One placeholder per id: for three ids the builder holds "?,?,?", which is 2*3-1
                // = 5 characters, and the ids are bound as the selection arguments.
                StringBuilder selectionBuilder = new StringBuilder(2*size-1);
                selectionBuilder.append("?");
                for (int i = 1; i < size; i++) {
                    selectionBuilder.append(",?");
                }
                String selection = "id IN (" + selectionBuilder.toString() + ")";
                resolver.delete(DataProvider.mediasUri, selection, toDelete.toArray(new String[0]));
            }
        }

        // Never reports failure, so doWork returns a failure only when the permission is missing.
        return true;
    }

    private void clearDeletedTasks() {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("TaskPreference", Context.MODE_PRIVATE);
        // Ids are stored as one colon-separated string, so "4:7" becomes ["4", "7"] and the
        // selection id IN (?,?). split drops trailing empty pieces, so "4:7:" gives the same two
        // ids.
        String tasksString = preferences.getString("deletedTasks", null);

        if (tasksString != null) {
            String[] dTasks;
            if(!tasksString.contains(":")) {
                dTasks = new String[]{tasksString};
            } else {
                dTasks = tasksString.split(":");
            }

            ContentResolver resolver = getApplicationContext().getContentResolver();
            int size = dTasks.length;
            StringBuilder selectionBuilder = new StringBuilder(2*size-1);
            selectionBuilder.append("?");
            for (int i = 1; i < size; i++) {
                selectionBuilder.append(",?");
            }
            String selection = "id IN (" + selectionBuilder.toString() + ")";
            resolver.delete(DataProvider.mediasUri,selection,dTasks);

            // The key is removed after the delete call, so the same ids are not deleted again on
            // the next successful run.
            preferences.edit().remove("deletedTasks").apply();
        }
    }
}

/*
 * Shows the cache and status storage sizes and the state of the background cleaner, with actions
 * to clear the cache and run a one-shot cleanup. A ChatRowState object is bound as the screen's
 * model. Its timestamp holds the cache size text and its subtitle the status folder size. Its
 * pinned flag marks a cache over 40 MB, and its blocked flag a stored cleaner_last_time above
 * zero. Taps open GenericDialogFragment dialogs whose positive callback clears the cache and whose
 * negative callback enqueues CleanUpWorker. CacheSizeTask sums file sizes from a database query in
 * the background and reports through StatisticsCallbacks.
 */
package com.quarevan.whatshelper.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import app.adapter.StoragePaths;
import app.adapter.ThemeManager;
import app.databinding2.ActivityStatisticsBinding;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.database.chats.ChatRowState;
import com.quarevan.whatshelper.database.providers.DatabaseQueries;
import com.quarevan.whatshelper.services.CleanUpWorker;
import com.quarevan.whatshelper.util.MultiProcessPreferences;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StatisticsActivity extends AppCompatActivity
        implements GenericDialogFragment.DialogInteractionListener {

    ChatRowState statsViewModel;
    private long lastClearPos;

    private final CacheSizeTask.CacheSizeListener cacheListener = new StatisticsCallbacks(this);

    private void clearDirectory(File directory) {
        // Deletes files at every depth but leaves the directories themselves in place.
        for (File cache : directory.listFiles()) {
            if (cache != null && cache.isDirectory()) {
                clearDirectory(cache);
            } else if (cache != null && cache.isFile()) {
                cache.delete();
            }
        }

        // Each recursive call also refreshes the shown cache size; the outermost call finishes
        // last, so the final text reflects the whole cleared tree.
        long cacheSize = directorySize(getCacheDir());
        String sizeText = formatSize(cacheSize);
        statsViewModel.setTimestamp(sizeText);
    }

    private long directorySize(File directory) {
        // a folder that does not exist yet (no status saved) or cannot be read counts as empty
        File[] files = directory == null ? null : directory.listFiles();
        if (files == null) return 0;

        long length = 0;
        for (File file : files) {
            if (file != null && file.isDirectory()) {
                length += directorySize(file);
            } else if (file != null && file.isFile()) {
                length += file.length();
            }
        }

        return length;
    }

    static String formatSize(long size) {
        if (size <= 0) return "0 Bytes";

        final String[] units = new String[]{"Bytes", "kB", "MB", "GB", "TB"};
        // digitGroups is the power of 1024 at or below size. For 1536 bytes,
        // log10(1536)/log10(1024) is about 1.06, which truncates to 1 and prints 1536/1024 as "1.5
        // kB"; 1023 gives 0 and "1,023 Bytes".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    private String getCacheSizeText() {
        long cacheSize = directorySize(getCacheDir());
        // 41943040 bytes is 40 × 1024 × 1024, so pinned means the cache is over 40 MB;
        // onCacheClicked offers clearing only in that case.
        statsViewModel.setPinned(cacheSize > 41943040L);
        return formatSize(cacheSize);
    }

    private String getStorageSizeText() {
        return formatSize(directorySize(new File(StoragePaths.statusDir)));
    }

    private void refreshCleanerState() {
        long cleanerLastTime = MultiProcessPreferences.reader(this)
                .getLong("cleaner_last_time", 0);
        // A zero or missing cleaner_last_time leaves blocked false, and onStorageClicked then does
        // nothing.
        statsViewModel.setBlocked(cleanerLastTime > 0);
    }

    @Override
    public void onPositiveClick(GenericDialogFragment caller) {
        // The cache is cleared synchronously in this callback, before the toast and dismiss.
        clearDirectory(getCacheDir());
        Toast.makeText(this, R.string.cache_cleared, Toast.LENGTH_SHORT).show();
        caller.dismiss();
    }

    @Override
    public void onNegativeClick(GenericDialogFragment caller) {
        // Starts the one-shot CleanUpWorker; the dialog closes right away without waiting for it.
        runCleanUpWorker();
        caller.dismiss();
    }

    public void onCacheClicked(View view) {
        // pinned is set only by getCacheSizeText in onCreate, so it reflects the cache size when
        // the screen opened.
        if (!statsViewModel.isPinned()) return;

        DialogFragment confirmDelete = GenericDialogFragment.newInstance(
                getString(R.string.clear_cache_title),
                getString(R.string.clear_cache_note),
                getString(R.string.yes),
                null);

        confirmDelete.setCancelable(true);
        confirmDelete.show(getSupportFragmentManager(), "CACHE_ALERT");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeManager.getInstance().applyTheme(this, false);
        super.onCreate(savedInstanceState);
        ActivityStatisticsBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_statistics);

        statsViewModel = new ChatRowState();
        binding.setContact(statsViewModel);

        // lastClearPos bounds the query in CacheSizeTask, both now and after a one-shot clean.
        lastClearPos = MultiProcessPreferences.reader(this)
                .getLong("last_clear_pos", 0);
        new CacheSizeTask(getApplicationContext(), cacheListener, false)
                .execute(lastClearPos);

        // These sizes are computed synchronously on the main thread while CacheSizeTask runs in
        // the background.
        statsViewModel.setTimestamp(getCacheSizeText());
        statsViewModel.setSubtitle(getStorageSizeText());

        refreshCleanerState();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void onStorageClicked(View view) {
        if (!statsViewModel.isBlocked()) return;

        long cleanerLastTime = MultiProcessPreferences.reader(this)
                .getLong("cleaner_last_time", 0);
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM h:mm a", Locale.getDefault());
        Date date = new Date();
        // blocked requires cleaner_last_time above zero, so a real stored time is formatted here.
        date.setTime(cleanerLastTime);

        DialogFragment cleanerWarning = GenericDialogFragment.newInstance(
                getString(R.string.cleaner_running_title),
                getString(R.string.cleaner_running_note, sdf.format(date)),
                null,
                getString(R.string.clear_now_label));
        cleanerWarning.setCancelable(true);
        cleanerWarning.show(getSupportFragmentManager(), "STORAGE_ALERT");
    }

    public void runCleanUpWorker() {
        WorkRequest cleanWorkerRequest = new OneTimeWorkRequest.Builder(CleanUpWorker.class)
                .setConstraints(Constraints.NONE)
                .addTag("ONE_SHOT_CLEANER")
                .build();

        WorkManager wm = WorkManager.getInstance(getApplicationContext());
        wm.enqueue(cleanWorkerRequest);
        // Observed with this activity as lifecycle owner, so the callback stops when the activity
        // is destroyed; on SUCCEEDED the size task reruns in silent mode.
        wm.getWorkInfoByIdLiveData(cleanWorkerRequest.getId()).observe(this, workInfo -> {
            if (workInfo != null && workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                Toast.makeText(this, "Done", Toast.LENGTH_SHORT).show();
                new CacheSizeTask(getApplicationContext(), cacheListener, true)
                        .execute(lastClearPos);
            }
        });
    }

    static class CacheSizeTask extends AsyncTask<Long, Long, Integer[]> {

        private final WeakReference<Context> contextRef;
        private final CacheSizeListener listener;
        private final boolean silent;

        // constructor pass params
        CacheSizeTask(Context context, CacheSizeListener listener, boolean silent) {
            this.contextRef = new WeakReference<>(context);
            this.listener = listener;
            this.silent = silent;
        }


        @Override
        protected void onPostExecute(Integer[] integers) {
            // A silent run returns null from doInBackground, so only onProgress reaches the
            // listener.
            if (listener != null && integers != null)
                listener.onResult(integers);
        }


        @Override
        protected Integer[] doInBackground(Long... longs) {
            long size = 0;
            DatabaseQueries dbQueries = new DatabaseQueries();

            // longs[0] is the lastClearPos passed to execute; null paths, missing files and
            // non-files add nothing to the sum.
            String[] uriList = dbQueries.getMediaLocationsBefore(contextRef.get(), longs[0]);

            for (String u : uriList) {
                if (u == null) continue;

                File file = new File(u);
                if (file.exists() && file.isFile()) size += file.length();
            }

            // The summed byte count is published before the counters are read, so onProgress fires
            // before any onResult.
            publishProgress(size);
            return silent ? null : dbQueries.getSequenceCounters(contextRef.get());
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            if (listener != null && values != null)
                listener.onProgress(values[0]);
        }

        interface CacheSizeListener {
            void onProgress(long size);

            void onResult(Integer[] results);
        }
    }
}

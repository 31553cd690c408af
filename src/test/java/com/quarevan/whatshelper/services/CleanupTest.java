/*
 * Runs both cleanup jobs end to end. The settings switch opens the auto-delete dialog, whose Apply
 * enqueues the unique work "message_cleaner", and the splash screen enqueues the unique media work
 * "cleaner". run() then executes the enqueued work, and the assertions read the rows that remain
 * through the content provider. Rows are inserted directly with sql() in addChats and addMedia,
 * dated against the per-test now, so each test decides exactly which rows count as old. The
 * statistics test starts a one-shot clean without the storage permission and checks that nothing
 * changes.
 */
package com.quarevan.whatshelper.services;

import static com.quarevan.whatshelper.TestSupport.click;
import static com.quarevan.whatshelper.TestSupport.closeDatabaseAfter;
import static com.quarevan.whatshelper.TestSupport.column;
import static com.quarevan.whatshelper.TestSupport.delete;
import static com.quarevan.whatshelper.TestSupport.dialog;
import static com.quarevan.whatshelper.TestSupport.find;
import static com.quarevan.whatshelper.TestSupport.idle;
import static com.quarevan.whatshelper.TestSupport.initWorkManagerInline;
import static com.quarevan.whatshelper.TestSupport.resetSharedState;
import static com.quarevan.whatshelper.TestSupport.sql;
import static com.quarevan.whatshelper.TestSupport.tapPreference;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.preference.SwitchPreference;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import app.adapter.StoragePaths;

import com.quarevan.whatshelper.database.providers.DataProvider;
import com.quarevan.whatshelper.ui.AutoDeleteDialogFragment;
import com.quarevan.whatshelper.ui.SettingsActivity;
import com.quarevan.whatshelper.ui.SplashActivity;
import com.quarevan.whatshelper.ui.StatisticsActivity;
import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.util.MediaPathResolver;
import com.quarevan.whatshelper.util.MultiProcessPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Auto-delete from the settings switch and the media cleaner as the splash schedules it and as
 * Statistics' "Clean now" starts it, with WorkManager running inline. Periodic work runs on a
 * background thread as in the app (Room refuses DAO calls on the main thread). StoragePaths fixes
 * the external storage root when it loads, so the test writes its files under the folders it names.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanupTest {
    /**
     * Milliseconds in a day: 24 × 3,600,000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600000L;
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken once per test instance; every row date and the cleaner_last_time check are measured
     * against it.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        // WorkManager must be set up before any activity or worker asks WorkManager.getInstance
        // for it.
        initWorkManagerInline(app);
        resetSharedState();
    }

    @After
    public void tearDown() throws Exception {
        closeDatabaseAfter(background);
    }

    private WorkInfo unique(String name) throws Exception {
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get();
        // A unique name can hold several records after re-enqueueing; the last one is taken as the
        // current work, and null means nothing was enqueued.
        return infos.isEmpty() ? null : infos.get(infos.size() - 1);
    }

    /** Runs the work as the system would once its constraints are met. */
    private void run(WorkInfo work) throws Exception {
        // startWork is called directly, bypassing constraints, and get() blocks until the
        // submitted call returns, so the assertions follow the run.
        background.submit(() -> WorkManagerImpl.getInstance(app).startWork(work.getId().toString())).get();
    }

    private void addChats() {
        // One master row, user_id 1, that the chats reference through chat_id. Its last_msg starts
        // as "old" so the test can see it replaced.
        sql("INSERT INTO masters (user_id, jid, received, name, last_msg, blocked, private, single) VALUES (1, 0, 0, 'Ann', 'old', 0, 0, 1)");
        // Three lines: a plain one 20 days old, a 20-day-old one with a deleted time (a recovered
        // line), and a plain one 5 days old.
        Object[][] rows = {{now - 20 * DAY, null, "plain 20d"}, {now - 20 * DAY, now, "recovered 20d"}, {now - 5 * DAY, null, "plain 5d"}};
        for (Object[] row : rows) sql("INSERT INTO chats (received, deleted, chat_id, line_text) VALUES (?, ?, 1, ?)", row);
    }

    @Test
    public void autoDeleteChosenInSettingsDeletesOlderMessages() throws Exception {
        addChats();
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        // tapPreference returns the switch, which stays off until the dialog is applied.
        SwitchPreference autoDelete = (SwitchPreference) tapPreference(settings, "auto_delete_message");
        assertFalse(autoDelete.isChecked());

        View view = dialog(settings, "CLEANER");
        // Progress 7 is snapped up to 10, the next offered day count.
        find(view, SeekBar.class).setProgress(7);
        idle();
        assertEquals(10, find(view, SeekBar.class).getProgress());
        // Flips the dialog's toggle from its default so recovered lines are no longer kept; with
        // threshold 10 both 20-day lines go and only "plain 5d" remains.
        find(view, CompoundButton.class).performClick();
        click(view, "Apply");
        idle();

        assertTrue(autoDelete.isChecked());
        WorkInfo work = unique("message_cleaner");
        assertTrue(work.getTags().contains("CLEAN_MESSAGES"));
        run(work);

        assertEquals(Arrays.asList("plain 5d"), column(DataProvider.chatsUri, "line_text", null));
        // The master's last_msg moves to the newest line left.
        assertEquals(Arrays.asList("plain 5d"), column(DataProvider.mastersUri, "last_msg", null));
    }

    @Test
    public void dialogDefaultsKeepRecoveredAndSwitchOffCancels() throws Exception {
        addChats();
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        SwitchPreference autoDelete = (SwitchPreference) tapPreference(settings, "auto_delete_message");
        // Applying the defaults also deletes the 5-day plain line, so the default threshold is
        // under five days; the recovered 20-day line survives.
        click(dialog(settings, "CLEANER"), "Apply");
        run(unique("message_cleaner"));
        assertEquals(Arrays.asList("recovered 20d"), column(DataProvider.chatsUri, "line_text", null));
        assertEquals(Arrays.asList("recovered 20d"), column(DataProvider.mastersUri, "last_msg", null));

        // A second tap turns the switch off and cancels the unique work.
        tapPreference(settings, "auto_delete_message");
        assertFalse(autoDelete.isChecked());
        assertEquals(WorkInfo.State.CANCELLED, unique("message_cleaner").getState());
    }

    @Test
    public void thresholdSnapsToTheOfferedDays() {
        AutoDeleteDialogFragment.AutoDeleteOptions options = new AutoDeleteDialogFragment.AutoDeleteOptions();
        List<Integer> snapped = new ArrayList<>();
        // Each requested count rounds up to the smallest of 1, 2, 5, 10 and 15 not below it: 0 →
        // 1, 3 → 5, 6 → 10, 11 → 15, while 2, 10 and 15 stay as they are.
        for (int days : new int[]{0, 2, 3, 6, 10, 11, 15}) {
            options.setThreshold(days);
            snapped.add(options.getSelectedOption());
        }
        assertEquals(Arrays.asList(1, 2, 5, 10, 10, 15, 15), snapped);
    }

    private String file(String dir, String name) throws Exception {
        File f = new File(dir, name);
        // Creates the parent folders and an empty file, then returns its path for the medias rows.
        f.getParentFile().mkdirs();
        f.createNewFile();
        return f.getPath();
    }

    /** Media rows as the capture leaves them: app copies under StoragePaths.mediaDir; 6 and 7 are recent. */
    private void addMedia() throws Exception {
        // The original photo in folder 3 lets row 1's copy be repointed to it.
        String original = file(StoragePaths.getWhatsAppFolder(3), "a.jpg");
        // The voice note sits in dated subfolder 202451, with an empty dated folder 202502 beside
        // it, so the resolver has two folders to search.
        file(StoragePaths.getWhatsAppFolder(6) + "/202451", "v.opus");
        new File(StoragePaths.getWhatsAppFolder(6), "202502").mkdirs();
        // Rows 1 to 7 in order: the copy a.jpg (original present), gone.jpg (no original), v.opus
        // (original in a dated folder), the original itself, a path outside the media folder, and
        // two recent rows.
        String[] locations = {file(StoragePaths.mediaDir + "/Images", "a.jpg"), file(StoragePaths.mediaDir + "/Images", "gone.jpg"),
                file(StoragePaths.mediaDir + "/Voice Notes", "v.opus"), original, "/nowhere/Images/lost.jpg", "/x/Images/y.jpg", "/x/Images/z.jpg"};
        for (int i = 0; i < locations.length; i++) {
            // Rows 6 and 7 are received now; the rest were received a day ago.
            sql("INSERT INTO medias (id, file_type, location, received) VALUES (?, 1, ?, ?)", i + 1, locations[i], i >= 5 ? now : now - DAY);
        }
    }

    @Test
    public void splashSchedulesTheCleanerThatRepointsCopiesAndDropsOrphans() throws Exception {
        // The cleaner needs write access to external storage; the statistics test leaves it
        // ungranted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addMedia();
        // Lists ids 6 and 7 as deleted tasks; the run removes those rows and then clears the key.
        app.getSharedPreferences("TaskPreference", Context.MODE_PRIVATE).edit().putString("deletedTasks", "6:7").commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        WorkInfo work = unique("cleaner");
        assertTrue(work.getTags().contains("CLEAN_REQUEST"));
        run(work);

        // Rows 1 and 3 are kept and repointed to their originals, and 4 and 5 keep their paths.
        // Row 2, whose original is missing, is dropped, as are 6 and 7.
        assertEquals(Arrays.asList("1", "3", "4", "5"), column(DataProvider.mediasUri, "id", null));
        assertEquals(Arrays.asList(StoragePaths.getWhatsAppFolder(3) + "/a.jpg", StoragePaths.getWhatsAppFolder(6) + "/202451/v.opus",
                StoragePaths.getWhatsAppFolder(3) + "/a.jpg", "/nowhere/Images/lost.jpg"), column(DataProvider.mediasUri, "location", null));
        MultiProcessPreferences.Reader prefs = MultiProcessPreferences.reader(app);
        // last_clear_pos is expected to be 5, the highest of the day-old ids, and the run time is
        // recorded at or after now.
        assertEquals(5L, prefs.getLong("last_clear_pos", 0));
        assertTrue(prefs.getLong("cleaner_last_time", 0) >= now);
        assertNull(app.getSharedPreferences("TaskPreference", Context.MODE_PRIVATE).getString("deletedTasks", null));
        // with one dated folder, a voice note missing there has no path either
        assertTrue(new File(StoragePaths.getWhatsAppFolder(6), "202502").delete());
        assertNull(MediaPathResolver.resolveMediaPath(StoragePaths.mediaDir + "/Voice Notes/w.opus"));
        // nor without the voice-notes folder
        delete(new File(StoragePaths.getWhatsAppFolder(6)));
        assertNull(MediaPathResolver.resolveMediaPath(StoragePaths.mediaDir + "/Voice Notes/w.opus"));
    }

    @Test
    public void cleanNowFromStatisticsFailsWithoutStoragePermission() throws Exception {
        addMedia();
        MultiProcessPreferences.Reader prefs = MultiProcessPreferences.reader(app);
        // Set to 1 so that the value surviving the failed run is recognisable.
        prefs.writer().putLong("cleaner_last_time", 1L).apply2();
        Activity stats = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        // The storage row opens the STORAGE_ALERT dialog, whose "Clean now" enqueues work tagged
        // ONE_SHOT_CLEANER.
        stats.findViewById(R.id.media_storage_row).performClick();
        idle();
        click(dialog(stats, "STORAGE_ALERT"), "Clean now");

        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag("ONE_SHOT_CLEANER").get();
        // Without the storage permission the work fails, every medias row stays, and the
        // last-clean time is not updated.
        assertEquals(WorkInfo.State.FAILED, work.get(0).getState());
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7"), column(DataProvider.mediasUri, "id", null));
        assertEquals(1L, prefs.getLong("cleaner_last_time", 0));
    }
}

package com.quarevan.whatshelper.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import app.adapter.StoragePaths;

import com.quarevan.whatshelper.WorkManagerTestSupport;
import com.quarevan.whatshelper.database.NotificationsDatabase;
import com.quarevan.whatshelper.database.providers.DataProvider;
import com.quarevan.whatshelper.ui.AutoDeleteDialogFragment;
import com.quarevan.whatshelper.ui.SettingsActivity;
import com.quarevan.whatshelper.ui.SplashActivity;
import com.quarevan.whatshelper.ui.StatisticsActivity;
import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.util.MultiProcessPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * J25 auto-delete from the settings switch and J26 media cleaner as the splash schedules it and as
 * Statistics' "Clean now" starts it, with WorkManager running inline. Periodic work runs on a
 * background thread as in the app (Room refuses DAO calls on the main thread). StoragePaths fixes
 * the external storage root when it loads, so the test writes its files under the folders it names.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanupTest {
    private static final long DAY = 24 * 3600000L;
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final Application app = RuntimeEnvironment.getApplication();
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        WorkManagerTestSupport.initInline(app);
    }

    @After
    public void tearDown() throws Exception {
        background.shutdownNow();
        Field instance = NotificationsDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        NotificationsDatabase db = (NotificationsDatabase) instance.get(null);
        if (db != null) db.close();
        instance.set(null, null);
    }

    private void sql(String sql, Object... args) {
        NotificationsDatabase.getInstance(app).getOpenHelper().getWritableDatabase().execSQL(sql, args);
    }

    private List<String> column(android.net.Uri uri, String column) {
        List<String> values = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(uri, new String[]{column}, null, null, "rowid")) {
            while (c.moveToNext()) values.add(c.getString(0));
        }
        return values;
    }

    private WorkInfo unique(String name) throws Exception {
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get();
        return infos.isEmpty() ? null : infos.get(infos.size() - 1);
    }

    /** Runs the work as the system would once its constraints are met. */
    private void run(WorkInfo work) throws Exception {
        background.submit(() -> WorkManagerImpl.getInstance(app).startWork(work.getId().toString())).get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    /** Taps the auto-delete switch in the settings list. */
    private SwitchPreference tapAutoDelete(Activity settings) {
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        SwitchPreference pref = (SwitchPreference) fragment.findPreference("auto_delete_message");
        ListView list = fragment.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) == pref) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
            }
        }
        idle();
        return pref;
    }

    private View dialog(Activity activity, String tag) {
        return ((DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    private void addChats() {
        sql("INSERT INTO masters (user_id, jid, received, name, last_msg, blocked, private, single) VALUES (1, 0, 0, 'Ann', 'old', 0, 0, 1)");
        Object[][] rows = {{now - 20 * DAY, null, "plain 20d"}, {now - 20 * DAY, now, "recovered 20d"}, {now - 5 * DAY, null, "plain 5d"}};
        for (Object[] row : rows) sql("INSERT INTO chats (received, deleted, chat_id, line_text) VALUES (?, ?, 1, ?)", row);
    }

    @Test
    public void autoDeleteChosenInSettingsDeletesOlderMessages() throws Exception {
        addChats();
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        SwitchPreference autoDelete = tapAutoDelete(settings);
        assertFalse(autoDelete.isChecked());

        View view = dialog(settings, "CLEANER");
        find(view, SeekBar.class).setProgress(7);
        idle();
        assertEquals(10, find(view, SeekBar.class).getProgress());
        find(view, CompoundButton.class).performClick();
        click(view, "Apply");
        idle();

        assertTrue(autoDelete.isChecked());
        WorkInfo work = unique("message_cleaner");
        assertTrue(work.getTags().contains("CLEAN_MESSAGES"));
        run(work);

        assertEquals(Arrays.asList("plain 5d"), column(DataProvider.chatsUri, "line_text"));
        assertEquals(Arrays.asList("plain 5d"), column(DataProvider.mastersUri, "last_msg"));
    }

    @Test
    public void dialogDefaultsKeepRecoveredAndSwitchOffCancels() throws Exception {
        addChats();
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        SwitchPreference autoDelete = tapAutoDelete(settings);
        click(dialog(settings, "CLEANER"), "Apply");
        run(unique("message_cleaner"));
        assertEquals(Arrays.asList("recovered 20d"), column(DataProvider.chatsUri, "line_text"));
        assertEquals(Arrays.asList("recovered 20d"), column(DataProvider.mastersUri, "last_msg"));

        tapAutoDelete(settings);
        assertFalse(autoDelete.isChecked());
        assertEquals(WorkInfo.State.CANCELLED, unique("message_cleaner").getState());
    }

    @Test
    public void thresholdSnapsToTheOfferedDays() {
        AutoDeleteDialogFragment.AutoDeleteOptions options = new AutoDeleteDialogFragment.AutoDeleteOptions();
        List<Integer> snapped = new ArrayList<>();
        for (int days : new int[]{0, 2, 3, 6, 10, 11, 15}) {
            options.setThreshold(days);
            snapped.add(options.getSelectedOption());
        }
        assertEquals(Arrays.asList(1, 2, 5, 10, 10, 15, 15), snapped);
    }

    private String file(String dir, String name) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        f.createNewFile();
        return f.getPath();
    }

    /** Media rows as the capture leaves them: app copies under StoragePaths.mediaDir; 6 and 7 are recent. */
    private void addMedia() throws Exception {
        String original = file(StoragePaths.getWhatsAppFolder(3), "a.jpg");
        file(StoragePaths.getWhatsAppFolder(6) + "/201952", "v.opus");
        new File(StoragePaths.getWhatsAppFolder(6), "202001").mkdirs();
        String[] locations = {file(StoragePaths.mediaDir + "/Images", "a.jpg"), file(StoragePaths.mediaDir + "/Images", "gone.jpg"),
                file(StoragePaths.mediaDir + "/Voice Notes", "v.opus"), original, "/nowhere/Images/lost.jpg", "/x/Images/y.jpg", "/x/Images/z.jpg"};
        for (int i = 0; i < locations.length; i++) {
            sql("INSERT INTO medias (id, file_type, location, received) VALUES (?, 1, ?, ?)", i + 1, locations[i], i >= 5 ? now : now - DAY);
        }
    }

    @Test
    public void splashSchedulesTheCleanerThatRepointsCopiesAndDropsOrphans() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addMedia();
        app.getSharedPreferences("TaskPreference", Context.MODE_PRIVATE).edit().putString("deletedTasks", "6:7").commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        WorkInfo work = unique("cleaner");
        assertTrue(work.getTags().contains("CLEAN_REQUEST"));
        run(work);

        assertEquals(Arrays.asList("1", "3", "4", "5"), column(DataProvider.mediasUri, "id"));
        assertEquals(Arrays.asList(StoragePaths.getWhatsAppFolder(3) + "/a.jpg", StoragePaths.getWhatsAppFolder(6) + "/201952/v.opus",
                StoragePaths.getWhatsAppFolder(3) + "/a.jpg", "/nowhere/Images/lost.jpg"), column(DataProvider.mediasUri, "location"));
        MultiProcessPreferences.Reader prefs = MultiProcessPreferences.reader(app);
        assertEquals(5L, prefs.getLong("last_clear_pos", 0));
        assertTrue(prefs.getLong("cleaner_last_time", 0) >= now);
        assertNull(app.getSharedPreferences("TaskPreference", Context.MODE_PRIVATE).getString("deletedTasks", null));
    }

    @Test
    public void cleanNowFromStatisticsFailsWithoutStoragePermission() throws Exception {
        addMedia();
        MultiProcessPreferences.Reader prefs = MultiProcessPreferences.reader(app);
        prefs.writer().putLong("cleaner_last_time", 1L).apply2();
        Activity stats = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        stats.findViewById(R.id.media_storage_row).performClick();
        idle();
        click(dialog(stats, "STORAGE_ALERT"), "Clean now");

        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag("ONE_SHOT_CLEANER").get();
        assertEquals(WorkInfo.State.FAILED, work.get(0).getState());
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7"), column(DataProvider.mediasUri, "id"));
        assertEquals(1L, prefs.getLong("cleaner_last_time", 0));
    }
}

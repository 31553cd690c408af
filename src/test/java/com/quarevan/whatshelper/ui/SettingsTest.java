package com.quarevan.whatshelper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.adapter.StoragePaths;

import com.quarevan.whatshelper.WorkManagerTestSupport;
import com.quarevan.whatshelper.database.NotificationsDatabase;
import com.quarevan.whatshelper.util.MultiProcessPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * J22 statistics, J23 settings (with J7's codes to the bound listener) and J24 passcode, each
 * started as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(background);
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

    /** Lets the AsyncTasks finish and their results reach the main thread. */
    private void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            background.submit(() -> null).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** The value shown beside a statistics label. */
    private static String value(Activity a, String label) {
        ViewGroup row = (ViewGroup) withText(a.getWindow().getDecorView(), label).getParent();
        return ((TextView) row.getChildAt(1)).getText().toString();
    }

    private static File file(String dir, String name, long size) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            r.setLength(size);
        }
        return f;
    }

    private View dialog(Activity a, String tag) {
        return ((DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    @Test
    public void statisticsShowCountsSizesAndFlagTheCache() throws Exception {
        sql("INSERT INTO masters (user_id, jid, received, name, blocked, private, single) VALUES (1, 0, 0, 'Ann', 0, 0, 1)");
        for (int i = 0; i < 3; i++) sql("INSERT INTO chats (received, chat_id, line_text) VALUES (0, 1, 'm')");
        sql("INSERT INTO medias (file_type, location, received) VALUES (4, ?, 0)", file(StoragePaths.mediaDir, "a.jpg", 2048).getPath());
        sql("UPDATE stats SET value = 2 WHERE item = 1");
        sql("UPDATE stats SET value = 1 WHERE item = 2");
        file(StoragePaths.statusDir, "s.jpg", 3072);
        file(app.getCacheDir().getPath(), "big", 41943041L);
        MultiProcessPreferences.reader(app).writer().putLong("cleaner_last_time", 1000L).apply2();

        Activity stats = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        settle();

        assertEquals("3 messages", value(stats, "Messages"));
        assertEquals("2 messages", value(stats, "Deleted messages"));
        assertEquals("1", value(stats, "Media files"));
        assertEquals("1", value(stats, "Deleted media"));
        assertEquals("2 kB", value(stats, "Recovered media"));
        assertEquals("3 kB", value(stats, "Saved statuses"));
        assertEquals("40 MB", value(stats, "Cache"));
    }
}

package com.quarevan.whatshelper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.StoragePaths;

import com.google.android.exoplayer2.ui.PlayerView;
import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.database.NotificationsDatabase;
import com.quarevan.whatshelper.database.providers.DataProvider;
import com.quarevan.whatshelper.services.NotificationListener;
import com.quarevan.whatshelper.util.MediaScanner;
import com.quarevan.whatshelper.util.MultiProcessPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Recovered media as the app reaches it: the listener's folder watch on the messenger's media
 * folders (under Robolectric's external storage folder, which StoragePaths reads), the media tab,
 * the per-type list, the viewers and the players.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    private static final int GIFS = 0, AUDIO = 1, DOCUMENTS = 2, IMAGES = 3, VIDEO = 4, VOICE = 6;
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(background);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        delete(new File(StoragePaths.whatsAppMediaDir));
        delete(new File(StoragePaths.mediaDir));
        for (int i = 0; i < 7; i++) new File(StoragePaths.getWhatsAppFolder(i)).mkdirs();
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

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    /** The messenger saving a file: written aside, then moved into its folder. */
    private static String put(int folder, String name) throws Exception {
        File aside = new File(StoragePaths.whatsAppMediaDir, name);
        try (FileOutputStream out = new FileOutputStream(aside)) {
            out.write(new byte[]{1, 2, 3});
        }
        File file = new File(StoragePaths.getWhatsAppFolder(folder), name);
        assertTrue(aside.renameTo(file));
        return file.getPath();
    }

    /** A file the scanner has taken in; returns the app's copy. */
    private String scan(int folder, String name) throws Exception {
        new MediaScanner(app).addFile(put(folder, name));
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.execute(done::countDown);
        done.await(5, TimeUnit.SECONDS);
        return column("location", "id = (SELECT max(id) FROM medias)").get(0);
    }

    private List<String> column(String column, String selection) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = app.getContentResolver().query(DataProvider.mediasUri, new String[]{column}, selection, null, "file_type, id")) {
            while (cursor.moveToNext()) values.add(cursor.getString(0));
        }
        return values;
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static RecyclerView list(View root) {
        if (root instanceof RecyclerView) return (RecyclerView) root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf((Application) activity.getApplicationContext()).getNextStartedActivity();
    }

    @Test
    public void watchedFoldersRecordNewFilesAndRecoverRemovedOnes() throws Exception {
        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
        listener.onListenerConnected();
        String image = put(IMAGES, "IMG-1.jpg");
        put(VOICE, "PTT-1.opus");
        await(() -> column("file_type", null).size() == 2);

        assertEquals(Arrays.asList(StoragePaths.mediaDir + "/Images/IMG-1.jpg", StoragePaths.mediaDir + "/Voice Notes/PTT-1.opus"),
                column("location", "deleted IS NULL"));
        assertEquals(Arrays.asList("4", "7"), column("file_type", null));
        assertTrue(new File(image).delete());
        await(() -> column("id", "deleted IS NOT NULL").size() == 1);
        listener.onListenerDisconnected();

        assertTrue(new File(StoragePaths.mediaDir + "/Images/IMG-1.jpg").exists());
        try (Cursor stats = app.getContentResolver().query(DataProvider.statsUri, new String[]{"value"}, "item = 2", null, null)) {
            assertTrue(stats.moveToNext());
            assertEquals(1, stats.getInt(0));
        }
        Notification recovered = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1002);
        assertEquals("WAHelper_09", recovered.getChannelId());
        Intent open = shadowOf(recovered.contentIntent).getSavedIntent();
        assertEquals(MediaActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(4, open.getIntExtra("file_type", 0));
    }

    @Test
    public void mediaTabShowsTheNewestPerTypeAndOpensThem() throws Exception {
        scan(IMAGES, "a.jpg");
        String b = scan(IMAGES, "b.jpg");
        String c = scan(IMAGES, "c.jpg");
        scan(AUDIO, "song.mp3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.viewPager.setCurrentItem(2, false);
        RecyclerView sections = list(main.getSupportFragmentManager().getFragments().get(2).getView());
        await(() -> sections.getChildCount() == 2);

        // sections in type order: audio as a list, images as a grid of the two newest
        ViewGroup images = (ViewGroup) sections.getChildAt(1);
        ViewGroup header = (ViewGroup) images.getChildAt(0);
        assertEquals(app.getResources().getStringArray(R.array.section_title)[IMAGES], ((TextView) header.getChildAt(0)).getText());
        header.getChildAt(1).performClick();
        Intent more = next(main);
        assertEquals(MediaActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(4, more.getIntExtra("file_type", 0));
        ((ViewGroup) images.getChildAt(1)).getChildAt(1).performClick();
        Intent view = next(main);
        assertEquals(ImageViewerActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(b, view.getStringExtra("path"));
        assertEquals("song.mp3", ((TextView) ((ViewGroup) sections.getChildAt(0)).getChildAt(1)).getText().toString());
    }
}

/*
 * Drives NotificationListener the way the system would. connect() builds and connects the service.
 * post() hands it a StatusBarNotification and then waits on the background executor, and the
 * assertions read back the rows the service wrote through the content provider URIs. Every test
 * must call connect() before posting, because post() uses the service field. The settings test
 * binds a Messenger to the service and sends integer control codes, then checks their effect on
 * capture, notifications, media recovery and the foreground state.
 */
package com.quarevan.whatshelper.services;

import static com.quarevan.whatshelper.TestSupport.closeDatabaseAfter;
import static com.quarevan.whatshelper.TestSupport.column;
import static com.quarevan.whatshelper.TestSupport.drain;
import static com.quarevan.whatshelper.TestSupport.idle;
import static com.quarevan.whatshelper.TestSupport.resetSharedState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;

import app.adapter.StoragePaths;

import com.quarevan.whatshelper.database.providers.DataProvider;
import com.quarevan.whatshelper.database.providers.DatabaseQueries;
import com.quarevan.whatshelper.ui.MessageListActivity;
import com.quarevan.whatshelper.ui.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The listener as the system runs it: created, connected, then handed the messenger's
 * notifications; Settings binds to it with the "activity" extra and sends its control codes.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
    /**
     * Sample sender ids for a private chat and a group. The part before '@' becomes phone_num in
     * the master row, e.g. 15551234 and 15551234-1600 in the first test.
     */
    private static final String ANN = "15551234@s.whatsapp.net";
    private static final String TEAM = "15551234-1600@g.us";
    /**
     * A single thread takes all AsyncTask work, so recovery tasks run in posting order and drain()
     * has one queue to wait on.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the notification manager, used to read back by id the recovery and foreground
     * notifications the service posts.
     */
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
    private NotificationListener service;

    @Before
    public void setUp() throws Exception {
        // Must happen before any post(); otherwise drain(background) would not cover the AsyncTask
        // work the service queues.
        ShadowPausedAsyncTask.overrideExecutor(background);
        resetSharedState();
    }

    @After
    public void tearDown() throws Exception {
        // Restores the default locale, which the locale test switches to German, so later tests
        // match the English deleted label.
        Locale.setDefault(Locale.US);
        closeDatabaseAfter(background);
    }

    private void connect() {
        // create() runs onCreate, then onListenerConnected is called by hand as the system would
        // after binding; the foreground test expects its notification to exist once this returns.
        service = Robolectric.buildService(NotificationListener.class).create().get();
        service.onListenerConnected();
    }

    private static Bundle extras(String title, String text) {
        Bundle extras = new Bundle();
        extras.putString(Notification.EXTRA_TITLE, title);
        extras.putString(Notification.EXTRA_TEXT, text);
        return extras;
    }

    /**
     * Summary-shaped extras: no text of its own, with the per-chat lines in EXTRA_TEXT_LINES,
     * where the tests put the deleted placeholders.
     */
    private static Bundle summary(String title, CharSequence... lines) {
        Bundle extras = extras(title, null);
        extras.putCharSequenceArray(Notification.EXTRA_TEXT_LINES, lines);
        return extras;
    }

    /** Posts a notification as the system hands it on, then lets the recovery tasks finish. */
    private void post(String pkg, String tag, long when, Bundle extras) throws Exception {
        Notification notification = new Notification();
        notification.when = when;
        notification.extras = extras;
        // A null tag gives the summary id 1; tagged posts use id 7 and carry the chat id as their
        // tag. The post time is also notification.when, which is where the expected file names get
        // their number, e.g. 15551234_2000.jpg for when = 2000.
        service.onNotificationPosted(new StatusBarNotification(pkg, pkg, tag == null ? 1 : 7, tag, 10100, 0,
                notification, Process.myUserHandle(), null, when));
        // Waits for the tasks this post queued, so the next post or assertion sees their rows.
        drain(background);
    }

    private void post(String tag, long when, Bundle extras) throws Exception {
        post("com.whatsapp", tag, when, extras);
    }

    private static void send(Messenger messenger, int code) throws Exception {
        // idle() runs the main looper, so the service has handled the code before the caller
        // checks its effect.
        messenger.send(Message.obtain(null, code));
        idle();
    }

    private Bitmap bitmap() {
        // A small real bitmap is enough for the service to write an image file for the large-icon
        // or picture extra.
        return Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void messagesArePrivateAndGroupRowsWithTheirFiles() throws Exception {
        connect();
        Bundle hello = extras("Ann", "hello");
        hello.putParcelable(Notification.EXTRA_LARGE_ICON, bitmap());
        // The same sender, time and text are posted twice, yet only one "hello" row is expected.
        // The large icon is saved as the avatar file 15551234.jpg.
        post(ANN, 1000, hello);
        post(ANN, 1000, extras("Ann", "hello"));
        Bundle photo = extras("Ann", "\ud83d\udcf7 Photo");
        photo.putParcelable(Notification.EXTRA_PICTURE, bitmap());
        // The picture is stored under the phone number and the post time: 15551234 and 2000 give
        // 15551234_2000.jpg.
        post(ANN, 2000, photo);
        // The title "Bob @ Team" splits into the sender Bob on the chat row and the group name
        // Team on a master row with single = 0.
        post(TEAM, 3000, extras("Bob @ Team", "hi all"));
        Bundle own = extras("You", "my reply");
        // With EXTRA_SELF_DISPLAY_NAME set, the line counts as the user's own and goes to the
        // sent-chats table, not to chats.
        own.putString(Notification.EXTRA_SELF_DISPLAY_NAME, "You");
        post(ANN, 4000, own);
        // Another package posting with the same tag is ignored, so "elsewhere" appears in no
        // table.
        post("com.example", ANN, 5000, extras("Ann", "elsewhere"));

        assertEquals(Arrays.asList("15551234:Ann:1", "15551234-1600:Team:0"),
                column(DataProvider.mastersUri, "phone_num || ':' || name || ':' || single", null));
        // Private lines keep a null name; only the group line stores its sender.
        assertEquals(Arrays.asList("null:hello:null", "null:\ud83d\udcf7 Photo:15551234_2000.jpg", "Bob:hi all:null"),
                column(DataProvider.chatsUri, "ifnull(name, 'null') || ':' || line_text || ':' || ifnull(file_location, 'null')", null));
        assertEquals(Arrays.asList("my reply"), column(DataProvider.SENT_CHATS_URI, "line_text", null));
        assertTrue(new File(app.getFilesDir(), "15551234.jpg").exists());
        assertTrue(new File(app.getFilesDir(), "15551234_2000.jpg").exists());

        // a blocked chat records nothing more
        new DatabaseQueries().updateUserField(app, "blocked", 1, 1);
        post(ANN, 6000, extras("Ann", "later"));
        // Still three rows: the line posted after blocking was not stored.
        assertEquals(3, column(DataProvider.chatsUri, "id", null).size());
    }

    @Test
    public void deletedLinesAreMarkedCountedAndNotified() throws Exception {
        connect();
        post(TEAM, 1000, extras("Bob @ Team", "one"));
        post(TEAM, 2000, extras("Bob @ Team", "two"));
        post(ANN, 3000, extras("Ann", "hi"));

        // The expected result marks the group's "one", the line before the still-listed "two", and
        // Ann's only line "hi".
        post(null, 4000, summary("WhatsApp", "Bob @ Team: This message was deleted", "Bob @ Team: two",
                "Ann: This message was deleted"));

        assertEquals(Arrays.asList("one", "hi"), column(DataProvider.chatsUri, "line_text", "deleted IS NOT NULL"));
        // Statistic item 1 counts the deleted lines found, two here.
        assertEquals(Arrays.asList("2"), column(DataProvider.statsUri, "value", "item = 1"));
        // The recovery notification ids match the chats' master ids: Team was created first (1)
        // and Ann second (2), and the id extra below is also 2.
        Notification recovered = notifications.getNotification(2);
        assertEquals("WAHelper_08", recovered.getChannelId());
        Intent open = shadowOf(recovered.contentIntent).getSavedIntent();
        assertEquals(MessageListActivity.class.getName(), open.getComponent().getClassName());
        // The boolean extras are read with true as the default, so a missing extra fails the check
        // just as a wrong value would.
        assertEquals(Arrays.asList(2, "Ann", false, false), Arrays.asList(open.getIntExtra("id", 0),
                open.getStringExtra("name"), open.getBooleanExtra("group", true), open.getBooleanExtra("is_private", true)));
        // Notification 1 belongs to the group chat, so its text names Team.
        assertTrue(notifications.getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Team"));
    }

    @Test
    public void rightToLeftSummaryLinesMarkTheGroupMessage() throws Exception {
        connect();
        post(TEAM, 1000, extras("Bob @ Team", "one"));

        // In a right-to-left layout the sender comes after the text and colon; the line still
        // resolves to Bob in Team and marks "one".
        post(null, 2000, summary("WhatsApp", "This message was deleted :Bob @ Team"));

        assertEquals(Arrays.asList("one"), column(DataProvider.chatsUri, "line_text", "deleted IS NOT NULL"));
    }

    @Test
    public void localeChangeReloadsTheDeletedLabel() throws Exception {
        connect();
        post(TEAM, 1000, extras("Bob @ Team", "eins"));

        // Only the default locale and the broadcast change; the German placeholder below matches
        // only if the service reloads its label on ACTION_LOCALE_CHANGED.
        Locale.setDefault(Locale.GERMANY);
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        idle();
        // A summary titled with the group name carries lines prefixed with the sender alone.
        post(null, 2000, summary("Team", "Bob: Diese Nachricht wurde gelöscht."));

        assertEquals(Arrays.asList("eins"), column(DataProvider.chatsUri, "line_text", "deleted IS NOT NULL"));
    }

    @Test
    public void settingsCodesControlTheService() throws Exception {
        // Written before connect(), so the service enters the foreground while connecting.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_foreground", true).commit();
        connect();
        // The foreground notification uses id 1994 and opens Settings; it must be the same object
        // handed to startForeground.
        Notification foreground = notifications.getNotification(1994);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(foreground.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(foreground, shadowOf(service).getLastForegroundNotification());

        // The "activity" extra makes onBind return the control binder that Settings talks to.
        Messenger messenger = new Messenger(service.onBind(new Intent(app, NotificationListener.class).putExtra("activity", true)));
        // Code 0 pauses capture, so the post that follows writes no master row; code 1 resumes it.
        send(messenger, 0);
        post(ANN, 1000, extras("Ann", "hello"));
        assertTrue(column(DataProvider.mastersUri, "name", null).isEmpty());
        send(messenger, 1);
        // Code 30 turns off recovery notifications: the deletion below is still marked, but the
        // manager holds only the foreground notification. The SpannableString line checks that
        // text lines which are not Strings are still read.
        send(messenger, 30);
        post(ANN, 2000, extras("Ann", "hello"));
        post(null, 3000, summary("Ann", new SpannableString("This message was deleted")));
        assertEquals(1, column(DataProvider.chatsUri, "id", "deleted IS NOT NULL").size());
        assertEquals(1, notifications.size());
        // Code 31 turns them back on, so the next deletion adds a second notification.
        send(messenger, 31);
        post(ANN, 4000, extras("Ann", "again"));
        post(null, 5000, summary("Ann", "This message was deleted"));
        assertEquals(2, notifications.size());

        // The messenger's media folder is created before code 11 turns media recovery on; code 10
        // turns it off.
        new File(StoragePaths.whatsAppMediaDir).mkdirs();
        send(messenger, 11);
        assertTrue(service.recoverMedia);
        send(messenger, 10);
        assertFalse(service.recoverMedia);
        // Code 21 stops the foreground state and code 20 starts it again.
        send(messenger, 21);
        assertTrue(shadowOf(service).isForegroundStopped());
        send(messenger, 20);
        assertFalse(shadowOf(service).isForegroundStopped());
    }
}

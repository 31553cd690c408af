/*
 * Drives the statistics, settings and PIN screens through Robolectric the way a user does, then
 * checks what each screen shows, stores in MultiProcessPreferences or starts next. AsyncTask work
 * goes to one background thread, and each test calls drain(background) or idle() before asserting
 * so that loading, saving and cleaning have finished. The helpers build the data (database rows
 * and sized files), open screens from the main menu and press cards, list entries and keypad
 * digits. The PIN tests chain screens by handing one activity's started intent or result to the
 * next.
 */
package com.quarevan.whatshelper.ui;

import static com.quarevan.whatshelper.TestSupport.resetSharedState;
import static com.quarevan.whatshelper.TestSupport.storeReportsPurchase;
import static com.quarevan.whatshelper.TestSupport.click;
import static com.quarevan.whatshelper.TestSupport.closeDatabaseAfter;
import static com.quarevan.whatshelper.TestSupport.confirm;
import static com.quarevan.whatshelper.TestSupport.dialog;
import static com.quarevan.whatshelper.TestSupport.drain;
import static com.quarevan.whatshelper.TestSupport.idle;
import static com.quarevan.whatshelper.TestSupport.initWorkManagerInline;
import static com.quarevan.whatshelper.TestSupport.settingsFragment;
import static com.quarevan.whatshelper.TestSupport.sql;
import static com.quarevan.whatshelper.TestSupport.tapPreference;
import static com.quarevan.whatshelper.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.adapter.StoragePaths;
import app.adapter.ThemeManager;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.services.NotificationListener;
import com.quarevan.whatshelper.util.MultiProcessPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Statistics, settings (with the service's control codes to the bound listener) and the passcode, each
 * started as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * AsyncTask work runs on this single thread, so drain(background) can wait for every queued
     * task before a test asserts.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The executor is swapped before the shared state is reset, so any task started during
        // setup also lands on the background thread.
        ShadowPausedAsyncTask.overrideExecutor(background);
        resetSharedState();
        initWorkManagerInline(app);
    }

    @After
    public void tearDown() throws Exception {
        // Takes the same executor the tasks ran on, so closing the database is tied to the work
        // this test queued.
        closeDatabaseAfter(background);
    }

    /** Taps the card that holds a label, as a user does. */
    private static void tap(Activity a, String label) {
        // The label is usually a plain TextView inside a card, so the loop climbs parents until it
        // reaches the view that takes the click; the label needs a clickable ancestor.
        View v = withText(a.getWindow().getDecorView(), label);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** The value shown beside a statistics label. */
    private static String value(Activity a, String label) {
        // Expects the label and its value to be siblings in one row, with the value as the row's
        // second child.
        ViewGroup row = (ViewGroup) withText(a.getWindow().getDecorView(), label).getParent();
        return ((TextView) row.getChildAt(1)).getText().toString();
    }

    private static File file(String dir, String name, long size) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        // setLength gives the file an exact byte size without writing any content, so the size
        // shown on screen follows directly from the argument.
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            r.setLength(size);
        }
        return f;
    }

    /** Opens a screen from the main screen's menu, as the user does. */
    private static Intent fromMain(int item) {
        // Starting from the real main screen means the tested screen gets the same intent the app
        // builds, extras included.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(item);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Seeds one contact with three messages, two media files of 1024 bytes each, two stats
     * counters, a 3072-byte saved status, a large cache file and a cleaner timestamp.
     */
    private void addStats() throws Exception {
        sql("INSERT INTO masters (user_id, jid, received, name, blocked, private, single) VALUES (1, 0, 0, 'Ann', 0, 0, 1)");
        for (int i = 0; i < 3; i++) sql("INSERT INTO chats (received, chat_id, line_text) VALUES (0, 1, 'm')");
        // Both media rows point to real 1 KiB files under the media Images folder, so "Recovered
        // media" adds up to 2 kB and "Media files" shows 2.
        sql("INSERT INTO medias (file_type, location, received, deleted) VALUES (4, ?, 0, 5)", file(StoragePaths.mediaDir + "/Images", "kept.jpg", 1024).getPath());
        sql("INSERT INTO medias (file_type, location, received) VALUES (4, ?, 0)", file(StoragePaths.mediaDir + "/Images", "copy.jpg", 1024).getPath());
        // Sets the two stats counters that the test later reads back as 2 deleted messages and 1
        // deleted media.
        sql("UPDATE stats SET value = 2 WHERE item = 1");
        sql("UPDATE stats SET value = 1 WHERE item = 2");
        file(StoragePaths.statusDir, "s.jpg", 3072);
        // 41943041 bytes is 40 × 1024 × 1024 plus one byte, which is shown as "40 MB" and is large
        // enough for the screen to show the clear hint.
        file(app.getCacheDir().getPath(), "big", 41943041L);
        // A stored last-cleaner time is what makes the screen add the info icon beside the media
        // size.
        MultiProcessPreferences.reader(app).writer().putLong("cleaner_last_time", 1000L).apply2();
    }

    @Test
    public void statisticsShowCountsSizesAndFlagTheCache() throws Exception {
        addStats();
        Activity stats = Robolectric.buildActivity(StatisticsActivity.class, fromMain(R.id.action_statistics)).setup().get();
        // The counts and sizes are computed on the background thread, so the rows only hold their
        // values once it has drained.
        drain(background);

        assertEquals("3 messages", value(stats, "Messages"));
        assertEquals("2 messages", value(stats, "Deleted messages"));
        assertEquals("2", value(stats, "Media files"));
        assertEquals("1", value(stats, "Deleted media"));
        assertEquals("2 kB", value(stats, "Recovered media"));
        assertEquals("3 kB", value(stats, "Saved statuses"));
        assertEquals("40 MB", value(stats, "Cache"));
        View root = stats.getWindow().getDecorView();
        assertTrue(withText(root, "Tap to clear the cache").isShown());
        // the cleaner has run: the info icon beside the media size
        TextView mediaSize = (TextView) ((ViewGroup) withText(root, "Recovered media").getParent()).getChildAt(1);
        assertTrue(mediaSize.getCompoundDrawablesRelative()[2] != null);
    }

    @Test
    public void cacheDialogClearsTheCacheAndStorageDialogRunsTheCleaner() throws Exception {
        // The cleaner needs storage permission; without it, "Clean now" would not reach the
        // background cleanup checked below.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addStats();
        Activity stats = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        drain(background);

        tap(stats, "Cache");
        // Clearing deletes the cache file, so the cache row drops to "0 Bytes" at once and a toast
        // confirms it.
        click(dialog(stats, "CACHE_ALERT"), "Yes");
        assertEquals("0 Bytes", value(stats, "Cache"));
        assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast());

        tap(stats, "Recovered media");
        click(dialog(stats, "STORAGE_ALERT"), "Clean now");
        // The cleaner runs as a background task, so its toast and the re-measured size appear only
        // after draining.
        drain(background);
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        // the copy with no original is dropped, and the size is measured again
        assertEquals("1 kB", value(stats, "Recovered media"));
    }

    private static Object field(Object owner, String name) throws Exception {
        // A Class argument reads a static field and passes null to Field.get; any other object
        // reads that instance's own field.
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner instanceof Class ? null : owner);
    }

    @Test
    public void settingsSwitchesReachTheBoundListenerAndPersist() throws Exception {
        // Sets up a live listener and registers its binder for the exact intent SettingsActivity
        // binds with, so the switches reach this service instance.
        NotificationListener service = Robolectric.buildService(NotificationListener.class).create().get();
        Intent bind = new Intent(app, NotificationListener.class).putExtra("activity", true);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, NotificationListener.class), service.onBind(bind));
        // The connected listener starts with message recovery on; this baseline shows that the
        // later false comes from the switch.
        service.onListenerConnected();
        assertEquals(true, field(NotificationListener.class, "recoverMessages"));
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();

        tapPreference(settings, "recover_message");
        tapPreference(settings, "recover_media");
        tapPreference(settings, "enable_notification");

        // recoverMessages and notificationsEnabled are static on the listener while recoverMedia
        // belongs to the bound instance, so both kinds of state are checked.
        assertEquals(false, field(NotificationListener.class, "recoverMessages"));
        assertEquals(false, field(service, "recoverMedia"));
        assertEquals(false, field(NotificationListener.class, "notificationsEnabled"));
        MultiProcessPreferences.Reader prefs = MultiProcessPreferences.reader(app);
        // Reading with a default of true means false can only come from a value the switch stored.
        assertFalse(prefs.getBoolean("recover_message", true));
        assertFalse(prefs.getBoolean("recover_media", true));
        assertFalse(prefs.getBoolean("enable_notification", true));
        assertEquals("Deleted media will no longer be recovered", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsEntriesOpenTheirScreens() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, fromMain(R.id.action_settings)).setup().get();
        // no PIN yet and not a pro user: neither the PIN entry nor the theme list
        assertNull(settingsFragment(settings).findPreference("private_chat_pin"));
        assertNull(settingsFragment(settings).findPreference("curr_theme"));

        tapPreference(settings, "restart_service");
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(settings).getNextStartedActivity().getAction());
        tapPreference(settings, "about_version");
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // aggressive mode on: the listener must be restarted from its settings
        tapPreference(settings, "show_foreground");
        // Turning aggressive mode on asks for confirmation first, and only after it does the
        // screen open the system's notification-listener settings.
        confirm();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(settings).getNextStartedActivity().getAction());
        assertTrue(MultiProcessPreferences.reader(app).getBoolean("show_foreground", false));
    }

    /** Picks an entry in a list preference's dialog. */
    private static void pick(Activity settings, String key, int index) {
        // The tap opens the list's AlertDialog, and the index is clicked on the latest dialog
        // shown.
        tapPreference(settings, key);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        idle();
    }

    @Test
    public void listsAreStoredAndThemeRecreatesForProUsers() throws Exception {
        // A recorded purchase makes the user pro, which adds the theme list; the stored private
        // value adds the PIN entry.
        storeReportsPurchase("support_s", 1);
        MultiProcessPreferences.reader(app).writer().putString("private_value", "x").apply2();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        Activity settings = controller.get();
        assertEquals("Off", settingsFragment(settings).findPreference("swipe_action").getSummary());
        assertTrue(settingsFragment(settings).findPreference("private_chat_pin") != null);

        pick(settings, "swipe_action", 1);
        assertEquals("Swipe right to mark or unmark as deleted", settingsFragment(settings).findPreference("swipe_action").getSummary());
        pick(settings, "deleted_color", 1);
        pick(settings, "curr_theme", 1);

        MultiProcessPreferences.Reader prefs = MultiProcessPreferences.reader(app);
        assertEquals("1", prefs.getString("swipe_action", "0"));
        assertEquals("red", prefs.getString("deleted_color", "gray"));
        assertEquals("1", prefs.getString("curr_theme", "0"));
        // Picking a theme recreates the activity, so the controller now holds a new instance.
        assertTrue(controller.get() != settings);
        assertTrue(ThemeManager.getInstance().consumeThemeChanged());
        // ThemeManager is a shared singleton, so the theme is loaded back to "0" after the change
        // to keep it from reaching other tests.
        ThemeManager.getInstance().loadThemes("0");
    }

    private Intent lock() {
        // key and value name the preferences where the PIN's key and cipher text are kept, and
        // require_result makes the screen return RESULT_OK on success.
        return new Intent(app, PassCodeActivity.class).putExtra("value", "private_value")
                .putExtra("key", "private_key").putExtra("require_result", true);
    }

    private Activity passcode(Intent intent) throws Exception {
        Activity a = Robolectric.buildActivity(PassCodeActivity.class, intent).setup().get();
        // Work the screen starts on creation runs in the background and must finish before digits
        // are entered.
        drain(background);
        return a;
    }

    private static void enter(Activity a, String pin) {
        // Each digit is pressed by finding the keypad view whose text is that digit.
        for (char c : pin.toCharArray()) withText(a.getWindow().getDecorView(), String.valueOf(c)).performClick();
        idle();
    }

    private static String titleOf(Activity a) {
        return ((TextView) a.findViewById(R.id.pass_title)).getText().toString();
    }

    @Test
    public void pinIsSetWithConfirmationThenOnlyTheRightPinUnlocks() throws Exception {
        Activity set = passcode(lock());
        enter(set, "1234");
        assertEquals("Confirm your PIN", titleOf(set));
        // A confirmation that does not match throws away the first entry and asks for a new PIN
        // again, so the next two entries set 1234.
        enter(set, "1235");
        assertEquals("Enter a new PIN", titleOf(set));
        enter(set, "1234");
        enter(set, "1234");
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        MultiProcessPreferences.Reader prefs = MultiProcessPreferences.reader(app);
        // a fresh AES-128 key in hex beside the Base64 cipher text of the PIN
        assertEquals(32, prefs.getString("private_key", "").length());
        // Sixteen decoded bytes means the four-digit PIN was encrypted into a single cipher block.
        assertEquals(16, Base64.decode(prefs.getString("private_value", ""), Base64.DEFAULT).length);

        Activity unlock = passcode(lock());
        enter(unlock, "4321");
        // A wrong PIN keeps the screen open; only the right one finishes it with RESULT_OK.
        assertFalse(unlock.isFinishing());
        assertEquals("Wrong PIN, try again", ShadowToast.getTextOfLatestToast());
        enter(unlock, "1234");
        assertTrue(unlock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
    }

    private Activity failTenTimes() throws Exception {
        Activity a = passcode(lock());
        for (int i = 0; i < 10; i++) {
            enter(a, "0000");
            // Every failed check finishes in the background before the next attempt, so all ten
            // are counted.
            drain(background);
        }
        return a;
    }

    @Test
    public void resetIsOfferedAfterTenFailuresOnlyWithoutPrivateChats() throws Exception {
        // Any stored value counts as an existing PIN, so the screen asks to unlock rather than to
        // set a PIN.
        MultiProcessPreferences.reader(app).writer().putString("private_value", "x").apply2();
        Activity a = failTenTimes();
        View reset = a.findViewById(R.id.extra_key);
        assertEquals(View.VISIBLE, reset.getVisibility());
        reset.performClick();
        // After the reset is confirmed, the screen takes a new PIN, entered twice to confirm.
        confirm();
        enter(a, "2222");
        enter(a, "2222");
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // With a contact marked private, ten failures no longer offer the reset, so the reset key
        // stays invisible.
        sql("INSERT INTO masters (user_id, jid, received, name, blocked, private, single) VALUES (1, 0, 0, 'Ann', 0, 1, 1)");
        assertEquals(View.INVISIBLE, failTenTimes().findViewById(R.id.extra_key).getVisibility());
    }

    @Test
    public void pinIsChangedFromSettings() throws Exception {
        Activity first = passcode(lock());
        // With no PIN stored yet, this first screen sets 1234 from two matching entries.
        enter(first, "1234");
        enter(first, "1234");
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tapPreference(settings, "private_chat_pin");
        // The PIN entry first starts a PIN check, and its result is passed back to settings by
        // hand.
        Intent verify = shadowOf(settings).getNextStartedActivity();
        Activity check = passcode(verify);
        enter(check, "1234");
        shadowOf(settings).receiveResult(verify, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        idle();

        // Only after a successful check does settings start the screen that sets a new PIN.
        Activity change = passcode(shadowOf(settings).getNextStartedActivity());
        assertEquals("Enter a new PIN", titleOf(change));
        enter(change, "5678");
        enter(change, "5678");
        Activity unlock = passcode(lock());
        enter(unlock, "5678");
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
    }
}

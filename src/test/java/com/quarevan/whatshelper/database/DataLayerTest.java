package com.quarevan.whatshelper.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import app.adapter.items.SectionedMediaItem;
import app.data.adapter.model.ContactEntry;
import app.data.adapter.model.ParticipantEntry;

import com.quarevan.whatshelper.database.models.MediaItem;
import com.quarevan.whatshelper.database.models.Message2;
import com.quarevan.whatshelper.database.providers.DataProvider;
import com.quarevan.whatshelper.database.providers.DatabaseQueries;
import com.quarevan.whatshelper.util.RecoveryManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The database as the app opens it, filled by RecoveryManager's tasks and read, changed and
 * deleted through DataProvider. Room refuses DAO calls on the main thread, so those run on a
 * background thread as they do in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private Application app;
    private ContentResolver resolver;
    private RecoveryManager recovery;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        ShadowPausedAsyncTask.overrideExecutor(background);
        recovery = new RecoveryManager(app);
    }

    @After
    public void tearDown() throws Exception {
        background.shutdownNow();
        // Each test gets a fresh data directory, so the singleton must not outlive it.
        Field instance = NotificationsDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        NotificationsDatabase db = (NotificationsDatabase) instance.get(null);
        if (db != null) db.close();
        instance.set(null, null);
    }

    private <T> T onBackground(Callable<T> call) throws Exception {
        return background.submit(call).get();
    }

    /** Runs the queued recovery tasks and their onPostExecute, which starts the next one. */
    private void drain() throws Exception {
        for (int i = 0; i < 10; i++) {
            onBackground(() -> null);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private List<String> column(Cursor cursor) {
        List<String> values = new ArrayList<>();
        try {
            while (cursor.moveToNext()) values.add(cursor.getString(0));
        } finally {
            cursor.close();
        }
        return values;
    }

    private String master(String column, String name) {
        List<String> values = column(resolver.query(DataProvider.mastersUri, new String[]{column}, "name = ?", new String[]{name}, null));
        return values.isEmpty() ? null : values.get(0);
    }

    private List<String> lines(String selection) {
        return column(resolver.query(DataProvider.chatsUri, new String[]{"line_text"}, selection, null, "id"));
    }

    @Test
    public void newDatabaseSeedsBothStatsRows() {
        Integer[] counters = new DatabaseQueries().getSequenceCounters(app);
        assertEquals(Arrays.asList(0, 0, 0, 0), Arrays.asList(counters));
        assertEquals(Arrays.asList("1", "2"), column(resolver.query(DataProvider.statsUri, new String[]{"item"}, "value = 0", null, "item")));
    }

    @Test
    public void recoveredMessagesAreStoredOnceAndListed() throws Exception {
        recovery.saveMessage("+1555", "Ann", new Message2(0, "hello", 1000L, null), true);
        recovery.saveMessage("+1555", "Ann", new Message2(0, "second", 2000L, null), true);
        // the same notification posted again adds no line
        recovery.saveMessage("+1555", "Ann", new Message2(0, "second", 2000L, null), true);
        drain();

        assertEquals(Arrays.asList("hello", "second"), lines(null));
        assertEquals("+1555", master("phone_num", "Ann"));
        assertEquals("1", master("single", "Ann"));
        assertEquals("second", master("last_msg", "Ann"));
        assertEquals(1, new DatabaseQueries().getChats(app, "private = 0").size());
    }

    @Test
    public void pictureFileJoinsThePendingPhotoLine() throws Exception {
        recovery.saveMessage("+1555", "Ann", new Message2(0, "\ud83d\udcf7 Photo", 1000L, null), true);
        recovery.saveMessage("+1555", "Ann", new Message2(0, "\ud83d\udcf7 Photo", 2000L, "a.jpg"), true);
        recovery.saveMessage("+1555", "Ann", new Message2(0, "\ud83d\udcf7 Photo", 3000L, "b.jpg"), true);
        drain();

        assertEquals(Arrays.asList("a.jpg", "b.jpg"), column(resolver.query(DataProvider.chatsUri, new String[]{"file_location"}, null, null, "id")));
    }

    @Test
    public void blockedChatGetsNoNewLines() throws Exception {
        recovery.saveMessage("+1555", "Ann", new Message2(0, "hello", 1000L, null), true);
        drain();
        int userId = Integer.parseInt(master("user_id", "Ann"));
        assertEquals(1, new DatabaseQueries().updateUserField(app, "blocked", 1, userId));

        recovery.saveMessage("+1555", "Ann", new Message2(0, "later", 2000L, null), true);
        recovery.saveMessage("+1555", "Ann", new Message2(userId, "later too", 3000L, null), true);
        drain();

        assertEquals(Arrays.asList("hello"), lines(null));
    }

    @Test
    public void ownerLinesMarkTheMatchingMessagesDeleted() throws Exception {
        recovery.saveMessage("Team", "Team", new Message2(0, "Bob", "one", 1000L, null), false);
        recovery.saveMessage("Team", "Team", new Message2(0, "Bob", "two", 2000L, null), false);
        recovery.saveMessage("+1555", "Ann", new Message2(0, "hi", 3000L, null), true);
        drain();

        // summary lines, oldest first: Bob's older message was deleted, his newer one was not
        recovery.saveContacts(new ArrayList<>(Arrays.asList(new ContactEntry("Team", "Bob", true), new ContactEntry("Team", "Bob", false))));
        recovery.saveParticipants(new ArrayList<>(Arrays.asList(new ParticipantEntry("Ann", true))));
        drain();

        assertEquals(Arrays.asList("one", "hi"), lines("deleted IS NOT NULL"));
        assertEquals(2, (int) new DatabaseQueries().getSequenceCounters(app)[1]);
    }

    @Test
    public void cleanerDeletesOldLinesAndResetsLastMessages() throws Exception {
        recovery.saveMessage("Team", "Team", new Message2(0, "Bob", "old", 1000L, null), false);
        recovery.saveMessage("Team", "Team", new Message2(0, "Cy", "new", 5000L, null), false);
        drain();

        // as MessageCleanerWorker does it
        assertEquals(1, resolver.delete(DataProvider.chatsUri, "received < ? AND deleted IS NULL", new String[]{"2000"}));
        ContentValues values = new ContentValues(1);
        values.putNull("resetMasters");
        assertEquals(1, (int) onBackground(() -> resolver.update(DataProvider.mastersUri, values, null, null)));

        assertEquals("Cy: new", master("last_msg", "Team"));
    }

    @Test
    public void deletingAChatRemovesItsLines() throws Exception {
        recovery.saveMessage("+1555", "Ann", new Message2(0, "hello", 1000L, null), true);
        recovery.saveMessage("+1666", "Cy", new Message2(0, "hey", 1000L, null), true);
        drain();

        assertEquals(1, resolver.delete(DataProvider.mastersUri, "name = ?", new String[]{"Ann"}));

        assertEquals(Arrays.asList("hey"), lines(null));
    }

    @Test
    public void sentChatsAreReadPageByPageWithTheirChatName() throws Exception {
        recovery.saveMessage("+1555", "Ann", new Message2(0, "hello", 1000L, null), true);
        drain();
        int userId = Integer.parseInt(master("user_id", "Ann"));
        recovery.saveMedia(2000L, userId, "first");
        recovery.saveMedia(3000L, userId, "second");
        drain();

        List<String> page = onBackground(() -> {
            Cursor cursor = resolver.query(DataProvider.SENT_CHATS_URI, null, null, new String[]{"1", "1"}, null);
            try {
                cursor.moveToFirst();
                return Arrays.asList(cursor.getString(cursor.getColumnIndexOrThrow("sender")),
                        cursor.getString(cursor.getColumnIndexOrThrow("line_text")), String.valueOf(cursor.getCount()));
            } finally {
                cursor.close();
            }
        });
        assertEquals(Arrays.asList("Ann", "first", "1"), page);
    }

    @Test
    public void deletedMediaIsMarkedAndCounted() throws Exception {
        NotificationsDatabase db = NotificationsDatabase.getInstance(app);
        onBackground(() -> {
            db.getChatDao().insertContact(new MediaItem(0, "IMG-1.jpg", 1, 1000L, null));
            db.getChatDao().insertContact(new MediaItem(0, "IMG-2.jpg", 1, 2000L, null));
            db.getChatDao().insertContact(new MediaItem(0, "VID-1.mp4", 2, 3000L, null));
            assertEquals(1, db.getChatDao().upsertChat(4000L, "IMG-2.jpg", 1, 0L));
            assertEquals(0, db.getChatDao().upsertChat(4000L, "IMG-3.jpg", 1, 0L));
            return null;
        });

        List<SectionedMediaItem> sections = new DatabaseQueries().getLatestMediaPerType(app);
        assertEquals(2, sections.size());
        assertEquals("IMG-2.jpg", sections.get(0).getFirstLocation());
        assertEquals("IMG-1.jpg", sections.get(0).getSecondLocation());
        assertNull(sections.get(1).getSecondLocation());
        assertEquals(1, (int) new DatabaseQueries().getSequenceCounters(app)[3]);
        assertEquals(Arrays.asList("IMG-1.jpg", "VID-1.mp4"), column(resolver.query(DataProvider.mediasUri, new String[]{"location"}, "deleted IS NULL", null, "id")));
    }

    @Test
    public void versionOneDatabaseIsMigrated() throws Exception {
        app.getDatabasePath("notifications_database").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("notifications_database"), null);
        old.execSQL("CREATE TABLE `medias` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_type` INTEGER NOT NULL, `location` TEXT, `received` INTEGER NOT NULL, `deleted` INTEGER)");
        old.execSQL("CREATE INDEX `index_medias_file_type` ON `medias` (`file_type`)");
        old.execSQL("CREATE INDEX `index_medias_location` ON `medias` (`location`)");
        old.execSQL("CREATE TABLE `stats` (`item` INTEGER NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`item`))");
        old.execSQL("CREATE UNIQUE INDEX `index_stats_item` ON `stats` (`item`)");
        old.execSQL("CREATE TABLE `master_users` (`user_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `received` INTEGER NOT NULL, `phone_num` TEXT, `name` TEXT, `test_msg` TEXT, `last_msg` TEXT, `blocked` INTEGER NOT NULL, `last_received` INTEGER, `private` INTEGER NOT NULL)");
        old.execSQL("CREATE TABLE `chat_lines` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `received` INTEGER NOT NULL, `deleted` INTEGER, `chat_id` INTEGER NOT NULL, `line_text` TEXT, `file_location` TEXT)");
        old.execSQL("INSERT INTO master_users VALUES (7, 1000, '123-456', 'Team', 'x', 'Bob: x', 0, 1000, 0), (8, 1000, '555', 'Ann', 'y', 'y', 0, 1000, 0)");
        old.execSQL("INSERT INTO chat_lines VALUES (1, 'Bob', 1000, NULL, 7, 'x', NULL)");
        old.setVersion(1);
        old.close();

        assertEquals(Arrays.asList("7:0", "8:1"), column(resolver.query(DataProvider.mastersUri, new String[]{"jid || ':' || single"}, null, null, "user_id")));
        assertEquals(Arrays.asList("x"), lines("chat_id = 7"));
    }
}

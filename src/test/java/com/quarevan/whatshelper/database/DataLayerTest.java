/*
 * Each test resets the shared state, then routes AsyncTask work to one background thread, so the
 * saves RecoveryManager queues wait there until drain() runs them and posts their results back.
 * Results are read back as a single column through DataProvider in rowid order, then compared as
 * strings. tearDown stops that thread and closes the database singleton, so the next test opens a
 * new database in its own data directory.
 */
package com.quarevan.whatshelper.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.quarevan.whatshelper.TestSupport.closeDatabaseAfter;
import static com.quarevan.whatshelper.TestSupport.column;
import static com.quarevan.whatshelper.TestSupport.drain;
import static com.quarevan.whatshelper.TestSupport.masterId;
import static com.quarevan.whatshelper.TestSupport.recordMedia;
import static com.quarevan.whatshelper.TestSupport.resetSharedState;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.adapter.items.SectionedMediaItem;

import com.quarevan.whatshelper.database.models.MediaItem;
import com.quarevan.whatshelper.database.models.ChatMessage;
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
    /**
     * A single thread runs queued tasks in the order they were submitted, so one empty submit
     * waits for everything queued before it.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private Application app;
    private ContentResolver resolver;
    private RecoveryManager recovery;

    @Before
    public void setUp() throws Exception {
        // Runs first so that StoragePaths, FileProvider and the view model factory do not keep
        // folders or objects from an earlier test.
        resetSharedState();
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        // AsyncTasks then run on this thread rather than on Robolectric's paused executor, which
        // is what lets drain() and onBackground() finish them.
        ShadowPausedAsyncTask.overrideExecutor(background);
        recovery = new RecoveryManager(app);
    }

    @After
    public void tearDown() throws Exception {
        // If this were skipped, the database singleton would outlive the test and stay bound to a
        // data directory the next test no longer has.
        closeDatabaseAfter(background);
    }

    /**
     * Blocks the test thread until the call has finished on the background thread. A failed assert
     * thrown there comes back wrapped in an ExecutionException, so the test still fails.
     */
    private <T> T onBackground(Callable<T> call) throws Exception {
        return background.submit(call).get();
    }

    /**
     * A null selection gives every chat line.
     */
    private List<String> lines(String selection) {
        return column(DataProvider.chatsUri, "line_text", selection);
    }

    @Test
    public void newDatabaseSeedsBothStatsRows() {
        // The database is opened and seeded here, on first use. All four counters start at zero.
        Integer[] counters = new DatabaseQueries().getSequenceCounters(app);
        assertEquals(Arrays.asList(0, 0, 0, 0), Arrays.asList(counters));
        // Stats items 1 and 2 both exist with value 0. They come back as strings because values()
        // reads each cell with getString.
        assertEquals(Arrays.asList("1", "2"), column(DataProvider.statsUri, "item", "value = 0"));
    }

    @Test
    public void pictureFileJoinsThePendingPhotoLine() throws Exception {
        // Three saves give two rows, not three. The first photo line has no file, so a.jpg fills
        // it; b.jpg finds no pending line and gets a row of its own.
        recovery.saveMessage("+1555", "Ann", new ChatMessage(0, "\ud83d\udcf7 Photo", 1000L, null), true);
        recovery.saveMessage("+1555", "Ann", new ChatMessage(0, "\ud83d\udcf7 Photo", 2000L, "a.jpg"), true);
        recovery.saveMessage("+1555", "Ann", new ChatMessage(0, "\ud83d\udcf7 Photo", 3000L, "b.jpg"), true);
        drain(background);

        assertEquals(Arrays.asList("a.jpg", "b.jpg"), column(DataProvider.chatsUri, "file_location", null));
    }

    @Test
    public void blockedChatGetsNoNewLines() throws Exception {
        recovery.saveMessage("+1555", "Ann", new ChatMessage(0, "hello", 1000L, null), true);
        drain(background);
        int userId = masterId("Ann");
        // The call returns the number of rows changed, here 1 for the one master named Ann.
        assertEquals(1, new DatabaseQueries().updateUserField(app, "blocked", 1, userId));

        // One save uses chat id 0 and the other uses Ann's own id. The assert below shows that
        // neither adds a line to a blocked chat.
        recovery.saveMessage("+1555", "Ann", new ChatMessage(0, "later", 2000L, null), true);
        recovery.saveMessage("+1555", "Ann", new ChatMessage(userId, "later too", 3000L, null), true);
        drain(background);

        assertEquals(Arrays.asList("hello"), lines(null));
    }

    @Test
    public void cleanerDeletesOldLinesAndResetsLastMessages() throws Exception {
        // These saves pass a sender name and false as the last argument. The line at 1000 is older
        // than the 2000 cutoff used below; the line at 5000 is not.
        recovery.saveMessage("Team", "Team", new ChatMessage(0, "Bob", "old", 1000L, null), false);
        recovery.saveMessage("Team", "Team", new ChatMessage(0, "Cy", "new", 5000L, null), false);
        drain(background);

        // as MessageCleanerWorker does it
        assertEquals(1, resolver.delete(DataProvider.chatsUri, "received < ? AND deleted IS NULL", new String[]{"2000"}));
        // The delete above removed only the line received at 1000. This update sends a null
        // resetMasters value and runs on the background thread because it reaches Room.
        ContentValues values = new ContentValues(1);
        values.putNull("resetMasters");
        assertEquals(1, (int) onBackground(() -> resolver.update(DataProvider.mastersUri, values, null, null)));

        // last_msg is rebuilt from the remaining line as sender and text joined by ": ", so it
        // reads "Cy: new".
        assertEquals(Arrays.asList("Cy: new"), column(DataProvider.mastersUri, "last_msg", "name = ?", "Team"));
    }

    @Test
    public void deletingAChatRemovesItsLines() throws Exception {
        recovery.saveMessage("+1555", "Ann", new ChatMessage(0, "hello", 1000L, null), true);
        recovery.saveMessage("+1666", "Cy", new ChatMessage(0, "hey", 1000L, null), true);
        drain(background);

        // The count is 1 for the single chat row, but the assert below shows that Cy's line is all
        // that is left.
        assertEquals(1, resolver.delete(DataProvider.mastersUri, "name = ?", new String[]{"Ann"}));

        assertEquals(Arrays.asList("hey"), lines(null));
    }

    @Test
    public void deletedMediaIsMarkedAndCounted() throws Exception {
        // Two items of type 1, received at 1000 and 2000, and one item of type 2, received at
        // 3000.
        recordMedia(background, new MediaItem(0, "IMG-1.jpg", 1, 1000L, null), new MediaItem(0, "IMG-2.jpg", 1, 2000L, null),
                new MediaItem(0, "VID-1.mp4", 2, 3000L, null));
        NotificationsDatabase db = NotificationsDatabase.getInstance(app);
        onBackground(() -> {
            // The return value counts matched rows: 1 for IMG-2.jpg, which was recorded, and 0 for
            // IMG-3.jpg, which was not.
            assertEquals(1, db.getMediaDao().markMediaDeleted(4000L, "IMG-2.jpg", 1, 0L));
            assertEquals(0, db.getMediaDao().markMediaDeleted(4000L, "IMG-3.jpg", 1, 0L));
            return null;
        });

        // There is one section per type. Type 1 shows IMG-2.jpg first because it was received
        // later, even though it is now marked deleted. Type 2 has one item, so it has no second
        // location.
        List<SectionedMediaItem> sections = new DatabaseQueries().getLatestMediaPerType(app);
        assertEquals(2, sections.size());
        assertEquals("IMG-2.jpg", sections.get(0).getFirstLocation());
        assertEquals("IMG-1.jpg", sections.get(0).getSecondLocation());
        assertNull(sections.get(1).getSecondLocation());
        // The counter at index 3 reads 1 after the single successful markMediaDeleted call.
        assertEquals(1, (int) new DatabaseQueries().getSequenceCounters(app)[3]);
        // Deleted rows are kept with deleted set, so only IMG-1.jpg and VID-1.mp4 still have it
        // null.
        assertEquals(Arrays.asList("IMG-1.jpg", "VID-1.mp4"), column(DataProvider.mediasUri, "location", "deleted IS NULL"));
    }

    @Test
    public void versionOneDatabaseIsMigrated() throws Exception {
        // The file is written directly with SQLiteDatabase before the app opens it, so the app's
        // first open finds version 1 and must migrate it.
        app.getDatabasePath("notifications_database").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("notifications_database"), null);
        // This is the version 1 schema: master_users has neither jid nor single yet.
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

        // After the migration, jid reads 7 and 8 for the two masters, and single reads 0 for Team
        // and 1 for Ann.
        assertEquals(Arrays.asList("7:0", "8:1"), column(DataProvider.mastersUri, "jid || ':' || single", null));
        // The old line keeps chat_id 7 through the migration.
        assertEquals(Arrays.asList("x"), lines("chat_id = 7"));
    }
}

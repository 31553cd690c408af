/*
 * Robolectric tests that follow recovered media from file to screen. Files are written into the
 * messenger's folders and reach the medias table through DataProvider, either by MediaScanner or
 * by the listener's folder watch. The activities then list, view, play, share and delete those
 * rows. A single background thread stands in for AsyncTask's executor, so background work runs for
 * real while await idles the main looper between checks. The helpers put, scan, column, shown and
 * next turn files into rows, and read back rows, adapter contents and started intents.
 */
package com.quarevan.whatshelper.ui;

import static com.quarevan.whatshelper.TestSupport.closeDatabaseAfter;
import static com.quarevan.whatshelper.TestSupport.confirm;
import static com.quarevan.whatshelper.TestSupport.content;
import static com.quarevan.whatshelper.TestSupport.delete;
import static com.quarevan.whatshelper.TestSupport.find;
import static com.quarevan.whatshelper.TestSupport.idle;
import static com.quarevan.whatshelper.TestSupport.install;
import static com.quarevan.whatshelper.TestSupport.resetSharedState;
import static com.quarevan.whatshelper.TestSupport.row;
import static com.quarevan.whatshelper.TestSupport.values;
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MediaAdapter;
import app.adapter.StoragePaths;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.android.exoplayer2.ui.PlayerView;
import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.database.models.MediaItem;
import com.quarevan.whatshelper.database.providers.DataProvider;
import com.quarevan.whatshelper.services.NotificationListener;
import com.quarevan.whatshelper.util.MediaOpener;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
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
    /**
     * Folder indices for StoragePaths.getWhatsAppFolder. The stored file_type the assertions
     * expect is one above the index: IMAGES 3 is stored as 4 and VOICE 6 as 7. That is why image
     * lists are opened with 4 and intents carry 4.
     */
    private static final int AUDIO = 1, DOCUMENTS = 2, IMAGES = 3, VIDEO = 4, VOICE = 6;
    /**
     * One real thread shared by all AsyncTask work in a test; tearDown passes it to
     * closeDatabaseAfter.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Because AsyncTask runs on this thread, its work goes on concurrently rather than waiting
        // for the looper, so tests must poll with await instead of asserting at once.
        ShadowPausedAsyncTask.overrideExecutor(background);
        resetSharedState();
        // The grant comes before any media code runs, so permission checks on external storage
        // pass.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Indices 0 to 6 are made, covering every constant above including VOICE at 6.
        for (int i = 0; i < 7; i++) new File(StoragePaths.getWhatsAppFolder(i)).mkdirs();
    }

    @After
    public void tearDown() throws Exception {
        closeDatabaseAfter(background);
    }

    /** The messenger saving a file: written aside, then moved into its folder. */
    private static String put(int folder, String name) throws Exception {
        // The file is written beside the folders under its last name part only, so
        // "202534/PTT-1.opus" is written as PTT-1.opus. The rename then makes a complete
        // three-byte file appear in one step, as a move rather than a creation followed by writes.
        File aside = new File(StoragePaths.whatsAppMediaDir, new File(name).getName());
        try (FileOutputStream out = new FileOutputStream(aside)) {
            out.write(new byte[]{1, 2, 3});
        }
        File file = new File(StoragePaths.getWhatsAppFolder(folder), name);
        // renameTo returns false when the target folder is missing, such as a dated subfolder not
        // yet made, and the assertion stops the test there.
        assertTrue(aside.renameTo(file));
        return file.getPath();
    }

    /** A file the scanner has taken in; returns the app's copy. */
    private String scan(int folder, String name) throws Exception {
        // The path handed to addFile is the messenger's file, but the value returned is the
        // location of the row with the largest id, which is the app's own copy.
        new MediaScanner(app).addFile(put(folder, name));
        drainScanner();
        return column("location", "id = (SELECT max(id) FROM medias)").get(0);
    }

    /** The scanner works in order on AsyncTask's serial executor. */
    private static void drainScanner() throws InterruptedException {
        // The serial executor runs tasks in order, so this countdown runs only after every scanner
        // task queued before it. A five second timeout returns quietly, and later assertions then
        // fail instead.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.execute(done::countDown);
        done.await(5, TimeUnit.SECONDS);
    }

    private List<String> column(String column, String selection) {
        // Rows come back sorted by file_type and then id, so sections follow type order and,
        // within a type, oldest first; values turns the one-column cursor into strings.
        return values(app.getContentResolver().query(DataProvider.mediasUri, new String[]{column}, selection, null, "file_type, id"));
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // 400 rounds, each advancing looper time by 20 ms and then sleeping 20 ms, give up after
        // about 8 seconds of real time.
        for (int i = 0; i < 400; i++) {
            // Idling first lets main-thread callbacks posted by background work run before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static Intent next(Activity activity) {
        // Activities started through the application context are recorded on the application, not
        // the activity, so both lists are tried.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf((Application) activity.getApplicationContext()).getNextStartedActivity();
    }

    @Test
    public void watchedFoldersRecordNewFilesAndRecoverRemovedOnes() throws Exception {
        // voice notes go to dated folders; the latest all-digit one is watched
        new File(StoragePaths.getWhatsAppFolder(VOICE), "202534").mkdirs();
        // Creating and connecting the service is what starts the folder watch; files put before
        // this are not seen.
        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
        listener.onListenerConnected();
        String image = put(IMAGES, "IMG-1.jpg");
        put(VOICE, "202534/PTT-1.opus");
        // Two rows mean both the image and the dated voice note were recorded.
        await(() -> column("file_type", null).size() == 2);

        // The voice note is expected in Voice Notes without its dated subfolder, and both
        // locations sit under mediaDir, not the messenger's folders.
        assertEquals(Arrays.asList("4" + StoragePaths.mediaDir + "/Images/IMG-1.jpg", "7" + StoragePaths.mediaDir + "/Voice Notes/PTT-1.opus"),
                column("file_type || location", "deleted IS NULL"));
        // Removing the messenger's file is what the watch must treat as a deletion to recover.
        assertTrue(new File(image).delete());
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // The notification appearing marks the end of the recovery work, so the checks below can
        // run.
        await(() -> notifications.getNotification(1002) != null);
        // Disconnecting stops the watch before the assertions, so no later events change the rows.
        listener.onListenerDisconnected();

        // The app's copy survives the deletion of the original.
        assertTrue(new File(StoragePaths.mediaDir + "/Images/IMG-1.jpg").exists());
        // Only the image row gets a deleted value; the voice note is untouched.
        assertEquals(Arrays.asList("4"), column("file_type", "deleted IS NOT NULL"));
        // The subquery reads the stats value for item 2; selecting it on row id 1 only makes it
        // come back once.
        assertEquals(Arrays.asList("1"), column("(SELECT value FROM stats WHERE item = 2)", "id = 1"));
        Notification recovered = notifications.getNotification(1002);
        assertEquals("WAHelper_09", recovered.getChannelId());
        // getSavedIntent exposes the intent inside the PendingIntent, so the tap target can be
        // checked without sending it.
        Intent open = shadowOf(recovered.contentIntent).getSavedIntent();
        assertEquals(MediaActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(4, open.getIntExtra("file_type", 0));
    }

    @Test
    public void mediaTabShowsTheNewestPerTypeAndOpensThem() throws Exception {
        // Three images and one audio file: the two newest images are b and c, and b is second
        // newest.
        scan(IMAGES, "a.jpg");
        String b = scan(IMAGES, "b.jpg");
        scan(IMAGES, "c.jpg");
        scan(AUDIO, "song.mp3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 2 of the pager is the media tab; false skips the scroll animation.
        main.viewPager.setCurrentItem(2, false);
        RecyclerView sections = find(main.getSupportFragmentManager().getFragments().get(2).getView(), RecyclerView.class);
        // Two sections are expected, one per type present: audio first, then images.
        await(() -> sections.getChildCount() == 2);

        // sections in type order: audio as a list, images as a grid of the two newest
        ViewGroup images = (ViewGroup) sections.getChildAt(1);
        ViewGroup header = (ViewGroup) images.getChildAt(0);
        // The section title array is indexed by folder index, so IMAGES 3 picks the images title.
        assertEquals(app.getResources().getStringArray(R.array.section_title)[IMAGES], ((TextView) header.getChildAt(0)).getText());
        // The second header child opens the full list for the type, which is MediaActivity with
        // file_type 4.
        header.getChildAt(1).performClick();
        Intent more = next(main);
        assertEquals(MediaActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(4, more.getIntExtra("file_type", 0));
        ((ViewGroup) images.getChildAt(1)).getChildAt(1).performClick();
        Intent view = next(main);
        assertEquals(ImageViewerActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(b, view.getStringExtra("path"));
        // The audio section is a list whose second child shows the file name.
        assertEquals("song.mp3", ((TextView) ((ViewGroup) sections.getChildAt(0)).getChildAt(1)).getText().toString());
    }

    /**
     * setup runs the activity through resume; the controller is returned so tests can pause, stop
     * and destroy it later.
     */
    private ActivityController<MediaActivity> mediaList(int fileType) {
        return Robolectric.buildActivity(MediaActivity.class,
                new Intent(app, MediaActivity.class).putExtra("file_type", fileType)).setup();
    }

    /**
     * Reading the adapter's current list rather than child views counts items even before they are
     * bound.
     */
    private static List<String> shown(RecyclerView list) {
        List<String> paths = new ArrayList<>();
        for (MediaItem item : ((MediaAdapter) list.getAdapter()).getCurrentList()) paths.add(item.getLocation());
        return paths;
    }

    @Test
    public void mediaListPagesOneTypeNewestFirstAndSwitchesType() throws Exception {
        String a = scan(IMAGES, "a.jpg");
        String b = scan(IMAGES, "b.jpg");
        String pdf = scan(DOCUMENTS, "report.pdf");
        MediaActivity activity = mediaList(4).get();
        RecyclerView list = find(content(activity), RecyclerView.class);
        // Two children because the images list holds only a and b.
        await(() -> list.getChildCount() == 2);

        // Newest first: b was scanned after a, so it comes first.
        assertEquals(Arrays.asList(b, a), shown(list));
        list.getChildAt(0).performClick();
        Intent view = next(activity);
        assertEquals(ImageViewerActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(b, view.getStringExtra("path"));

        ViewGroup buttons = activity.findViewById(R.id.linearLayout);
        // Button 2 matches the DOCUMENTS index, so the list switches to documents and must show
        // only the pdf.
        buttons.getChildAt(2).performClick();
        await(() -> shown(list).equals(Arrays.asList(pdf)) && list.getChildCount() == 1);
        // The icon is set asynchronously, so the test waits for a drawable before reading it.
        ImageView icon = list.getChildAt(0).findViewById(R.id.document_icon);
        await(() -> icon.getDrawable() != null);
        Bitmap shownIcon = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        Bitmap pdfIcon = BitmapFactory.decodeResource(app.getResources(), R.drawable.ic_file_pdf);
        // A BitmapDrawable keeps no resource id, so the centre pixels of the shown icon and of
        // ic_file_pdf are compared instead.
        assertEquals(pdfIcon.getPixel(pdfIcon.getWidth() / 2, pdfIcon.getHeight() / 2), shownIcon.getPixel(shownIcon.getWidth() / 2, shownIcon.getHeight() / 2));
    }

    /**
     * Unlike put's three bytes, this writes a real 8 by 8 PNG that image decoders can load.
     */
    private static String picture(String dir, String name) throws Exception {
        new File(dir).mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Four events at (4, 4), all with down time t and event times t, t+60, t+120 and t+180, form
     * two taps close enough to count as a double tap.
     */
    private static void doubleTap(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60 * i, actions[i], 4, 4, 0));
    }

    /**
     * The share is wrapped in a chooser, so the inner intent's stream is read. Only the file name
     * is compared, because the uri path need not match the file path.
     */
    private static void assertShared(Activity activity, String path) {
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().endsWith(new File(path).getName()));
    }

    @Test
    public void imageViewerShowsTheStatusPictureTimesFullscreenSaveAndShare() throws Exception {
        String path = picture(StoragePaths.statusesDir, "IMG-1.png");
        // A registered share target lets the chooser resolve for image/png.
        install("com.example.share", Intent.ACTION_SEND, "image/png", null);
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, new Intent(app, ImageViewerActivity.class)
                .putExtra("path", path).putExtra("created", 1000L).putExtra("deleted", 2000L).putExtra("status", true)).setup().get();
        // The picture loads asynchronously; a BitmapDrawable shows it is on screen.
        await(() -> viewer.touchImageView.getDrawable() instanceof BitmapDrawable);

        // The title is the file name without its extension.
        assertEquals("IMG-1", viewer.getSupportActionBar().getTitle());
        TextView details = viewer.findViewById(R.id.image_detail_textView);
        // The details already hold the deleted label while hidden; the double tap only shows them.
        assertTrue(details.getText().toString().contains(app.getString(R.string.deleted_at_w_space)));
        assertEquals(View.GONE, details.getVisibility());
        doubleTap(viewer.touchImageView);
        assertEquals(View.VISIBLE, details.getVisibility());
        shadowOf(viewer).clickMenuItem(R.id.media_save);
        // Saving copies the status picture into statusDir in the background, so its arrival is
        // awaited.
        await(() -> new File(StoragePaths.statusDir, "IMG-1.png").exists());
        shadowOf(viewer).clickMenuItem(R.id.media_share);
        assertShared(viewer, path);
    }

    @Test
    public void pagerSwipesFromTheGivenPositionAndPlaysVideos() throws Exception {
        String picture = picture(StoragePaths.mediaDir + "/Images", "IMG-2.png");
        String video = put(VIDEO, "VID-1.mp4");
        // A picture with no extension, to check how names without a dot are shown.
        String bare = picture(StoragePaths.mediaDir + "/Images", "IMG-3");
        ImageViewerActivity2 pager = Robolectric.buildActivity(ImageViewerActivity2.class, new Intent(app, ImageViewerActivity2.class)
                .putExtra("paths", new String[]{picture, video, bare}).putExtra("current_position", 1)).setup().get();
        ViewGroup overlay = (ViewGroup) pager.binding.overlay;
        TextView name = (TextView) ((ViewGroup) overlay.getChildAt(0)).getChildAt(0);
        // The overlay name follows the current page, and here it waits for the start position 1,
        // the video.
        await(() -> "VID-1".equals(name.getText().toString()));

        assertEquals(1, pager.binding.viewPager.getCurrentItem());
        // The overlay's second child plays the current video in MediaPlayerActivity.
        overlay.getChildAt(1).performClick();
        Intent play = next(pager);
        assertEquals(MediaPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video, play.getStringExtra("path"));
        pager.binding.viewPager.setCurrentItem(0, false);
        await(() -> "IMG-2".equals(name.getText().toString()));
        // On a picture page the play button is hidden and the action bar shows the picture's name.
        assertEquals(View.GONE, overlay.getChildAt(1).getVisibility());
        assertEquals("IMG-2", pager.getSupportActionBar().getTitle());
        // a file with no extension keeps its whole name, in the pager and in the single viewer
        pager.binding.viewPager.setCurrentItem(2, false);
        await(() -> "IMG-3".equals(name.getText().toString()));
        assertEquals("IMG-3", Robolectric.buildActivity(ImageViewerActivity.class, new Intent(app, ImageViewerActivity.class)
                .putExtra("path", bare)).setup().get().getSupportActionBar().getTitle());

        // a long list loads its first pages around the given position
        String[] many = new String[400];
        // 400 copies of one path with a start of 350 test that loading starts near the given
        // position.
        Arrays.fill(many, picture);
        ImageViewerActivity2 far = Robolectric.buildActivity(ImageViewerActivity2.class, new Intent(app, ImageViewerActivity2.class)
                .putExtra("paths", many).putExtra("current_position", 350)).create().get();
        List<Object> firstLoad = new ArrayList<>();
        far.viewModel.getPagedList().observeForever(list -> firstLoad.add(list.snapshot().get(350)));
        // The first emitted list must already hold an item at 350, not just the start of the list.
        await(() -> !firstLoad.isEmpty());
        assertNotNull(firstLoad.get(0));
    }

    @Test
    public void musicPlayerPlaysConvertedVoiceNotesWithPauseSeekAndShare() throws Exception {
        String note = put(VOICE, "PTT-2.opus");
        // The player is expected to convert the voice note into this cache file and play that, so
        // media info is registered for its path.
        String converted = new File(app.getCacheDir(), "voiceNote.opus.ogg").getPath();
        // Without registered info the shadow player cannot prepare this source; 65000 ms is the
        // duration shown below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(converted), new ShadowMediaPlayer.MediaInfo(65000, 0));
        install("com.example.share", Intent.ACTION_SEND, "audio/ogg", null);
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class, new Intent(app, MusicPlayerActivity.class)
                .putExtra("path", note).putExtra("title", "PTT-2.opus")).setup().get();
        idle();

        assertTrue(player.mediaPlayer.isPlaying());
        // 65000 ms is 65 seconds, shown as 1:05.
        assertEquals("1:05", ((TextView) player.findViewById(R.id.music_duration)).getText());
        player.findViewById(R.id.music_pause).performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, player.findViewById(R.id.music_play).getVisibility());
        player.seekBar.setProgress(50);
        // setProgress alone does not seek, so the release callback is called by hand as a drag
        // would.
        player.onStopTrackingTouch(player.seekBar);
        idle();
        assertEquals(32000, player.mediaPlayer.getCurrentPosition());
        // share is called with null as its view, as a click handler would be.
        player.share(null);
        assertShared(player, converted);
    }

    @Test
    public void videoPlayerKeepsTheScreenOnOnlyWhilePlaying() throws Exception {
        String video = put(VIDEO, "VID-2.mp4");
        MediaPlayerActivity player = Robolectric.buildActivity(MediaPlayerActivity.class, new Intent(app, MediaPlayerActivity.class)
                .putExtra("path", video)).setup().get();
        // The screen-on window flag is tested as a bit in the window's flags.
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        await(() -> (player.getWindow().getAttributes().flags & keepOn) != 0);

        assertEquals("VID-2.mp4", player.getSupportActionBar().getTitle());
        ((PlayerView) player.findViewById(R.id.player_view)).getPlayer().setPlayWhenReady(false);
        await(() -> (player.getWindow().getAttributes().flags & keepOn) == 0);
    }

    @Test
    public void watchSkipsEmptyAndNomediaFilesAndCountsPrivateFolders() throws Exception {
        // A Private subfolder under images, whose files are expected to be recorded too.
        new File(StoragePaths.getWhatsAppFolder(IMAGES), "Private").mkdirs();
        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
        listener.onListenerConnected();
        // Created in place with zero bytes, so the watch sees an empty file it must skip.
        assertTrue(new File(StoragePaths.getWhatsAppFolder(IMAGES), "empty.jpg").createNewFile());
        // A .nomedia file is moved in like any other and must still be skipped.
        put(IMAGES, ".nomedia");
        put(IMAGES, "Private/secret.jpg");
        put(IMAGES, "shown.jpg");
        // Two rows mean secret.jpg and shown.jpg were taken and the other two were skipped.
        await(() -> column("id", null).size() == 2);
        listener.onListenerDisconnected();

        // The images prefix is stripped so rows read as type and name, then sorted, since both
        // share one type and their ids follow arrival order.
        List<String> rows = column("file_type || ':' || replace(location, '" + StoragePaths.mediaDir + "/Images/', '')", null);
        rows.sort(null);
        assertEquals(Arrays.asList("4:secret.jpg", "4:shown.jpg"), rows);
    }

    @Test
    public void onlyDeletedFilterIsKeptForTheNextVisit() throws Exception {
        scan(IMAGES, "a.jpg");
        String b = scan(IMAGES, "b.jpg");
        // Removing the messenger's b.jpg marks b's row deleted, leaving a as the only live one.
        new MediaScanner(app).removeFile(StoragePaths.getWhatsAppFolder(IMAGES) + "/b.jpg");
        drainScanner();
        ActivityController<MediaActivity> first = mediaList(4);
        RecyclerView list = find(content(first.get()), RecyclerView.class);
        await(() -> shown(list).size() == 2);

        // The menu item turns on the only-deleted filter, so just b remains.
        shadowOf(first.get()).clickMenuItem(R.id.media_only_deleted);
        await(() -> shown(list).equals(Arrays.asList(b)));
        // The filter is stored in the shared preferences, and that is what a later visit reads.
        assertTrue(MultiProcessPreferences.reader(app).getBoolean("media_only_deleted", false));
        // The first screen is destroyed before a new one opens, so the second list can only learn
        // the filter from the stored preference.
        first.pause().stop().destroy();
        RecyclerView again = find(content(mediaList(4).get()), RecyclerView.class);
        await(() -> shown(again).equals(Arrays.asList(b)));
    }

    @Test
    public void rowsAreDeletedOneOrAllAndMissingFilesGoToTheCleaner() throws Exception {
        String kept = scan(IMAGES, "kept.jpg");
        String a = scan(IMAGES, "a.jpg");
        String b = scan(IMAGES, "b.jpg");
        String gone = scan(IMAGES, "gone.jpg");
        // gone keeps its row but loses its copy, so it is a row whose file is missing.
        new File(gone).delete();
        ActivityController<MediaActivity> controller = mediaList(4);
        RecyclerView list = find(content(controller.get()), RecyclerView.class);
        await(() -> shown(list).size() == 4);

        // The list is newest first (gone, b, a, kept), so row 1 is b, and a long click removes
        // only that row.
        row(list, 1).performLongClick();
        await(() -> shown(list).equals(Arrays.asList(gone, a, kept)));
        // Pausing writes the ids of rows whose files are missing to TaskPreference, here only
        // gone's.
        controller.pause();
        String goneId = column("id", "location = '" + gone + "'").get(0);
        assertEquals(goneId, app.getSharedPreferences("TaskPreference", 0).getString("deletedTasks", null));
        controller.resume();
        // an unmarked row the cleaner has passed keeps its file and its row
        String keptId = column("id", "location = '" + kept + "'").get(0);
        // last_clear_pos is set to kept's id, marking kept as a row the cleaner has passed.
        MultiProcessPreferences.reader(app).writer().putLong("last_clear_pos", Long.parseLong(keptId)).apply2();
        // Delete all removes every other row and a's file; b's file stays because its row went in
        // the single delete.
        shadowOf(controller.get()).clickMenuItem(R.id.action_delete_all);
        await(() -> column("id", null).equals(Arrays.asList(keptId)));
        assertFalse(new File(a).exists());
        assertTrue(new File(b).exists());
        assertTrue(new File(kept).exists());

        // a deletion still queued when the screen closes deletes nothing
        await(() -> shown(list).equals(Arrays.asList(kept)));
        List<Runnable> queued = new ArrayList<>();
        // Tasks are collected in this list instead of running, so the deletion stays queued.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        row(list, 0).performLongClick();
        // Clearing the view model store ends the screen's view model before the queued task runs.
        controller.get().getViewModelStore().clear();
        queued.forEach(Runnable::run);
        // The late task ran yet kept's row remains, so nothing was deleted.
        assertEquals(Arrays.asList(keptId), column("id", null));
    }

    @Test
    public void openerPicksTheViewerOrPlayerByType() throws Exception {
        String gif = StoragePaths.mediaDir + "/Animated Gifs/a.gif";
        new File(gif).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(gif)) {
            // These bytes are what the image viewer later shows as a GifDrawable.
            out.write(android.util.Base64.decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7", 0));
        }
        Activity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        // Each case is a file type, a path and the expected activity. Type 1 is split by
        // extension: the gif goes to the image viewer and the mp4 to the video player.
        Object[][] cases = {{1, gif, ImageViewerActivity.class}, {1, "/x/b.mp4", MediaPlayerActivity.class},
                {5, "/x/c.mp4", ImageViewerActivity2.class}, {7, "/x/d.opus", MusicPlayerActivity.class}};
        List<Intent> started = new ArrayList<>();
        for (Object[] c : cases) {
            MediaOpener.open(activity, new MediaItem(1, (String) c[1], (int) c[0], 1000L, null), (int) c[0]);
            started.add(next(activity));
            assertEquals(((Class<?>) c[2]).getName(), started.get(started.size() - 1).getComponent().getClassName());
        }
        // The pager receives the path in a paths array, and the music player receives the file
        // name as its title.
        assertEquals("/x/c.mp4", started.get(2).getStringArrayExtra("paths")[0]);
        assertEquals("d.opus", started.get(3).getStringExtra("title"));
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, started.get(0)).setup().get();
        // The image container's first child is where the viewer puts the animated picture.
        ImageView animated = (ImageView) ((ViewGroup) viewer.findViewById(R.id.image_container)).getChildAt(0);
        await(() -> animated.getDrawable() instanceof GifDrawable);
    }
}

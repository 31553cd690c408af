/*
 * Drives the status saver tab, the new-chat-to-a-number screen and the sent-chats list through
 * Robolectric, with real files written under the status folders and real database rows. Paged
 * lists and AsyncTask work both run on one background thread, which drain(background) or until()
 * empties before each check. The status helpers open the tab and run long-press menu actions. The
 * new-chat helpers reach each activity's data binding and register fake messenger apps, so that
 * sends resolve. Sent chats are saved through RecoveryManager and then read back page by page from
 * the adapter.
 */
package com.quarevan.whatshelper.ui;

import static com.quarevan.whatshelper.TestSupport.closeDatabaseAfter;
import static com.quarevan.whatshelper.TestSupport.content;
import static com.quarevan.whatshelper.TestSupport.drain;
import static com.quarevan.whatshelper.TestSupport.idle;
import static com.quarevan.whatshelper.TestSupport.install;
import static com.quarevan.whatshelper.TestSupport.masterId;
import static com.quarevan.whatshelper.TestSupport.resetSharedState;
import static com.quarevan.whatshelper.TestSupport.row;
import static com.quarevan.whatshelper.TestSupport.runPagedListsOn;
import static com.quarevan.whatshelper.TestSupport.text;
import static com.quarevan.whatshelper.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.StoragePaths;
import app.databinding2.FragmentStatusBinding;
import app.databinding2.ActivitySentBinding;
import app.databinding2.PhoneFormBaseBinding;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.database.chats.ChatListViewModel;
import com.quarevan.whatshelper.database.models.ChatMessage;
import com.quarevan.whatshelper.database.providers.DataProvider;
import com.quarevan.whatshelper.util.RecoveryManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The status saver tab (statuses written into the messenger's .Statuses folder under Robolectric's
 * external storage), a new chat to a number, and the sent chats the recorder kept.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusTest {
    /**
     * One thread takes both AsyncTask work and paged-list loading, so a single drain covers all of
     * it.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Paged lists load on the background thread too, so the sent list grows only when the test
        // drains it.
        runPagedListsOn(background);
        resetSharedState();
    }

    @After
    public void tearDown() throws Exception {
        closeDatabaseAfter(background);
    }

    // ---- The status saver

    private static File file(String dir, String name, long modified) throws Exception {
        // Each file's content is its own name, so it is never empty, and its modification time is
        // set to the given value.
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(name.getBytes()); }
        file.setLastModified(modified);
        return file;
    }

    /** The main screen on its status tab: the lists of the statuses and of the saved ones. */
    private RecyclerView[] statusTab(MainActivity main) throws Exception {
        // Switching to page 1 without smooth scrolling creates the status fragment, whose file
        // listing then loads in the background.
        main.viewPager.setCurrentItem(1, false);
        drain(background);
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof StatusFragment) {
                FragmentStatusBinding tab = DataBindingUtil.getBinding(f.getView());
                // The first array entry is the statuses list and the second the saved one; the
                // method returns null if no StatusFragment is attached.
                return new RecyclerView[]{tab.primaryList, tab.secondaryList};
            }
        return null;
    }

    private void menu(RecyclerView list, int position, int item) throws Exception {
        // A long press opens the row's popup, and its listener is called directly with the chosen
        // item.
        row(list, position).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        drain(background);
    }

    @Test
    public void statusTabOpensSavesSharesAndDeletesStatuses() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // now is cut to a whole second, so 12345 ms becomes 12000 ms, which keeps the times set on
        // the files exact.
        long day = 86400000L, now = System.currentTimeMillis() / 1000 * 1000;
        file(StoragePaths.statusesDir, "a.jpg", now - 3 * day);
        file(StoragePaths.statusesDir, "b.mp4", now - 2 * day);
        file(StoragePaths.statusesDir, "c.pdf", now - day);
        // An older saved status already in the app's folder gives the saved list one entry before
        // anything is saved.
        file(StoragePaths.statusDir, "old.jpg", now - 9 * day);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView[] lists = statusTab(main);
        RecyclerView statuses = lists[0], saved = lists[1];
        assertEquals(3, statuses.getAdapter().getItemCount());
        SimpleDateFormat dates = new SimpleDateFormat("dd MMM, h:mm a", Locale.getDefault());
        assertEquals(dates.format(new Date(now - 9 * day)), text(row(saved, 0), R.id.date_text));

        // a tap: the picture in the image viewer, the video in the player, the rest in another app
        row(statuses, 0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(StoragePaths.statusesDir + "/a.jpg", open.getStringExtra("path"));
        assertTrue(open.getBooleanExtra("status", false));
        row(statuses, 1).performClick();
        assertEquals(MediaPlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Registers an app that views PDFs from content URIs, so tapping the PDF resolves to a
        // viewer.
        install("com.viewer", Intent.ACTION_VIEW, "application/pdf", "content");
        row(statuses, 2).performClick();
        assertEquals("application/pdf", shadowOf(main).getNextStartedActivity().getType());

        // save: copied into the app's status folder, first in the saved list; a second time it is already there
        menu(statuses, 0, R.id.save_status);
        assertTrue(new File(StoragePaths.statusDir, "a.jpg").exists());
        assertEquals(app.getString(R.string.status_downloaded), ShadowToast.getTextOfLatestToast());
        assertEquals(2, saved.getAdapter().getItemCount());
        menu(statuses, 0, R.id.save_status);
        assertEquals(app.getString(R.string.status_already_downloaded), ShadowToast.getTextOfLatestToast());
        // Saving again highlights the copy already saved; after 200 ms its row background is an
        // AnimationDrawable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(row(saved, 0).getBackground() instanceof AnimationDrawable);
        // a saved one has no save item
        row(saved, 0).performLongClick();
        assertNull(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.save_status));

        // share through the chooser, delete from the folder and the list
        install("com.viewer", Intent.ACTION_SEND, "video/*", null);
        menu(statuses, 1, R.id.share_status);
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Row 1 is still b.mp4, so deleting it removes the file and leaves two statuses.
        menu(statuses, 1, R.id.delete_status);
        assertFalse(new File(StoragePaths.statusesDir, "b.mp4").exists());
        assertEquals(2, statuses.getAdapter().getItemCount());
    }

    @Test
    public void statusTabWithoutStorageSaysSo() throws Exception {
        // Storage permission is never granted here, so the tab shows a toast and an empty list.
        file(StoragePaths.statusesDir, "a.jpg", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView[] lists = statusTab(main);
        assertEquals(app.getString(R.string.storage_permission_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, lists[0].getAdapter().getItemCount());
        // once granted, a pull to refresh on this tab lists them
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Reloading the tab through the shared view model lists the file once the permission is
        // there.
        new ViewModelProvider(main).get(ChatListViewModel.class).reloadForTab();
        drain(background);
        assertEquals(1, lists[0].getAdapter().getItemCount());
    }

    // ---- New chat to a number

    private NewChatActivity newChat(Intent intent) {
        return Robolectric.buildActivity(NewChatActivity.class, intent).setup().get();
    }

    /** The data binding of an activity's layout. */
    private static ViewDataBinding binding(android.app.Activity activity) {
        // The layout is the first child of the activity's content view, and its binding is read
        // from that root.
        return DataBindingUtil.getBinding(((ViewGroup) content(activity)).getChildAt(0));
    }

    private static PhoneFormBaseBinding form(NewChatActivity activity) {
        return (PhoneFormBaseBinding) binding(activity);
    }

    private void whatsAppInstalled() throws Exception {
        // The messenger package must handle https links and text shares before the screen will
        // start anything.
        install("com.whatsapp", Intent.ACTION_VIEW, null, "https");
        install("com.whatsapp", Intent.ACTION_SEND, "text/plain", null);
    }

    @Test
    public void newChatPicksCodeSendsLinkAndKeepsHistory() throws Exception {
        whatsAppInstalled();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_new_chat);
        NewChatActivity activity = newChat(shadowOf(main).getNextStartedActivity());
        PhoneFormBaseBinding form = form(activity);

        // the code from the countries list, found by search
        form.dialingCodeText.performClick();
        idle();
        DialogFragment countries = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Countries");
        View dialog = countries.getView();
        ((EditText) dialog.findViewById(R.id.search_box)).setText("germ");
        idle();
        RecyclerView list = dialog.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        // Pending bindings are run so the hint shows the picked dialing code.
        form.executePendingBindings();
        assertEquals("+49", form.hintText.getText().toString());

        // nameEdit takes the number and phoneEdit the message, as the sent link shows.
        form.nameEdit.setText("30 123");
        form.phoneEdit.setText("hi there");
        shadowOf(activity).clickMenuItem(R.id.action_send);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        // The code and the number are joined with spaces removed, +49 and "30 123" giving 4930123,
        // and the message is URL-encoded with its space as "+".
        assertEquals("https://wa.me/4930123/?text=hi+there", sent.getDataString());
        assertEquals("com.whatsapp", sent.getPackage());

        // next time: the code is kept, the number is in the spinner, the message can be pasted
        NewChatActivity again = newChat(new Intent(app, NewChatActivity.class));
        PhoneFormBaseBinding next = form(again);
        assertEquals("+49", next.hintText.getText().toString());
        // The spinner's first entry is empty and the numbers used before follow it.
        assertEquals(Arrays.asList("", "30 123"), Arrays.asList(next.countrySpinner.getItemAtPosition(0), next.countrySpinner.getItemAtPosition(1)));
        next.countrySpinner.setSelection(1);
        idle();
        // Passing null works here because the method is called directly and not from a click.
        again.pastePreviousMessage(null);
        next.executePendingBindings();
        assertEquals("30 123", next.nameEdit.getText().toString());
        assertEquals("hi there", next.phoneEdit.getText().toString());

        // clear forgets numbers and message
        shadowOf(again).clickMenuItem(R.id.action_clear);
        SharedPreferences details = app.getSharedPreferences("com.quarevan.sent_details", 0);
        // Clear drops the stored numbers and message but keeps the country code.
        assertFalse(details.contains("phone") || details.contains("message"));
        assertEquals("+49", details.getString("country_code", null));
        next.nameEdit.setText("40 5");
        shadowOf(again).clickMenuItem(R.id.action_send);
        // The number history is stored as a JSON array of strings.
        assertEquals("[\"40 5\"]", details.getString("phone", null));

        // the countries list still picks a code after the screen is recreated
        ActivityController<NewChatActivity> turned = Robolectric.buildActivity(NewChatActivity.class).setup();
        form(turned.get()).dialingCodeText.performClick();
        idle();
        // The countries dialog is restored by its tag after recreation, and a pick still dismisses
        // it.
        turned.recreate();
        DialogFragment restored = (DialogFragment) turned.get().getSupportFragmentManager().findFragmentByTag("Countries");
        row(restored.getView().findViewById(R.id.list), 0).performClick();
        idle();
        assertNull(turned.get().getSupportFragmentManager().findFragmentByTag("Countries"));
    }

    @Test
    public void telLinkFillsNumberAndNoNumberSharesText() throws Exception {
        // The tel: number has its plus sign and spaces removed, so "+49 30 123" fills in as
        // 4930123.
        NewChatActivity activity = newChat(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+49 30 123")));
        PhoneFormBaseBinding form = form(activity);
        assertEquals("4930123", form.nameEdit.getText().toString());
        form.phoneEdit.setText("hi there");
        // without the messenger: a toast and nothing started
        shadowOf(activity).clickMenuItem(R.id.action_send);
        // Without the messenger installed, sending shows a toast and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Application not found", ShadowToast.getTextOfLatestToast());

        whatsAppInstalled();
        shadowOf(activity).clickMenuItem(R.id.action_send);
        assertEquals("https://wa.me/4930123/?text=hi+there", shadowOf(activity).getNextStartedActivity().getDataString());
        // With the number cleared, sending shares the message as plain text.
        form.nameEdit.setText("");
        shadowOf(activity).clickMenuItem(R.id.action_send);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("hi there", share.getStringExtra(Intent.EXTRA_TEXT));
        // the number is kept once; the single-space code of a tel: link is not stored
        SharedPreferences details = app.getSharedPreferences("com.quarevan.sent_details", 0);
        assertEquals("[\"4930123\"]", details.getString("phone", null));
        assertFalse(details.contains("country_code"));
    }

    // ---- Sent chats

    @Test
    public void sentChatsListNewestFirstPagedAndDeleteAll() throws Exception {
        RecoveryManager recovery = new RecoveryManager(app);
        // Saving one received message creates the contact "Ann", whose id the sent chats refer to.
        recovery.saveMessage("+1555", "Ann", new ChatMessage(0, "hello", 1000, null), true);
        drain(background);
        int ann = masterId("Ann");
        long start = System.currentTimeMillis();
        // The hundred sent chats are a minute apart, so "mine 99" is the newest.
        for (int i = 0; i < 100; i++) recovery.saveSentChat(start + i * 60000L, ann, "mine " + i);
        drain(background);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_sent_chats);
        SentActivity activity = Robolectric.buildActivity(SentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = ((ActivitySentBinding) binding(activity)).listView;
        // the first pages, newest first with the chat's name and the time
        until(background, () -> list.getAdapter().getItemCount() == 90);
        String time = new SimpleDateFormat("MMM dd   h:mm a", Locale.getDefault()).format(new Date(start + 99 * 60000L));
        assertEquals(Arrays.asList("Ann", "mine 99", time), texts(row(list, 0), new ArrayList<>()));
        assertEquals(app.getResources().getColor(R.color.sent_msg_color),
                ((CardView) ((ViewGroup) row(list, 0)).getChildAt(0)).getCardBackgroundColor().getDefaultColor());
        // the next page comes as the list scrolls to its end
        list.scrollToPosition(89);
        // Row 89 is "mine 10", since the chats run from 99 down to 10 across the first 90 rows.
        assertEquals("mine 10", texts(row(list, 89), new ArrayList<>()).get(1));
        // Scrolling to the end loads the last page, bringing the count to 100 with "mine 0" last.
        until(background, () -> list.getAdapter().getItemCount() == 100);
        list.scrollToPosition(99);
        assertEquals("mine 0", texts(row(list, 99), new ArrayList<>()).get(1));

        shadowOf(activity).clickMenuItem(R.id.action_delete_all);
        until(background, () -> list.getAdapter().getItemCount() == 0);
        // A query for the count confirms that delete-all removed the rows from the provider, not
        // just from the list.
        try (Cursor c = app.getContentResolver().query(DataProvider.SENT_CHATS_URI, new String[]{"count(id)"}, null, null, null)) {
            c.moveToNext();
            assertEquals(0, c.getInt(0));
        }
        // a clear still queued when the screen closes is dropped
        List<Runnable> queued = new ArrayList<>();
        // Tasks are held here, unrun, so the view model store can be cleared before they execute;
        // running them afterwards must not throw.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        shadowOf(activity).clickMenuItem(R.id.action_delete_all);
        activity.getViewModelStore().clear();
        queued.forEach(Runnable::run);
    }

    private static List<String> texts(View view, List<String> into) {
        // Collects texts depth first, so a sent row yields its name, its message and then its
        // time, in that order.
        if (view instanceof TextView) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        return into;
    }
}

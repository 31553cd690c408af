/*
 * Drives the chats tab of MainActivity and the MessageListActivity screen under Robolectric, on a
 * database that RecoveryManager and the media DAO fill. All database, AsyncTask and paged-list
 * work runs on one single-thread executor. Each test therefore records first, then calls drain or
 * until on that executor, and only then asserts on views or on columns read through DataProvider
 * URIs. setUp resets shared state and rewires the executors before the manager is built, and
 * tearDown closes the database after that queue. Message times are offsets from local midnight, so
 * labels such as the time, "Yesterday" or a date stay the same whatever hour the test runs.
 */
package com.quarevan.whatshelper.ui;

import static com.quarevan.whatshelper.TestSupport.closeDatabaseAfter;
import static com.quarevan.whatshelper.TestSupport.column;
import static com.quarevan.whatshelper.TestSupport.confirm;
import static com.quarevan.whatshelper.TestSupport.content;
import static com.quarevan.whatshelper.TestSupport.drain;
import static com.quarevan.whatshelper.TestSupport.find;
import static com.quarevan.whatshelper.TestSupport.idle;
import static com.quarevan.whatshelper.TestSupport.install;
import static com.quarevan.whatshelper.TestSupport.laidOut;
import static com.quarevan.whatshelper.TestSupport.masterId;
import static com.quarevan.whatshelper.TestSupport.recordMedia;
import static com.quarevan.whatshelper.TestSupport.resetSharedState;
import static com.quarevan.whatshelper.TestSupport.row;
import static com.quarevan.whatshelper.TestSupport.runPagedListsOn;
import static com.quarevan.whatshelper.TestSupport.sql;
import static com.quarevan.whatshelper.TestSupport.text;
import static com.quarevan.whatshelper.TestSupport.until;
import static com.quarevan.whatshelper.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.data.adapter.model.ContactEntry;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.database.chats.ChatListViewModel;
import com.quarevan.whatshelper.database.models.MediaItem;
import com.quarevan.whatshelper.database.models.ChatMessage;
import com.quarevan.whatshelper.database.providers.DataProvider;
import com.quarevan.whatshelper.util.MultiProcessPreferences;
import com.quarevan.whatshelper.util.RecoveryManager;
import com.quarevan.whatshelper.util.StickyHeaderDecoration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The chats tab, its per-chat menu and one chat's messages, on a database the recorder filled
 * (RecoveryManager for messages and deleted marks, the media DAO for media rows).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatsTest {
    /**
     * One day in milliseconds, so today - 3 * DAY lands on the calendar day three before today.
     */
    private static final long DAY = 86400000L;
    /**
     * A single thread runs queued work in submission order, which is what lets drain and until
     * know that earlier writes are done.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final Application app = RuntimeEnvironment.getApplication();
    private RecoveryManager recovery;
    /**
     * Local midnight of the run day, set in setUp.
     */
    private long today;

    @Before
    public void setUp() throws Exception {
        // The order matters: shared state is reset and both AsyncTask and paged-list work are
        // pointed at background before RecoveryManager or any activity is created.
        resetSharedState();
        ShadowPausedAsyncTask.overrideExecutor(background);
        runPagedListsOn(background);
        recovery = new RecoveryManager(app);
        // Clearing hour, minute, second and millisecond gives local midnight. A run at 15:42
        // yields 00:00 of that day, so today + 60000 is 00:01.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        today = calendar.getTimeInMillis();
    }

    @After
    public void tearDown() throws Exception {
        // Passes background so that closing the database is ordered after that executor's work.
        closeDatabaseAfter(background);
    }

    /**
     * The time-of-day format the chat list shows for a message from today, in the default locale.
     * For example, today + 60000 gives 12:01 AM in an English locale.
     */
    private static String hm(long time) {
        return new SimpleDateFormat("h:mm a", Locale.getDefault()).format(new Date(time));
    }

    // ---- The chats tab and the per-chat menu

    /** Ann wrote three days ago (with a picture), Cid yesterday, Bob in the group Team today. */
    private void recordChats() throws Exception {
        // Three chats at three distances from today. Ann is three days back with an attachment
        // file name, Cid is half a day before midnight (yesterday), and Team's group message is
        // one minute after midnight. Only the group message names a sender, and its last argument
        // differs from the two one-person chats.
        recovery.saveMessage("+1555", "Ann", new ChatMessage(0, "see you", today - 3 * DAY, "+1555_1.jpg"), true);
        recovery.saveMessage("+1666", "Cid", new ChatMessage(0, "ok", today - DAY / 2, null), true);
        recovery.saveMessage("+1777-1600", "Team", new ChatMessage(0, "Bob", "hi all", today + 60000, null), false);
        // Waits for the queued saves before any screen reads them.
        drain(background);
    }

    /**
     * setup() creates, starts and resumes the activity, and draining afterwards lets its first
     * list load finish on background.
     */
    private MainActivity main() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drain(background);
        return main;
    }

    /**
     * Finds the ChatListFragment among the hosted fragments and returns its RecyclerView laid out
     * so rows exist. Returns null when no such fragment is attached.
     */
    private RecyclerView chatList(MainActivity main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ChatListFragment) return laidOut(find(f.getView(), RecyclerView.class));
        return null;
    }

    /**
     * Each row becomes "name|last message|date", so a whole list compares in one assertEquals.
     */
    private List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            rows.add(text(row, R.id.chat_name) + "|" + text(row, R.id.chat_last_message) + "|" + text(row, R.id.chat_date));
        }
        return rows;
    }

    @Test
    public void chatsTabListsNewestFirstAndOpensAChat() throws Exception {
        recordChats();
        MainActivity main = main();
        RecyclerView list = chatList(main);
        String older = new SimpleDateFormat("dd/MM/yy", Locale.getDefault()).format(new Date(today - 3 * DAY));
        // The list is newest first. Team at 00:01 today shows its time, Cid half a day before
        // midnight shows "Yesterday", and Ann three days back shows a dd/MM/yy date. The group
        // preview is prefixed by its sender, as in "Bob: hi all".
        assertEquals(Arrays.asList("Team|Bob: hi all|" + hm(today + 60000), "Cid|ok|Yesterday", "Ann|see you|" + older), rows(list));

        // Clicking the top row starts MessageListActivity with Team's master id, name and group
        // flag. is_private is false because Team is not private yet.
        row(list, 0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(masterId("Team"), open.getIntExtra("id", -1));
        assertEquals("Team", open.getStringExtra("name"));
        assertTrue(open.getBooleanExtra("group", false));
        assertFalse(open.getBooleanExtra("is_private", true));

        // the private list, after the PIN: no chat is private yet, so the empty view shows
        new ViewModelProvider(main).get(ChatListViewModel.class).toggleExpanded();
        // toggleExpanded starts the PIN screen, and answering RESULT_OK to that intent switches
        // the list to private chats.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, null);
        drain(background);
        assertEquals(0, chatList(main).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_image).getVisibility());
        // back to all chats, the empty view goes
        new ViewModelProvider(main).get(ChatListViewModel.class).toggleExpanded();
        // The second toggle needs no PIN and goes straight back to all three chats.
        drain(background);
        assertEquals(3, chatList(main).getAdapter().getItemCount());
        assertFalse(main.findViewById(R.id.empty_image).isShown());
    }

    /**
     * A long press opens the per-chat menu as a DialogFragment tagged USER_MENU, and idle lets
     * that transaction run so the dialog exists. The method returns the dialog's decor view so
     * withText can find the entries.
     */
    private View menu(MainActivity main, int position) {
        row(chatList(main), position).performLongClick();
        idle();
        DialogFragment menu = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("USER_MENU");
        return menu.getDialog().getWindow().getDecorView();
    }

    @Test
    public void chatMenuBlocksMovesToPrivateAndDeletesHistory() throws Exception {
        recordChats();
        // Creates the file named as Ann's attachment, so the delete step can show that it goes
        // with the history.
        File picture = new File(app.getFilesDir(), "+1555_1.jpg");
        assertTrue(picture.createNewFile());
        MainActivity main = main();

        // block Cid: stored, shown, and the recorder keeps nothing more of that chat
        withText(menu(main, 1), "Block chat").performClick();
        // In newest-first order, position 1 is Cid.
        drain(background);
        assertEquals(Arrays.asList("1"), column(DataProvider.mastersUri, "blocked", "name = ?", "Cid"));
        // The blocked row shows its chat_unread view.
        assertEquals(View.VISIBLE, row(chatList(main), 1).findViewById(R.id.chat_unread).getVisibility());
        assertNotNull(withText(menu(main, 1), "Unblock chat"));
        // A message saved for Cid after blocking is not stored, so the chats table still holds
        // only "ok" for that master id.
        recovery.saveMessage("+1666", "Cid", new ChatMessage(0, "still there?", today + 1000, null), true);
        drain(background);
        assertEquals(Arrays.asList("ok"), column(DataProvider.chatsUri, "line_text", "chat_id = " + masterId("Cid")));

        // Team goes private: it leaves the list and the private list opens it behind the PIN
        withText(menu(main, 0), "Make chat private").performClick();
        drain(background);
        assertEquals(Arrays.asList("1"), column(DataProvider.mastersUri, "private", "name = ?", "Team"));
        // Team leaves the main list, which shifts positions: Ann is now at 1.
        assertEquals(2, chatList(main).getAdapter().getItemCount());

        // delete Ann's history: the lines, the preview and the picture go
        View annMenu = menu(main, 1);
        // Delete chat shows a confirmation within the same dialog decor. idle lets it appear
        // before its Delete button is clicked.
        withText(annMenu, "Delete chat").performClick();
        idle();
        withText(annMenu, "Delete").performClick();
        drain(background);
        // After confirming, no chats rows remain for Ann, her last_msg is null, the attachment
        // file is gone, and only Cid stays listed.
        assertEquals(0, column(DataProvider.chatsUri, "id", "chat_id = " + masterId("Ann")).size());
        assertEquals(Arrays.asList((String) null), column(DataProvider.mastersUri, "last_msg", "name = ?", "Ann"));
        assertFalse(picture.exists());
        assertEquals(Arrays.asList("Cid|ok|Yesterday"), rows(chatList(main)));

        new ViewModelProvider(main).get(ChatListViewModel.class).toggleExpanded();
        // Behind the PIN again, the private list holds Team alone, and opening it passes
        // is_private true.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, null);
        drain(background);
        row(chatList(main), 0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("Team", open.getStringExtra("name"));
        assertTrue(open.getBooleanExtra("is_private", false));
    }

    // ---- One chat's messages

    /**
     * Team: Bob's "hi" three days ago (deleted, as the summary notification told), Bob's picture
     * today, then Eve's photo placeholder.
     */
    private int recordTeam() throws Exception {
        // Team gets three messages: Bob's "hi" three days back, Bob's "look" at today + 1000 with
        // an attachment name, and Eve's line at today + 2000. saveContacts then gets two entries
        // for the same group and sender that differ only in their flag.
        recovery.saveMessage("+1777-1600", "Team", new ChatMessage(0, "Bob", "hi", today - 3 * DAY, null), false);
        recovery.saveMessage("+1777-1600", "Team", new ChatMessage(0, "Bob", "look", today + 1000, "+1777-1600_2.jpg"), false);
        recovery.saveMessage("+1777-1600", "Team", new ChatMessage(0, "Eve", "\uD83D\uDCF7 Photo", today + 2000, null), false);
        recovery.saveContacts(new ArrayList<>(Arrays.asList(new ContactEntry("Team", "Bob", true), new ContactEntry("Team", "Bob", false))));
        drain(background);
        // Returns Team's master id, used both as the intent id and in column filters.
        return masterId("Team");
    }

    private Intent chat(int id) {
        // Builds the extras MessageListActivity reads: master id, chat name and group flag. Tests
        // add is_private where needed.
        return new Intent(app, MessageListActivity.class).putExtra("id", id).putExtra("name", "Team").putExtra("group", true);
    }

    private MessageListActivity open(int id) throws Exception {
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class, chat(id)).setup().get();
        // Waits until the paged list has delivered at least one row, because the load runs on
        // background.
        until(background, () -> activity.adapter.getItemCount() > 0);
        return activity;
    }

    private static RecyclerView messages(MessageListActivity activity) {
        return find(content(activity), RecyclerView.class);
    }

    private static List<String> lines(MessageListActivity activity) {
        List<String> lines = new ArrayList<>();
        // Collects the message_line text of every adapter position, in list order.
        for (int i = 0; i < activity.adapter.getItemCount(); i++) lines.add(text(row(messages(activity), i), R.id.message_line));
        return lines;
    }

    @Test
    public void chatShowsMessagesNewestFirstWithSendersDeletedColourAndDays() throws Exception {
        // Sets "red" as the deleted-message colour before any message is shown. The test later
        // expects R.color.deleted_color_2 on the deleted card.
        MultiProcessPreferences.reader(app).writer().putString("deleted_color", "red").apply2();
        int id = recordTeam();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Posts a notification under the chat's id, so the test can check that opening the chat
        // removes it.
        notifications.notify(id, new Notification());

        MessageListActivity activity = open(id);
        assertNull(shadowOf(notifications).getNotification(id));
        // The list is newest first: Eve's line, then Bob's two, of which "hi" is the deleted one.
        assertEquals(Arrays.asList("\uD83D\uDCF7 Photo", "look", "hi"), lines(activity));
        RecyclerView list = messages(activity);
        // the sender's name over each run of their messages, one colour per sender
        TextView eve = (TextView) ((ViewGroup) row(list, 0).findViewById(R.id.message_container)).getChildAt(0);
        View inRun = ((ViewGroup) row(list, 1).findViewById(R.id.message_container)).getChildAt(0);
        TextView bob = (TextView) ((ViewGroup) row(list, 2).findViewById(R.id.message_container)).getChildAt(0);
        assertEquals(Arrays.asList("Eve", "Bob"), Arrays.asList(eve.getText().toString(), bob.getText().toString()));
        assertTrue(inRun instanceof android.widget.ImageView);
        // Different senders get different name colours.
        assertTrue(bob.getCurrentTextColor() != eve.getCurrentTextColor());
        // only the deleted one in the chosen colour
        int red = app.getResources().getColor(R.color.deleted_color_2);
        // Only the deleted card takes deleted_color_2, and Eve's card keeps another background.
        assertEquals(red, ((CardView) row(list, 2).findViewById(R.id.message_card)).getCardBackgroundColor().getDefaultColor());
        assertTrue(red != ((CardView) row(list, 0).findViewById(R.id.message_card)).getCardBackgroundColor().getDefaultColor());
        // a date header above the first message of each day
        StickyHeaderDecoration days = (StickyHeaderDecoration) list.getItemDecorationAt(0);
        List<Integer> headers = new ArrayList<>();
        // In newest-first order, a row gets a header when the row after it is from another day, or
        // when it is the last row. Row 0 is followed by today's row 1, so it gets 0. Row 1 is
        // followed by the older day, and row 2 is last, so each gets one header height.
        for (int i = 0; i < 3; i++) {
            android.graphics.Rect offsets = new android.graphics.Rect();
            days.getItemOffsets(offsets, row(list, i), list, new RecyclerView.State());
            headers.add(offsets.top);
        }
        int height = app.getResources().getDimensionPixelSize(R.dimen.sticky_date_view_height);
        assertEquals(Arrays.asList(0, height, height), headers);
        // getDateLabel gives "Today" for position 1 and a "dd MMM yy" date for the older day.
        assertEquals(Arrays.asList("Today", new SimpleDateFormat("dd MMM yy", Locale.getDefault()).format(new Date(today - 3 * DAY))),
                Arrays.asList(activity.adapter.getDateLabel(1), activity.adapter.getDateLabel(2)));
    }

    @Test
    public void privateChatShowsOnlyAfterThePin() throws Exception {
        int id = recordTeam();
        // With is_private true the screen first starts PassCodeActivity, and cancelling it
        // finishes the screen.
        MessageListActivity refused = Robolectric.buildActivity(MessageListActivity.class, chat(id).putExtra("is_private", true)).setup().get();
        Intent pin = shadowOf(refused).getNextStartedActivity();
        assertEquals(PassCodeActivity.class.getName(), pin.getComponent().getClassName());
        shadowOf(refused).receiveResult(pin, Activity.RESULT_CANCELED, null);
        assertTrue(refused.isFinishing());

        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class, chat(id).putExtra("is_private", true)).setup().get();
        drain(background);
        // A second private screen shows nothing until the PIN returns OK, after which all three
        // messages load.
        assertEquals(0, activity.adapter.getItemCount());
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        until(background, () -> activity.adapter.getItemCount() == 3);
    }

    @Test
    public void onlyDeletedFilterIsKeptAndRefreshShowsNewMessages() throws Exception {
        int id = recordTeam();
        MessageListActivity activity = open(id);
        // The only-deleted item filters the list down to "hi", stores msg_only_deleted as true and
        // shows the only_deleted_shown notice.
        shadowOf(activity).clickMenuItem(R.id.msg_list_only_deleted);
        until(background, () -> activity.adapter.getItemCount() == 1);
        assertEquals(Arrays.asList("hi"), lines(activity));
        assertTrue(MultiProcessPreferences.reader(app).getBoolean("msg_only_deleted", false));
        assertEquals(View.VISIBLE, withText(content(activity), app.getString(R.string.only_deleted_shown)).getVisibility());

        // a new screen starts filtered; back to all, a message recorded meanwhile shows on refresh
        MessageListActivity again = open(id);
        // Because the preference persisted, a fresh screen opens already filtered.
        assertEquals(Arrays.asList("hi"), lines(again));
        shadowOf(again).clickMenuItem(R.id.msg_list_all);
        until(background, () -> again.adapter.getItemCount() == 3);
        // Saved after the list loaded, "new" appears only once action_refresh reloads, as the
        // fourth and newest row.
        recovery.saveMessage("+1777-1600", "Team", new ChatMessage(0, "Eve", "new", today + 3000, null), false);
        drain(background);
        shadowOf(again).clickMenuItem(R.id.action_refresh);
        until(background, () -> again.adapter.getItemCount() == 4);
        assertEquals("new", lines(again).get(0));
        // the new-message button brings the list back to the newest
        find(content(again), android.widget.ImageButton.class).performClick();
        // After the new-message button is clicked, the view model reports not busy.
        assertFalse(again.viewModel.getBusy().getValue());
        // deleting the newest deleted one keeps the chat's preview at its newest message
        shadowOf(again).clickMenuItem(R.id.msg_list_only_deleted);
        until(background, () -> again.adapter.getItemCount() == 1);
        row(messages(again), 0).performLongClick();
        // A long press starts the action mode. Its delete item asks for confirmation, which
        // confirm() accepts.
        again.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        confirm();
        until(background, () -> again.adapter.getItemCount() == 0);
        // With the deleted "hi" gone, last_msg still shows the newest message, "Eve: new".
        assertEquals(Arrays.asList("Eve: new"), column(DataProvider.mastersUri, "last_msg", "user_id = " + id));
    }

    @Test
    public void selectedMessagesAreCopiedDetailedSharedAndDeleted() throws Exception {
        int id = recordTeam();
        MessageListActivity activity = open(id);
        RecyclerView list = messages(activity);

        // Long-pressing row 2, the deleted "hi", starts selection, and copy puts its text on the
        // clipboard.
        row(list, 2).performLongClick();
        assertNotNull(activity.actionMode);
        activity.actionMode.getMenu().performIdentifierAction(R.id.action_copy, 0);
        assertEquals("hi", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        // The info dialog shows the line and, because this message is deleted, the row holding
        // deleted_time.
        activity.actionMode.getMenu().performIdentifierAction(R.id.action_info, 0);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("hi", ((TextView) details.findViewById(R.id.message_line)).getText().toString());
        assertEquals(View.VISIBLE, ((View) details.findViewById(R.id.deleted_time).getParent()).getVisibility());
        details.dismiss();
        // Clicking the only selected row again deselects it, which ends the action mode and nulls
        // actionMode.
        row(list, 2).performClick();
        assertNull(activity.actionMode);

        // the picture is shared from where the recorder wrote it
        new File(app.getFilesDir(), "+1777-1600_2.jpg").createNewFile();
        // Registers a handler for ACTION_SEND of any type, so the share intent has an activity to
        // resolve to.
        install("com.example.share", Intent.ACTION_SEND, "*/*", null);
        row(list, 1).performLongClick();
        // Sharing "look" wraps an ACTION_SEND in a chooser. It carries the text, plus the recorded
        // picture as a content Uri under the app's FileProvider authority.
        activity.actionMode.getMenu().performIdentifierAction(R.id.action_share, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("look", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.quarevan.whatshelper.fileprovider", picture.getAuthority());

        // deleting the newest puts the one before it in the chat's preview
        row(list, 1).performClick();
        row(list, 0).performLongClick();
        activity.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        confirm();
        until(background, () -> activity.adapter.getItemCount() == 2);
        // The preview falls back to Bob's "look", and last_received to its time, today + 1000.
        assertEquals(Arrays.asList("Bob: look"), column(DataProvider.mastersUri, "last_msg", "user_id = " + id));
        assertEquals(Arrays.asList(String.valueOf(today + 1000)), column(DataProvider.mastersUri, "last_received", "user_id = " + id));
    }

    @Test
    public void deletingTheNewestAfterAMediaEntryKeepsItsTime() throws Exception {
        int id = recordTeam();
        // Adds two raw rows after the recorded ones: one at today + 3000 with no line_text, and
        // one at today + 4000 with text "x". Deleting "x" must leave last_received at today +
        // 3000, the time of the text-less row, not at Eve's today + 2000.
        sql("INSERT INTO chats (chat_id, received) VALUES (?, ?)", id, today + 3000);
        sql("INSERT INTO chats (chat_id, received, line_text) VALUES (?, ?, 'x')", id, today + 4000);
        MessageListActivity activity = open(id);
        row(messages(activity), 0).performLongClick();
        activity.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        confirm();
        // Four rows remain: the three recorded and the text-less one.
        until(background, () -> activity.adapter.getItemCount() == 4);
        assertEquals(Arrays.asList(String.valueOf(today + 3000)), column(DataProvider.mastersUri, "last_received", "user_id = " + id));
    }

    @Test
    public void workStillQueuedWhenTheChatClosesChangesNothing() throws Exception {
        int id = recordTeam();
        MessageListActivity activity = open(id);
        // From here on, new AsyncTask and paged-list work is collected in a list, so nothing runs
        // until the loop below.
        List<Runnable> queued = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        runPagedListsOn(queued::add);
        row(messages(activity), 0).performLongClick();
        activity.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        confirm();
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        idle();
        // Clearing the view model store stands for the screen going away before the queued delete
        // and refresh get to run.
        activity.getViewModelStore().clear();
        // The size is read on every pass, so work queued while running a task is appended and run
        // too.
        for (int i = 0; i < queued.size(); i++) queued.get(i).run();
        // All three messages remain, so the delete queued before the clear changed nothing.
        assertEquals(3, column(DataProvider.chatsUri, "id", "chat_id = " + id).size());
    }

    @Test
    public void twoSelectedHideTheSingleMessageActions() throws Exception {
        MessageListActivity activity = open(recordTeam());
        // A long press selects row 0 and a click adds row 1. The title shows the count, and copy
        // hides while delete stays.
        row(messages(activity), 0).performLongClick();
        row(messages(activity), 1).performClick();
        assertEquals("2", activity.actionMode.getTitle().toString());
        assertFalse(activity.actionMode.getMenu().findItem(R.id.action_copy).isVisible());
        assertTrue(activity.actionMode.getMenu().findItem(R.id.action_delete).isVisible());
        // deleting older ones leaves the preview as it was
        row(messages(activity), 0).performClick();
        row(messages(activity), 2).performClick();
        activity.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        confirm();
        until(background, () -> activity.adapter.getItemCount() == 1);
        // Deleting those two leaves Eve's newest message as the preview.
        assertEquals(Arrays.asList("Eve: \uD83D\uDCF7 Photo"), column(DataProvider.mastersUri, "last_msg", "name = ?", "Team"));
    }

    /**
     * Reads the private mCallback of the ItemTouchHelper registered as an item decoration. It
     * returns null when no such helper is attached, which is how the test tells that swipe is off.
     */
    private ItemTouchHelper.Callback swipe(MessageListActivity activity) throws Exception {
        RecyclerView list = messages(activity);
        for (int i = 0; i < list.getItemDecorationCount(); i++)
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                return (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i));
            }
        return null;
    }

    @Test
    public void swipeMarksAndUnmarksDeletedOnlyWhenSwipeIsOn() throws Exception {
        int id = recordTeam();
        // Without a swipe_action preference, no helper is attached.
        assertNull(swipe(open(id)));

        MultiProcessPreferences.reader(app).writer().putString("swipe_action", "1").apply2();
        MessageListActivity activity = open(id);
        RecyclerView list = laidOut(messages(activity));
        // Swiping row 0, Eve's line, sets its deleted column. Together with the old "hi", two rows
        // are now marked.
        swipe(activity).onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.RIGHT);
        drain(background);
        assertEquals(2, column(DataProvider.chatsUri, "id", "chat_id = " + id + " AND deleted IS NOT NULL").size());
        // The list is laid out again before swiping row 2, "hi". That swipe clears its mark, so
        // only Eve's line stays marked.
        swipe(activity).onSwiped(laidOut(list).findViewHolderForAdapterPosition(2), ItemTouchHelper.RIGHT);
        drain(background);
        assertEquals(Arrays.asList("\uD83D\uDCF7 Photo"), column(DataProvider.chatsUri, "line_text", "chat_id = " + id + " AND deleted IS NOT NULL"));
    }

    @Test
    public void photoPlaceholderListsPhotosOfThatTimeAndOpensThem() throws Exception {
        int id = recordTeam();
        // Adds four media rows around Eve's line at today + 2000: one a day before, two at today +
        // 30000 with different types, and one a day after. Only IMG-1.jpg is listed, so both the
        // other type at the same time and the two rows a day away are left out.
        recordMedia(background, new MediaItem(0, "/media/Images/early.jpg", 4, today - DAY, null),
                new MediaItem(0, "/media/Images/IMG-1.jpg", 4, today + 30000, null),
                new MediaItem(0, "/media/Video/VID-1.mp4", 5, today + 30000, null),
                new MediaItem(0, "/media/Images/later.jpg", 4, today + DAY, null));
        MessageListActivity activity = open(id);

        // Clicking the placeholder row shows a dialog fragment tagged modal_dialog, whose list
        // loads on background.
        row(messages(activity), 0).performClick();
        idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("modal_dialog");
        RecyclerView media = sheet.getView().findViewById(R.id.list);
        until(background, () -> media.getAdapter().getItemCount() > 0);
        assertEquals(1, media.getAdapter().getItemCount());
        // A listed item opens ImageViewerActivity with that item's path.
        row(media, 0).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("/media/Images/IMG-1.jpg", viewer.getStringExtra("path"));

        // "not found": the recovered images
        row(messages(activity), 0).performClick();
        idle();
        sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("modal_dialog");
        // media_not_found in the sheet opens MediaActivity with file_type 4, the type of the
        // listed image.
        sheet.getView().findViewById(R.id.media_not_found).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(4, browser.getIntExtra("file_type", 0));
    }
}

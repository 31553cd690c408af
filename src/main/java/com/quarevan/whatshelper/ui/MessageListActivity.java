/*
 * Shows the messages of one chat in a paged list and lets the user act on them. onCreate reads the
 * chat id, name and group flag from the intent and binds the view model and adapter. For an
 * ordinary chat it builds the list at once; for a private chat it first starts PassCodeActivity
 * and builds the list only when that returns RESULT_OK. Selecting messages drives a contextual
 * action mode, and showDeleteDialog, showMessageDetails and shareMessage work on the adapter's
 * selection. Tapping a message opens its saved picture, or a media list when its text starts with
 * a known prefix. The refresh task, the action mode callback and the scroll listener are separate
 * classes that each hold this activity.
 */
package com.quarevan.whatshelper.ui;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.view.ActionMode;

import app.adapter.ChatAdapter;
import app.adapter.ThemeManager;
import app.databinding2.ActivityMessageListBinding;
import app.adapter.items.MessageItem;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.database.chats.MessagesViewModel;
import com.quarevan.whatshelper.database.models.MediaItem;
import com.quarevan.whatshelper.util.MediaOpener;
import com.quarevan.whatshelper.util.MessageClickListener;
import com.quarevan.whatshelper.util.MultiProcessPreferences;
import com.quarevan.whatshelper.util.StickyHeaderDecoration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MessageListActivity extends AppCompatActivity implements MessageClickListener, MediaListDialogFragment.SelectionListener {
    /**
     * Gates onItemClicked: taps open pictures or media lists only while this is false.
     */
    boolean inSelectionMode = false;
    /**
     * Running count of selected messages, changed by the deltas passed to onSelectionChanged; the
     * action mode is finished when it drops to zero or below.
     */
    int selectedCount = 0;
    /**
     * Null whenever no contextual action mode is showing; onSelectionChanged starts one on the
     * first change, and each place in this class that finishes it also sets it back to null.
     */
    ActionMode actionMode = null;
    MessagesViewModel viewModel;
    ChatAdapter adapter;
    LinearLayoutManager layoutManager;
    private ActivityMessageListBinding binding;
    /**
     * Shared by the delete and details dialogs; each one dismisses a dialog that is still showing
     * before creating its own, so at most one of them is on screen.
     */
    private AlertDialog dialog;
    /**
     * Built on the first delete only, so its message with contactName and its button actions are
     * set once and reused by later delete dialogs.
     */
    private AlertDialog.Builder dialogBuilder;
    /**
     * Handler on the thread that creates the activity, which runs the delayed refresh task;
     * onDestroy removes any pending post.
     */
    private final Handler handler = new Handler();
    private String contactName;

    /**
     * The fixed tag lets onItemSelected find this dialog later and read its category back from its
     * arguments.
     */
    private void showModalDialog(long timestamp, int category, boolean thumbnailMode, boolean audioOnly) {
        String tag = "modal_dialog";
        MediaListDialogFragment.newInstance(category, timestamp, thumbnailMode, audioOnly).show(getSupportFragmentManager(), tag);
    }

    void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("WA Helper", text);
        clipboard.setPrimaryClip(clip);
    }

    final void showDeleteDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage(getResources().getString(R.string.delete_msg_title, contactName))
                         .setPositiveButton(R.string.delete, (dialog, id) -> {
                             viewModel.deleteMessages(adapter.getSelectedIds(), viewModel.getChatId());
                             actionMode.finish();
                             actionMode = null;
                             adapter.clearSelection();
                             Toast.makeText(MessageListActivity.this, R.string.msg_deleted, Toast.LENGTH_SHORT).show();
                         })
                         .setNegativeButton(R.string.cancel, (dialog, id) -> dialog.cancel());
        }
        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Shows the first selected message with its received time and, if set, its deleted time, both
     * as day, short month, year and 12-hour time in the device locale.
     */
    final void showMessageDetails() {
        MessageItem item = adapter.getFirstSelected();
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy h:mm a", Locale.getDefault());
        // One Date is reused: it is set to the received timestamp first, then to the deleted one.
        Date date = new Date();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(contactName);

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_chat_detail, null);
        TextView msg = dialogView.findViewById(R.id.message_line);
        TextView receivedAt = dialogView.findViewById(R.id.received_time);
        TextView deletedAt = dialogView.findViewById(R.id.deleted_time);

        builder.setView(dialogView);
        msg.setText(item.getText());
        date.setTime(item.getTimestamp());
        receivedAt.setText(sdf.format(date));

        // Hides the whole table row that holds the deleted time, label included, when the message
        // was never deleted.
        if (item.getDeletedTime() == null)
            ((TableRow) deletedAt.getParent()).setVisibility(View.GONE);
        else {
            date.setTime(item.getDeletedTime());
            deletedAt.setText(sdf.format(date));
        }
        dialog = builder.create();
        dialog.show();
    }

    private StickyHeaderDecoration.Callback createHeaderCallback() {
        return new DateHeaderCallback(this);
    }

    /**
     * Starts observing the paged list, attaches a right-swipe handler only when the swipe_action
     * preference is anything but "0", and then schedules a refresh. Runs from onCreate for
     * ordinary chats and from onActivityResult after a successful passcode.
     */
    private void setupList() {
        observeChats();
        if (!MultiProcessPreferences.reader(this).getString("swipe_action", "0").equals("0"))
            new ItemTouchHelper(new MessageSwipeCallback(this, 0, ItemTouchHelper.RIGHT)).attachToRecyclerView(binding.listView);
        refreshList();
    }

    private void observeChats() {
        // Each new paged list from the view model replaces the adapter's list, delivered only
        // while the activity is at least started.
        viewModel.getPagedList().observe(this, adapter::submitList);
    }

    /**
     * Shares the first selected message's text. When the message has a file name and a content URI
     * can be made for it, the saved picture is attached as a stream; otherwise the intent falls
     * back to plain text.
     */
    final void shareMessage() {
        MessageItem selected = adapter.getFirstSelected();
        if (selected != null) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, selected.getText());

            if (selected.getFileName() != null) {
                // The file path is built from getFilesDir() plus the stored file name, where the picture was saved.
                File fileWithinMyDir = new File(getFilesDir() + "/" + selected.getFileName());
                Uri uri;
                try {
                    // FileProvider maps the private file to a content URI under this authority and
                    // throws IllegalArgumentException for a file outside its configured paths; the
                    // catch turns that into an error toast and a text-only share.
                    uri = FileProvider.getUriForFile(MessageListActivity.this, "com.quarevan.whatshelper.fileprovider", fileWithinMyDir);
                } catch (NullPointerException | IllegalArgumentException e) {
                    uri = null;
                    Toast.makeText(MessageListActivity.this, R.string.image_send_error, Toast.LENGTH_SHORT).show();
                }
                if (uri != null) {
                    // Grants the receiving app access to the URI; the MIME type is asked of the
                    // provider.
                    sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    sendIntent.setDataAndType(uri, getContentResolver().getType(uri));
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                } else
                    sendIntent.setType("text/plain");
            } else
                sendIntent.setType("text/plain");

            // The chooser opens only when some activity can handle the intent; otherwise a toast
            // is shown.
            if (sendIntent.resolveActivity(getPackageManager()) != null)
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_using)));
             else
                Toast.makeText(this, R.string.application_not_found_error, Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(this, R.string.file_share_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Puts the view model into its waiting state and posts refreshTask 3000 ms later; used after
     * setup and after toggling the deleted-only filter.
     */
    private void refreshList() {
        viewModel.setWaiting(true);
        handler.postDelayed(refreshTask, 3000);
    }

    @Override
    public void onItemSelected(MediaItem item) {
        // Opens the chosen media through a new MediaItem that carries only its id and location.
        // The category comes from the arguments of the fragment tagged modal_dialog, so that
        // dialog must still be attached.
        MediaOpener.open(this, new MediaItem(item.getId(), item.getLocation(), 0, 0, null),
                getSupportFragmentManager().findFragmentByTag("modal_dialog").getArguments().getInt("item_type"));
    }

    @Override
    public void onSelectionChanged(int delta) {
        // The first change starts the action mode before the count is touched.
        if (actionMode == null)
            actionMode = startSupportActionMode(actionModeCallback);

        selectedCount += delta;
        if (selectedCount > 0) {
            // The menu is re-prepared only when the count lands on 1 or 2, where it crosses
            // between one selected message and several; going from 2 to 3, for example, only
            // retitles the mode.
            if (selectedCount == 2 || selectedCount == 1)
                actionMode.invalidate();
            actionMode.setTitle(String.valueOf(selectedCount));
        } else {
            // At zero or below, selection ends: the mode is closed and the adapter's selection is
            // cleared.
            actionMode.finish();
            actionMode = null;
            adapter.clearSelection();
        }
    }

    @Override
    public void onItemClicked(int position) {
        // Outside selection mode, a message with a file name opens the image viewer. Otherwise its
        // text prefix picks the media category and the thumbnail and audio-only flags for the
        // media list; text with none of these prefixes does nothing.
        if (!inSelectionMode) {
            MessageItem item = adapter.getMessage(position);
            if (item.getFileName() != null) {
                Intent intent = new Intent(this, ImageViewerActivity.class);
                // The viewer gets a path under getFilesDir(), where the picture was saved.
                intent.putExtra("path", getFilesDir() + "/" + item.getFileName());
                intent.putExtra("created", item.getTimestamp());
                // The deleted time is added only when it is set, so the extra is absent for
                // messages that were never deleted.
                if (item.getDeletedTime() != null)
                    intent.putExtra("deleted", item.getDeletedTime());
                startActivity(intent);
            } else {
                item = adapter.getMessage(position);
                String msg = item.getText();
                // Prefixes are tested in order and the first match wins; the category numbers are
                // passed on as given, with 6 tested before 5.
                if (msg.startsWith("\uD83D\uDC7E")) {
                    showModalDialog(item.getTimestamp(), 1, true, false);
                } else if (msg.startsWith("\uD83C\uDFB5")) {
                    showModalDialog(item.getTimestamp(), 2, false, true);
                } else if (msg.startsWith("\uD83D\uDCC4")) {
                    showModalDialog(item.getTimestamp(), 3, false, false);
                } else if (msg.startsWith("\uD83D\uDCF7")) {
                    showModalDialog(item.getTimestamp(), 4, true, false);
                } else if (msg.startsWith("\uD83D\uDC9F")) {
                    showModalDialog(item.getTimestamp(), 6, true, false);
                } else if (msg.startsWith("\uD83C\uDFA5")) {
                    showModalDialog(item.getTimestamp(), 5, true, false);
                } else if (msg.startsWith("\uD83C\uDFA4")) {
                    showModalDialog(item.getTimestamp(), 7, false, true);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1998 is the request code used for the passcode screen in onCreate; a check that is
        // cancelled or fails closes this chat without building the list.
        if (requestCode == 1998) {
            if (resultCode == RESULT_OK) {
                setupList();
            } else {
                onBackPressed();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always finishes this activity; the home button and a failed passcode use the same
        // path.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that the views inflated afterwards pick it
        // up.
        ThemeManager.getInstance().applyChatTheme(this);
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_message_list);
        Intent intent = getIntent();
        // -1 when the intent has no id; the same value is used as the chat id and as the id of the
        // notification to cancel.
        int chatId = intent.getIntExtra("id", -1);
        contactName = intent.getStringExtra("name");
        boolean isGroup = intent.getBooleanExtra("group", false);
        viewModel = new ViewModelProvider(this).get(MessagesViewModel.class);
        adapter = new ChatAdapter(this, isGroup);
        viewModel.setChatId(chatId);
        binding.setItem(viewModel);
        binding.setViewModel(adapter);
        binding.setLifecycleOwner(this);

        final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears any notification posted under this chat's id once the chat is opened.
        manager.cancel(chatId);

        ActionBar toolbar = getSupportActionBar();
        if (toolbar != null)
            toolbar.setTitle(contactName);

        StickyHeaderDecoration decoration = new StickyHeaderDecoration(this, getResources().getDimensionPixelSize(R.dimen.sticky_date_view_height), createHeaderCallback());

        RecyclerView listChats = binding.listView;
        listChats.setHasFixedSize(true);
        listChats.addItemDecoration(decoration);
        // Taken from the RecyclerView, so the layout must give it a LinearLayoutManager;
        // onNewBtnClick checks it for null.
        layoutManager = (LinearLayoutManager) listChats.getLayoutManager();

        // Private chats go through PassCodeActivity, which is asked to return a result; the list
        // is then built only in onActivityResult.
        if (intent.getBooleanExtra("is_private", false)) {
            intent = new Intent(this, PassCodeActivity.class);
            intent.putExtra("value", "private_value");
            intent.putExtra("key", "private_key");
            intent.putExtra("require_result", true);

            startActivityForResult(intent, 1998);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else
            setupList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.message_list_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Drops the toggle button's drawable and removes the pending refresh so that it cannot run
        // after destruction.
        if (binding != null)
            binding.toggleButton.setImageDrawable(null);
        handler.removeCallbacks(refreshTask);
        super.onDestroy();
    }

    public void onNewBtnClick(View view) {
        // Clears the busy flag and scrolls smoothly back to the first position.
        viewModel.setBusy(false);
        if (layoutManager != null)
            layoutManager.smoothScrollToPosition(binding.listView, null, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refresh:
                // Makes the view model reload; the toast text is a fixed string, not a resource.
                viewModel.invalidate();
                Toast.makeText(this, "List refreshed", Toast.LENGTH_SHORT).show();
                return true;
            // Both filter items toggle the same flag; onPrepareOptionsMenu keeps only one of them
            // visible at a time.
            case R.id.msg_list_only_deleted:
            case R.id.msg_list_all:
                viewModel.toggleOnlyDeleted();
                refreshList();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (binding != null)
            binding.listView.removeOnScrollListener(scrollListener);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Relies on menu positions 0 and 1 being the two filter entries, and swaps which one is
        // visible with the current filter.
        if (viewModel.getOnlyDeleted().getValue()) {
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(true);
        }
        else {
            menu.getItem(0).setVisible(true);
            menu.getItem(1).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scroll listener is attached only between onResume and onPause.
        if (binding != null)
            binding.listView.addOnScrollListener(scrollListener);
    }

    /**
     * These helpers are created with the activity instance, before onCreate runs, and each keeps a
     * reference to it.
     */
    private final Runnable refreshTask = new MessageListRefreshTask(this);

    private final ActionMode.Callback actionModeCallback = new ActionModeCallback(this);

    private final RecyclerView.OnScrollListener scrollListener = new ScrollStateListener(this);
}

/*
 * Shows the recovered media of one file type as a paged list. onCreate takes the type from the
 * intent, binds a MediaAdapter to the FileViewModel's paged list, and passes row actions to a
 * listener built around this activity. The menu toggles the deleted-only filter or deletes
 * everything. deleteMedia needs selectedItem to be set before a single-row delete. On pause, the
 * ids gathered in missingFileIds are appended to the "deletedTasks" preference, and the field is
 * then cleared.
 */
package com.quarevan.whatshelper.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.adapter.MediaAdapter;
import app.adapter.ThemeManager;
import app.databinding2.ActivityMediaBinding;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.database.chats.FileViewModel;
import com.quarevan.whatshelper.database.models.MediaItem;
import com.quarevan.whatshelper.util.MediaListener;

/**
 * Recovered media of one file type ("file_type", 1 to 7), newest first, with the seven type
 * buttons. A long press deletes a row; rows whose file is gone are handed to the cleaner.
 */
public class MediaActivity extends AppCompatActivity {

    /**
     * Ids of rows whose file no longer exists, joined by ':' as the cleaner reads them.
     */
    String missingFileIds;
    MediaItem selectedItem;
    FileViewModel viewModel;

    private final MediaListener mediaListener = new MediaSelectionListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and before the layout is inflated, so the
        // views are created with it.
        ThemeManager.getInstance().applyTheme(this, false);
        super.onCreate(savedInstanceState);
        ActivityMediaBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_media);

        viewModel = new ViewModelProvider(this).get(FileViewModel.class);
        // Without a "file_type" extra, the list shows type 1. The type is set before the paged
        // list is observed, so the first page already has the right type.
        viewModel.resetFileType(getIntent().getIntExtra("file_type", 1));

        MediaAdapter adapter = new MediaAdapter(this, mediaListener);
        // document rows need the extension icons
        adapter.populateTables();
        binding.setViewModel(adapter);
        binding.setChatItem(viewModel);
        binding.setLifecycleOwner(this);
        // Each new paged list from the view model replaces the adapter's content while the
        // activity is at least started.
        viewModel.getPagedList().observe(this, adapter::submitList);
    }

    /**
     * Deletes the long-pressed row, or with all set the recovered files and rows.
     */
    void deleteMedia(boolean all) {
        if (all) viewModel.clearToLastPosition();
        else viewModel.deleteMedia(selectedItem.getId());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.media_menu, menu);
        // The check mark is read from the view model when the menu is built, so it matches a
        // filter that was already on.
        menu.findItem(R.id.media_only_deleted).setChecked(viewModel.isDeletedOnly());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.media_only_deleted:
                viewModel.toggleDeletedOnly();
                // The check mark is read back from the view model after the toggle rather than
                // flipped here, so the menu and the filter cannot drift apart.
                item.setChecked(viewModel.isDeletedOnly());
                return true;
            case R.id.action_delete_all:
                deleteMedia(true);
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
        // CleanUpWorker deletes the rows listed here and then removes the key.
        if (missingFileIds != null) {
            SharedPreferences tasks = getSharedPreferences("TaskPreference", MODE_PRIVATE);
            String pending = tasks.getString("deletedTasks", null);
            // New ids are added to a pending value rather than replacing it. For example, pending
            // "3:5" and missingFileIds "8" become "3:5:8". Clearing the field afterwards keeps the
            // next pause from appending the same ids again.
            tasks.edit().putString("deletedTasks", pending == null ? missingFileIds : pending + ":" + missingFileIds).apply();
            missingFileIds = null;
        }
    }
}

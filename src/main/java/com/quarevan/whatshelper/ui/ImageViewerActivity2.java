/*
 * Pages through the image files in the "paths" extra with a ViewPager2 bound through data binding,
 * starting at "current_position". The view model loads the paths and publishes a paged list and a
 * title. The list is submitted to the adapter and followed by a delayed scroll to the start
 * position, and the title is set on the action bar. The adapter receives fullscreenToggle, which
 * switches between fullscreen and showing the overlay. Save, share and play act on the pager's
 * current item, and save is offered only when the "downloadOption" extra is true.
 */
package com.quarevan.whatshelper.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.ImageViewerAdapter;
import app.adapter.StoragePaths;
import app.databinding2.ActivityImageViewer2Binding;
import app.adapter.items.ImageItem;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.database.chats.MediaListViewModel;
import com.quarevan.whatshelper.util.FileUtils;
import com.quarevan.whatshelper.util.GestureCallback;
import com.quarevan.whatshelper.util.LookupTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageViewerActivity2 extends AppCompatActivity {

    /**
     * Assigned in onCreate; the menu and play handlers reach the pager and adapter through it.
     */
    ActivityImageViewer2Binding binding;

    private static final String TAG = ImageViewerActivity2.class.getSimpleName();

    MediaListViewModel viewModel;
    /**
     * Registered on the pager in onCreate and unregistered in onDestroy.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback = new MediaPageChangeListener(this);

    /**
     * Created together on the first formatDetails call and reused; date is overwritten for each
     * time it formats.
     */
    private SimpleDateFormat dateFormat;
    private Date date;

    private boolean fullscreen, allowDownload;

    private GestureCallback fullscreenToggle = () -> {
        if (fullscreen) {
            exitFullscreen();
        } else {
            enterFullscreen();
        }
    };

    /**
     * A null received gives a single space. Otherwise the result is the labelled received time,
     * followed by a newline and the labelled deleted time when deleted is non-null.
     */
    String formatDetails(Long received, Long deleted) {
        if (received == null) {
            return " ";
        }
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("d/M/yy h:mm a", Locale.getDefault());
            date = new Date();
        }

        date.setTime(received);

        StringBuilder text = new StringBuilder()
                .append(getString(R.string.received_at_w_space));
        text.append(dateFormat.format(date));

        if (deleted != null) {
            date.setTime(deleted);
            text.append("\n");
            text.append(getString(R.string.deleted_at_w_space));
            text.append(dateFormat.format(date));
        }
        return text.toString();
    }

    private void enterFullscreen() {
        fullscreen = true;
        binding.overlay.setVisibility(View.GONE);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void exitFullscreen() {
        fullscreen = false;
        binding.overlay.setVisibility(View.VISIBLE);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_image_viewer2);


        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucentColor)));
        }

        Intent intent = getIntent();
        allowDownload = intent.getBooleanExtra("downloadOption", false);
        // Defaults to 0; paths must be non-null and hold this index, since paths[position] is read
        // unchecked.
        int position = intent.getIntExtra("current_position", 0);

        viewModel = new ViewModelProvider(this).get(MediaListViewModel.class);
        ImageViewerAdapter adapter = new ImageViewerAdapter(fullscreenToggle);

        String[] paths = intent.getStringArrayExtra("paths");
        // The start item carries its position and path, with its other two values null.
        ImageItem mediaData = new ImageItem(position, paths[position], null, null);
        viewModel.loadFiles(paths, mediaData, position);

        ViewPager2 pager = binding.viewPager;
        pager.registerOnPageChangeCallback(pageChangeCallback);

        // Every new paged list is submitted and schedules another scroll to the original start
        // position.
        viewModel.getPagedList().observe(this, pagedList -> {
            adapter.submitList(pagedList);
            Log.d(TAG, "onCreate: " + position);
            // Scroll to the requested item once the pager has laid out the new list
            pager.postDelayed(new PagerScrollTask(this, pager, position), 150);
        });

        binding.setAdapter(adapter);
        binding.setViewModel(viewModel);
        // Lets the layout's bindings observe LiveData for this activity's lifecycle.
        binding.setLifecycleOwner(this);

        viewModel.getTitleText().observe(this, titleText -> {
            if (actionBar != null) {
                actionBar.setTitle(titleText);
            }
        });

        // Keeps one page on each side of the current one ready.
        pager.setOffscreenPageLimit(1);
        enterFullscreen();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.media_viewer_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        if (binding != null) {
            binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Save and share both use the path of the page showing now, not the start position.
        int currentPosition = binding.viewPager.getCurrentItem();
        String path = binding.getAdapter().getPathAt(currentPosition);

        switch (item.getItemId()) {
            case R.id.media_save:
                // Keeps the slash before the file name, so "/a/b/x.jpg" is saved under statusDir +
                // "/x.jpg".
                String to = StoragePaths.statusDir + path.substring(path.lastIndexOf("/"));
                new LookupTask(null).execute(path, to);
                Toast.makeText(this, R.string.saving, Toast.LENGTH_SHORT).show();
                break;

            case R.id.media_share:
                FileUtils.shareFile(this, path);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes a View so it can serve as a click handler; it opens MediaPlayerActivity with the
     * current item's path.
     */
    public void onPlayClicked(View v) {
        int currentPosition = binding.viewPager.getCurrentItem();

        ImageItem mediaData = binding.getAdapter().getMediaAt(currentPosition);
        Intent intent = new Intent(this, MediaPlayerActivity.class);
        intent.putExtra("path", mediaData.getPath());
        startActivity(intent);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (!allowDownload) {
            menu.removeItem(R.id.media_save);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Goes through onBackPressed, which finishes the activity.
        onBackPressed();
        return true;
    }
}

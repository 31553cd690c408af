/*
 * Plays one local video with ExoPlayer. onCreate reads the "path" and "status" extras and titles
 * the action bar with the file name. onStart builds the player and onStop releases it, so at most
 * one player exists per visible period. The menu shares the file through FileUtils. For status
 * media whose path contains "/WhatsApp/", it also copies the file into StoragePaths.statusDir with
 * a LookupTask.
 */
package com.quarevan.whatshelper.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.adapter.StoragePaths;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.util.FileUtils;
import com.quarevan.whatshelper.util.LookupTask;

import java.io.File;

/**
 * Plays the video file named by the "path" extra. As in the image viewer, the "status" extra
 * offers saving the file.
 */
public class MediaPlayerActivity extends AppCompatActivity {
    private PlayerView playerView;
    private SimpleExoPlayer player;
    private String path;
    private boolean fromStatus;

    /**
     * The player lives from onStart to onStop, so nothing plays while the screen is hidden.
     */
    private void initializePlayer() {
        // A new player is built on every start because releasePlayer drops the previous one in
        // onStop.
        player = new SimpleExoPlayer.Builder(this).build();
        // Keeps the screen on while the player wants to play.
        player.addListener(new MediaPlayerListener(this));
        playerView.setPlayer(player);
        // The path is turned into a file URI, so the player reads the file directly.
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(new File(path))));
        player.setPlayWhenReady(true);
        // The media item and play-when-ready are set before prepare, so playback begins as soon as
        // enough is buffered.
        player.prepare();
    }

    private void releasePlayer() {
        if (player != null) {
            // The view is detached before release so it never holds a released player. Setting the
            // field to null makes a second call do nothing.
            playerView.setPlayer(null);
            player.release();
            player = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_player);
        playerView = findViewById(R.id.player_view);

        Intent intent = getIntent();
        path = intent.getStringExtra("path");
        fromStatus = intent.getBooleanExtra("status", false);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The title is the last path segment, e.g. "/x/VID-1.mp4" shows "VID-1.mp4".
            actionBar.setTitle(new File(path).getName());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        initializePlayer();
    }

    @Override
    protected void onStop() {
        releasePlayer();
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.media_viewer_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.media_save:
                // Saved under the status folder with the same file name, as in the image viewer.
                new LookupTask(null).execute(path, StoragePaths.statusDir + path.substring(path.lastIndexOf("/")));
                Toast.makeText(this, R.string.saving, Toast.LENGTH_SHORT).show();
                break;

            case R.id.media_share:
                FileUtils.shareFile(this, path);
                break;
        }
        // Returning super's result leaves other items, including any not handled here, to the
        // default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Save is offered only for status media that is not in the app's own folder yet.
        if (!fromStatus || !path.contains("/WhatsApp/")) {
            menu.removeItem(R.id.media_save);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up simply closes this screen instead of building a parent activity.
        finish();
        return true;
    }
}

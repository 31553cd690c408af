/*
 * Plays one audio file in a dialog-styled window, taking its path and title from the intent. A
 * path ending in .opus is first converted into a cache file, which is played when the conversion
 * returns a path. The MediaPlayer prepares in the background and starts itself once ready. The
 * play and pause buttons swap visibility, and while playing a ProgressUpdater is posted every 100
 * ms on the shared handler, with seek bar percents mapped to whole seconds. Leaving the foreground
 * releases the player and closes the activity.
 */
package com.quarevan.whatshelper.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.ThemeManager;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.util.FileUtils;

import java.io.File;

public class MusicPlayerActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    MediaPlayer mediaPlayer;
    SeekBar seekBar;
    /**
     * Length in ms, set when preparation finishes; zero until then.
     */
    int duration;
    private String filePath;
    private ImageButton playButton;
    private ImageButton pauseButton;
    private TextView durationText;
    /**
     * Set once an update has been scheduled, so scheduleProgressUpdate removes a pending update
     * before posting another.
     */
    private boolean playing = false;
    final Handler handler = new Handler();

    private int toSeekPosition(int progress, int durationMs) {
        // Maps a 0 to 100 percent to milliseconds in whole seconds: progress 50 on 125400 ms uses
        // 125 s, giving 62.5, cut to 62, so 62000 ms.
        return (int) (progress / 100.0 * (durationMs / 1000)) * 1000;
    }

    int toProgressPercent(long position, long durationMs) {
        // Both values are cut to whole seconds first: 30500 ms of 120000 ms becomes 30 of 120,
        // which gives 25 percent.
        long pos = (int) (position / 1000);
        long dur = (int) (durationMs / 1000);

        return (int) ((double) pos / dur * 100);
    }

    private String formatTime(long milliseconds) {
        // 125400 ms gives 125 s, shown as 2:05; minutes are not capped at 59.
        long secs = milliseconds / 1000;
        String minutes = String.valueOf(secs / 60);
        String seconds = String.valueOf(secs % 60);
        if (seconds.length() < 2)
            seconds = "0" + seconds;
        return minutes + ":" + seconds;
    }

    private void exitPlayer() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void initializePlayer() {
        // Only one player is created at a time; once releasePlayer sets it to null, a later call
        // builds a new one.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(filePath);
                // Preparation runs in the background, and the prepared listener records the
                // duration and starts playback.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(player -> {
                    Log.d("TAG", "initializePlayer: ");
                    duration = player.getDuration();
                    durationText.setText(formatTime(duration));
                    startPlayback();
                });
                // At the end of the file the buttons go back to play and progress updates stop.
                mediaPlayer.setOnCompletionListener(player -> {
                    if (playing) {
                        pausePlayback();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.file_load_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void pausePlayback() {
        // Updates stop before pausing; pause on a player that is not yet prepared throws
        // IllegalStateException, which is ignored.
        handler.removeCallbacks(progressUpdater);
        playButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);

        try {
            mediaPlayer.pause();
        } catch (IllegalStateException ignored) { }
    }

    private void startPlayback() {
        pauseButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);

        try {
            // A player that is still preparing or failed to load throws here, which is reported by
            // a toast.
            mediaPlayer.start();
            scheduleProgressUpdate();
        } catch (IllegalStateException e) {
            Toast.makeText(this, getString(R.string.player_not_initialized), Toast.LENGTH_SHORT).show();
        }
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.reset();
            } catch (IllegalStateException ignored) { }
            // Released even when stop fails, as on a player whose file never loaded.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void scheduleProgressUpdate() {
        if (playing) {
            // Removing first keeps at most one pending updater when this is called again while
            // playing, for example after a seek.
            handler.removeCallbacks(progressUpdater);
        }
        playing = true;
        handler.postDelayed(progressUpdater, 100);
    }

    @Override
    public void onBackPressed() {
        exitPlayer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeManager.getInstance().applyDialogTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player_activity);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView title = findViewById(R.id.music_title);
        durationText = findViewById(R.id.music_duration);
        playButton = findViewById(R.id.music_play);
        pauseButton = findViewById(R.id.music_pause);

        seekBar = findViewById(R.id.music_seekbar);
        seekBar.setOnSeekBarChangeListener(this);

        playButton.setOnClickListener((View v) -> startPlayback());
        pauseButton.setOnClickListener((View v) -> pausePlayback());

        Intent intent = getIntent();
        filePath = intent.getStringExtra("path");
        title.setText(intent.getStringExtra("title"));

        if (filePath.endsWith(".opus")) {
            // The cache name is fixed, and the file is deleted first so that an earlier
            // conversion's output is not reused.
            File tempFile = new File(getCacheDir(), "voiceNote.opus.ogg");

            if (tempFile.exists())
                //noinspection ResultOfMethodCallIgnored
                tempFile.delete();

            String path = FileUtils.convertAudio(filePath, tempFile.toString());
            // Only switch to the converted file when the conversion returned a path
            if (path.length() > 2)
                filePath = path;
        }
        initializePlayer();
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Leaving the screen releases the player and finishes, so playback stops when the window
        // loses the foreground.
        releasePlayer();
        exitPlayer();
        super.onPause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops progress posts while the thumb is dragged; onStopTrackingTouch seeks and schedules
        // them again.
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(progressUpdater);
        try {
            if (mediaPlayer != null)
                mediaPlayer.seekTo(toSeekPosition(seekBar.getProgress(), duration));
            scheduleProgressUpdate();
        } catch (IllegalStateException e) {
            Toast.makeText(this, getString(R.string.player_not_initialized), Toast.LENGTH_SHORT).show();
        }
    }

    public void share(View view) {
        // Shares the current path, which is the converted cache file when an .opus source was
        // converted.
        FileUtils.shareFile(this, filePath);
    }

    private final Runnable progressUpdater = new ProgressUpdater(this);
}

/*
 * Shows one image file, named by the "path" extra, in a full-screen viewer. The file name is the
 * title, and the received and deleted times go in the subtitle or the detail text. If the
 * "animated" extra is present, a plain ImageView is added to the image container and loaded as a
 * GIF; otherwise the layout's TouchImageView is loaded through a target with a downsampling
 * strategy and a double-tap listener. The activity starts in fullscreen, and the fullscreen flag
 * records which system UI state was last applied. The menu offers share, plus save for status
 * files, and onDestroy releases whichever image view is in use.
 */
package com.quarevan.whatshelper.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.adapter.StoragePaths;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.imageLoader.ImageLoaderHelper;
import com.quarevan.whatshelper.util.FileUtils;
import com.quarevan.whatshelper.util.LookupTask;
import com.quarevan.whatshelper.views.TouchImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageViewerActivity extends AppCompatActivity {

    /**
     * Only one of these is in use at a time: imageView shows animated images, touchImageView
     * shows all others.
     */
    TouchImageView touchImageView;
    private ImageView imageView;
    /**
     * Set from the intent in onCreate and used there without a null check, so the "path" extra is
     * required.
     */
    private String path;
    private boolean fromStatus;

    boolean fullscreen = false;
    private TextView detailText;

    /**
     * Returns null when received is 0. With deleted 0 the result is just the received time with no
     * label; otherwise it is the labelled received time, a newline, the deleted label and the
     * deleted time, because date is moved to deleted before the shared final format call.
     */
    private String formatTimestamps(long received, long deleted) {
        if (received == 0) {
            return null;
        }

        SimpleDateFormat formatter = new SimpleDateFormat("d/M/yy h:mm a", Locale.getDefault());
        Date date = new Date();
        date.setTime(received);

        StringBuilder text = new StringBuilder();

        if (deleted != 0) {
            text.append(getResources().getString(R.string.received_at_w_space));
            text.append(formatter.format(date));

            date.setTime(deleted);
            text.append("\n");
            text.append(getResources().getString(R.string.deleted_at_w_space));
        }

        text.append(formatter.format(date));
        return text.toString();
    }

    /**
     * At most one branch runs, matching the one-view-at-a-time rule; the drawable and listener are
     * cleared and the view is removed from its parent before the reference is dropped.
     */
    private void clearImageViews() {
        if (touchImageView != null) {
            touchImageView.setImageDrawable(null);
            touchImageView.setOnDoubleTapListener(null);
            ((FrameLayout) touchImageView.getParent()).removeAllViews();
            touchImageView = null;
        } else if (imageView != null) {
            imageView.setImageDrawable(null);
            ((FrameLayout) imageView.getParent()).removeAllViews();
            imageView = null;
        }
    }

    final void enterFullscreen() {
        fullscreen = true;
        detailText.setVisibility(View.GONE);
        // Hides both system bars; with the sticky immersive flag a swipe shows them only briefly,
        // and the layout flags keep content laid out as if the bars were hidden.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void showAnimatedImage() {
        FrameLayout frameWrapper = findViewById(R.id.image_container);
        // Cleared first so the new ImageView is the container's only child.
        frameWrapper.removeAllViews();

        imageView = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        frameWrapper.addView(imageView);

        ImageLoaderHelper.get(imageView.getContext()).asGif()
                .load(path)
                .placeholder(R.drawable.image_placeholder)
                .into(imageView);
    }

    private void showImage() {
        touchImageView = findViewById(R.id.image_viewer);
        // The target and the downsample strategy both receive this activity, and the image goes
        // into the target rather than straight into the view.
        ImageViewerTarget target = new ImageViewerTarget(this);

        touchImageView.setOnDoubleTapListener(new ImageDoubleTapListener(this));

        ImageLoaderHelper.get(touchImageView.getContext())
                .load(path)
                .downsample(new ImageDownsampleStrategy(this))
                .placeholder(R.drawable.image_placeholder)
                .into(target);
    }

    final void exitFullscreen() {
        fullscreen = false;
        detailText.setVisibility(View.VISIBLE);
        // Keeps the same layout flags as enterFullscreen, so only the bars reappear and the
        // content does not shift.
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
        setContentView(R.layout.activity_image_viewer);
        ActionBar actionBar = getSupportActionBar();

        Intent intent = getIntent();
        path = intent.getStringExtra("path");
        fromStatus = intent.getBooleanExtra("status", false);
        // For example, "/a/b/IMG-1.jpg" gives the title "IMG-1"; a name with no "." after its
        // last "/" is kept whole.
        int dot = path.lastIndexOf(".") > path.lastIndexOf("/") ? path.lastIndexOf(".") : path.length();
        String title = path.substring(1 + path.lastIndexOf("/"), dot);

        // Missing extras default to 0, which formatTimestamps treats as no time given.
        long received = intent.getLongExtra("created", 0L);
        long deleted = intent.getLongExtra("deleted", 0L);
        detailText = findViewById(R.id.image_detail_textView);

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucentColor)));
            actionBar.setTitle(title);

            // The received time goes to the subtitle only when there is no deletion time; with
            // one, both lines go to detailText instead, and neither is set when there is no action
            // bar.
            if (deleted == 0) {
                actionBar.setSubtitle(formatTimestamps(received, 0));
            } else {
                detailText.setText(formatTimestamps(received, deleted));
            }
        }

        // Only the presence of the extra is checked, not its value.
        if (intent.hasExtra("animated")) {
            showAnimatedImage();
        } else {
            showImage();
        }

        enterFullscreen();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.media_viewer_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        clearImageViews();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        String to;
        switch (item.getItemId()) {
            case R.id.media_save:
                // The substring keeps the leading slash, so "/a/b/IMG-1.jpg" becomes statusDir +
                // "/IMG-1.jpg".
                to = StoragePaths.statusDir + path.substring(path.lastIndexOf("/"));
                new LookupTask(null).execute(path, to);
                Toast.makeText(this, R.string.saving, Toast.LENGTH_SHORT).show();
                break;

            case R.id.media_share:
                FileUtils.shareFile(this, path);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The save item stays only for files opened from a status whose path also contains that
        // folder segment.
        if (!fromStatus || !path.contains("/WhatsApp/")) {
            menu.removeItem(R.id.media_save);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

}

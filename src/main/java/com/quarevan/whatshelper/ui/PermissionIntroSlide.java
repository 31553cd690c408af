/*
 * Runs a permission step of an intro slider. It asks first for external-storage write permission
 * and then for notification-listener access, and redraws its title, description, allow button and
 * error image to match whichever grant is still missing. onCreateView wires the buttons, then
 * either shows the notice panel when isXiaomiDevice() is true or goes straight to
 * refreshPermissionState. requestPermissions opens the system prompt or the settings screen, and
 * both result callbacks call refreshPermissionState. That method updates the static grant flags
 * read by backgroundColor, buttonsColor and canMoveFurther. Notification access is only checked or
 * requested once storage is granted.
 */
package com.quarevan.whatshelper.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.quarevan.whatshelper.R;

import io.github.dreierf.materialintroscreen.SlideFragment;

public class PermissionIntroSlide extends SlideFragment {
    /**
     * Static, so the grant flags and the loaded image state outlive any single instance of the
     * slide for the life of the process; the image state starts again with each new view.
     */
    private static boolean storageGranted = false;
    private static boolean notificationAccessGranted = false;
    /**
     * 0 means no error image loaded, 1 the storage image and 2 the notification image. Within a
     * view it only ever increases, so each image is loaded at most once into it.
     */
    private static int imageState = 0;

    private TextView titleView;
    private TextView descriptionView;
    private ImageView pandaImage;
    private Button allowButton;
    /**
     * Assigned only on the isXiaomiDevice() branch of onCreateView, as is xiaomiDialog, which is
     * taken from this view's parent.
     */
    private TextView noticeView;
    private LinearLayout xiaomiDialog;

    /**
     * Per instance: false until the first more_btn click swaps the notice text, after which the
     * next click closes the panel.
     */
    private boolean noticeExpanded = false;
    /**
     * Per instance, unlike the static grant flags, so a new slide instance must show the
     * notification warning again before it lets the user pass.
     */
    private boolean notificationRequested = false;

    /**
     * Loads the notification image when no image (0) or the storage image (1) is shown, so the
     * picture switches over once storage is granted. Example: a storage denial takes the state
     * from 0 to 1, and a later refresh with storage granted but no listener access takes it from 1
     * to 2; further refreshes only make the view visible.
     */
    private void showNotificationErrorImage() {
        pandaImage.setVisibility(View.VISIBLE);
        if (imageState <= 1) {
            com.quarevan.whatshelper.imageLoader.ImageLoaderHelper.get(pandaImage.getContext())
                    .load(R.drawable.notification_error)
                    .sizeMultiplier(0.5f)
                    .into(pandaImage);
            imageState = 2;
        }
    }

    /**
     * Loads only from state 0, so once the notification image (2) is in place a later storage
     * check does not load the storage image back in.
     */
    private void showStorageErrorImage() {
        pandaImage.setVisibility(View.VISIBLE);
        if (imageState == 0) {
            com.quarevan.whatshelper.imageLoader.ImageLoaderHelper.get(pandaImage.getContext())
                    .load(R.drawable.storage_error)
                    .sizeMultiplier(0.5f)
                    .into(pandaImage);
            imageState = 1;
        }
    }

    /**
     * Launches the component only if the package manager resolves it, so where it is absent
     * nothing starts and no toast shows. Request code 99 returns through onActivityResult, which
     * re-reads both grants.
     */
    final void openAutostartSettings() {
        Intent autostartIntent = new Intent();
        autostartIntent.setComponent(new ComponentName("com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        try {
            if (autostartIntent.resolveActivity(requireActivity().getPackageManager()) != null) {
                startActivityForResult(autostartIntent, 99);
                Toast.makeText(getActivity(), R.string.enable_wahelper, Toast.LENGTH_LONG).show();
            }
        } catch (ActivityNotFoundException ignored) {
        }
        // Runs whether or not the launch happened or threw: the main title, description and allow
        // button come back and the notice panel is emptied and hidden.
        allowButton.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        descriptionView.setVisibility(View.VISIBLE);
        xiaomiDialog.setVisibility(View.GONE);
        xiaomiDialog.removeAllViews();
    }

    /**
     * Asks for one grant per click: storage while storageGranted is false, otherwise the
     * notification-listener settings screen; with both granted a click does nothing. Both use
     * request code 10, and the answer comes back through onRequestPermissionsResult or
     * onActivityResult.
     */
    private void requestPermissions() {
        if (!storageGranted) {
            ActivityCompat.requestPermissions(requireActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    10);
        } else if (!notificationAccessGranted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 10);
            } else {
                startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 10);
            }
            Toast.makeText(getActivity(), R.string.enable_wahelper, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Drops child views from the panel and replaces the notice text, then sets noticeExpanded so
     * the next more_btn click closes the panel instead.
     */
    private void showAutostartError() {
        xiaomiDialog.removeViewAt(0);
        xiaomiDialog.removeViewAt(1);
        noticeView.setText(R.string.xiaomi_notification_error);
        noticeExpanded = true;
    }

    /**
     * Bolds one range of the notice and makes another clickable through LinkClickSpan.
     * LinkMovementMethod is what lets the TextView deliver clicks to the span, and the transparent
     * highlight hides the press colour. The offsets are character positions in the xiaomi_notice
     * string, so setSpan throws IndexOutOfBoundsException if that string, in any language, is
     * shorter than an end offset.
     */
    private void setupXiaomiNotice(TextView noticeView) {
        SpannableString noticeText = new SpannableString(
                getResources().getString(R.string.xiaomi_notice));

        LinkClickSpan urlSpan = new LinkClickSpan(this);

        noticeText.setSpan(new StyleSpan(Typeface.BOLD),
                24, 33, 0);
        noticeText.setSpan(urlSpan, 186, 222, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        noticeView.setText(noticeText);
        noticeView.setMovementMethod(LinkMovementMethod.getInstance());
        noticeView.setHighlightColor(Color.TRANSPARENT);
        // The panel is found as the TextView's parent rather than by id, so the notice must stay a
        // direct child of that LinearLayout or the cast fails.
        xiaomiDialog = (LinearLayout) noticeView.getParent();
        xiaomiDialog.setVisibility(View.VISIBLE);
    }

    static PermissionIntroSlide newInstance() {
        return new PermissionIntroSlide();
    }

    /**
     * Re-reads both grants and redraws the slide. It returns early when getActivity() yields null.
     */
    private void refreshPermissionState() {
        ContextWrapper context = getActivity();
        if (context == null) return;

        // Before Android 6.0 permissions are granted at install time, so storage counts as granted
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            storageGranted = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            storageGranted = true;
        }

        // Without storage, notificationAccessGranted keeps its last value; canMoveFurther cannot
        // pass on it alone because every branch there also needs storageGranted.
        if (storageGranted) {
            // Access counts as granted when this app's package name is among the enabled
            // notification-listener packages.
            notificationAccessGranted = NotificationManagerCompat
                    .getEnabledListenerPackages(getActivity().getApplicationContext())
                    .contains(getActivity().getPackageName());

            ((ViewGroup) titleView.getParent())
                    .setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            // Fully granted: the button and the error image are removed, and the drawable is
            // cleared so the image is released.
            if (notificationAccessGranted) {
                allowButton.setVisibility(View.GONE);
                titleView.setText(R.string.all_set);
                descriptionView.setText("");
                pandaImage.setImageDrawable(null);
                pandaImage.setVisibility(View.GONE);
            } else {
                titleView.setText(R.string.notifications);
                descriptionView.setText(R.string.notification_request_note);
                allowButton.setVisibility(View.VISIBLE);
                showNotificationErrorImage();
            }
        } else {
            titleView.setText(R.string.storage);
            descriptionView.setText(R.string.storage_request_note);
            allowButton.setVisibility(View.VISIBLE);
            showStorageErrorImage();
        }
    }

    /**
     * Compares the manufacturer case-insensitively and returns false for the two excluded models;
     * any exception while reading the build fields also yields false.
     */
    private boolean isXiaomiDevice() {
        boolean xiaomi = false;
        try {
            boolean manufacturerMatches = "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);

            // MI A1 and MI A2 are not treated as Xiaomi devices here
            if (manufacturerMatches) {
                if (Build.MODEL.equalsIgnoreCase("MI A1")) {
                    return xiaomi;
                }
                if (Build.MODEL.equalsIgnoreCase("MI A2")) {
                    return xiaomi;
                }
            }
            xiaomi = manufacturerMatches;
        } catch (Exception ignored) {
        }
        return xiaomi;
    }

    /**
     * Clears both image drawables before delegating to super.onDestroy().
     */
    @Override
    public void onDestroy() {
        if (xiaomiImage != null) {
            xiaomiImage.setImageDrawable(null);
        }
        if (pandaImage != null) {
            pandaImage.setImageDrawable(null);
        }
        super.onDestroy();
    }

    /**
     * Set only on the isXiaomiDevice() branch, so it stays null otherwise; onDestroy checks for
     * that.
     */
    private ImageView xiaomiImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_intro_slide, container, false);
        titleView = layout.findViewById(R.id.title_textView);
        pandaImage = layout.findViewById(R.id.panda_image);
        imageState = 0;
        descriptionView = layout.findViewById(R.id.description_textView);
        allowButton = layout.findViewById(R.id.allow_btn);
        allowButton.setOnClickListener((View v) -> requestPermissions());
        TextView videoText = layout.findViewById(R.id.textView2);
        videoText.setOnClickListener((View v) -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/-NRWd4TdIGU"))));

        // Xiaomi dialogs
        if (isXiaomiDevice()) {
            // The allow button stays hidden until accept_btn or the second more_btn click closes
            // the panel; refreshPermissionState is not run here, so the title and description keep
            // their layout text until then.
            allowButton.setVisibility(View.GONE);
            noticeView = layout.findViewById(R.id.notice_textView);
            setupXiaomiNotice(noticeView);

            // Xiaomi instructions
            xiaomiImage = layout.findViewById(R.id.imageView3);
            com.quarevan.whatshelper.imageLoader.ImageLoaderHelper.get(xiaomiImage.getContext())
                    .load(R.drawable.xiaomi_autostart)
                    .into(xiaomiImage);

            layout.findViewById(R.id.accept_btn).setOnClickListener((View v) -> openAutostartSettings());

            // The first click swaps in the error text; the second hides and empties the panel and
            // then draws the current permission state.
            layout.findViewById(R.id.more_btn).setOnClickListener((View v) -> {
                if (!noticeExpanded) {
                    showAutostartError();
                } else {
                    xiaomiDialog.setVisibility(View.GONE);
                    xiaomiDialog.removeAllViews();
                    titleView.setVisibility(View.VISIBLE);
                    descriptionView.setVisibility(View.VISIBLE);
                    refreshPermissionState();
                }
            });
        } else {
            // Other devices drop the panel's children and draw the permission state straight away.
            LinearLayout xiaomiContainer = layout.findViewById(R.id.xiaomi_dialog);
            xiaomiContainer.removeAllViews();
            titleView.setVisibility(View.VISIBLE);
            descriptionView.setVisibility(View.VISIBLE);
            refreshPermissionState();
        }

        return layout;
    }

    /**
     * The request code is not checked, so a return from either settings screen (codes 10 and 99)
     * triggers a fresh read of both grants.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        refreshPermissionState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Redraws from the real permission state rather than from grantResults, so a denied or
        // cancelled prompt gives the same result as re-checking.
        refreshPermissionState();
    }

    @Override
    public int backgroundColor() {
        // Lighter colours while storage is missing, primary ones once granted; both read the
        // static flag, so they reflect the last refresh.
        return !storageGranted ? R.color.primaryLight : R.color.colorPrimary;
    }

    @Override
    public int buttonsColor() {
        return !storageGranted ? R.color.primaryDarkLight : R.color.colorPrimaryDark;
    }

    @Override
    public boolean canMoveFurther() {
        // Passes when both are granted, or when storage is granted and cantMoveFurtherErrorMessage()
        // has already reported missing notification access once.
        return (notificationAccessGranted && storageGranted) ||
                (storageGranted && notificationRequested);
    }

    @Override
    public String cantMoveFurtherErrorMessage() {
        // Storage is reported first, in the same order in which requestPermissions asks.
        if (!storageGranted) {
            return getString(R.string.storage_error);
        }
        if (!notificationAccessGranted) {
            // Marks the warning as shown, so the next canMoveFurther() check lets the user move on without
            // notification access.
            notificationRequested = true;
            return getString(R.string.notification_error);
        }
        // Both granted: there is nothing to report.
        return "";
    }
}

package com.quarevan.whatshelper;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;
import com.quarevan.whatshelper.ui.SplashActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): runs the app in Robolectric from its launcher activity as a new user
 * would, follows the activities it starts, and writes a PNG of each screen and dialog to target/screens/.
 * Not part of the test run (surefire excludes it; `-Dtest=AppStart` runs it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File dir = new File("target/screens");
    private int count;

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        // Android creates the manifest's content providers (WorkManager's initializer among them) when
        // the app process starts; Robolectric creates them on first use
        for (android.content.pm.ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PROVIDERS).providers) {
            app.getContentResolver().acquireContentProviderClient(p.authority);
        }
        // first launch: the splash screen with its disclaimer
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
        shot(splash, "splash");
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        shot(splash.getWindow().getDecorView(), disclaimer.getWindow().getDecorView(), "splash-disclaimer");
        ((android.app.AlertDialog) disclaimer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // the intro: the user walks through the slides, grants storage and notification access
        // (as the system settings screens would), comes back to the intro and finishes it
        ActivityController<? extends Activity> introController = follow(splash, "intro");
        Activity intro = introController.get();
        ViewPager pager = find(intro.getWindow().getDecorView(), ViewPager.class);
        for (int i = 1; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            idle();
            shot(intro, "intro-slide" + (i + 1));
        }
        // Allow: the system asks for storage and the user grants it
        click(intro, "allow");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        intro.onRequestPermissionsResult(shadowOf(intro).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        idle();
        shot(intro, "intro-storage-granted");
        // Allow again: the notification access settings open, the user turns access on and comes back
        click(intro, "allow");
        Intent settings = shadowOf(intro).getNextStartedActivity();
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + app.getPackageName() + ".services.NotificationListener");
        shadowOf(intro).receiveResult(settings, Activity.RESULT_OK, null);
        idle();
        shot(intro, "intro-granted");
        java.util.List<Button> buttons = all(intro.getWindow().getDecorView(), Button.class);
        buttons.get(buttons.size() - 1).performClick();
        idle();
        Activity main = follow(intro, "main").get();

        // each tab of the main screen
        ViewPager tabs = find(main.getWindow().getDecorView(), ViewPager.class);
        for (int i = 1; tabs != null && i < tabs.getAdapter().getCount(); i++) {
            tabs.setCurrentItem(i, false);
            idle();
            shot(main, "main-tab" + (i + 1));
        }
        System.out.println("AppStart: " + count + " screens written to " + dir.getAbsolutePath());
    }

    private ActivityController<? extends Activity> follow(Activity from, String name) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) next = shadowOf(app).getNextStartedActivity();
        if (next == null) throw new AssertionError(name + ": no activity was started");
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> a = Robolectric.buildActivity(cls, next).setup().visible();
        idle();
        shot(a.get(), name);
        return a;
    }

    private static void click(Activity a, String text) {
        for (Button b : all(a.getWindow().getDecorView(), Button.class)) {
            if (b.isShown() && b.getText().toString().equalsIgnoreCase(text)) {
                b.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void shot(Activity a, String name) throws Exception {
        shot(a.getWindow().getDecorView(), null, name);
    }

    /** Draws the screen, and a dialog dimmed and centred over it when one is given. */
    private void shot(View root, View dialog, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        root.draw(canvas);
        if (dialog != null) {
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - dialog.getWidth()) / 2f, (root.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        String file = String.format("%02d-%s.png", ++count, name);
        try (FileOutputStream out = new FileOutputStream(new File(dir, file))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("AppStart: " + file);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        java.util.List<T> l = all(v, type);
        return l.isEmpty() ? null : l.get(0);
    }

    private static <T extends View> java.util.List<T> all(View v, Class<T> type) {
        java.util.List<T> out = new java.util.ArrayList<>();
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i), type));
        }
        return out;
    }
}

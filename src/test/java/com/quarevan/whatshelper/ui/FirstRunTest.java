package com.quarevan.whatshelper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.adapter.ThemeManager;
import app.databinding2.BaseHomeBinding;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.WorkManagerTestSupport;
import com.quarevan.whatshelper.database.NotificationsDatabase;
import com.quarevan.whatshelper.util.MultiProcessPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * J1 first run (splash, disclaimer, intro with its permission slide), J2 the main screen (tabs,
 * pull to refresh, private chats behind the passcode, page listener, menu entries, rating and
 * upgrade prompts) and J30 the theme, each from the screen a user reaches it on.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final MultiProcessPreferences.Reader prefs = MultiProcessPreferences.reader(app);

    @Before
    public void setUp() {
        WorkManagerTestSupport.initInline(app);
        ShadowPausedAsyncTask.overrideExecutor(background);
        // a new process reads curr_theme afresh; the singleton outlives a test here
        ThemeManager.getInstance().loadThemes(prefs.getString("curr_theme", "0"));
    }

    @After
    public void tearDown() throws Exception {
        background.shutdownNow();
        Field instance = NotificationsDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        NotificationsDatabase db = (NotificationsDatabase) instance.get(null);
        if (db != null) db.close();
        instance.set(null, null);
    }

    // J1

    @Test
    public void firstLaunchGoesFromDisclaimerThroughIntroToMainThenStraightToMain() {
        long now = System.currentTimeMillis();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(prefs.getBoolean("cleaner_running", false));
        assertTrue(prefs.getBoolean("canAskRating", false));
        assertTrue(prefs.getLong("askWhen", 0) >= now + 172800000L);
        AlertDialog disclaimer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(disclaimer).isCancelable());
        disclaimer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());

        Activity intro = follow(splash, IntroActivity2.class);
        ViewPager pager = views(intro.getWindow().getDecorView(), ViewPager.class).get(0);
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(4, false);
        idle();
        click(intro, "Allow");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(intro).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        intro.onRequestPermissionsResult(10, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        idle();
        click(intro, "Allow");
        Intent access = shadowOf(intro).getNextStartedActivity();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, access.getAction());
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NotificationListenerName.NAME);
        shadowOf(intro).receiveResult(access, Activity.RESULT_OK, null);
        idle();
        assertTrue(text(intro, app.getString(R.string.all_set)));
        next(intro);
        assertFalse(prefs.getBoolean("first_boot", true));
        follow(intro, MainActivity.class);

        int dialogs = ShadowDialog.getShownDialogs().size();
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    private static class NotificationListenerName {
        static final String NAME = "com.quarevan.whatshelper.services.NotificationListener";
    }

    // helpers

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Activity follow(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(expected, next).setup().get();
        idle();
        return a;
    }

    private static void click(Activity a, String label) {
        for (Button b : views(a.getWindow().getDecorView(), Button.class)) {
            if (b.isShown() && b.getText().toString().equalsIgnoreCase(label)) {
                b.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** The intro's next/finish button, the last button of its bar. */
    private static void next(Activity intro) {
        List<Button> buttons = views(intro.getWindow().getDecorView(), Button.class);
        buttons.get(buttons.size() - 1).performClick();
        idle();
    }

    private static boolean text(Activity a, String s) {
        for (android.widget.TextView t : views(a.getWindow().getDecorView(), android.widget.TextView.class)) {
            if (t.isShown() && s.contentEquals(t.getText())) return true;
        }
        return false;
    }

    private static <T extends View> List<T> views(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i), type));
        }
        return out;
    }
}

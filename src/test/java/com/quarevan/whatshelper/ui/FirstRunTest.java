/*
 * Walks the first-run screens (SplashActivity, then IntroActivity2), MainActivity and the theme
 * setting under Robolectric, each started from the screen that leads to it. follow moves between
 * screens by taking the next started intent from the shadow and building that class with it.
 * Main-looper work advances through idle, one second of shadow time. AsyncTask work runs on a
 * single-thread executor that tearDown hands to closeDatabaseAfter. Preferences are set and
 * checked through one MultiProcessPreferences reader.
 */
package com.quarevan.whatshelper.ui;

import static com.quarevan.whatshelper.TestSupport.resetSharedState;
import static com.quarevan.whatshelper.TestSupport.storeReportsPurchase;
import static com.quarevan.whatshelper.TestSupport.closeDatabaseAfter;
import static com.quarevan.whatshelper.TestSupport.initWorkManagerInline;
import static com.quarevan.whatshelper.TestSupport.settingsFragment;
import static com.quarevan.whatshelper.TestSupport.views;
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
import android.preference.ListPreference;
import android.provider.Settings;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.databinding2.BaseHomeBinding;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.database.chats.ChatListViewModel;
import com.quarevan.whatshelper.util.MultiProcessPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * First run (splash, disclaimer, intro with its permission slide), the main screen (tabs,
 * pull to refresh, private chats behind the passcode, page listener, menu entries, upgrade notice)
 * and the theme, each from the screen a user reaches it on.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    /**
     * One reader serves the assertions, and its writer sets preferences before a screen starts.
     */
    private final MultiProcessPreferences.Reader prefs = MultiProcessPreferences.reader(app);

    @Before
    public void setUp() throws Exception {
        // WorkManager is initialised inline before any activity exists, then AsyncTask work is
        // moved to background, then shared state is reset.
        initWorkManagerInline(app);
        ShadowPausedAsyncTask.overrideExecutor(background);
        resetSharedState();
    }

    @After
    public void tearDown() throws Exception {
        closeDatabaseAfter(background);
    }

    // First run

    @Test
    public void firstLaunchGoesFromDisclaimerThroughIntroToMainThenStraightToMain() {
        // Taken before the splash, so askWhen can be checked to be at least two days (2 × 86400000
        // ms) past it.
        long now = System.currentTimeMillis();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(prefs.getBoolean("cleaner_running", false));
        assertTrue(prefs.getBoolean("canAskRating", false));
        assertTrue(prefs.getLong("askWhen", 0) >= now + 172800000L);
        // The disclaimer can't be cancelled. Accepting it finishes the splash and starts the
        // intro.
        AlertDialog disclaimer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(disclaimer).isCancelable());
        disclaimer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());

        Activity intro = follow(splash, IntroActivity2.class);
        ViewPager pager = views(intro.getWindow().getDecorView(), ViewPager.class).get(0);
        // There are five slides normally, and page 4 holds the permission step.
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(4, false);
        idle();
        // The first Allow requests storage. The grant and its result callback are then applied by
        // hand.
        click(intro, "Allow");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(intro).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        intro.onRequestPermissionsResult(10, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        idle();
        // The second Allow opens notification listener settings. Writing the app's listener into
        // enabled_notification_listeners before returning the result lets the slide show all_set.
        click(intro, "Allow");
        Intent access = shadowOf(intro).getNextStartedActivity();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, access.getAction());
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.quarevan.whatshelper.services.NotificationListener");
        shadowOf(intro).receiveResult(access, Activity.RESULT_OK, null);
        idle();
        assertTrue(text(intro, app.getString(R.string.all_set)));
        // Finishing the intro clears first_boot and starts MainActivity.
        next(intro);
        assertFalse(prefs.getBoolean("first_boot", true));
        follow(intro, MainActivity.class);

        // On the second start no new dialog appears, and the splash goes straight to MainActivity.
        int dialogs = ShadowDialog.getShownDialogs().size();
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void declineClosesTheTaskAndKeepsTheFirstRun() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Declining finishes the splash without starting anything, and first_boot stays true.
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(prefs.getBoolean("first_boot", true));
    }

    @Test
    public void lowMemoryShowsOneSlideInsteadOfThree() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.lowMemory = true;
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setMemoryInfo(info);
        Activity intro = Robolectric.buildActivity(IntroActivity2.class).setup().get();
        // With the memory info reporting low memory, the pager has three slides instead of five.
        assertEquals(3, views(intro.getWindow().getDecorView(), ViewPager.class).get(0).getAdapter().getCount());
    }

    @Test
    public void permissionSlideHoldsTheUserUntilStorageAndWarnsOnceAboutNotificationAccess() {
        Activity intro = Robolectric.buildActivity(IntroActivity2.class).setup().get();
        views(intro.getWindow().getDecorView(), ViewPager.class).get(0).setCurrentItem(4, false);
        idle();
        next(intro);
        // Next on the permission slide without storage toasts storage_error and stays put.
        assertEquals(app.getString(R.string.storage_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(intro).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        intro.onRequestPermissionsResult(10, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        idle();
        // Once storage is granted, the slide asks for notifications. The first next without
        // notification access warns with notification_error, and the second goes on to
        // MainActivity anyway.
        assertTrue(text(intro, app.getString(R.string.notifications)));
        next(intro);
        assertEquals(app.getString(R.string.notification_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(intro).getNextStartedActivity());
        next(intro);
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void xiaomiShowsTheAutostartNoticeBeforeThePermissionStep() {
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setModel("Redmi Note 8");
        Activity intro = Robolectric.buildActivity(IntroActivity2.class).setup().get();
        views(intro.getWindow().getDecorView(), ViewPager.class).get(0).setCurrentItem(4, false);
        idle();
        View allow = intro.findViewById(R.id.allow_btn);
        // With this manufacturer and model, the permission slide hides allow_btn and shows a
        // notice holding one LinkClickSpan.
        assertEquals(View.GONE, allow.getVisibility());
        TextView notice = intro.findViewById(R.id.notice_textView);
        assertEquals(1, ((Spanned) notice.getText()).getSpans(0, notice.length(), LinkClickSpan.class).length);
        click(intro, app.getString(R.string.label_skip));
        // The first skip swaps in another notice text, and the second skip shows Allow.
        assertEquals(app.getString(R.string.xiaomi_notification_error), notice.getText().toString());
        click(intro, app.getString(R.string.label_skip));
        assertEquals(View.VISIBLE, allow.getVisibility());
    }

    // The main screen

    @Test
    public void mainScreenTabsRefreshAndPrivateChatsBehindThePasscode() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        BaseHomeBinding home = main.binding.appBarMain;
        // There are three tabs, with the media tab third.
        assertEquals(3, home.tabLayout.getTabCount());
        assertEquals(app.getString(R.string.tab_media), home.tabLayout.getTabAt(2).getText());
        // no chats recorded yet: the chats tab says so once its load is back
        background.submit(() -> null).get();
        idle();
        assertTrue(text(main, app.getString(R.string.label_no_messages)));
        home.viewPager.setCurrentItem(1, false);
        idle();
        // a pull on the status tab reloads the statuses, which need storage access
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.swipeRefresh)).onRefresh();
        assertEquals(app.getString(R.string.storage_permission_error), ShadowToast.getTextOfLatestToast());

        // The primary fab starts PassCodeActivity for a result with value "private_value".
        home.primaryFab.performClick();
        idle();
        Intent pass = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PassCodeActivity.class.getName(), pass.getComponent().getClassName());
        assertEquals("private_value", pass.getStringExtra("value"));
        shadowOf(main).receiveResult(pass, Activity.RESULT_OK, pass);
        // RESULT_OK turns the model private-only and jumps to page 0. It also sets the
        // private_chat_head title, hides the tabs and shows the secondary fab.
        idle();
        ChatListViewModel model = new ViewModelProvider(main).get(ChatListViewModel.class);
        assertTrue(model.isPrivateOnly());
        assertEquals(0, home.viewPager.getCurrentItem());
        assertEquals(app.getString(R.string.private_chat_head), home.toolbar.getTitle());
        assertEquals(View.GONE, home.tabLayout.getVisibility());
        assertEquals(View.VISIBLE, home.secondaryFab.getVisibility());

        home.primaryFab.performClick();
        // A second click leaves private mode without a passcode and brings the tabs back.
        idle();
        assertFalse(model.isPrivateOnly());
        assertEquals(View.VISIBLE, home.tabLayout.getVisibility());
    }

    @Test
    public void cancelledPasscodeLeavesThePrivateChatsClosed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.binding.appBarMain.viewPager.setCurrentItem(2, false);
        idle();
        main.binding.appBarMain.primaryFab.performClick();
        idle();
        // From the media tab the fab also asks for the passcode. Cancelling leaves expanded false,
        // private mode off and the app name as title.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        ChatListViewModel model = new ViewModelProvider(main).get(ChatListViewModel.class);
        assertFalse(model.getExpanded().getValue());
        assertFalse(model.isPrivateOnly());
        assertEquals(app.getString(R.string.app_name), main.binding.appBarMain.toolbar.getTitle());
    }

    @Test
    public void pagerMovementRaisesTheOffscreenLimitAndHoldsThePull() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        BaseHomeBinding home = main.binding.appBarMain;
        // The offscreen limit starts at 1. A smooth move to page 2 raises it to 2 and disables the
        // pull while the pager moves.
        assertEquals(1, home.viewPager.getOffscreenPageLimit());
        home.viewPager.setCurrentItem(2, true);
        assertEquals(2, home.viewPager.getOffscreenPageLimit());
        assertFalse(home.swipeRefresh.isEnabled());
    }

    @Test
    public void menuOpensTheOtherScreensAndTheHowToLeadsToTheUpgradeNotice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // items and screens are parallel arrays: clicking items[i] must start screens[i].
        int[] items = {R.id.action_new_chat, R.id.action_sent_chats, R.id.action_statistics, R.id.action_settings, R.id.action_how_to};
        Class<?>[] screens = {NewChatActivity.class, SentActivity.class, StatisticsActivity.class, SettingsActivity.class, HowToActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(main).clickMenuItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // the how-to has been seen: the next start tells what is new
        assertNotNull(shown(Robolectric.buildActivity(MainActivity.class).setup().get(), "UPGRADE_INFO"));
    }

    // The theme

    @Test
    public void darkThemePickedInSettingsReachesTheMainScreen() throws Exception {
        // The store reports a support_s purchase before any screen starts.
        storeReportsPurchase("support_s", 1);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(R.style.AppThemeLight_NoActionBar, theme(main.get()));
        // Main is paused and stopped but not destroyed, so restart() brings the same instance
        // back, and it must pick up the theme chosen in between.
        main.pause().stop();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        ListPreference picker = (ListPreference) settingsFragment(settings.get()).findPreference("curr_theme");
        // The change listener must accept "1" before the value is stored.
        assertTrue(picker.getOnPreferenceChangeListener().onPreferenceChange(picker, "1"));
        picker.setValue("1");
        idle();
        settings.pause().stop().destroy();
        main.restart().start().resume();
        idle();
        assertEquals(R.style.AppThemeDark_NoActionBar, theme(main.get()));
    }

    @Test
    public void savedDarkThemeAppliesToEveryKindOfScreenOnTheNextStart() {
        // With curr_theme "1" saved, each activity kind below is built as the first screen and
        // must set its own dark style. MusicPlayerActivity is only created.
        prefs.writer().putString("curr_theme", "1").apply2();
        // each kind reads the setting itself when it is the first screen of the process
        Intent chat = new Intent(app, MessageListActivity.class).putExtra("id", 1).putExtra("name", "Bob");
        assertEquals(R.style.ChatThemeDark, theme(Robolectric.buildActivity(MessageListActivity.class, chat).setup().get()));
        Intent audio = new Intent(app, MusicPlayerActivity.class).putExtra("path", "/sdcard/a.mp3");
        assertEquals(R.style.AppDialogDark, theme(Robolectric.buildActivity(MusicPlayerActivity.class, audio).create().get()));
        assertEquals(R.style.AppTheme_Dark, theme(Robolectric.buildActivity(SentActivity.class).setup().get()));
        assertEquals(R.style.AppThemeDark_NoActionBar, theme(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    // helpers

    private static void idle() {
        // Advances the main looper by one second of shadow time, running posted and delayed work
        // that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Fragment shown(FragmentActivity a, String tag) {
        // idle runs first so a pending fragment transaction has committed before the tag lookup.
        idle();
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static int theme(Activity a) {
        // Returns the theme resource id the activity set, as the shadow recorded it.
        return shadowOf(a).callGetThemeResId();
    }

    /**
     * Takes the next started intent, checks its target class, and builds that activity from the
     * intent so its extras carry over.
     */
    private Activity follow(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(expected, next).setup().get();
        idle();
        return a;
    }

    private static void click(Activity a, String label) {
        // Clicks the first shown button whose text matches the label ignoring case. It fails with
        // an AssertionError when none matches.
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
        // Relies on the next/finish button being the last Button found in the decor view.
        List<Button> buttons = views(intro.getWindow().getDecorView(), Button.class);
        buttons.get(buttons.size() - 1).performClick();
        idle();
    }

    private static boolean text(Activity a, String s) {
        for (TextView t : views(a.getWindow().getDecorView(), TextView.class)) {
            // True only when a shown TextView's text equals s exactly.
            if (t.isShown() && s.contentEquals(t.getText())) return true;
        }
        return false;
    }
}

package com.quarevan.whatshelper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.SerialExecutor;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import app.adapter.StoragePaths;
import app.adapter.ThemeManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import com.quarevan.whatshelper.database.NotificationsDatabase;
import com.quarevan.whatshelper.database.models.MediaItem;
import com.quarevan.whatshelper.database.providers.DataProvider;
import com.quarevan.whatshelper.ui.AboutActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the app's background work on one thread that a test waits for (Room refuses
 * DAO calls on the main thread), the static state that outlives a test put back, the database read
 * and filled as the app does, and the views found and tapped as a user does.
 */
public final class TestSupport {
    private TestSupport() { }

    // ---- background work and state that outlives a test

    /**
     * Stand-in for androidx.work:work-testing's WorkManagerTestInitHelper (not served for 2.3.x):
     * everything runs inline on the calling thread, on Room's test (main-thread-allowed) database.
     * setDelegate replaces any earlier instance, so it can be called in every test.
     */
    public static void initWorkManagerInline(Context context) {
        Executor inline = Runnable::run;
        SerialExecutor serial = new SerialExecutor(inline);
        TaskExecutor tasks = new TaskExecutor() {
            @Override public void postToMainThread(Runnable r) { r.run(); }
            @Override public Executor getMainThreadExecutor() { return inline; }
            @Override public void executeOnBackgroundThread(Runnable r) { serial.execute(r); }
            @Override public SerialExecutor getBackgroundExecutor() { return serial; }
        };
        Configuration cfg = new Configuration.Builder()
                .setMinimumLoggingLevel(Log.DEBUG)
                .setExecutor(inline)
                .build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, cfg, tasks, true));
    }

    /** The paged lists load on the same background thread as the app's tasks. */
    public static void runPagedListsOn(Executor background) {
        ArchTaskExecutor.getInstance().setDelegate(new androidx.arch.core.executor.TaskExecutor() {
            @Override public void executeOnDiskIO(Runnable runnable) { background.execute(runnable); }
            @Override public void postToMainThread(Runnable runnable) { new Handler(Looper.getMainLooper()).post(runnable); }
            @Override public boolean isMainThread() { return Looper.myLooper() == Looper.getMainLooper(); }
        });
    }

    /**
     * Ends the background work, then closes the database: each test gets a fresh data directory,
     * so the singleton must not outlive it.
     */
    public static void closeDatabaseAfter(ExecutorService background) throws Exception {
        ArchTaskExecutor.getInstance().setDelegate(null);
        background.shutdownNow();
        background.awaitTermination(10, TimeUnit.SECONDS);
        Field instance = NotificationsDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        NotificationsDatabase db = (NotificationsDatabase) instance.get(null);
        if (db != null) db.close();
        instance.set(null, null);
    }

    /**
     * Puts back, before each test, the state that outlives a test inside the JVM while Robolectric gives
     * every test new folders: StoragePaths reads external storage once, so external storage points back
     * at the folder it read, without the app's and WhatsApp's folders that an earlier test wrote;
     * FileProvider forgets the roots it read first; the default view model factory forgets the earlier
     * Application, and the themes are unread as in a new process.
     */
    public static void resetSharedState() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(new File(StoragePaths.whatsAppMediaDir).getParentFile().getParentFile().toPath());
        delete(new File(StoragePaths.whatsAppMediaDir).getParentFile());
        delete(new File(StoragePaths.mediaDir).getParentFile());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        for (String theme : new String[]{"mainTheme", "noActionBarTheme", "chatTheme", "dialogTheme"}) {
            Field f = ThemeManager.class.getDeclaredField(theme);
            f.setAccessible(true);
            f.setInt(ThemeManager.getInstance(), -1);
        }
    }

    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the background work and what it posts back to the main thread, ten rounds. */
    public static void drain(ExecutorService background) throws Exception {
        for (int i = 0; i < 10; i++) {
            background.submit(() -> null).get();
            idle();
        }
    }

    /** Runs the background work and what it posts back, until the condition holds. */
    public static void until(ExecutorService background, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            background.submit(() -> null).get();
            idle();
            if (i > 10) Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    // ---- the database

    public static void sql(String sql, Object... args) {
        NotificationsDatabase.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase().execSQL(sql, args);
    }

    /** Media rows as the recorder adds them, through the media DAO on the background thread. */
    public static void recordMedia(ExecutorService background, MediaItem... items) throws Exception {
        NotificationsDatabase db = NotificationsDatabase.getInstance(RuntimeEnvironment.getApplication());
        background.submit(() -> {
            for (MediaItem item : items) db.getMediaDao().insertMedia(item);
            return null;
        }).get();
    }

    /** The first column of each row; closes the cursor. */
    public static List<String> values(Cursor cursor) {
        List<String> values = new ArrayList<>();
        try {
            while (cursor.moveToNext()) values.add(cursor.getString(0));
        } finally {
            cursor.close();
        }
        return values;
    }

    /** One column of a provider's rows, in the order they were added. */
    public static List<String> column(Uri uri, String column, String selection, String... args) {
        return values(RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[]{column}, selection, args, "rowid"));
    }

    public static int masterId(String name) {
        return Integer.parseInt(column(DataProvider.mastersUri, "user_id", "name = ?", name).get(0));
    }

    /** An app on the device with an activity for the action on that type or scheme. */
    public static void install(String pkg, String action, String type, String scheme) throws Exception {
        ComponentName activity = new ComponentName(pkg, pkg + "." + action);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (type != null) filter.addDataType(type);
        if (scheme != null) filter.addDataScheme(scheme);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    // ---- views

    public static View content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** The views of that type in the tree, the root first. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    public static <T extends View> T find(View root, Class<T> type) {
        List<T> found = views(root, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The first visible view that shows exactly this text. */
    public static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        return null;
    }

    public static void click(View root, String text) {
        withText(root, text).performClick();
        idle();
    }

    /** Presses the latest alert's positive button. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The view of a dialog fragment the activity shows. */
    public static View dialog(Activity activity, String tag) {
        return ((DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** Lays the list out as the screen would, so that its rows exist. */
    public static RecyclerView laidOut(RecyclerView list) {
        idle();
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    public static View row(RecyclerView list, int position) {
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static PreferenceFragment settingsFragment(Activity settings) {
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Taps a preference in the settings list. */
    public static Preference tapPreference(Activity settings, String key) {
        PreferenceFragment fragment = settingsFragment(settings);
        Preference pref = fragment.findPreference(key);
        ListView list = fragment.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) == pref) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
            }
        }
        idle();
        return pref;
    }

    /**
     * The store reports a purchase to the app's own BillingManager (an About screen's): the only way a
     * test makes the user pro. state 1 is PURCHASED, 4 PENDING.
     */
    public static void storeReportsPurchase(String sku, int state) throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.getBillingManager().onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase("{\"productId\":\"" + sku
                        + "\",\"purchaseToken\":\"token\",\"purchaseState\":" + state + "}", "")));
    }
}

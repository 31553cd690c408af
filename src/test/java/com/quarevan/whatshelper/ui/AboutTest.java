/*
 * Walks the About, donation, how-to, rating and feedback flows as a user would. Each screen is
 * built from the intent the previous screen started, and views are reached through data binding.
 * Preferences are read and written through MultiProcessPreferences, so the rating tests seed
 * canAskRating and askWhen before startMain() builds the main screen that decides whether to show
 * the prompt. The feedback tests host the dialog in HowToActivity and deliver a picked image
 * straight to the fragment's onActivityResult.
 */
package com.quarevan.whatshelper.ui;

import static com.quarevan.whatshelper.TestSupport.storeReportsPurchase;
import static com.quarevan.whatshelper.TestSupport.content;
import static com.quarevan.whatshelper.TestSupport.idle;
import static com.quarevan.whatshelper.TestSupport.install;
import static com.quarevan.whatshelper.TestSupport.settingsFragment;
import static com.quarevan.whatshelper.TestSupport.withText;
import static com.quarevan.whatshelper.TestSupport.resetSharedState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import app.databinding.FeedbackBinding;
import app.databinding.RatingBinding;
import app.databinding2.ActivityHowToBinding;
import app.feedback.FeedbackDialogFragment;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.util.MultiProcessPreferences;

import java.io.ByteArrayInputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * About, donations, how-to, the rating prompt and feedback. No store service exists
 * here, so the billing client answers unpaid; a purchase only arrives through the test's own call.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads the multi-process preferences the app writes; its writer() seeds keys before a screen
     * starts.
     */
    private final MultiProcessPreferences.Reader prefs = MultiProcessPreferences.reader(app);

    @Before
    public void setUp() throws Exception {
        resetSharedState();
    }

    // Settings open the about screen, whose support button opens the donation dialog; home goes back
    @Test
    public void aboutOpensDonationsAndHomeGoesBack() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Preference entry = settingsFragment(settings).findPreference("about_version");
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        // The about screen is built from the intent Settings started, so it receives the same
        // extras.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        withText(content(about), app.getString(R.string.label_support)).performClick();
        idle();
        // The dialog is found by its "purchase" tag and must be both attached and showing.
        DialogFragment dialog = (DialogFragment) about.getSupportFragmentManager().findFragmentByTag("purchase");
        assertTrue(dialog instanceof DonationDialogFragment && dialog.getDialog().isShowing());
        // The toolbar's home item finishes the about screen.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    // With no store the screens stay usable and the user unpaid; a purchase the store
    // reports makes the user pro and shows the theme picker
    @Test
    public void donationsStayUnpaidWithoutStoreUntilAPurchaseArrives() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Advances the main looper by one second so delayed posts from startup have run before the
        // support click.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        about.onSupportClicked(null);
        idle();
        View dialog = about.getSupportFragmentManager().findFragmentByTag("purchase").getView();
        Button medium = dialog.findViewById(R.id.buy2);
        // Without a store the medium donation click changes nothing: the label stays the same and
        // no user_pro key is written.
        medium.performClick();
        idle();
        assertEquals(app.getString(R.string.label_donate_m), medium.getText().toString());
        assertFalse(prefs.hasKey("user_pro"));
        assertNull(themePicker());

        // A purchased report for support_m sets user_pro and the per-product flag pro_m, shows a
        // thank-you toast, and makes the theme picker appear in Settings.
        storeReportsPurchase("support_m", 1);
        assertTrue(prefs.getBoolean("user_pro", false) && prefs.getBoolean("pro_m", false));
        assertEquals("Thanks for your support", ShadowToast.getTextOfLatestToast());
        assertTrue(themePicker() != null);
    }

    @Test
    public void pendingPurchaseUnlocksNothing() throws Exception {
        // hasKey also rules out a stored false, so this report must not write either flag at all.
        storeReportsPurchase("support_s", 4);
        assertFalse(prefs.hasKey("user_pro") || prefs.hasKey("pro_s"));
    }

    // Answers expand and collapse, the links open WhatsApp's data settings, the web page and
    // the feedback dialog, the video button its link
    @Test
    public void howToTogglesAnswersAndFollowsLinks() {
        MainActivity main = startMain();
        // The how-to menu item starts HowToActivity, which is then built from that intent.
        shadowOf(main).clickMenuItem(R.id.action_how_to);
        HowToActivity how = Robolectric.buildActivity(HowToActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ActivityHowToBinding binding = DataBindingUtil.getBinding(((ViewGroup) content(how)).getChildAt(0));
        // The first child of faqLayout is the question whose answer is faqAnswer3; one tap expands
        // it and a second collapses it.
        View question3 = binding.faqLayout.getChildAt(0);
        question3.performClick();
        // Applies the pending visibility change at once rather than on the next frame.
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, binding.faqAnswer3.getVisibility());
        question3.performClick();
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.faqAnswer3.getVisibility());

        ComponentName dataSettings = new ComponentName("com.whatsapp", "com.whatsapp.SettingsDataUsage");
        // Registers the messenger's data-usage settings screen so the answer's link resolves to it
        // and starts it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(dataSettings);
        link(binding.faqAnswer3);
        assertEquals(dataSettings, shadowOf(how).getNextStartedActivity().getComponent());
        // Answer 6 and the video button each open a web page, read back as the data of the next
        // started intent.
        link(binding.faqAnswer6);
        assertEquals("https://dontkillmyapp.com/", shadowOf(how).getNextStartedActivity().getDataString());
        withText(content(how), app.getString(R.string.faq_video)).performClick();
        assertEquals("https://youtu.be/bIwha8IX0CU", shadowOf(how).getNextStartedActivity().getDataString());
        // Answer 8's link opens the feedback dialog inside the how-to screen.
        link(binding.faqAnswer8);
        assertTrue(how.getSupportFragmentManager().findFragmentByTag("FEEDBACK") instanceof FeedbackDialogFragment);
    }

    // The rating prompt: due on the main screen, the stored rating restored, a low rating leads to feedback, and
    // once answered the prompt is not shown again
    @Test
    public void ratingPromptLeadsToFeedbackAndStopsOnceAnswered() {
        // canAskRating together with askWhen in the past makes the prompt due on the next main
        // screen.
        prefs.writer().putBoolean("canAskRating", true).putLong("askWhen", 1L).apply2();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putFloat("previous_rating", 4f).commit();
        MainActivity main = startMain();
        RatingBinding rating = ratingDialog(main);
        assertEquals(4f, rating.ratingBar.getRating(), 0f);
        // Calls the listener directly as a user change would (fromUser true); 2 stars is low
        // enough to switch the title to the negative text.
        rating.ratingBar.getOnRatingBarChangeListener().onRatingChanged(rating.ratingBar, 2f, true);
        rating.executePendingBindings();
        assertEquals(2f, PreferenceManager.getDefaultSharedPreferences(app).getFloat("previous_rating", 0), 0f);
        assertEquals(app.getString(R.string.negative_rate_dialog), rating.titleView.getText().toString());
        // After a low rating the first button leads to feedback and stops any further asking.
        rating.buttonFirst.performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("feedback") instanceof FeedbackDialogFragment);
        assertFalse(prefs.getBoolean("canAskRating", true));
        // A fresh main screen finds no rating fragment.
        assertNull(ratingDialog(startMain()));
    }

    @Test
    public void ratingPromptWaitsUntilDueLocksAfterTwoChangesAndStoreFallsBackToTheWebPage() {
        prefs.writer().putBoolean("canAskRating", true).putLong("askWhen", 1L).apply2();
        long now = System.currentTimeMillis();
        // "Later": due again 48 hours on
        ratingDialog(startMain()).buttonSecond.performClick();
        assertTrue(prefs.getBoolean("canAskRating", false));
        assertTrue(prefs.getLong("askWhen", 0) >= now + 172800000L);
        // Not yet due, so a new main screen shows no prompt; resetting askWhen to 1 makes it due
        // again.
        assertNull(ratingDialog(startMain()));
        prefs.writer().putLong("askWhen", 1L).apply2();
        MainActivity main = startMain();
        RatingBinding rating = ratingDialog(main);
        // the rating may change twice, then the bar is locked and further changes are not kept
        for (float stars : new float[]{1f, 5f, 2f}) {
            // Ratings 1 and 5 are taken; the third change, 2, is ignored, so the stored rating is
            // 5 and the bar turns into an indicator.
            rating.ratingBar.getOnRatingBarChangeListener().onRatingChanged(rating.ratingBar, stars, true);
        }
        assertTrue(rating.ratingBar.isIndicator());
        assertEquals(5f, PreferenceManager.getDefaultSharedPreferences(app).getFloat("previous_rating", 0), 0f);
        rating.executePendingBindings();
        // With no store app installed, the fourth button opens the store's web page for this
        // package, and asking ends.
        rating.buttonFourth.performClick();
        idle();
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(prefs.getBoolean("canAskRating", true));
    }

    // a user who has seen the help gets the upgrade info once, before any rating
    @Test
    public void upgradeInfoComesOnceBeforeTheRating() {
        // help_shown marks a returning user; with the rating also due, the upgrade info is shown
        // first and the rating waits.
        prefs.writer().putBoolean("help_shown", true).putBoolean("canAskRating", true).putLong("askWhen", 1L).apply2();
        MainActivity main = startMain();
        assertNull(ratingDialog(main));
        View info = main.getSupportFragmentManager().findFragmentByTag("UPGRADE_INFO").getView();
        // Dismissing it with OK lets the next main screen show the rating.
        withText(info, app.getString(R.string.ok)).performClick();
        assertTrue(ratingDialog(startMain()) != null);
    }

    // A short message shows the error with a live count; a picked image is attached and the
    // mail carries the app and device lines
    @Test
    public void feedbackNeedsThirtyCharsAndSendsMailWithAttachment() throws Exception {
        HowToActivity host = Robolectric.buildActivity(HowToActivity.class).setup().get();
        FeedbackBinding feedback = showFeedback(host);
        // "too short" has 9 characters, below the 30 required, so submit sets the error on the
        // input.
        feedback.messageInput.setText("too short");
        feedback.submitButton.performClick();
        assertEquals(app.getString(R.string.feedback_msg_error), feedback.messageInput.getError().toString());
        // One more character makes 10, and the counter shows 10/30 as the text changes.
        feedback.messageInput.append("!");
        feedback.executePendingBindings();
        assertEquals("10/30", feedback.errorView.getText().toString());

        // the picker hands back a document; its name comes from the provider
        Uri image = Uri.parse("content://com.quarevan.whatshelper.fileprovider/files/shot.png");
        // Registering a stream makes the image readable; the chip then shows the provider's
        // display name with a close icon.
        shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        pick(host, image);
        feedback.executePendingBindings();
        assertEquals("shot.png", feedback.chip.getText().toString());
        assertTrue(feedback.chip.isCloseIconVisible());

        // A mail app that handles SENDTO with mailto is installed so that submit can start a
        // chooser.
        install("mail.app", Intent.ACTION_SENDTO, null, "mailto");
        // This text has 40 characters, enough to pass the 30-character check.
        feedback.messageInput.setText("The deleted photo never came back to me.");
        feedback.submitButton.performClick();
        Intent chooser = shadowOf(host).getNextStartedActivity();
        // The chooser wraps the mail intent; its body names the package with version 1.0 and the
        // device.
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:feedback@mail.example", sent.getDataString());
        String body = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains("App: " + app.getPackageName() + "(1.0)") && body.contains("Device: "));
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out as a copy named attachment.jpg rather than as the picked URI.
        assertTrue(stream.getPath().endsWith("attachment.jpg"));
        // the mail app is granted read access to the copy through the file provider
        assertEquals("content", stream.getScheme());
        // The read-grant flag applies to the URIs in the clip data, so the stream must also appear
        // there.
        assertTrue((chooser.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(stream, chooser.getClipData().getItemAt(0).getUri());
    }

    @Test
    public void feedbackWithoutMailAppOrReadableImageTellsTheUser() {
        HowToActivity host = Robolectric.buildActivity(HowToActivity.class).setup().get();
        FeedbackBinding feedback = showFeedback(host);
        // No stream is registered for this URI, so the image can't be read and the chip shows no
        // close icon.
        pick(host, Uri.parse("content://com.quarevan.whatshelper.fileprovider/files/gone.png"));
        feedback.executePendingBindings();
        assertFalse(feedback.chip.isCloseIconVisible());
        feedback.messageInput.setText("The deleted photo never came back to me.");
        // No mail app is installed, so submit shows the email-client toast and starts nothing.
        feedback.submitButton.performClick();
        assertEquals(app.getString(R.string.email_client_error_label), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    private static FeedbackBinding showFeedback(HowToActivity host) {
        host.showFeedbackDialog(); // the how-to's "contact us" link
        idle();
        // The binding is fetched from the root view of the fragment tagged FEEDBACK.
        return DataBindingUtil.getBinding(host.getSupportFragmentManager().findFragmentByTag("FEEDBACK").getView());
    }

    private static void pick(HowToActivity host, Uri uri) {
        // Delivers the picker result straight to the fragment with request code 1001 and
        // RESULT_OK, as the framework would after a document is chosen.
        host.getSupportFragmentManager().findFragmentByTag("FEEDBACK").onActivityResult(1001, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private MainActivity startMain() {
        // Android creates the manifest's providers at process start; Robolectric on first use
        for (String authority : new String[]{"com.quarevan.whatshelper.UI_AUTHORITY", "com.quarevan.whatshelper.PREFERENCE_AUTHORITY"}) {
            app.getContentResolver().acquireContentProviderClient(authority);
        }
        // visible() attaches the window, and idle() lets the dialogs the screen posts be added
        // before callers look them up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        return main;
    }

    private static RatingBinding ratingDialog(MainActivity main) {
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("rating");
        // Returns null when no rating fragment was added, which the tests use to check that the
        // prompt stayed away.
        return dialog == null ? null : DataBindingUtil.getBinding(dialog.getView());
    }

    private static Preference themePicker() {
        // Builds a fresh Settings screen each time; curr_theme is present only for a pro user, as
        // the donation test checks before and after the purchase.
        return settingsFragment(Robolectric.buildActivity(SettingsActivity.class).setup().get()).findPreference("curr_theme");
    }

    private static void link(TextView view) {
        Spanned text = (Spanned) view.getText();
        // Clicks the first clickable span in the text, as a tap on the link would, then runs
        // whatever the click posted.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
        idle();
    }
}

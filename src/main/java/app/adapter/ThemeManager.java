/*
 * Process-wide singleton that caches style ids chosen by the "curr_theme" preference, where "1"
 * means dark and anything else means light. -1 marks a style not yet chosen; each apply method
 * reads the preference only while its style is still -1. After that, a changed preference takes
 * effect only once loadThemes is called with the new value. themeChanged is a one-shot flag set by
 * setThemeChanged and cleared by consumeThemeChanged.
 */
package app.adapter;

import android.app.Activity;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.util.MultiProcessPreferences;

public class ThemeManager {
    private static final ThemeManager instance = new ThemeManager();
    private int mainTheme = -1;
    private int noActionBarTheme = -1;
    private int chatTheme = -1;
    private int dialogTheme = -1;
    private boolean themeChanged = false;

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return instance;
    }

    /**
     * Fills only chatTheme, leaving mainTheme, noActionBarTheme and dialogTheme at -1 for their
     * own first call.
     */
    public void applyChatTheme(Activity activity) {
        if (chatTheme == -1) {
            String curr_theme = MultiProcessPreferences.reader(activity.getApplicationContext()).getString("curr_theme", "0");

            if ("1".equals(curr_theme)) {
                chatTheme = R.style.ChatThemeDark;
            } else {
                chatTheme = R.style.ChatThemeLight;
            }
        }

        activity.setTheme(chatTheme);
    }

    public void applyTheme(Activity activity, boolean noActionBar) {
        // Only the style being applied is checked, but either branch fills all four styles through
        // loadThemes.
        if (noActionBar && noActionBarTheme == -1) {
            String curr_theme = MultiProcessPreferences.reader(activity.getApplicationContext()).getString("curr_theme", "0");
            loadThemes(curr_theme);
        } else if (!noActionBar && mainTheme == -1) {
            String curr_theme = MultiProcessPreferences.reader(activity.getApplicationContext()).getString("curr_theme", "0");
            loadThemes(curr_theme);
        }

        activity.setTheme(noActionBar ? noActionBarTheme : mainTheme);
    }

    /**
     * Overwrites all four cached styles at once, so calling it with a new value switches every
     * later apply call, whatever was cached before.
     */
    public void loadThemes(String curr_theme) {
        if ("1".equals(curr_theme)) {
            mainTheme = R.style.AppTheme_Dark;
            noActionBarTheme = R.style.AppThemeDark_NoActionBar;
            chatTheme = R.style.ChatThemeDark;
            dialogTheme = R.style.AppDialogDark;
        } else {
            mainTheme = R.style.AppTheme_Light;
            noActionBarTheme = R.style.AppThemeLight_NoActionBar;
            chatTheme = R.style.ChatThemeLight;
            dialogTheme = R.style.AppDialogLight;
        }
    }

    public void setThemeChanged(boolean themeChanged) {
        this.themeChanged = themeChanged;
    }

    /**
     * Fills only dialogTheme on first use, in the same way as applyChatTheme.
     */
    public void applyDialogTheme(Activity activity) {
        if (dialogTheme == -1) {
            String curr_theme = MultiProcessPreferences.reader(activity.getApplicationContext()).getString("curr_theme", "0");
            if ("1".equals(curr_theme)) {
                dialogTheme = R.style.AppDialogDark;
            } else {
                dialogTheme = R.style.AppDialogLight;
            }
        }

        activity.setTheme(dialogTheme);
    }

    /**
     * Returns true once after setThemeChanged(true) and false afterwards, until the flag is set
     * again.
     */
    public boolean consumeThemeChanged() {
        if (themeChanged) {
            themeChanged = false;
            return true;
        }

        return false;
    }
}

/*
 * Checks under Robolectric that values written through
 * MultiProcessPreferences.reader(context).writer() and committed with apply2() come back from the
 * same reader with their types intact, and also show up in the app's default SharedPreferences.
 * The second test checks the fallback rules: a key holding false still counts as present, while a
 * key removed with putNull or never written gives the caller's default.
 */
package com.quarevan.whatshelper.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiProcessPreferencesTest {
    /**
     * JUnit makes a new instance for each test, so each test takes the application Robolectric set
     * up for it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesWrittenThroughTheProviderAreReadBack() {
        MultiProcessPreferences.Reader reader = MultiProcessPreferences.reader(context);
        // The asserts read right after apply2() returns, so they rely on all three chained puts
        // being stored by then.
        reader.writer().putString("pass", "1234").putBoolean("locked", true).putLong("last_id", 42L).apply2();

        assertEquals("1234", reader.getString("pass", null));
        assertTrue(reader.getBoolean("locked", false));
        assertEquals(42L, reader.getLong("last_id", 0L));
        // the screens read the same default preferences directly
        assertEquals("1234", PreferenceManager.getDefaultSharedPreferences(context).getString("pass", null));
    }

    @Test
    public void missingOrRemovedKeysFallBackToDefaults() {
        MultiProcessPreferences.Reader reader = MultiProcessPreferences.reader(context);
        reader.writer().putString("pass", "1234").putBoolean("locked", false).apply2();
        // The key holds false, so this shows that hasKey reports whether the key is present, apart
        // from its stored value.
        assertTrue(reader.hasKey("locked"));
        assertFalse(reader.getBoolean("locked", true));

        // putNull has to delete the key rather than store a null: below, hasKey must turn false
        // and the getter must return the default it is given.
        reader.writer().putNull("pass").apply2();

        assertFalse(reader.hasKey("pass"));
        assertEquals("none", reader.getString("pass", "none"));
        assertEquals(7L, reader.getLong("unknown", 7L));
    }
}

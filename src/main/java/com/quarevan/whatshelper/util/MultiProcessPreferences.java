package com.quarevan.whatshelper.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.Iterator;
import java.util.Map;

public class MultiProcessPreferences extends ContentProvider {

    /**
     * Filled by initUris and shared within a process by the provider and the Reader/Writer
     * helpers.
     */
    private static UriMatcher uriMatcher;
    public static String AUTHORITY;
    public static Uri CONTENT_URI;

    /**
     * Values build up until apply2(). They are never cleared, so a second apply2() on the same
     * Writer sends the earlier values again.
     */
    public static class Writer {
        final Context context;
        private final ContentValues values = new ContentValues();

        private Writer(Context context) {
            this.context = context;
        }

        /**
         * A null value makes insert remove the key rather than store null.
         */
        public Writer putNull(String key) {
            values.putNull(key);
            return this;
        }

        public Writer putLong(String key, long value) {
            values.put(key, value);
            return this;
        }

        public Writer putString(String key, String value) {
            values.put(key, value);
            return this;
        }

        public Writer putBoolean(String key, boolean value) {
            values.put(key, value);
            return this;
        }

        public void apply2() {
            // The literal "key" and "type" segments only satisfy the two-segment URI pattern;
            // insert takes every key from the ContentValues.
            context.getContentResolver().insert(buildUri("key", "type"), values);
        }

    }

    public static class Reader {
        private final Context context;

        private Reader(Context context) {
            this.context = context;
        }

        public long getLong(String key, long defVal) {
            return readLong(context.getContentResolver()
                    .query(buildUri(key, "long"), null, null, null, null), defVal);
        }

        public Writer writer() {
            return new Writer(context);
        }

        public String getString(String key, String defVal) {
            return readString(context.getContentResolver()
                    .query(buildUri(key, "string"), null, null,
                            null, null), defVal);
        }

        /**
         * query returns an empty cursor for an absent key, so a missing key falls back to false
         * and a present key reads the 1 written for "check".
         */
        public boolean hasKey(String key) {
            return readBoolean(context.getContentResolver()
                    .query(buildUri(key, "check"), null, null, null, null), false);
        }

        public boolean getBoolean(String key, boolean defValue) {
            return readBoolean(context.getContentResolver()
                    .query(buildUri(key, "boolean"), null, null, null, null), defValue);
        }
    }

    /**
     * Get multi process shared preferences reader
     */
    public static Reader reader(Context context) {
        return new Reader(context);
    }

    private static void initUris() {
        AUTHORITY = "com.quarevan.whatshelper.PREFERENCE_AUTHORITY";
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, "*/*", 0x10000);
        CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    }

    /**
     * The cursor has one column, so index 0 holds the value; an empty cursor for an absent key
     * leaves the default. The cursor is closed before returning.
     */
    private static long readLong(Cursor cursor, long defVal) {
        if (cursor == null) {
            return defVal;
        }
        if (cursor.moveToFirst()) {
            defVal = cursor.getLong(0);
        }
        cursor.close();
        return defVal;
    }

    private static Uri buildUri(String key, String type) {
        if (CONTENT_URI == null) {
            initUris();
        }
        return CONTENT_URI.buildUpon().appendPath(key).appendPath(type).build();
    }

    private static String readString(Cursor cursor, String defVal) {
        if (cursor == null) {
            return defVal;
        }
        if (cursor.moveToFirst()) {
            defVal = cursor.getString(0);
        }
        cursor.close();
        return defVal;
    }

    private static boolean readBoolean(Cursor cursor, boolean defVal) {
        if (cursor == null) {
            return defVal;
        }
        if (cursor.moveToFirst()) {
            defVal = cursor.getInt(0) > 0;
        }
        cursor.close();
        return defVal;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Clears every preference, not just the key named in the URI, and reports 0 rows either
        // way.
        if (uriMatcher.match(uri) == 0x10000) {
            if (getContext() != null) {
                PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext())
                        .edit().clear().apply();
            }
            return 0;
        }
        throw new IllegalArgumentException("Unsupported uri " + uri);

    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.item/vnd." + AUTHORITY + ".item";
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uriMatcher.match(uri) == 0x10000) {
            SharedPreferences.Editor editor = PreferenceManager
                    .getDefaultSharedPreferences( getContext().getApplicationContext()).edit();
            // An unsupported value type throws before editor.apply(), so nothing from the batch is
            // saved, not even entries already put on the editor.
            Iterator<Map.Entry<String, Object>> iterator = values.valueSet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                Object value = entry.getValue();
                String key= entry.getKey();

                if (value == null) {
                    editor.remove(key);
                } else if(value instanceof String) {
                    editor.putString(key, (String) value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Float) {
                    editor.putFloat(key, (Float) value);
                } else {
                    throw new IllegalArgumentException("Unsupported type "+ uri);
                }
            }
            editor.apply();
            return null;
        }
        throw new IllegalArgumentException("Unsupported uri " + uri);

    }

    @Override
    public boolean onCreate() {
        // Runs in the provider's process; client processes initialise through buildUri instead.
        if (uriMatcher == null) initUris();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uriMatcher.match(uri) == 0x10000) {
            String key = uri.getPathSegments().get(0);
            String type = uri.getPathSegments().get(1);
            // The column is named after the key, but callers read it by index 0.
            MatrixCursor cursor = new MatrixCursor(new String[]{key});
            SharedPreferences sharedPreferences = PreferenceManager
                    .getDefaultSharedPreferences( getContext()
                    .getApplicationContext());
            // An absent key gives an empty cursor, which the read helpers turn into the caller's
            // default.
            if (!sharedPreferences.contains(key)) {
                return cursor;
            }
            MatrixCursor.RowBuilder rowBuilder = cursor.newRow();
            if ("string".equals(type)) {
                // SharedPreferences throws ClassCastException when the stored type differs from
                // the requested one, for example a long read of a key written as a string.
                rowBuilder.add(sharedPreferences.getString(key, null));
            } else if ("boolean".equals(type)) {
                // Booleans travel as 1 or 0, and readBoolean turns them back with > 0.
                rowBuilder.add(sharedPreferences.getBoolean(key, false) ? 1 : 0);
            } else if ("long".equals(type)) {
                rowBuilder.add(sharedPreferences.getLong(key, 0));
            } else if ("integer".equals(type)) {
                rowBuilder.add(sharedPreferences.getInt(key, 0));
            } else if ("float".equals(type)) {
                rowBuilder.add(sharedPreferences.getFloat(key, 0f));
            } else if ("check".equals(type)) {
                rowBuilder.add(sharedPreferences.contains(key) ? 1 : 0);
            } else {
                throw new IllegalArgumentException("Unsupported type " + uri);
            }
            return cursor;
        }
        throw new IllegalArgumentException("Unsupported uri " + uri);

    }
}

/*
 * Exposes the tables of NotificationsDatabase through content URIs under a single authority. A
 * UriMatcher turns each path into a code, and query, update and delete switch on that code to pick
 * a table name for shared helper methods. The helpers wrap writes in transactions and retry or
 * give up on SQLite lock exceptions, so callers get 0, -1 or a null cursor instead of an
 * exception. The database is fetched through NotificationsDatabase.getInstance on every call
 * rather than held in a field.
 */
package com.quarevan.whatshelper.database.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteTableLockedException;
import android.net.Uri;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import com.quarevan.whatshelper.database.NotificationsDatabase;

public class DataProvider extends ContentProvider{
    /**
     * Every public URI and every matcher entry is built from this string, so changing it changes
     * all of them together.
     */
    private static final String UI_AUTHORITY = "com.quarevan.whatshelper.UI_AUTHORITY";

    public static final Uri mastersUri = Uri.parse("content://" + UI_AUTHORITY + "/masters");
    public static final Uri chatsUri = Uri.parse("content://" + UI_AUTHORITY + "/chats");
    public static final Uri mediasUri = Uri.parse("content://" + UI_AUTHORITY + "/medias");
    public static final Uri statsUri = Uri.parse("content://" + UI_AUTHORITY + "/stats");
    /**
     * No matcher entry exists for this path, so it matches NO_MATCH; query sends it to its default
     * branch, and update and delete return 0 for it.
     */
    public static final Uri sqliteSequenceUri = Uri.parse("content://" + UI_AUTHORITY + "/sqlite_sequence");
    public static final Uri SENT_CHATS_URI = Uri.parse("content://" + UI_AUTHORITY + "/sent_chats");
    private static final int MASTERS = 1;
    private static final int CHATS = 2;
    private static final int MEDIAS = 3;
    private static final int STATS = 4;
    private static final int SENT_CHATS = 5;

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        uriMatcher.addURI(UI_AUTHORITY, "masters", MASTERS);
        uriMatcher.addURI(UI_AUTHORITY, "chats", CHATS);
        uriMatcher.addURI(UI_AUTHORITY, "medias", MEDIAS);
        uriMatcher.addURI(UI_AUTHORITY, "stats", STATS);
        uriMatcher.addURI(UI_AUTHORITY, "sent_chats", SENT_CHATS);
    }

    /**
     * Hands the whole reset to the master DAO and returns the row count it reports.
     */
    private int resetMasters() {
        return NotificationsDatabase.getInstance(getContext()).getMasterDao().updateLastMessages();
    }

    /**
     * Makes at most two attempts, each in its own transaction; a table lock leaves the transaction
     * unmarked, so endTransaction rolls it back and the loop retries. CONFLICT_IGNORE skips rows
     * whose new values would break a constraint instead of failing the whole statement. If both
     * attempts hit a table lock the result stays 0, and a database lock from any step is caught by
     * the outer catch, also giving 0.
     */
    private int updateTable(ContentValues contentValues, String s, String[] strings, String tableName) {
        int updateCount = 0;
        try {
            SupportSQLiteDatabase db = NotificationsDatabase.getInstance(getContext()).getOpenHelper().getWritableDatabase();

            for (int attempt = 0; attempt < 2; ++attempt)
                try {
                    db.beginTransaction();
                    updateCount = db.update(tableName, SQLiteDatabase.CONFLICT_IGNORE, contentValues, s, strings);
                    db.setTransactionSuccessful();
                    break;
                } catch (SQLiteTableLockedException e) {
                    // Ignore, retry
                } finally {
                    db.endTransaction();
                }
            return updateCount;
        } catch (SQLiteDatabaseLockedException e) { return 0; }
    }

    private int deleteRows(String s, String[] strings, String tableName) {
        // Starts at -1 so a caller can tell that no delete ran (table or database locked) from a
        // delete that matched 0 rows; unlike updateTable there is only one attempt.
        int deleteCount = -1;
        try {
            SupportSQLiteDatabase db = NotificationsDatabase.getInstance(getContext()).getOpenHelper().getWritableDatabase();
            try {
                db.beginTransaction();
                deleteCount = db.delete(tableName, s, strings);
                db.setTransactionSuccessful();
            } catch (SQLiteTableLockedException e) {
                // Ignore
            } finally {
                db.endTransaction();
            }
        } catch (SQLiteDatabaseLockedException e) { return -1; }
        return deleteCount;
    }

    /**
     * Needs at least two selection arguments and passes the first two to the sent-chat DAO; fewer
     * would throw ArrayIndexOutOfBoundsException.
     */
    private Cursor queryWithArgs(String[] strings) {
        return NotificationsDatabase.getInstance(getContext()).getSentChatDao().query(strings[0], strings[1]);
    }


    /**
     * Tries twice, sleeping 5 ms after a lock so a concurrent writer can finish; the database
     * handle from the first attempt is reused on the second. When both attempts fail the method
     * returns null. An interrupt during the sleep is only printed, and the loop carries on.
     */
    private Cursor queryTable(String[] strings, String s, String[] strings1, String s1, String tableName) {
        Cursor queryResult = null;
        SupportSQLiteDatabase db = null;

        for (int attempt = 0; attempt < 2; ++attempt) {
            try {
                if (db == null) {
                    db = NotificationsDatabase.getInstance(getContext()).getOpenHelper().getReadableDatabase();
                }
                SupportSQLiteQueryBuilder queryBuilder = SupportSQLiteQueryBuilder.builder(tableName);
                queryBuilder.columns(strings);
                queryBuilder.selection(s, strings1);
                queryBuilder.orderBy(s1);
                queryResult = db.query(queryBuilder.create());
                break;
            } catch (SQLiteDatabaseLockedException | SQLiteTableLockedException e) {
                // Wait some time so that other db operations can get the lock
                try {
                    Thread.sleep(5);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            }
        }

        return queryResult;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        switch (uriMatcher.match(uri)){
            case MASTERS:
                return deleteRows(s, strings, "masters");
            case CHATS:
                return deleteRows(s, strings, "chats");
            case MEDIAS:
                return deleteRows(s, strings, "medias");
            case STATS:
                return deleteRows(s, strings, "stats");
            case SENT_CHATS:
                return deleteRows(s, strings, "sent_chats");
        }
        // Unmatched URIs, including the sqlite_sequence one, fall through here and report 0
        // deleted rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Returns the same directory MIME type whatever the URI.
        return "vnd.android.cursor.dir/vnd." + UI_AUTHORITY + ".dir";
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // Returns null for every URI without writing anything, so rows cannot be added through
        // this provider.
        return null;
    }

    @Override
    public boolean onCreate() {
        // Returning true without opening anything leaves database access to the first query,
        // update or delete call.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        Cursor cursor;

        switch (uriMatcher.match(uri)){
            case MASTERS:
                cursor = queryTable(strings, s, strings1, s1, "masters");
                break;
            case CHATS:
                cursor = queryTable(strings, s, strings1, s1, "chats");
                break;
            case MEDIAS:
                cursor = queryTable(strings, s, strings1, s1, "medias");
                break;
            case STATS:
                cursor = queryTable(strings, s, strings1, s1, "stats");
                break;
            case SENT_CHATS:
                // A null projection selects the DAO query, which reads its two parameters from the
                // selection arguments; with a projection the generic table query is used instead.
                if (strings != null)
                    cursor = queryTable(strings, s, strings1, s1, "sent_chats");
                else
                    cursor = queryWithArgs(strings1);
                break;
            default:
                // Any other URI reads the sqlite_sequence table
                cursor = queryTable(strings, s, strings1, s1, "sqlite_sequence");
                break;
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        String tableName;

        switch (uriMatcher.match(uri)){
            case MASTERS:
                // Reset masters
                if (contentValues.containsKey("resetMasters") && s == null && strings == null)
                    return resetMasters();

                tableName = "masters";
                break;
            case CHATS:
                tableName = "chats";
                break;
            case MEDIAS:
                tableName = "medias";
                break;
            case STATS:
                tableName = "stats";
                break;
            // sent_chats and unmatched URIs cannot be updated here, so 0 rows are reported.
            default:
                return 0;
        }

        return updateTable(contentValues, s, strings, tableName);
    }
}

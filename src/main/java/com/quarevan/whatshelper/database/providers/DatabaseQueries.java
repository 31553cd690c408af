/*
 * Wraps reads and writes against DataProvider's URIs through the ContentResolver and turns cursor
 * rows into model objects or plain arrays. Selections are built by string concatenation or bound
 * arguments depending on the method. Every cursor is closed in a finally block, and a null cursor
 * gives null, an empty result or unchanged defaults instead of an exception.
 */
package com.quarevan.whatshelper.database.providers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.adapter.items.ChatListItem;
import com.quarevan.whatshelper.database.models.MediaItem;
import app.adapter.items.SectionedMediaItem;

import java.util.ArrayList;
import java.util.List;

public class DatabaseQueries {

    /**
     * Sets a single column on the masters row for one user and returns the provider's count, which
     * is 0 when the table was locked.
     */
    public int updateUserField(Context context, String fieldName, int fieldValue, int masterId) {
        ContentValues map = new ContentValues();
        map.put(fieldName, fieldValue);
        return context.getContentResolver().update(DataProvider.mastersUri, map, "user_id = " + masterId, null);
    }

    /**
     * Returns non-deleted media with id above lastId and received before timestamp, in ascending
     * id order; for example lastId "10" starts at id 11. The result is null when the cursor is
     * null and an empty list when no rows match.
     */
    public ArrayList<MediaItem> getMediaLocations(Context context, String lastId, String timestamp) {
        ArrayList<MediaItem> mediaLocations = null;
        Cursor cursor = context.getContentResolver().query(DataProvider.mediasUri, new String[]{"id", "location"}, "id > ? AND received < ? AND deleted is NULL", new String[] {lastId, timestamp}, "id ASC");

        if (cursor != null) {
            try {
                final int idIndex = cursor.getColumnIndexOrThrow("id");
                final int locationIndex = cursor.getColumnIndexOrThrow("location");

                mediaLocations = new ArrayList<>(cursor.getCount());

                while (cursor.moveToNext()) {
                    final long id = cursor.getLong(idIndex);
                    final String location = cursor.getString(locationIndex);
                    mediaLocations.add(new MediaItem(id, location));
                }
            } finally {
                cursor.close();
            }
        }

        return mediaLocations;
    }

    public List<SectionedMediaItem> getLatestMediaPerType(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        // Capacity 7 matches the seven file types queried below.
        List<SectionedMediaItem> latestMediaItems = new ArrayList<>(7);
        for (int type = 1; type <= 7; ++type) {
            // The sort string carries the LIMIT into the ORDER BY clause, so each query returns at
            // most the two newest rows of that type.
            Cursor cursor = contentResolver.query(DataProvider.mediasUri, new String[]{"location"}, "file_type = " + type, null, "id DESC LIMIT 2");

            if (cursor != null) {
                try {
                    // Sections are zero-based, so file type 1 becomes section 0 and type 7 becomes
                    // section 6.
                    SectionedMediaItem mediaItem = new SectionedMediaItem(type - 1);
                    if (cursor.moveToNext())
                        mediaItem.setFirstLocation(cursor.getString(0));
                    if (cursor.moveToNext())
                        mediaItem.setSecondLocation(cursor.getString(0));
                    // Types with no media are skipped, so the list may hold fewer than seven
                    // entries and a list position need not equal its type.
                    if (mediaItem.getFirstLocation() != null)
                        latestMediaItems.add(mediaItem);
                } finally {
                    cursor.close();
                }
            }
        }

        return latestMediaItems;
    }

    /**
     * @return Media URIs associated with the messages under this chat along with the number of updated master rows
     */
    public List<String> deleteChatMedia(Context context, int chatId) {
        // Delete messages
        ContentResolver contentResolver = context.getContentResolver();
        // File locations are read before the chat rows are deleted below, because the rows that
        // hold them are about to be removed.
        List<String> linksList = null;
        Cursor mediaLinks = contentResolver.query(DataProvider.chatsUri, new String[]{"file_location"}, "chat_id = " + chatId + " AND file_location IS NOT NULL", null, null);
        if (mediaLinks != null) {
            try {
                linksList = new ArrayList<>(mediaLinks.getCount());
                while (mediaLinks.moveToNext())
                    linksList.add(mediaLinks.getString(0));
            } finally {
                mediaLinks.close();
            }
        }
        // Clearing last_msg drops this chat from getChats, which only lists masters whose last_msg
        // is not null; blocked is reset to 0 at the same time.
        ContentValues cv = new ContentValues(4);
        cv.putNull("last_msg");
        cv.putNull("last_received");
        cv.putNull("test_msg");
        cv.put("blocked", 0);
        int deleted = contentResolver.update(DataProvider.mastersUri, cv, "user_id = " + chatId, null);

        // The delete's own result is ignored; only the master update count is reported.
        contentResolver.delete(DataProvider.chatsUri, "chat_id = " + chatId, null);
        if (linksList == null)
            linksList = new ArrayList<>(1);
        // The update count is appended as the final element, so callers must treat the last entry
        // as a number; for example two media and one updated row give [a, b, "1"].
        linksList.add((deleted + ""));
        return linksList;
    }

    public List<ChatListItem> getChats(Context context, String preDisplayCondition) {
        List<ChatListItem> contacts;

        // preDisplayCondition is placed directly in front of " AND last_msg IS NOT NULL", so it
        // must be a non-empty SQL expression; rows come back newest last_received first.
        Cursor cursor2 = context.getContentResolver().query(DataProvider.mastersUri, new String[]{"user_id", "phone_num", "name", "last_msg", "last_received", "blocked", "single"}, preDisplayCondition + " AND last_msg IS NOT NULL", null, "last_received DESC");
        // A missing cursor gives null, which the caller ignores.
        if (cursor2 == null)
            return null;
        try {

            final int id_idx = cursor2.getColumnIndexOrThrow("user_id");
            final int phone_num_idx = cursor2.getColumnIndexOrThrow("phone_num");
            final int name_idx = cursor2.getColumnIndexOrThrow("name");
            final int last_msg_idx = cursor2.getColumnIndexOrThrow("last_msg");
            final int last_received_idx = cursor2.getColumnIndexOrThrow("last_received");
            final int blocked_idx = cursor2.getColumnIndexOrThrow("blocked");
            final int single_idx = cursor2.getColumnIndexOrThrow("single");

            contacts = new ArrayList<>(cursor2.getCount());

            while (cursor2.moveToNext()) {
                final int contactId = cursor2.getInt(id_idx);
                final String phoneNum = cursor2.getString(phone_num_idx);
                final String userName = cursor2.getString(name_idx);
                final String last_msg = cursor2.getString(last_msg_idx);
                final long lastReceived = cursor2.getLong(last_received_idx);
                final int blocked = cursor2.getInt(blocked_idx);
                final int single = cursor2.getInt(single_idx);

                contacts.add(new ChatListItem(contactId, phoneNum, userName, last_msg, lastReceived, blocked, single));
            }
        } finally {
            cursor2.close();
        }
        return contacts;
    }

    public String[] getMediaLocationsBefore(Context context, long id) {
        // AND binds tighter than OR, so this selects rows with id at or below the given id that
        // have a deleted mark, plus every row above it; with id 5, a deleted row 3 and row 8 are
        // included, while an undeleted row 3 is not.
        Cursor cursor = context.getContentResolver().query(DataProvider.mediasUri, new String[]{"location"}, "id <= " + id + " AND deleted IS NOT NULL OR id > " + id, null, null);
        if (cursor != null) {
            try {
                String ar[] = new String[cursor.getCount()];
                int x = 0;
                while (cursor.moveToNext()) {
                    ar[x] = cursor.getString(0);
                    ++x;
                }
                return ar;

            } finally {
                cursor.close();
            }
        }

        // A null cursor gives an empty array rather than null.
        return new String[0];
    }

    public Integer[] getSequenceCounters(Context context) {
        // Slots are: 0 for the chats sequence, 1 for stats item 1, 2 for the medias sequence, 3
        // for any other stats item; each stays 0 when no row fills it.
        Integer[] sequenceCounters = new Integer[]{0, 0, 0, 0};
        // This URI has no matcher entry, so the provider's default branch reads sqlite_sequence.
        Cursor cursor = context.getContentResolver().query(DataProvider.sqliteSequenceUri, new String[]{"name", "seq"}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String key = cursor.getString(0);
                    String seq = cursor.getString(1);

                    if (key.equals("chats")) {
                        // A null seq, as with a table that has no sequence value, is treated as 0.
                        sequenceCounters[0] = seq == null ? 0 : Integer.parseInt(seq);
                    } else if (key.equals("medias")) {
                        sequenceCounters[2] = seq == null ? 0 : Integer.parseInt(seq);
                    }
                }
            } finally {
                cursor.close();
            }
        }

        cursor = context.getContentResolver().query(DataProvider.statsUri, new String[]{"item", "value"}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Every item other than 1 writes to slot 3, so when there are several such
                    // rows the last one read wins.
                    if (cursor.getInt(0) == 1)
                        sequenceCounters[1] = cursor.getInt(1);
                    else
                        sequenceCounters[3] = cursor.getInt(1);
                }
            } finally {
                cursor.close();
            }
        }

        return sequenceCounters;
    }
}

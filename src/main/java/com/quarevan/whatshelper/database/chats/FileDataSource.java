/*
 * Pages the media rows of one file type for the Paging library, optionally only those that have a
 * deleted date. loadInitial counts the matching rows, lets PositionalDataSource choose the start
 * and size, and loads that slice; loadRange loads later slices. fileType and deletedOnly are fixed
 * per instance, so changing the filter means building a new source.
 */
package com.quarevan.whatshelper.database.chats;

import android.content.Context;
import android.database.Cursor;

import androidx.paging.PositionalDataSource;
import com.quarevan.whatshelper.database.models.MediaItem;
import com.quarevan.whatshelper.database.providers.DataProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class FileDataSource extends PositionalDataSource<MediaItem> {
    private final WeakReference<Context> contextRef;
    private final int fileType;
    private final boolean deletedOnly;

    FileDataSource(WeakReference<Context> contextRef, int fileType, boolean deletedOnly) {
        this.contextRef = contextRef;
        this.fileType = fileType;
        this.deletedOnly = deletedOnly;
    }

    private List<MediaItem> queryFiles(int startPosition, int pageSize) {
        final Context context = contextRef.get();
        if (context == null) {
            return new ArrayList<>(0);
        }
        // The selection writes fileType straight into the string and, when deletedOnly is set,
        // adds a non-null deleted check. Paging rides on the sort-order string: pageSize 30 and
        // startPosition 60 give "id DESC LIMIT 30 OFFSET 60", which selects the 61st to 90th
        // newest rows.
        final Cursor cursor = context.getContentResolver().query(DataProvider.mediasUri,
                new String[]{"id", "file_type", "location", "received", "deleted"},
                "file_type = " + fileType + (deletedOnly
                        ? " AND deleted IS NOT NULL" : ""), null,
                "id DESC" + " LIMIT " + pageSize + " OFFSET " + startPosition);

        if (cursor == null) {
            return new ArrayList<>(0);
        }

        try {
            final int idCol = cursor.getColumnIndexOrThrow("id");
            final int typeCol = cursor.getColumnIndexOrThrow("file_type");
            final int pathCol = cursor.getColumnIndexOrThrow("location");
            final int dateCol = cursor.getColumnIndexOrThrow("received");
            final int deletedCol = cursor.getColumnIndexOrThrow("deleted");
            final List<MediaItem> messages = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final long id = cursor.getLong(idCol);
                final int type = cursor.getInt(typeCol);
                final String pathname = cursor.getString(pathCol);
                final long date = cursor.getLong(dateCol);
                // A NULL deleted column becomes a null Long rather than a number, so callers can
                // tell apart rows that have no deleted date.
                final Long deletedDate = cursor.isNull(deletedCol) ? null : cursor.getLong(deletedCol);
                messages.add(new MediaItem(id, pathname, type, date, deletedDate));
            }
            return messages;
        } finally {
            cursor.close();
        }
    }

    private int countFiles() {
        Context context = contextRef.get();
        if (context == null) {
            return 0;
        }
        // Uses the same selection as queryFiles, so the total matches the rows that paging can
        // reach.
        Cursor cursor = context.getContentResolver().query(DataProvider.mediasUri,
                new String[] {"count(id)"},
                "file_type = " + fileType + (deletedOnly?
                " AND deleted IS NOT NULL" : ""), null, null);

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Returns the count from the first row; when there is no row, finally still
                    // closes the cursor and 0 is returned.
                    return cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
        }

        return 0;
    }

    @Override
    public void loadInitial(LoadInitialParams r, LoadInitialCallback<MediaItem> callback) {
        final int totalCount = countFiles();
        final int position = computeInitialLoadPosition(r, totalCount);
        callback.onResult(queryFiles(position, computeInitialLoadSize(r, position, totalCount)),
                position, totalCount);
    }

    @Override
    public void loadRange(LoadRangeParams r, LoadRangeCallback<MediaItem> callback) {
        callback.onResult(queryFiles(r.startPosition, r.loadSize));
    }
}

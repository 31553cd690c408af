/*
 * Builds FileDataSource instances for LivePagedListBuilder with the current file type and
 * deleted-only filter. Changing either filter invalidates the current source, and the builder then
 * calls create() again, which reads the new values.
 */
package com.quarevan.whatshelper.database.chats;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import androidx.paging.DataSource;
import androidx.paging.PositionalDataSource;
import com.quarevan.whatshelper.database.models.MediaItem;

import java.lang.ref.WeakReference;

class FileDataSourceFactory extends DataSource.Factory<Integer, MediaItem> {
    private final MutableLiveData<PositionalDataSource<MediaItem>> sourceLiveData = new MutableLiveData<>();
    private final WeakReference<Context> contextRef;
    private int fileType;
    private boolean deletedOnly;

    FileDataSourceFactory(Context context, int startType, boolean onlyDeleted) {
        this.contextRef = new WeakReference<>(context);
        this.fileType = startType;
        this.deletedOnly = onlyDeleted;
    }

    @Override
    public DataSource<Integer, MediaItem> create() {
        final FileDataSource dataSource = new FileDataSource(contextRef, fileType, deletedOnly);
        // Each new source is handed to sourceLiveData, and invalidate() goes through it. So
        // invalidate() needs create() to have run at least once.
        sourceLiveData.postValue(dataSource);
        return dataSource;
    }

    void setFileType(int fileType) {
        if (this.fileType != fileType) {
            this.fileType = fileType;
            invalidate();
        }
    }

    void setDeletedOnly(boolean onlyDeleted) {
        // Unlike setFileType, this invalidates even when the value has not changed.
        this.deletedOnly = onlyDeleted;
        invalidate();
    }

    void clearContext() {
        contextRef.clear();
    }

    void invalidate() {
        // postValue hands a new source over on the main thread later, so right after create()
        // getValue() can still return the previous source.
        sourceLiveData.getValue().invalidate();
    }
}

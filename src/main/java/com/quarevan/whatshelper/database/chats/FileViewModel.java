package com.quarevan.whatshelper.database.chats;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.a_2;
import androidx.lifecycle.z;

import b.m.n;
import b.m.r;
import com.quarevan.whatshelper.database.models.MediaItem;
import com.quarevan.whatshelper.util.MultiProcessPreferences;

/**
 * Holds the paged media list, the current tab position, and the persisted deleted-only filter.
 */
public class FileViewModel extends a_2 {
    private final z<Integer> positionState = new z<>();
    private final z<Boolean> deletedOnlyState = new z<>();

    private final MessageDeleter deleter;
    private FileDataSourceFactory dataSourceFactory;
    private LiveData<r<MediaItem>> pagedList;
    private final r.d pageConfig;
    private int position = 0;

    public FileViewModel(Application application) {
        super(application);
        deleter = new MessageDeleter(application, this::onDeleteCompleted);
        // The filter starts from the stored preference, defaulting to false.
        deletedOnlyState.b(MultiProcessPreferences.reader(c()).getBoolean("media_only_deleted", false));
        r.d.a_2 configBuilder = new r.d.a_2();
        configBuilder.a(30);
        configBuilder.b(20);
        configBuilder.a(false);
        pageConfig = configBuilder.a();
    }

    private void onDeleteCompleted(int deletedCount) {
        // Nothing is reloaded when no rows were deleted.
        if (deletedCount > 0) dataSourceFactory.invalidate();
    }

    /**
     * Must run before setFileType, toggleDeletedOnly, a delete or b(), because those use
     * dataSourceFactory. Callers must fetch getPagedList() again afterwards.
     */
    public void resetFileType(int newType) {
        dataSourceFactory = new FileDataSourceFactory(c(), newType, isDeletedOnly());
        pagedList = new n<>(dataSourceFactory, pageConfig).a();
        positionState.a(newType);
    }

    public void deleteMessage(long id) {
        deleter.deleteById(id);
    }

    @Override
    protected void b() {
        super.b();
        deleter.detach();
        dataSourceFactory.clearContext();
    }

    public void setFileType(int newType) {
        dataSourceFactory.setFileType(newType);
        positionState.a(newType);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public LiveData<r<MediaItem>> getPagedList() {
        return pagedList;
    }

    public z<Integer> getPositionState() {
        return positionState;
    }

    public int getPosition() {
        return position;
    }

    public boolean isDeletedOnly() {
        return deletedOnlyState.a();
    }

    public void toggleDeletedOnly() {
        boolean newMode = !isDeletedOnly();
        deletedOnlyState.b(newMode);
        //save the user preference
        MultiProcessPreferences.Writer writer = MultiProcessPreferences.reader(c()).edit();
        writer.putBoolean("media_only_deleted", newMode);
        writer.apply2();
        dataSourceFactory.setDeletedOnly(newMode);
    }

    public void clearToLastPosition() {
        // With no stored value the limit is 0, so every row with a positive id is picked for file
        // removal.
        final long position = MultiProcessPreferences.reader(c()).getLong("last_clear_pos", 0L);

        deleter.clearUpTo(position);
    }

    public interface DeleteCallback {
        void onDeleted(int deletedCount);
    }
}

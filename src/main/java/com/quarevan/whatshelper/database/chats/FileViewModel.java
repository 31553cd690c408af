/*
 * Holds the media screen's paged list, the selected file type, the list position and the
 * deleted-only filter. resetFileType builds a fresh FileDataSourceFactory and paged list.
 * setFileType and toggleDeletedOnly change the filter on that factory, which triggers a reload.
 * Deletions go through MediaDeleter, and a positive count invalidates the current source. The
 * deleted-only choice is read from and written to shared preferences.
 */
package com.quarevan.whatshelper.database.chats;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import com.quarevan.whatshelper.database.models.MediaItem;
import com.quarevan.whatshelper.util.MultiProcessPreferences;

public class FileViewModel extends AndroidViewModel {
    private final MutableLiveData<Integer> positionState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> deletedOnlyState = new MutableLiveData<>();

    private final MediaDeleter deleter;
    private FileDataSourceFactory dataSourceFactory;
    private LiveData<PagedList<MediaItem>> pagedList;
    private final PagedList.Config pageConfig;
    private int position = 0;

    public FileViewModel(Application application) {
        super(application);
        deleter = new MediaDeleter(application, this::onDeleteCompleted);
        // Set here so that isDeletedOnly() never unboxes a null; the stored choice defaults to
        // false.
        deletedOnlyState.setValue(MultiProcessPreferences.reader(getApplication()).getBoolean("media_only_deleted", false));
        PagedList.Config.Builder configBuilder = new PagedList.Config.Builder();
        configBuilder.setPageSize(30);
        configBuilder.setPrefetchDistance(20);
        configBuilder.setEnablePlaceholders(false);
        pageConfig = configBuilder.build();
    }

    private void onDeleteCompleted(int deletedCount) {
        // A count of 0, which MediaDeleter also returns when the context is gone, leaves the list
        // as it is.
        if (deletedCount > 0) dataSourceFactory.invalidate();
    }

    /**
     * Must run before setFileType, toggleDeletedOnly, a delete or onCleared(), because those use
     * dataSourceFactory. Callers must fetch getPagedList() again afterwards.
     */
    public void resetFileType(int newType) {
        dataSourceFactory = new FileDataSourceFactory(getApplication(), newType, isDeletedOnly());
        pagedList = new LivePagedListBuilder<>(dataSourceFactory, pageConfig).build();
        // postValue delivers the type on the main thread later, so observers see it only after
        // this call returns.
        positionState.postValue(newType);
    }

    public void deleteMedia(long id) {
        deleter.deleteById(id);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        deleter.detach();
        dataSourceFactory.clearContext();
    }

    /**
     * The factory reloads only if the type differs, but positionState is posted on every call.
     */
    public void setFileType(int newType) {
        dataSourceFactory.setFileType(newType);
        positionState.postValue(newType);
    }

    public void setPosition(int position) {
        // A plain field, separate from positionState and not observable.
        this.position = position;
    }

    public LiveData<PagedList<MediaItem>> getPagedList() {
        return pagedList;
    }

    public MutableLiveData<Integer> getPositionState() {
        return positionState;
    }

    public int getPosition() {
        return position;
    }

    public boolean isDeletedOnly() {
        return deletedOnlyState.getValue();
    }

    public void toggleDeletedOnly() {
        boolean newMode = !isDeletedOnly();
        deletedOnlyState.setValue(newMode);
        //save the user preference
        MultiProcessPreferences.Writer writer = MultiProcessPreferences.reader(getApplication()).writer();
        writer.putBoolean("media_only_deleted", newMode);
        writer.apply2();
        // The choice is persisted first; setDeletedOnly then invalidates the current source so the
        // list is rebuilt with the new filter.
        dataSourceFactory.setDeletedOnly(newMode);
    }

    public void clearToLastPosition() {
        final long position = MultiProcessPreferences.reader(getApplication()).getLong("last_clear_pos", 0L);

        // Without a stored value the limit is 0, so MediaDeleter's condition matches every row
        // with an id above 0.
        deleter.clearUpTo(position);
    }

    public interface DeleteCallback {
        void onDeleted(int deletedCount);
    }
}

/*
 * Holds the paged sent-chat list and a loading flag for the UI, and offers a delete-all action.
 * The paged list is built once from a ChatDataSourceFactory. After ChatDeleter removes rows, its
 * callback invalidates the current source so the list reloads.
 */
package com.quarevan.whatshelper.database.chats;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.core.adapter.models.ChatItem;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

public class ChatViewModel extends AndroidViewModel {
    private final LiveData<PagedList<ChatItem>> pagedList;
    private final ChatDataSourceFactory dataSourceFactory;
    private final MutableLiveData<Boolean> loadingState;
    private final ChatDeleter deleter;

    public ChatViewModel(Application application) {
        super(application);
        PagedList.Config.Builder configBuilder = new PagedList.Config.Builder();
        configBuilder.setPageSize(30);
        configBuilder.setPrefetchDistance(20);
        // Pages hold 30 rows, the next page loads within 20 items of the edge, and without
        // placeholders the list size counts only the rows loaded so far.
        configBuilder.setEnablePlaceholders(false);
        PagedList.Config config = configBuilder.build();
        dataSourceFactory = new ChatDataSourceFactory(getApplication());
        pagedList = new LivePagedListBuilder<>(dataSourceFactory, config).build();
        //represents the loading state which can be observed from outside
        loadingState = new MutableLiveData<>(true);
        //deletes rows from the table. the dataSource can then be updated, letting RecyclerView know
        deleter = new ChatDeleter(dataSourceFactory::invalidate, application);
    }

    public void setLoading(boolean loading) {
        // setValue must be called on the main thread.
        loadingState.setValue(loading);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Clearing the context makes any later page load return empty instead of querying.
        dataSourceFactory.clearContext();
        deleter.detach();
    }

    public void deleteAll() {
        deleter.deleteAll();
    }

    public LiveData<PagedList<ChatItem>> getPagedList() {
        return pagedList;
    }

    public MutableLiveData<Boolean> getLoadingState() {
        return loadingState;
    }

    public interface ClearCallback {
        void onClearFinished();
    }
}

/*
 * Feeds a paged list of image items to a viewer screen, along with a loading flag and title and
 * message texts. loadFiles turns a name array into ImageItems and hands them and the message to
 * MessageRepository. It then builds a new paged list whose source, from
 * PositionalMessageDataSourceFactory, starts at the given position and fetches on its own single
 * thread.
 */
package com.quarevan.whatshelper.database.chats;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.adapter.items.ImageItem;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaListViewModel extends AndroidViewModel {
    private MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    private MutableLiveData<String> titleText = new MutableLiveData<>();
    private final MutableLiveData<String> messageText = new MutableLiveData<>();
    private MessageRepository repository;
    private LiveData<PagedList<ImageItem>> pagedList;
    private PositionalMessageDataSourceFactory dataSourceFactory;
    private ExecutorService executor;

    public MediaListViewModel(Application application) {
        super(application);
        repository = new MessageRepository(application.getApplicationContext());
    }

    public void setLoading(boolean value) {
        loading.setValue(value);
    }

    public void loadFiles(String[] names, ImageItem message, int startPosition) {
        // Stays null when names is null, and the repository then receives null.
        ArrayList<ImageItem> imagePaths = null;
        if (names != null) {
            imagePaths = new ArrayList<>(names.length);
            for (int a=0, max=names.length; a < max; a++) {
                // Each item gets its array index as the first argument, from 0 to names.length -
                // 1.
                imagePaths.add(new ImageItem(a, names[a], null, null));
            }
        }
        repository.setData(message, imagePaths);

        // Each call creates a new single-thread executor and a new paged list. The previous
        // executor, and at onCleared the last one, is shut down.
        if (executor != null) executor.shutdown();
        executor = Executors.newFixedThreadPool(1);

        PagedList.Config.Builder configBuilder = new PagedList.Config.Builder();
        configBuilder.setPageSize(100);
        configBuilder.setPrefetchDistance(50);
        // With placeholders on, items not yet loaded read as null until their page arrives. Pages
        // hold 100 items, and the next page loads within 50 items of the edge.
        configBuilder.setEnablePlaceholders(true);
        PagedList.Config config = configBuilder.build();

        dataSourceFactory = new PositionalMessageDataSourceFactory(repository, startPosition);
        LivePagedListBuilder<Integer, ImageItem> pagedListBuilder = new LivePagedListBuilder<>(dataSourceFactory, config);
        pagedListBuilder.setFetchExecutor(executor);
        // pagedList is replaced on each call, so observers holding an earlier getPagedList()
        // result get no new data and must fetch it again.
        pagedList = pagedListBuilder.build();
    }

    @Override
    protected void onCleared() {
        repository.clear();
        if (executor != null) executor.shutdown();
        super.onCleared();
    }

    public void setTitleText(String text) {
        titleText.setValue(text);
    }

    public void setMessageText(String text) {
        messageText.setValue(text);
    }

    public MutableLiveData<String> getTitleText() {
        return titleText;
    }

    public MutableLiveData<String> getMessageText() {
        return messageText;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<PagedList<ImageItem>> getPagedList() {
        return pagedList;
    }
}

package com.quarevan.whatshelper.database.chats;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.a_2;
import androidx.lifecycle.z;

import app.core.adapter.models.ImageItem;
import b.m.n;
import b.m.r;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaListViewModel extends a_2 {
    private z<Boolean> loading = new z<>(false);
    private z<String> titleText = new z<>();
    private final z<String> messageText = new z<>();
    private MessageRepository repository;
    private LiveData<r<ImageItem>> pagedList;
    private PositionalMessageDataSourceFactory dataSourceFactory;

    public MediaListViewModel(Application application) {
        super(application);
        repository = new MessageRepository(application.getApplicationContext());
    }

    public void setLoading(boolean value) {
        loading.b(value);
    }

    /**
     * Names map to ImageItem ids 0..n-1 in array order. A null array passes a null list to the
     * repository.
     */
    public void loadFiles(String[] names, ImageItem message, int startPosition) {
        List<ImageItem> imagePaths = null;
        if (names != null) {
            imagePaths = new ArrayList<>(names.length);
            for (int a=0, max=names.length; a < max; a++) {
                imagePaths.add(new ImageItem(a, names[a], null, null));
            }
        }
        // The repository gets its data before the factory below is built on it.
        repository.setData(message, imagePaths);

        // Each call creates a new single-thread executor and a new paged list.
        ExecutorService executor = Executors.newFixedThreadPool(1);

        r.d.a_2 configBuilder = new r.d.a_2();
        configBuilder.a(100);
        configBuilder.b(50);
        configBuilder.a(true);
        r.d config = configBuilder.a();

        // Observers must fetch getPagedList() again after each call. Before the first call it
        // returns null.
        dataSourceFactory = new PositionalMessageDataSourceFactory(repository, 0);
        n pagedListBuilder = new n<>(dataSourceFactory, config);
        pagedListBuilder.a(executor);
        pagedList = pagedListBuilder.a();
    }

    @Override
    protected void b() {
        repository.release();
        super.b();
    }

    public void setTitleText(String text) {
        titleText.b(text);
    }

    public void setMessageText(String text) {
        messageText.b(text);
    }

    public z<String> getTitleText() {
        return titleText;
    }

    public z<String> getMessageText() {
        return messageText;
    }

    public z<Boolean> getLoading() {
        return loading;
    }

    public LiveData<r<ImageItem>> getPagedList() {
        return pagedList;
    }
}

package com.quarevan.whatshelper.database.chats;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.a_2;
import androidx.lifecycle.z;

import app.core.adapter.models.ChatItem;
import b.m.n;
import b.m.r;

public class ChatViewModel extends a_2 {
    private final LiveData<r<ChatItem>> pagedList;
    private final ChatDataSourceFactory dataSourceFactory;
    private final z<Boolean> loadingState;
    private final ChatDeleter deleter;

    public ChatViewModel(Application application) {
        super(application);
        r.d.a_2 configBuilder = new r.d.a_2();
        configBuilder.a(30);
        configBuilder.b(20);
        configBuilder.a(false);
        r.d config = configBuilder.a();
        // The factory must have built a source before the deleter's callback can call invalidate.
        dataSourceFactory = new ChatDataSourceFactory(c());
        pagedList = new n<>(dataSourceFactory, config).a();
        //represents the loading state which can be observed from outside
        loadingState = new z<>(true);
        //deletes rows from the table. the dataSource can then be updated, letting RecyclerView know
        deleter = new ChatDeleter(dataSourceFactory::invalidate, application);
    }

    public void setLoading(boolean loading) {
        loadingState.b(loading);
    }

    @Override
    protected void b() {
        super.b();
        dataSourceFactory.clearContext();
        deleter.detach();
    }

    public void deleteAll() {
        deleter.deleteAll();
    }

    public LiveData<r<ChatItem>> getPagedList() {
        return pagedList;
    }

    public z<Boolean> getLoadingState() {
        return loadingState;
    }

    public interface ClearCallback {
        void onClearFinished();
    }
}

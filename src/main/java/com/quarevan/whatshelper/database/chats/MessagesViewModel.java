/*
 * Holds the paged message list for one chat, along with busy, waiting and deleted-only flags for
 * the screen. setChatId builds a new data source factory and paged list. It must run before
 * invalidate, toggleOnlyDeleted or onCleared, since all of them use that factory. Edits go through
 * MessageTasks, whose completion callback invalidates the current source so the list reloads from
 * the provider.
 */
package com.quarevan.whatshelper.database.chats;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import app.adapter.items.MessageItem;

import com.quarevan.whatshelper.util.MultiProcessPreferences;

/**
 * Drives the paged list of chat messages for the list window
 */

public class MessagesViewModel extends AndroidViewModel {

    private final PagedList.Config pagingConfig;
    private final MutableLiveData<Boolean> busy;
    private final MutableLiveData<Boolean> waiting;
    private final MutableLiveData<Boolean> onlyDeleted = new MutableLiveData<>();
    private LiveData<PagedList<MessageItem>> pagedList;
    private MessageTasks helper;
    private int chatId;
    private ChatMessageDataSourceFactory dataSourceFactory;

    public MessagesViewModel(Application application) {
        super(application);
        busy = new MutableLiveData<>(false);
        waiting = new MutableLiveData<>(false);
        // The filter starts from the same preference key that toggleOnlyDeleted writes, defaulting
        // to false.
        onlyDeleted.setValue(MultiProcessPreferences.reader(getApplication().getApplicationContext()).getBoolean("msg_only_deleted", false));
        PagedList.Config.Builder config = new PagedList.Config.Builder();
        // Pages hold 30 items, and the next page is requested when the user is within 20 items of
        // a loaded edge. Without placeholders, the list holds only loaded rows.
        config.setPageSize(30);
        config.setPrefetchDistance(20);
        config.setEnablePlaceholders(false);
        pagingConfig = config.build();
        helper = new MessageTasks(application, this::invalidate);
    }

    private void rebuildPagedList() {
        dataSourceFactory = new ChatMessageDataSourceFactory(getApplication(), chatId, onlyDeleted.getValue());
        // Each call replaces pagedList, so observers must read getPagedList() again after a chat
        // change to see the new list.
        pagedList = new LivePagedListBuilder<>(dataSourceFactory, pagingConfig).build();
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
        rebuildPagedList();
    }

    public void unmarkDeleted(long messageId) {
        helper.setMessageDeleted(messageId, false);
    }

    public void markDeleted(long messageId) {
        helper.setMessageDeleted(messageId, true);
    }

    public void setBusy(boolean state) {
        busy.setValue(state);
    }

    public void setWaiting(boolean state) {
        waiting.setValue(state);
    }

    /**
     * Deletes a group of messages - If one of the messages has a negative value, it means its the newest message.
     *
     * @param messages the ids to delete
     */
    public void deleteMessages(Long[] messages, int chatId) {
        helper.deleteMessages(messages, chatId);
    }

    /**
     * Make sure we unregister all callbacks. This fires when activity quite.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        helper.clear();
        dataSourceFactory.clearContext();
    }

    public MutableLiveData<Boolean> getWaiting() {
        return waiting;
    }

    public LiveData<PagedList<MessageItem>> getPagedList() {
        return pagedList;
    }

    public MutableLiveData<Boolean> getBusy() {
        return busy;
    }

    public MutableLiveData<Boolean> getOnlyDeleted() {
        return onlyDeleted;
    }

    public int getChatId() {
        return chatId;
    }

    public void invalidate() {
        //Send the kill signal to any on going data sources
        dataSourceFactory.invalidateCurrent();
    }

    public void toggleOnlyDeleted() {
        boolean newState = !onlyDeleted.getValue();
        // postValue updates observers later, while the new state is used right away for the
        // preference and the factory.
        onlyDeleted.postValue(newState);
        MultiProcessPreferences.Writer writer = MultiProcessPreferences
                .reader(getApplication().getApplicationContext())
                .writer();
        writer.putBoolean("msg_only_deleted", newState);
        writer.apply2();
        // This invalidates the current source, so the next one is created with the new filter.
        dataSourceFactory.setOnlyDeleted(newState);

    }

    public interface CompletionListener {
        void onComplete();
    }
}

/*
 * Receives results from the chat action runner and writes them into the owning view model's
 * LiveData. Row updates and removals change the current chat list in place, then set that same
 * list again so observers are notified. A position of -1, or an empty or missing list, is ignored.
 */
package com.quarevan.whatshelper.database.chats;

import app.adapter.items.ChatListItem;
import app.adapter.items.SectionedMediaItem;

import java.util.List;

//Ties together all the common callbacks the ViewModel needs.
class ChatViewModelListener implements ChatListViewModel.ChatListListener {
    final ChatListViewModel viewModel;

    ChatViewModelListener(ChatListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onItemUpdated(int position) {
        if (position == -1)
            return;
        List<ChatListItem> adapterItems = viewModel.chats.getValue();
        if (adapterItems == null || adapterItems.size() <= 0)
            return;

        // With list [a, b] and position 1, b is marked updated and the list is published again;
        // setValue needs the main thread, so these callbacks must arrive there.
        adapterItems.get(position).markUpdated();
        viewModel.chats.setValue(adapterItems);
    }

    @Override
    public void onListLoaded(List<ChatListItem> userChats) {
        viewModel.chats.setValue(userChats);

    }

    @Override
    public void onNamesLoaded(List<String> names, boolean isPendingUpdate) {
        if (isPendingUpdate)
            viewModel.pendingNames.setValue(names);
        else
            viewModel.names.setValue(names);
    }

    @Override
    public void onItemRemoved(int position) {
        if (position == -1)
            return;
        List<ChatListItem> adapterItems = viewModel.chats.getValue();
        if (adapterItems == null || adapterItems.size() <= 0)
            return;

        adapterItems.remove(position);
        viewModel.chats.setValue(adapterItems);
    }

    @Override
    public void onDeletedLoaded(List<SectionedMediaItem> mediaItems) {
        viewModel.deletedItems.setValue(mediaItems);
    }
}

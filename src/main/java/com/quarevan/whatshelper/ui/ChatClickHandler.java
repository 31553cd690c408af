/*
 * Handles taps on chat rows for ChatListFragment: a plain tap opens MessageListActivity for that
 * chat, and the coded callback opens the per-chat user menu.
 */
package com.quarevan.whatshelper.ui;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.adapter.items.ChatListItem;

import com.quarevan.whatshelper.database.chats.ChatListViewModel;
import com.quarevan.whatshelper.util.ResultListener;

class ChatClickHandler implements ResultListener {

    final ChatListFragment fragment;

    ChatClickHandler(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ChatListItem chat) {
        // The ChatListViewModel read below is scoped to the host activity, so it is the same
        // instance ChatListFragment observes and filters.
        Intent intent = new Intent(fragment.getActivity(), MessageListActivity.class);
        intent.putExtra("id", chat.getId());
        intent.putExtra("name", chat.getName());
        // A chat type of 0 is passed as a group chat.
        intent.putExtra("group", chat.getChatType() == 0);
        // Only private chats are listed while the private filter is on.
        intent.putExtra("is_private", new ViewModelProvider(fragment.requireActivity()).get(ChatListViewModel.class).isPrivateOnly());
        fragment.startActivity(intent);
    }

    @Override
    public void onResultWithCode(ChatListItem chat, int position) {
        // getActivity can be null once the fragment is detached, and then no menu is shown.
        FragmentActivity activity = fragment.getActivity();
        if (activity != null)
            UserMenuDialogFragment
                    .newInstance(position, chat.getId(), chat.getState() == 1)
                    .show(activity.getSupportFragmentManager(), "USER_MENU");
    }
}

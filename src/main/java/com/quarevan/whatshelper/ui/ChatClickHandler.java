package com.quarevan.whatshelper.ui;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.common.core.model.ChatItem;

import com.quarevan.whatshelper.util.ResultListener;

/**
 * Row callbacks for the chat list. A tap opens the message list; a menu request opens the user
 * menu.
 */
class ChatClickHandler implements ResultListener {

    final ChatListFragment fragment;

    ChatClickHandler(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ChatItem chat) {
        Intent intent = new Intent(fragment.g(), MessageListActivity.class);
        intent.putExtra("id", chat.getId());
        intent.putExtra("name", chat.getName());
        // Chat type 0 is passed as the group flag.
        intent.putExtra("group", chat.getChatType() == 0);
        fragment.startActivity(intent);
    }

    @Override
    public void onResultWithCode(ChatItem rowModel, int rId) {
        // When the activity is null, the menu is simply not shown.
        FragmentActivity activity = fragment.g();
        if (activity != null)
            UserMenuDialogFragment
                    .newInstance(rId, rowModel.getId(), rowModel.getState() == 1)
                    .show(activity.k(), "USER_MENU");
    }
}

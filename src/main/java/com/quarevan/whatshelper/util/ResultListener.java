package com.quarevan.whatshelper.util;

import app.adapter.items.ChatListItem;

/**
 * Receives an ChatListItem, either alone or paired with an integer code.
 */
public interface ResultListener {
    void onResult(ChatListItem itemResult);
    void onResultWithCode(ChatListItem itemResult, int code);
}

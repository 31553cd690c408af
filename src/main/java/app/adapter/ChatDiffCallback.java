package app.adapter;

import app.model.ChatItem;

import java.util.Objects;

final class ChatDiffCallback extends androidx.recyclerview.widget.p.c_2<ChatItem> {
    @Override
    public boolean a(ChatItem oldItem, ChatItem newItem) {
        return Objects.equals(oldItem.getMessage(), newItem.getMessage()) &&
                Objects.equals(oldItem.getName(), newItem.getName());
    }

    @Override
    public boolean b(ChatItem oldItem, ChatItem newItem) {
        return Objects.equals(oldItem.getTimestamp(), newItem.getTimestamp());
    }
}

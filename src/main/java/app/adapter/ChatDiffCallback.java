/*
 * Decides, for the paged sent-chat list, that two ChatItem rows are the same entry when their
 * timestamps match, and that a row needs redrawing when its message or name differs.
 */
package app.adapter;

import app.core.adapter.models.ChatItem;

import java.util.Objects;

final class ChatDiffCallback extends androidx.recyclerview.widget.DiffUtil.ItemCallback<ChatItem> {
    @Override
    public boolean areContentsTheSame(ChatItem oldItem, ChatItem newItem) {
        // Other fields are ignored, so a change only there does not redraw the row; Objects.equals
        // treats two nulls as equal.
        return Objects.equals(oldItem.getMessage(), newItem.getMessage()) &&
                Objects.equals(oldItem.getName(), newItem.getName());
    }

    @Override
    public boolean areItemsTheSame(ChatItem oldItem, ChatItem newItem) {
        return Objects.equals(oldItem.getTimestamp(), newItem.getTimestamp());
    }
}

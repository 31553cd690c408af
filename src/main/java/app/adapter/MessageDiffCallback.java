/*
 * Matches message rows by id and treats a row's content as changed only when its deleted id
 * differs (null-safe through Objects.equals), so a change in text alone triggers no rebind.
 */
package app.adapter;

import androidx.recyclerview.widget.DiffUtil;

import app.adapter.items.MessageItem;

import java.util.Objects;

final class MessageDiffCallback extends DiffUtil.ItemCallback<MessageItem> {

    @Override
    public boolean areContentsTheSame(MessageItem oldItem, MessageItem newItem) {
        return Objects.equals(oldItem.getDeletedId(), newItem.getDeletedId());
    }

    @Override
    public boolean areItemsTheSame(MessageItem oldItem, MessageItem newItem) {
        return oldItem.getId() == newItem.getId();
    }
}

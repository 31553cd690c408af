/*
 * DiffUtil rule for ImageItem lists: equal ids mean the same item, and content compared
 * null-safely by Objects.equals decides whether it is rebound.
 */
package app.adapter;

import app.adapter.items.ImageItem;

import java.util.Objects;

final class ItemDiffCallback extends androidx.recyclerview.widget.DiffUtil.ItemCallback<ImageItem> {
    @Override
    public boolean areContentsTheSame(ImageItem oldItem, ImageItem newItem) {
        return Objects.equals(newItem.getContent(), oldItem.getContent());
    }

    @Override
    public boolean areItemsTheSame(ImageItem oldItem, ImageItem newItem) {
        return newItem.getId() == oldItem.getId();
    }
}

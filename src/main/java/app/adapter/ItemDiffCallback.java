package app.adapter;

import app.model.ImageItem;

import java.util.Objects;

final class ItemDiffCallback extends androidx.recyclerview.widget.p.c_2<ImageItem> {
    @Override
    public boolean a(ImageItem oldItem, ImageItem newItem) {
        // Objects.equals treats two null contents as equal, and a null never equals a non-null.
        return Objects.equals(newItem.getContent(), oldItem.getContent());
    }

    @Override
    public boolean b(ImageItem oldItem, ImageItem newItem) {
        return newItem.getId() == oldItem.getId();
    }
}

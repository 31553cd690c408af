package app.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.quarevan.whatshelper.database.models.MediaItem;

import java.util.Objects;

final class MediaDiffCallback extends DiffUtil.ItemCallback<MediaItem> {

    /**
     * Compares keys; Objects.equals treats two null keys as equal.
     */
    @Override
    public boolean a(MediaItem oldItem, MediaItem newItem) {
        return Objects.equals(oldItem.getKey(), newItem.getKey());
    }

    /**
     * Compares ids, null-safe in the same way as a().
     */
    @Override
    public boolean b(MediaItem oldItem, MediaItem newItem) {
        return Objects.equals(oldItem.getId(), newItem.getId());
    }
}

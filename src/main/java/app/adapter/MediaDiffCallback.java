package app.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.quarevan.whatshelper.database.models.MediaItem;

import java.util.Objects;

final class MediaDiffCallback extends DiffUtil.ItemCallback<MediaItem> {

    /**
     * Compares deleted stamps; Objects.equals treats two null stamps as equal, so marking a file
     * deleted changes the row.
     */
    @Override
    public boolean areContentsTheSame(MediaItem oldItem, MediaItem newItem) {
        return Objects.equals(oldItem.getDeleted(), newItem.getDeleted());
    }

    /**
     * Compares ids, null-safe in the same way as areContentsTheSame().
     */
    @Override
    public boolean areItemsTheSame(MediaItem oldItem, MediaItem newItem) {
        return Objects.equals(oldItem.getId(), newItem.getId());
    }
}

/*
 * Pages image items into full-screen viewer rows, binding each row's file path and the shared
 * gesture callback through data binding.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding2.ItemImageViewerBinding;
import app.adapter.items.ImageItem;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.util.GestureCallback;

public class ImageViewerAdapter extends PagedListAdapter<ImageItem, ImageViewerAdapter.ImageViewHolder> {

    private static DiffUtil.ItemCallback<ImageItem> diffCallback = new ItemDiffCallback();
    private final GestureCallback gestureCallback;

    public ImageViewerAdapter(GestureCallback gestureCallback) {
        super(diffCallback);
        this.gestureCallback = gestureCallback;
    }

    /**
     * Drops the image, so a recycled page shows nothing stale before it is rebound.
     */
    @Override
    public void onViewRecycled(ImageViewHolder holder) {
        super.onViewRecycled(holder);
        holder.binding.mImageView.setImageDrawable(null);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        ImageItem media = getItem(position);
        // Unloaded placeholders are skipped, which leaves the recycled view empty.
        if(media != null) {
            holder.bind(gestureCallback, media.getPath());
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_image_viewer, parent, false));
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        private ItemImageViewerBinding binding;

        ImageViewHolder(ItemImageViewerBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * executePendingBindings() applies the new path immediately, so the page shows the right
         * image in this bind instead of on the next frame.
         */
        void bind(GestureCallback listener, String path) {
            binding.setImageSource(listener);
            binding.setPath(path);
            binding.executePendingBindings();
        }
    }

    /**
     * Returns null for a placeholder that has not loaded yet.
     */
    public String getPathAt(int position) {
        ImageItem media = getItem(position);
        return media != null ? media.getPath() : null;
    }

    public ImageItem getMediaAt(int position){
        return getItem(position);
    }
}

/*
 * Shows a full list of sectioned media entries, each as a grid cell or a list row chosen by its
 * type, and binds the item and one MediaActions listener through data binding. setItems() replaces
 * the list and redraws every row instead of computing a diff.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding2.SectionedMediaGridItemBinding;
import app.databinding2.SectionedMediaListItemBinding;
import app.adapter.items.SectionedMediaItem;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.util.MediaActions;

import java.util.List;

public class SectionedMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final MediaActions listener;
    /**
     * Null until setItems() is first called. Until then getItemCount() reports 0, so the other
     * methods never read it.
     */
    private List<SectionedMediaItem> items;

    public SectionedMediaAdapter(MediaActions listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list reference and rebinds every row.
     */
    public void setItems(List<SectionedMediaItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Types 0, 3, 4 and 5 map to grid view type 2, and types 1, 2 and 6 map to list view type 1.
     * Any other type falls back to the default 0, which onCreateViewHolder also serves with a grid
     * cell.
     */
    @Override
    public int getItemViewType(int position) {
        switch(items.get(position).getType()) {
            case 0:
            case 3:
            case 5:
            case 4:
                return 2;
            case 1:
            case 2:
            case 6:
                return 1;
            default:
                return super.getItemViewType(position);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 1) {
            return new ListViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.item_sectioned_media_list, parent, false));
        }
        return new GridViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.item_sectioned_media_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionedMediaItem media = items.get(position);
        // The holder's class, fixed by the view type when the holder was created, decides which
        // binding is filled.
        if(holder instanceof GridViewHolder) {
            ((GridViewHolder) holder).bind(media, listener);
        } else {
            ((ListViewHolder) holder).bind(media, listener);
        }
    }

    private static class GridViewHolder extends RecyclerView.ViewHolder {
        final SectionedMediaGridItemBinding binding;

        GridViewHolder(SectionedMediaGridItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * executePendingBindings() applies the item immediately, so a recycled cell shows it
         * within this bind.
         */
        void bind(SectionedMediaItem item, MediaActions listener) {
            binding.setItem(item);
            binding.setListener(listener);
            binding.executePendingBindings();
        }
    }

    private static class ListViewHolder extends RecyclerView.ViewHolder {
        final SectionedMediaListItemBinding binding;

        ListViewHolder(SectionedMediaListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(SectionedMediaItem item, MediaActions listener) {
            binding.setItem(item);
            binding.setListener(listener);
            binding.executePendingBindings();
        }
    }
}

/*
 * Lists paged media items either as thumbnail cards or as document rows with a type icon and a
 * formatted date. getItemViewType() picks the row kind from the item's type. onBindViewHolder
 * formats the timestamp through the shared Date and reports files that no longer exist, and
 * document rows take their icon from the static extension tables. populateTables() fills those
 * tables once for all instances and must run before document rows of type 3 are bound; until then
 * every extension maps to code 12 and every icon entry is 0.
 */
package app.adapter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding2.ItemMediaDocumentBinding;
import app.databinding2.MediaThumbItemBinding;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.database.models.MediaItem;
import com.quarevan.whatshelper.util.MediaListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class MediaAdapter extends PagedListAdapter<MediaItem, RecyclerView.ViewHolder> {

    /**
     * Maps a lower-case extension to a type code from 0 to 11. Code 12 stands for any extension
     * that is not listed.
     */
    private static final HashMap<String, Integer> extensionTypes = new HashMap<>(33);
    /**
     * Holds the drawable id for each type code. It has 13 slots, so code 12 has an entry too.
     */
    private static final int[] typeIcons = new int[13];

    /**
     * Shared by every bind. Each call sets the time on date first, then formats it into the row's
     * text.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM   h:mm a", Locale.getDefault());
    private final Date date = new Date();
    private final MediaListener listener;
    private final boolean hasStoragePermission;

    private static final DiffUtil.ItemCallback<MediaItem> diffCallback = new MediaDiffCallback();

    public MediaAdapter(Context context, MediaListener listener) {
        super(diffCallback);
        this.listener = listener;
        // Permission is read only once, here, so a change while the adapter is alive does not
        // affect the existence checks.
        hasStoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Looks the extension up case-insensitively. For example, "PDF" gives 5 and "xyz" gives 12.
     */
    private static int getTypeCode(String ext) {
        Integer code = extensionTypes.get(ext.toLowerCase());
        return code == null ? 12 : code;
    }

    /**
     * Types 1, 4, 5 and 6 get thumbnail rows (1), other loaded items get document rows (2), and
     * placeholders get 0, which onCreateViewHolder serves with a document row.
     */
    @Override
    public int getItemViewType(int position) {
        MediaItem media = getItem(position);
        if(media != null)
        {
            int type = media.getType();
            return (type==1 || type == 4 || type == 5 || type == 6) ? 1 : 2;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ThumbViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.item_media_thumb, parent, false));
        }

        return new DocumentViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_media_document, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaItem media = getItem(position);
        if(media == null)
            return;
        date.setTime(media.getTimestamp());
        String fileLoc = media.getLocation();

        // The existence check runs only with storage permission. A missing file is reported by its
        // id; the holder is still bound, so a recycled row shows nothing of another item.
        if(hasStoragePermission && !new File(fileLoc).exists()) {
            listener.onFileMissing(media.getId());
        }
        if (holder instanceof ThumbViewHolder) {
            ((ThumbViewHolder)holder).bind(listener, media, dateFormat.format(date));
        } else {
            int drawable;
            if(media.getType() == 3) {
                // The extension is the text after the last dot. With no dot, lastIndexOf returns
                // -1, so the whole name is used. For example, "a.b.PDF" gives "pdf" and code 5,
                // while "README" gives code 12.
                String ext = fileLoc.substring(fileLoc.lastIndexOf(".") + 1).toLowerCase();
                drawable = typeIcons[getTypeCode(ext)];
            } else {
                // Document types other than 3 show a play icon.
                drawable = R.drawable.ic_play_arrow_black;
            }
            ((DocumentViewHolder)holder).bind(listener, media, dateFormat.format(date), drawable);
        }
    }

    /**
     * Clears the icon so a recycled row does not show the previous item's image before it is
     * rebound. Any holder that is not a thumbnail holder is cast to a document holder.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if(holder instanceof ThumbViewHolder) {
            ((ThumbViewHolder)holder).binding.mIconView.setImageDrawable(null);
        }
        else {
            ((DocumentViewHolder)holder).binding.mIconView.setImageDrawable(null);
        }
    }

    private static class DocumentViewHolder extends RecyclerView.ViewHolder {
        final ItemMediaDocumentBinding binding;

        DocumentViewHolder(ItemMediaDocumentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The fourth argument carries the icon's drawable id and is passed to the binding's
         * position variable.
         */
        void bind(MediaListener listener, MediaItem item, String text, int position) {
            binding.setPresenter(listener);
            binding.setPosition(position);
            binding.setItem(item);
            binding.setText(text);
            binding.executePendingBindings();
        }
    }

    private static class ThumbViewHolder extends RecyclerView.ViewHolder {
        final MediaThumbItemBinding binding;

        ThumbViewHolder(MediaThumbItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(MediaListener listener, MediaItem item, String text) {
            binding.setPresenter(listener);
            binding.setItem(item);
            binding.setText(text);
            binding.executePendingBindings();
        }
    }

    /**
     * Fills the static tables only while extensionTypes is empty, so repeat calls from any
     * instance do nothing.
     */
    public void populateTables() {
        if(extensionTypes.isEmpty()) {
            extensionTypes.put("apk", 0);
            extensionTypes.put("epub", 1);
            extensionTypes.put("azw", 1);
            extensionTypes.put("azw3", 1);
            extensionTypes.put("xlsx", 2);
            extensionTypes.put("xls", 2);
            extensionTypes.put("jpg", 3);
            extensionTypes.put("png", 3);
            extensionTypes.put("jpeg", 3);
            extensionTypes.put("webp", 3);
            extensionTypes.put("gif", 3);
            extensionTypes.put("bmp", 3);
            extensionTypes.put("mp3", 4);
            extensionTypes.put("opus", 4);
            extensionTypes.put("ogg", 4);
            extensionTypes.put("flac", 4);
            extensionTypes.put("m4a", 4);
            extensionTypes.put("aac", 4);
            extensionTypes.put("pdf", 5);
            extensionTypes.put("ppt", 6);
            extensionTypes.put("pptx", 6);
            extensionTypes.put("txt", 7);
            extensionTypes.put("mp4", 8);
            extensionTypes.put("3gp", 8);
            extensionTypes.put("mkv", 8);
            extensionTypes.put("doc", 9);
            extensionTypes.put("docx", 9);
            extensionTypes.put("zip", 10);
            extensionTypes.put("rar", 10);
            extensionTypes.put("7z", 10);
            extensionTypes.put("tar", 10);
            extensionTypes.put("torrent", 11);

            // drawable resource ids, indexed by the type codes above
            typeIcons[0] = 2131230933;
            typeIcons[1] = 2131230934;
            typeIcons[2] = 2131230935;
            typeIcons[3] = 2131230936;
            typeIcons[4] = 2131230937;
            typeIcons[5] = 2131230938;
            typeIcons[6] = 2131230939;
            typeIcons[7] = 2131230941;
            typeIcons[8] = 2131230943;
            typeIcons[9] = 2131230944;
            typeIcons[10] = 2131230945;
            typeIcons[11] = 2131230940;
            typeIcons[12] = 2131230942;
        }
    }
}

/*
 * Lists status images or downloaded status files as thumbnails, with a last-modified date on each
 * row when showDates is set. The path list comes from setPaths or prependPath and is changed in
 * place by prependPath and removeAt, each followed by a matching notify call. Row clicks and long
 * clicks go to a static listener, together with the row position and whether the adapter shows
 * dates.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.imageLoader.ImageLoaderHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {

    /**
     * Fixed at construction; it picks the row layout, decides whether dateText exists, and is
     * reported to the listener as fromDownloadFolder.
     */
    private final boolean showDates;
    private List<String> paths;
    /**
     * Static, so it is shared by every instance and read by the static holder class. Constructing
     * another StatusAdapter replaces the listener used by rows of earlier adapters too.
     */
    private static StatusListener listener;
    private SimpleDateFormat dateFormat;
    /**
     * Created only when showDates is set; the one Date object is overwritten on each bind rather
     * than allocated per row.
     */
    private Date date;

    public StatusAdapter(StatusListener listener, boolean showDates) {
        StatusAdapter.listener = listener;

        this.showDates = showDates;
        if (showDates) {
            dateFormat = new SimpleDateFormat("dd MMM, h:mm a", Locale.getDefault());
            date = new Date();
        }
    }

    /**
     * Linear search by equals. It returns -1 when paths is null, item is null or no entry matches.
     */
    public int indexOf(String item) {
        if (paths != null && item != null) {
            for (int i = 0; i < paths.size(); i++) {
                if (item.equals(paths.get(i)))
                    return i;
            }
        }
        return -1;
    }

    @Override
    public void onViewRecycled(StatusViewHolder holder) {
        super.onViewRecycled(holder);
        // Drops the old image so a recycled row does not show it while the next load runs.
        holder.thumbnail.setImageDrawable(null);
    }

    @Override
    public void onBindViewHolder(StatusViewHolder holder, int position) {
        String path = paths.get(position);
        holder.root.setBackground(null);

        // thumbnail(0.3f) shows a preview at 30 percent of the full size until the full image is
        // ready.
        ImageLoaderHelper.get(holder.thumbnail.getContext())
                .load(path)
                .thumbnail(0.3f)
                .centerCrop()
                .into(holder.thumbnail);

        if (showDates) {
            File f = new File(path);
            // File.lastModified returns 0 for a missing file, so such a row shows the date at the
            // epoch, in the device's time zone.
            date.setTime(f.lastModified());
            holder.dateText.setText(dateFormat.format(date));
        }
    }

    /**
     * Keeps the given list itself rather than a copy, so prependPath and removeAt change the
     * caller's list as well.
     */
    public void setPaths(List<String> paths) {
        this.paths = paths;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns 0 before setPaths has run, so binding never sees a null list.
        return paths != null ? paths.size() : 0;
    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (showDates) {
            // For download items
            return new StatusViewHolder(LayoutInflater.from(
                    parent.getContext()).inflate(R.layout.item_downloaded_status_list, parent, false), true);
        }

        // For actual status items
        return new StatusViewHolder(LayoutInflater.from(
                parent.getContext()).inflate(R.layout.item_status_list, parent, false), false);
    }

    /**
     * Works before setPaths by creating an empty list; the new path becomes position 0 and every
     * other row shifts down by one.
     */
    public void prependPath(String path) {
        if (paths == null)
            paths = new ArrayList<>();

        paths.add(0, path);
        notifyItemInserted(0);
    }

    /**
     * The position must be in range; List.remove throws IndexOutOfBoundsException otherwise.
     */
    public void removeAt(int position) {
        paths.remove(position);
        notifyItemRemoved(position);
    }

    public String getPath(int position) {
        return paths.get(position);
    }

    public interface StatusListener {
        void onItemClick(int index, boolean fromDownloadFolder);

        void onItemLongClick(View view, int index, boolean fromDownloadFolder);

        void onItemAction(String action, String path);
    }

    static class StatusViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView dateText;
        final View root;

        StatusViewHolder(View statusView, boolean showDates) {
            super(statusView);
            root = statusView;
            thumbnail = root.findViewById(R.id.status_thumbnail);

            // dateText is looked up only in the download layout; it stays null for status rows,
            // which never read it because binding checks showDates first.
            if (showDates) {
                dateText = root.findViewById(R.id.date_text);
            } else {
                dateText = null;
            }

            root.setOnClickListener(v -> {
                if (listener != null) {
                    // Passes whatever getAdapterPosition returns, which is -1 (NO_POSITION) while
                    // the row is being removed or not yet laid out.
                    listener.onItemClick(getAdapterPosition(), showDates);
                }
            });

            root.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onItemLongClick(v, getAdapterPosition(), showDates);
                }
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            });
        }
    }
}

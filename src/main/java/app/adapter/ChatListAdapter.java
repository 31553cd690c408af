/*
 * Binds ChatListItem rows to item_chats_list views and turns each item's date into a label: a time
 * for today, a shared yesterday string, or a short date for anything older. The constructor fixes
 * the files directory, listener, label text and the two day boundaries. setChats then supplies the
 * data, and onBindViewHolder formats the label and hands the row to ChatViewHolder.bind. Clicks
 * and long clicks go to the listener held in a static field, which release clears together with
 * the list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding2.ItemChatsListBinding;
import app.adapter.items.ChatListItem;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.util.ResultListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatViewHolder> {

    /**
     * These three are static, so each new adapter overwrites them and every holder, from any
     * instance, reads the latest values.
     */
    private static String filesPath;
    private static ResultListener listener;
    private static String yesterdayLabel;
    /**
     * One Date and one SimpleDateFormat are reused for every row, and the formatter's pattern is
     * switched in place.
     */
    private final Date date;
    private final SimpleDateFormat formatter;
    private List<ChatListItem> chats;
    /**
     * True while the formatter holds "dd/MM/yy", so the time pattern is reapplied only when an
     * older row was bound before a current one.
     */
    private boolean useDateFormat = false;
    private long todayStart;
    private long yesterdayStart;

    public ChatListAdapter(androidx.fragment.app.Fragment fragment, ResultListener listener) {
        Context context = fragment.getActivity();
        filesPath = Objects.requireNonNull(context).getFilesDir().getAbsolutePath() + "/";
        ChatListAdapter.listener = listener;
        formatter = new SimpleDateFormat("h:mm a", Locale.getDefault());
        date = new Date();
        computeDayBoundaries();
        yesterdayLabel = fragment.getResources().getString(R.string.date_yesterday);
    }

    /**
     * Sets todayStart to local midnight of the current day and yesterdayStart to the midnight one
     * calendar day earlier. They are computed once, from the constructor.
     */
    private void computeDayBoundaries() {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DATE);
        calendar.set(y, m, d, 0, 0, 0);
        // set(y, m, d, 0, 0, 0) leaves milliseconds as they were, so they are zeroed here to make
        // the boundary an exact midnight.
        calendar.set(Calendar.MILLISECOND, 0);
        todayStart = calendar.getTimeInMillis();
        calendar.add(Calendar.DATE, -1);
        yesterdayStart = calendar.getTimeInMillis();
    }

    @Override
    public long getItemId(int position) {
        return chats.get(position).getId();
    }

    @Override
    public void onViewRecycled(ChatViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears the thumbnail so a recycled row does not show the previous chat's image before it
        // is bound again.
        holder.binding.thumbnailView.setImageDrawable(null);
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        if (chats != null) {
            ChatListItem item = chats.get(position);
            String dateLabel;
            long date = item.getDate();
            // Example: with todayStart at 00:00 today, an item at 23:00 yesterday takes the second
            // branch and gets the yesterday label. One from two days ago gets "dd/MM/yy". Anything
            // from midnight on, including a future date, gets "h:mm a".
            if (date < yesterdayStart) {
                formatter.applyPattern("dd/MM/yy");
                useDateFormat = true;
                this.date.setTime(item.getDate());
                dateLabel = formatter.format(this.date);
            } else if (date < todayStart) {
                dateLabel = yesterdayLabel;
            } else {
                if (useDateFormat) {
                    formatter.applyPattern("h:mm a");
                    useDateFormat = false;
                }
                this.date.setTime(item.getDate());
                dateLabel = formatter.format(this.date);
            }
            holder.bind(item, filesPath, dateLabel);
        }
    }

    public void setChats(List<ChatListItem> chats) {
        // A list whose first element is null is ignored and the current list is kept; an empty
        // list is accepted and shows no rows.
        if (chats.size() > 0 && chats.get(0) == null) return;
        this.chats = chats;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before setChats or after release the list is null, so no rows are shown.
        if (chats != null)
            return chats.size();
        return 0;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemChatsListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_chats_list, parent, false);
        return new ChatViewHolder(binding);
    }

    public void release() {
        // Because listener is static, this clears it for every adapter instance.
        listener = null;
        chats = null;
    }

    static class ChatViewHolder extends RecyclerView.ViewHolder {
        final ItemChatsListBinding binding;

        ChatViewHolder(ItemChatsListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(final ChatListItem item, final String filesPath, String date) {
            binding.setItem(item);
            binding.setFilesPath(filesPath);
            binding.setDateLabel(date);
            // A long click also reports the holder's current adapter position and returns true,
            // which consumes the event so no plain click follows it.
            itemView.setOnClickListener(view -> listener.onResult(item));
            itemView.setOnLongClickListener(v -> {
                listener.onResultWithCode(item, getAdapterPosition());
                return true;
            });
            // Applies the bindings now instead of on the next frame, so the row is measured with
            // its new data.
            binding.executePendingBindings();
        }
    }
}

/*
 * Shows sent messages from a paged list, one item_sent_chat card per ChatItem, tinted with the
 * colour given to the constructor. Paging relies on ChatDiffCallback to find changed rows. Each
 * bind formats the timestamp as month, day and time and passes message, name and time to the
 * holder.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding2.SentChatItemBinding;
import app.core.adapter.models.ChatItem;

import com.quarevan.whatshelper.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SentChatAdapter extends PagedListAdapter<ChatItem, SentChatAdapter.SentChatViewHolder> {

    private static final DiffUtil.ItemCallback<ChatItem> diffCallback = new ChatDiffCallback();
    private final Date date;
    private final SimpleDateFormat timeFormat;
    private final int cardColor;

    public SentChatAdapter(int cardColor) {
        super(diffCallback);
        this.cardColor = cardColor;
        // The Date and formatter are reused on every bind rather than created per row.
        timeFormat = new SimpleDateFormat("MMM dd   h:mm a", Locale.getDefault());
        date = new Date();
    }

    @Override
    public void onBindViewHolder(final SentChatViewHolder holder, int position) {
        ChatItem chatItem = getItem(position);
        // getItem gives null for rows not loaded yet; such a row keeps whatever its recycled view
        // last showed.
        if (chatItem == null) return;
        date.setTime(chatItem.getTimestamp());
        // The colour is set on every bind because a recycled view keeps the colour it was last
        // given.
        holder.binding.card.setCardBackgroundColor(cardColor);
        holder.bind(chatItem.getMessage(), chatItem.getName(), timeFormat.format(date));
    }

    @Override
    public SentChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SentChatViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_sent_chat, parent, false));
    }

    static class SentChatViewHolder extends RecyclerView.ViewHolder {
        final SentChatItemBinding binding;

        SentChatViewHolder(SentChatItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(String message, String name, String time) {
            binding.setMessage(message);
            binding.setName(name);
            binding.setTime(time);
            binding.executePendingBindings();
        }
    }
}

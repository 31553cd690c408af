/*
 * Shows a paged list of chat messages as text or thumbnail cards, with optional sender-name
 * headers, deleted-message tinting and a long-press selection mode. The constructor loads the
 * theme colors, the per-sender palette and the today and yesterday bounds, and onBindViewHolder
 * reads them for each row. Selection is a set of adapter positions: toggleSelection() updates it
 * and reports each change to the listener, and getSelectedIds(), getFirstSelected() and
 * getSelectedText() read it. getDateLabel() and isLastOfDay() let the host place day separators,
 * and they share one SimpleDateFormat and one Date with binding.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.items.MessageItem;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.imageLoader.ImageLoaderHelper;
import com.quarevan.whatshelper.util.MessageClickListener;
import com.quarevan.whatshelper.util.MultiProcessPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class ChatAdapter extends PagedListAdapter<MessageItem, RecyclerView.ViewHolder> {

    /**
     * Rows match by message id and are rebound only when the deleted id changes.
     */
    private static final DiffUtil.ItemCallback<MessageItem> diffCallback = new MessageDiffCallback();
    /**
     * These fields are static, so every ChatAdapter instance shares these colors and day bounds
     * and sees whatever the most recently built instance set.
     */
    private static int deletedColor, backgroundColor, selectionColor, highlightColor;
    private static long todayStart;
    private static String yesterdayLabel, todayLabel;

    private final MessageClickListener listener;
    /**
     * Shared by onBindViewHolder and getDateLabel(). It holds the "h:mm a" pattern except briefly
     * inside getDateLabel().
     */
    private final SimpleDateFormat dateFormat;
    /**
     * Reused for every format call instead of creating a Date per row, so each caller must set its
     * time just before formatting.
     */
    private final Date date;
    private final Context context;
    private final boolean showHeaders;
    /**
     * Holds the adapter positions that are selected, each mapped to true. A position that is
     * unselected is deleted rather than stored as false.
     */
    private final SparseBooleanArray selectedItems;
    /**
     * Maps each sender name to an index into senderColors. It is created only when showHeaders is
     * true.
     */
    private HashMap<String, Integer> senderColorLUT;
    private int[] senderColors;
    private LinearLayout.LayoutParams nameLayoutParams;
    /**
     * Local midnight one calendar day before todayStart, computed once at construction.
     */
    private long yesterdayStart;
    private static int userColorCount;
    private boolean selectionMode = false;

    /**
     * showHeaders turns on the sender-name headers and the per-sender palette. Without it,
     * senderColorLUT and senderColors stay null and createNameView() is never reached.
     */
    public ChatAdapter(Context context, boolean showHeaders) {
        super(diffCallback);
        this.context = context;
        this.showHeaders = showHeaders;
        // The context must implement MessageClickListener, otherwise this cast throws
        // ClassCastException.
        this.listener = (MessageClickListener) context;
        dateFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
        date = new Date();
        selectedItems = new SparseBooleanArray();
        Resources resources = context.getResources();

        if(showHeaders) {
            senderColorLUT = new HashMap<>();
            // Copies the userColorCode array into plain ints, so binding never touches the
            // TypedArray, which is recycled right after the copy.
            TypedArray array = resources.obtainTypedArray(R.array.userColorCode);
            userColorCount = array.length();
            senderColors = new int[userColorCount];
            for(int i = 0; i < userColorCount; i++)
                senderColors[i] = array.getColor(i, 0);
            array.recycle();
        }
        // The day bounds stay fixed for this adapter's lifetime, so the today and yesterday labels
        // are relative to the moment it was built.
        initDayBounds();
        yesterdayLabel = resources.getString(R.string.date_yesterday);
        todayLabel = resources.getString(R.string.date_today);

        MultiProcessPreferences.Reader pref = MultiProcessPreferences.reader(context);
        String deleteColor = pref.getString("deleted_color", "gray");
        // Only a curr_theme value of "1" picks the dark variant of each deleted color.
        boolean darkTheme = "1".equals(pref.getString("curr_theme", "0"));

        // a missing value falls back to the default color
        switch (deleteColor != null ? deleteColor : "") {
            case "red":
                deletedColor = resources.getColor(
                        darkTheme ? R.color.deleted_color_dark_2 : R.color.deleted_color_2);
                break;
            case "teal":
                deletedColor = resources.getColor(
                        darkTheme ? R.color.deleted_color_dark_3 : R.color.deleted_color_3);
                break;
            case "amber":
                deletedColor = resources.getColor(
                        darkTheme ? R.color.deleted_color_dark_4 : R.color.deleted_color_4);
                break;
            case "purple":
                deletedColor = resources.getColor(
                        darkTheme ? R.color.deleted_color_dark_5 : R.color.deleted_color_5);
                break;
            default:
                deletedColor = resources.getColor(
                        darkTheme ? R.color.deleted_color_dark_1 : R.color.deleted_color_1);
                break;
        }

        backgroundColor = resolveBackgroundColor(context);
        selectionColor = resources.getColor(R.color.selection9);
        highlightColor = resources.getColor(R.color.selection7);
    }

    /**
     * Reads the dialog_background attribute used for normal cards. A new TypedValue's data is 0,
     * so the style resource id passed is 0. The result is 0 when the attribute is unset.
     */
    private int resolveBackgroundColor(Context context) {
        TypedValue outValue = new TypedValue();

        TypedArray a = context.obtainStyledAttributes(outValue.data, new int[] {R.attr.dialog_background});
        int color = a.getColor(0, 0);
        a.recycle();

        return color;
    }

    /**
     * Returns 3 for an unloaded placeholder, 2 for a message with a thumbnail and 0 for plain
     * text. onCreateViewHolder builds a text holder only for 0, so placeholders get an image
     * holder.
     */
    @Override
    public int getItemViewType(int position) {
        MessageItem msg = getItem(position);

        if(msg == null)
            return 3;

        if(msg.getThumbnail() != null)
            return 2;

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 0) {
            return new TextMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_text, parent, false));
        }

        return new ImageMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_thumb, parent, false));
    }

    /**
     * With headers on, a name view is inserted when this message's sender differs from the one at
     * position + 1. For example, senders A, A, B at positions 0 to 2 put a name on positions 1 and
     * 2 but not on 0; position 2 is compared with "" because it has no next item.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageItem msg = getItem(position);
        if(msg == null)
            return;
        String currSender = "";
        String nextSender = "";
        if(showHeaders) {
            currSender = msg.getSender();
            int nextPosition = position + 1;
            if(nextPosition < getItemCount())
                nextSender = getItem(nextPosition).getSender();
        }

        long timestamp = msg.getTimestamp();
        date.setTime(timestamp);

        if (holder instanceof TextMessageViewHolder) {
            TextMessageViewHolder textHolder = (TextMessageViewHolder)holder;
            if(showHeaders) {
                // A recycled holder may still carry a name view at index 0 from an earlier bind.
                // That view is removed first, so a row shows at most one header.
                if(!textHolder.messageContainer.getChildAt(0).equals(textHolder.messageLine))
                    textHolder.messageContainer.removeViewAt(0);
                if(currSender != null && !currSender.equals(nextSender))
                    textHolder.messageContainer.addView(createNameView(currSender), 0);
            }
            textHolder.messageLine.setText(msg.getText());
            textHolder.messageTime.setText(dateFormat.format(date));
            // The highlight is looked up by adapter position and applies only in selection mode.
            // Otherwise both backgrounds are cleared, so a recycled row loses any earlier
            // highlight.
            if(selectionMode && selectedItems.get(position, false)) {
                textHolder.cardContainer.setBackgroundColor(highlightColor);
                textHolder.messageContainer.setBackgroundColor(selectionColor);
            }else {
                textHolder.cardContainer.setBackground(null);
                textHolder.messageContainer.setBackground(null);
            }
            // A non-null deleted id marks the message as deleted and tints the card with the color
            // chosen from preferences.
            textHolder.messageCard.setCardBackgroundColor(msg.getDeletedId() != null? deletedColor : backgroundColor);
        } else {
            ImageMessageViewHolder imageHolder = (ImageMessageViewHolder)holder;
            if(showHeaders) {
                // The image row's first child is the thumbnail unless a name view was inserted
                // before it.
                if(!(imageHolder.messageContainer.getChildAt(0) instanceof ImageView))
                    imageHolder.messageContainer.removeViewAt(0);
                if(currSender != null && !currSender.equals(nextSender))
                    imageHolder.messageContainer.addView(createNameView(currSender),0);
            }
            // The thumbnail name is resolved as a file under the app's private files directory.
            ImageLoaderHelper.get(imageHolder.messageThumb.getContext())
                    .load(context.getFilesDir() + "/"+msg.getThumbnail())
                    .thumbnail(0.3f)
                    .into(imageHolder.messageThumb);

            imageHolder.messageLine.setText(msg.getText());
            imageHolder.messageTime.setText(dateFormat.format(date));
            if(selectionMode && selectedItems.get(position, false)) {
                imageHolder.cardContainer.setBackgroundColor(highlightColor);
                imageHolder.messageContainer.setBackgroundColor(selectionColor);
            }else {
                imageHolder.cardContainer.setBackground(null);
                imageHolder.messageContainer.setBackground(null);
            }
            imageHolder.messageCard.setCardBackgroundColor(msg.getDeletedId() != null? deletedColor : backgroundColor);
        }
    }

    /**
     * Clears the thumbnail, so a recycled image row shows no stale picture before its next bind.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if(holder instanceof ImageMessageViewHolder){
            ImageMessageViewHolder imgHolder = (ImageMessageViewHolder)holder;
            imgHolder.messageThumb.setImageDrawable(null);
        }
    }

    /**
     * Holds the thumbnail card's views. A long-press enters selection mode and toggles this row; a
     * tap toggles the row in selection mode and otherwise passes the position to the listener.
     */
    private class ImageMessageViewHolder extends RecyclerView.ViewHolder {
        final TextView messageLine, messageTime;
        final ImageView messageThumb;
        final CardView messageCard;
        final LinearLayout messageContainer;
        final FrameLayout cardContainer;

        ImageMessageViewHolder(View view) {
            super(view);
            cardContainer = view.findViewById(R.id.card_container);
            messageCard = view.findViewById(R.id.message_card);
            messageContainer = view.findViewById(R.id.message_container);
            view.setOnLongClickListener(view1 -> {
                selectionMode = true;
                toggleSelection(getAdapterPosition());
                return true;
            });
            messageThumb = view.findViewById(R.id.message_thumb);
            view.setOnClickListener(view1 -> {
                if(selectionMode) {
                    toggleSelection(getAdapterPosition());
                }else if(listener != null) {
                    listener.onItemClicked(getAdapterPosition());
                }
            });
            messageLine = view.findViewById(R.id.message_line);
            messageTime = view.findViewById(R.id.message_time);
        }
    }

    /**
     * Uses the same click and long-press handling as ImageMessageViewHolder, for rows without a
     * thumbnail.
     */
    private class TextMessageViewHolder extends RecyclerView.ViewHolder {
        final TextView messageLine, messageTime;
        final CardView messageCard;
        final LinearLayout messageContainer;
        final FrameLayout cardContainer;

        TextMessageViewHolder(View view) {
            super(view);
            cardContainer = view.findViewById(R.id.card_container);
            messageCard = view.findViewById(R.id.message_card);
            messageContainer = view.findViewById(R.id.message_container);
            view.setOnClickListener(view1 -> {
                if(selectionMode) {
                    toggleSelection(getAdapterPosition());
                }else if(listener != null) {
                    listener.onItemClicked(getAdapterPosition());
                }
            });
            view.setOnLongClickListener(view1 -> {
                selectionMode = true;
                toggleSelection(getAdapterPosition());
                return true;
            });
            messageLine = view.findViewById(R.id.message_line);
            messageTime = view.findViewById(R.id.message_time);
        }
    }

    /**
     * Builds a bold one-line sender label. All labels share one LayoutParams object, created on
     * first use.
     */
    private TextView createNameView(String name) {
        TextView nameView = new TextView(context);
        nameView.setMaxLines(1);
        if(nameLayoutParams == null)
            nameLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        nameView.setLayoutParams(nameLayoutParams);
        nameView.setTypeface(null, Typeface.BOLD);
        // The first userColorCount distinct names get indexes 0, 1, 2 and so on. Once the palette
        // is used up, each new name takes an index already in the map. For example, with 3 colors,
        // senders A, B and C get 0, 1 and 2, and D reuses one of those.
        if(!senderColorLUT.containsKey(name)) {
            senderColorLUT.put(name, senderColorLUT.size() > userColorCount-1 ?
                    (int)senderColorLUT.values().toArray()[senderColorLUT.size()-1] : senderColorLUT.size());
        }
        nameView.setTextColor(senderColors[senderColorLUT.get(name)]);
        nameView.setText(name);
        return nameView;
    }

    /**
     * Two times count as the same day when they lie on the same side of todayStart and the same
     * whole number of 86,400,000 ms days away from it in local time, so a daylight-saving change in
     * between moves no day boundary. For example, 1 h and 23 h before todayStart give diffs of
     * 3,600,000 and 82,800,000; both divide to 0, so they are the same day. A time 25 h before
     * divides to 1, which is a different day.
     */
    private static boolean isSameDay(long time1, long time2) {
        TimeZone zone = TimeZone.getDefault();
        long localToday = todayStart + zone.getOffset(todayStart);
        long diff1 = localToday - time1 - zone.getOffset(time1);
        long diff2 = localToday - time2 - zone.getOffset(time2);
        if((diff1 < 0 && diff2 > 0) || (diff1 > 0 && diff2 < 0))
            return false;
        return (diff1/86400000) == (diff2/86400000);
    }

    private void initDayBounds() {
        // Sets today's local midnight in the default time zone; yesterdayStart is the local
        // midnight a calendar day earlier.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        todayStart = calendar.getTimeInMillis();
        calendar.add(Calendar.DATE, -1);
        yesterdayStart = calendar.getTimeInMillis();
    }

    /**
     * Leaves selection mode and rebinds every row, so all highlights are cleared.
     */
    public void clearSelection() {
        selectionMode = false;
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Adds or removes pos and reports +1 or -1 to the listener so it can keep a count. It then
     * rebinds just that row to update its highlight.
     */
    private void toggleSelection(int pos) {
        if (!selectedItems.get(pos, false)) {
            selectedItems.put(pos, true);
            listener.onSelectionChanged(1);
        }
        else {
            selectedItems.delete(pos);
            listener.onSelectionChanged(-1);
        }
        notifyItemChanged(pos);
    }

    /**
     * A SparseBooleanArray keeps its keys sorted and every stored value here is true, so this
     * returns the message at the lowest selected position. It returns null when nothing is
     * selected.
     */
    public MessageItem getFirstSelected(){
        int index = selectedItems.indexOfValue(true);
        if(index >= 0)
            return getItem(selectedItems.keyAt(index));
        return null;
    }

    public MessageItem getMessage(int pos) {
        return getItem(pos);
    }

    /**
     * Returns a date header: a "dd MMM yy" date for times before yesterdayStart, the yesterday
     * label for times before todayStart, and the today label otherwise, including future times. A
     * negative position gives an empty string.
     */
    public String getDateLabel(int pos) {
        if(pos < 0)
            return "";
        long timestamp = getItem(pos).getTimestamp();
        date.setTime(timestamp);
        if(timestamp < yesterdayStart) {
            String res;
            // The shared format is switched back to the time pattern right after formatting,
            // because onBindViewHolder relies on that pattern.
            dateFormat.applyPattern("dd MMM yy");
            res = dateFormat.format(date);
            dateFormat.applyPattern("h:mm a");
            return res;
        }
        return timestamp < todayStart ? yesterdayLabel : todayLabel;
    }

    /**
     * Returns the ids of the selected messages in ascending position order. The message at
     * position 0 is returned with its id negated.
     */
    public Long[] getSelectedIds() {
        int count = selectedItems.size();
        Long[] ids = new Long[count];
        int pos;
        for(int i = 0; i < count; i++) {
            pos = selectedItems.keyAt(i);
            if(pos == 0) {
                ids[i] = -getItem(pos).getId();
            }
            else {
                ids[i] = getItem(pos).getId();
            }
        }
        return ids;
    }

    /**
     * Returns text only when the lowest selected message has no thumbnail; otherwise it returns
     * null.
     */
    public String getSelectedText() {
        MessageItem msg = getFirstSelected();
        if(msg != null && msg.getThumbnail() == null) {
            return msg.getText();
        }
        return null;
    }

    /**
     * Returns the message id and its deleted id, which may be null. It returns null for an
     * unloaded placeholder.
     */
    public Long[] getMessageIds(int pos) {
        MessageItem item = getItem(pos);
        return item == null ? null : new Long[]{item.getId(), item.getDeletedId()};
    }

    /**
     * Returns true when the message at pos and the one after it fall on different days according
     * to isSameDay(). It always returns true for the last item.
     */
    public boolean isLastOfDay(int pos) {
        if(++pos < getItemCount()) {
            return !isSameDay(getItem(pos-1).getTimestamp(), getItem(pos).getTimestamp());
        } else {
            return true;
        }
    }
}

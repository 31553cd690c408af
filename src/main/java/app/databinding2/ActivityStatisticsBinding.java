/*
 * Declares the abstract binding for the statistics screen. The ViewDataBinding base receives the
 * component, the root and the number of observed slots, and ten view references are stored once in
 * final fields so callers can reach them by role. A subclass takes these views from its bindings
 * array and implements setContact. setContact stores the row state in the protected contact field
 * and schedules a rebind that reads from that field.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quarevan.whatshelper.database.chats.ChatRowState;

/**
 * Base binding for the statistics screen. It exposes the screen's views by role and holds the
 * ChatRowState that a subclass binds into them.
 */
public abstract class ActivityStatisticsBinding extends ViewDataBinding {

    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView lastMessageText;
    @NonNull
    public final LinearLayout mediaRow;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final LinearLayout statusRow;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView unreadText;
    /**
     * This is null until setContact is first called. The subclass reads this field, not the views,
     * when it computes values in executeBindings.
     */
    protected ChatRowState contact;

    /**
     * The parameter order differs from the field order. A subclass must pass title, subtitle,
     * time, last message, unread, status, count, media row, progress bar and status row in exactly
     * this order.
     */
    protected ActivityStatisticsBinding(Object bindingComponent, View root, int localFieldCount
            , TextView titleText
            , TextView subtitleText
            , TextView timeText
            , TextView lastMessageText
            , TextView unreadText
            , TextView statusText
            , TextView countText
            , LinearLayout mediaRow
            , ProgressBar progressBar
            , LinearLayout statusRow
            ) {
        // The base constructor must run first. Each view field is final and is assigned exactly
        // once below.
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.lastMessageText = lastMessageText;
        this.unreadText = unreadText;
        this.statusText = statusText;
        this.countText = countText;
        this.mediaRow = mediaRow;
        this.progressBar = progressBar;
        this.statusRow = statusRow;
    }

    /**
     * Null is accepted, and the subclass then binds empty or default values.
     */
    public abstract void setContact(@Nullable ChatRowState Item);

}

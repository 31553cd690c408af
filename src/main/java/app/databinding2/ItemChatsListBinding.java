/*
 * Serves as the type callers hold for a chat row. It exposes the row's views as public final
 * fields and its three variables through abstract setters, while the values live in protected
 * fields that a subclass reads during binding.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.adapter.items.ChatListItem;

/**
 * Holds the chat row's five views and its item, files path and date label variables; a subclass
 * binds them.
 */
public abstract class ItemChatsListBinding extends ViewDataBinding {

    public final ImageView iconView;
    public final ImageView thumbnailView;
    public final TextView titleView;
    public final TextView countView;
    public final TextView subtitleView;
    /**
     * Stays null until setItem runs. The subclass treats a null item as null titles and a zero
     * count.
     */
    protected ChatListItem mItem;
    protected String mFilesPath ;
    protected String mDateLabel ;

    /**
     * Each view field is final and is set once, from the view passed in the same position.
     */
    protected ItemChatsListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconView, ImageView thumbnailView, TextView titleView, TextView countView, TextView subtitleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.thumbnailView = thumbnailView;
        this.titleView = titleView;
        this.countView = countView;
        this.subtitleView = subtitleView;
    }
    /**
     * The implementation stores the value and schedules a rebind instead of updating views at
     * once.
     */
    public abstract void setItem(ChatListItem Item);
    public abstract void setFilesPath(String FilesPath);
    public abstract void setDateLabel(String DateLabel);

}

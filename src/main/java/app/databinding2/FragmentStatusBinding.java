/*
 * Declares the views and variables of a status screen: a title over a primary list and a subtitle
 * over a secondary list. A subclass supplies the setters and the binding logic.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.StatusAdapter;

import com.quarevan.whatshelper.database.chats.ChatListViewModel;

public abstract class FragmentStatusBinding extends ViewDataBinding {
    protected StatusAdapter primaryAdapter;
    protected StatusAdapter secondaryAdapter;
    protected ChatListViewModel chat;
    public final TextView titleView;
    public final RecyclerView primaryList;
    public final TextView subtitleView;
    public final RecyclerView secondaryList;

    /**
     * Each view argument is assigned once to its final field, and the caller decides which mapped
     * view fills each position.
     */
    protected FragmentStatusBinding(Object bindingComponent, View root, int localFieldCount
            , TextView titleView
            , RecyclerView primaryList
            , TextView subtitleView
            , RecyclerView secondaryList
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.primaryList = primaryList;
        this.subtitleView = subtitleView;
        this.secondaryList = secondaryList;
    }

    public abstract void setPrimaryAdapter(StatusAdapter primaryAdapter);

    /**
     * Returns the last adapter stored by the setter, or null if none was set.
     */
    public StatusAdapter getPrimaryAdapter() {
        return primaryAdapter;
    }

    public abstract void setSecondaryAdapter(StatusAdapter secondaryAdapter);

    public StatusAdapter getSecondaryAdapter() {
        return secondaryAdapter;
    }

    public abstract void setChat(ChatListViewModel chat);

}

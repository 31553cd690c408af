/*
 * Declares the three view references and two bound variables of the message list screen. The
 * concrete binding casts the views from its slot array and implements the setters. Each setter
 * records a dirty bit and requests a rebind.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ChatAdapter;
import com.quarevan.whatshelper.database.chats.MessagesViewModel;

/**
 * Holds the title, list and toggle views resolved by the concrete binding.
 */
public abstract class ActivityMessageListBinding extends ViewDataBinding {

    public final android.widget.TextView titleView;
    public final RecyclerView listView;
    public final android.widget.ImageButton toggleButton;
    /**
     * viewModel and chatItem change only through the setters below.
     */
    protected ChatAdapter viewModel;
    /**
     * Set through setItem. Its waiting, busy, paged list and onlyDeleted LiveData are the four
     * values the subclass observes.
     */
    protected MessagesViewModel chatItem;

    protected ActivityMessageListBinding(Object parent, View root, int localFieldCount
        , android.widget.TextView titleView
        , RecyclerView listView
        , android.widget.ImageButton toggleButton
        ) {
        super(parent, root, localFieldCount);
        this.titleView = titleView;
        this.listView = listView;
        this.toggleButton = toggleButton;
    }
    public abstract void setViewModel(ChatAdapter adapter);
    public abstract void setItem(MessagesViewModel item);

}

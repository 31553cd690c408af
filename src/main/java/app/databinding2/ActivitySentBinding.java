/*
 * Declares the title and list views and the adapter and ChatViewModel variables of the sent chats
 * screen. The concrete binding supplies the views and implements both setters, which mark a dirty
 * bit and request a rebind.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SentChatAdapter;
import com.quarevan.whatshelper.database.chats.ChatViewModel;

/**
 * Abstract binding with a title view and a list view, both resolved by the concrete binding.
 */
public abstract class ActivitySentBinding extends ViewDataBinding {

    public final android.widget.TextView titleView;
    public final RecyclerView listView;
    /**
     * viewModel and item hold what the setters below receive.
     */
    protected SentChatAdapter viewModel;
    /**
     * Set by setItem. The subclass observes its loading state and paged list LiveData.
     */
    protected ChatViewModel item;

    protected ActivitySentBinding(Object parent, View root, int localFieldCount
        , android.widget.TextView titleView
        , RecyclerView listView
        ) {
        super(parent, root, localFieldCount);
        this.titleView = titleView;
        this.listView = listView;
    }
    public abstract void setViewModel(SentChatAdapter adapter);
    public abstract void setItem(ChatViewModel item);

}

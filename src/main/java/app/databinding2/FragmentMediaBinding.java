/*
 * Declares the list view and the adapter and chat variables for a media screen, and leaves the
 * binding logic to a subclass.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SectionedMediaAdapter;

import com.quarevan.whatshelper.database.chats.ChatListViewModel;

public abstract class FragmentMediaBinding extends ViewDataBinding {
    public final RecyclerView chatList;
    protected SectionedMediaAdapter adapter;
    protected ChatListViewModel chat;

    protected FragmentMediaBinding(Object bindingComponent, View root, int localFieldCount
            , RecyclerView chatList
    ) {
        super(bindingComponent, root, localFieldCount);
        this.chatList = chatList;
    }
    /**
     * The implementation stores the value and schedules a rebind that hands it to chatList.
     */
    public abstract void setAdapter(SectionedMediaAdapter adapter);

    public abstract void setChat(ChatListViewModel chat);

}

/*
 * Declares the base binding for the chats list. The list view and the empty-state stub proxy are
 * final fields, set once by the constructor. The adapter and view model fields are held for a
 * subclass to set through the abstract setters before it requests a rebind.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ChatListAdapter;
import com.quarevan.whatshelper.database.chats.ChatListViewModel;

/**
 * Base binding for the chats list: a RecyclerView, and a ViewStubProxy for an empty-state view
 * that is inflated only when requested.
 */
public abstract class BaseChatsListBinding extends ViewDataBinding {

    /**
     * Reach the empty-state view through this proxy, because the stub is replaced once it is
     * inflated.
     */
    @NonNull
    public final ViewStubProxy emptyStub;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Set only through setAdapter. It is read back by getAdapter and by the subclass when it binds
     * the list.
     */
    protected ChatListAdapter adapter;
    protected ChatListViewModel viewModel;

    protected BaseChatsListBinding(Object bindingComponent, View root, int localFieldCount
            , ViewStubProxy emptyStub
            , RecyclerView recyclerView
            ) {
        super(bindingComponent, root, localFieldCount);
        this.emptyStub = emptyStub;
        this.recyclerView = recyclerView;
    }

    public abstract void setAdapter(@Nullable ChatListAdapter Adapter);
    public abstract void setViewModel(@Nullable ChatListViewModel ViewModel);

    /**
     * Returns the adapter last passed to setAdapter, or null before any call.
     */
    @Nullable
    public ChatListAdapter getAdapter() {
        return adapter;
    }
}

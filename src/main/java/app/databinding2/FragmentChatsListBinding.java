/*
 * Connects a ChatListAdapter to the RecyclerView. setAdapter and setViewModel each store their
 * value, mark a bit, notify under their variable id and request a rebind. executeBindings takes
 * and clears the bits under the lock. It calls setAdapter on the list only when the adapter bit or
 * the full-rebind bit is set. No object is observed, so property changes never reach this binding.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ChatListAdapter;
import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.database.chats.ChatListViewModel;

/**
 * Binds the chats list: the adapter goes to the list. The empty view's stub is found by its id and
 * wrapped in a proxy, so inflating it later reaches this binding. Bits: 0x1 adapter, 0x2 view
 * model, 0x4 full rebind.
 */
public class FragmentChatsListBinding extends BaseChatsListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 2 holds the stub, which carries no expression of its own.
        sViewsWithIds.put(R.id.empty, 2);
    }
    /**
     * Starts with every bit set, until the constructor's invalidateAll replaces the value with
     * 0x4.
     */
    private long mDirtyFlags = -1;

    public FragmentChatsListBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root, the list and the stub.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentChatsListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed slots, so nothing here is watched for property changes.
        super(bindingComponent, root, 0
            , new ViewStubProxy((ViewStub) bindings[2])
            , (RecyclerView) bindings[1]
        );
        // Lets the proxy attach the stub's inflated layout to this binding.
        this.emptyStub.setContainingBinding(this);
        ((View) bindings[0]).setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void setAdapter(ChatListAdapter Adapter) {
        this.adapter = Adapter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 22 matches the case that setVariable routes to this method.
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setViewModel(ChatListViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 22:
                setAdapter((ChatListAdapter) variable);
                return true;
            case 29:
                setViewModel((ChatListViewModel) variable);
                return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slot is registered, so no field change is ever handled here.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChatListAdapter adapter = this.adapter;

        // Example: setViewModel alone leaves 0x2, which misses mask 0x5, so the list keeps its
        // adapter. setAdapter(null) leaves 0x1, so null is passed to the list.
        if ((dirtyFlags & 0x5L) != 0) {
            this.recyclerView.setAdapter(adapter);
        }
    }
}

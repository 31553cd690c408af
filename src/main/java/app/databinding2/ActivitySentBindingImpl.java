/*
 * Keeps a chat list screen in step with a SentChatAdapter and a ChatViewModel. Setters and the two
 * LiveData callbacks OR bits into dirtyFlags and request a rebind. executeBindings copies and
 * clears the bits, re-registers the observed slots on the current item, and computes each
 * visibility. It then writes only the views whose mask was hit. The adapter is reset only by a new
 * adapter or a full rebind, never by list changes.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SentChatAdapter;
import app.core.adapter.models.ChatItem;
import com.quarevan.whatshelper.database.chats.ChatViewModel;

/**
 * Binding for a chat list layout with a title, a RecyclerView, and a status text that takes the
 * list's place when it is empty. It observes two LiveData slots: 0 for show-title and 1 for chats.
 */
public class ActivitySentBindingImpl extends ActivitySentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final FrameLayout container;
    /**
     * Slot 3 view, kept outside the base class because only executeBindings touches it.
     */
    @NonNull
    private final TextView statusText;

    /**
     * Dirty bits: 0x1 show-title changed, 0x2 chats changed, 0x4 adapter set, 0x8 item set, 0x10
     * full rebind. Starting at -1 sets every bit, so no view is skipped before the first pass.
     */
    private long dirtyFlags = -1;
    /**
     * Slot order: 0 container, 1 titleView, 2 listView, 3 statusText.
     */
    public ActivitySentBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, 0 to 3, matching the casts in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivitySentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 covers the two LiveData slots handled in onFieldChange.
        super(bindingComponent, root, 2
            , (TextView) bindings[1]
            , (RecyclerView) bindings[2]
            );
        // Clears the binding tags mapBindings used to find each view.
        this.titleView.setTag(null);
        this.listView.setTag(null);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.statusText = (TextView) bindings[3];
        this.statusText.setTag(null);
        setRootTag(root);
        // Sets 0x10 and requests the first pass, which registers both slots and sets the adapter.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, including the initial -1.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is part of every mask in executeBindings (0x19, 0x1a, 0x14), so a full
            // invalidate refreshes every view.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Slot 1 callback. Only fieldId 0 sets 0x2, which selects the chats block and the list and
     * status visibilities.
     */
    private boolean onChangeList(androidx.lifecycle.LiveData<androidx.paging.PagedList<ChatItem>> LiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 0 callback. 0x1 reruns only the loading-state block and titleView's visibility.
     */
    private boolean onChangeLoadingState(androidx.lifecycle.MutableLiveData<Boolean> LoadingState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable SentChatAdapter ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x4 is only in mask 0x14, so this causes setAdapter and nothing else.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable ChatViewModel Item) {
        this.item = Item;
        synchronized(this) {
            // 0x8 is in masks 0x19 and 0x1a but not in 0x14. A new item re-registers both slots
            // and leaves the adapter as it is.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false. A value of the wrong type throws ClassCastException at the
        // cast.
        switch (variableId) {
            case 22:
                setViewModel((SentChatAdapter) variable);
                return true;
            case 23:
                setItem((ChatViewModel) variable);
                return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers equal those passed to updateLiveDataRegistration: 0 for the loading state
        // and 1 for the paged list. Any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLoadingState((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeList((androidx.lifecycle.LiveData<androidx.paging.PagedList<ChatItem>>) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A change that arrives during
            // binding then sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Defaults of 0 equal VISIBLE, but each value is written to a view only under the mask
        // that computed it.
        int titleVisibility = 0;
        int listVisibility = 0;
        int emptyVisibility = 0;
        SentChatAdapter viewModel = this.viewModel;
        ChatViewModel item = this.item;

        // 0x1b is the union of 0x19 and 0x1a. When only the adapter changed (0x4), no LiveData is
        // read.
        if ((dirtyFlags & 0x1bL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                LiveData<Boolean> showTitle = null;
                if (item != null) {
                    showTitle = item.getLoadingState();
                }
                // Slot 0 is re-registered on every relevant pass, even with null, so it follows
                // whichever item is currently set.
                updateLiveDataRegistration(0, showTitle);

                // A missing item or unset value reads as false, so the title stays GONE (8) until
                // show-title holds true.
                boolean showTitleValue = ViewDataBinding.safeUnbox(showTitle != null ? showTitle.getValue() : null);
                if ((dirtyFlags & 0x19L) != 0) {
                    if (showTitleValue) {
                        dirtyFlags |= 0x40L;
                    }
                    else {
                        dirtyFlags |= 0x20L;
                    }
                }
                titleVisibility = showTitleValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                LiveData<androidx.paging.PagedList<ChatItem>> chats = null;
                androidx.paging.PagedList<ChatItem> chatsValue = null;
                if (item != null) {
                    chats = item.getPagedList();
                }
                // Registered even when null, which releases the previous item's list.
                updateLiveDataRegistration(1, chats);
                if (chats != null) {
                    chatsValue = chats.getValue();
                }

                // A null list counts as empty. The list goes GONE and the status text becomes
                // VISIBLE (0); a list of size 1 or more gives the reverse.
                boolean chatsEmpty = (chatsValue != null ? chatsValue.size() : 0) <= 0;
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (chatsEmpty) {
                        dirtyFlags |= 0x100L | 0x400L;
                    }
                    else {
                        dirtyFlags |= 0x80L | 0x200L;
                    }
                }
                listVisibility = chatsEmpty ? View.GONE : View.VISIBLE;
                emptyVisibility = chatsEmpty ? View.VISIBLE : View.GONE;
            }
        }

        if ((dirtyFlags & 0x19L) != 0) {
            // titleView follows the loading-state LiveData, not the chat list.
            this.titleView.setVisibility(titleVisibility);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // Runs on 0x14, meaning a new adapter or a full rebind. Passing null clears the list's
            // adapter.
            this.listView.setAdapter(viewModel);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // Example: a list of size 2 gives list VISIBLE and status GONE, while a size of 0 or a
            // null list gives the reverse.
            this.listView.setVisibility(listVisibility);
            this.statusText.setVisibility(emptyVisibility);
        }
    }

}

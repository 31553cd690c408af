/*
 * Keeps the message list screen in step with a ChatAdapter and a MessagesViewModel. Each setter or
 * LiveData callback ORs one bit into dirtyFlags and requests a rebind. executeBindings copies
 * those bits and runs only the blocks whose mask they hit. Every LiveData block re-registers its
 * own slot on the current item. Computing values comes first and applying them to views second,
 * and both steps use the same masks, so a view is written only when its value was just computed.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ChatAdapter;
import app.adapter.items.MessageItem;
import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.database.chats.MessagesViewModel;

/**
 * Binds the message list screen to a MessagesViewModel. Four observed values drive the title text
 * and visibility, the toggle button, and whether the list or the status text is shown.
 */
public class ActivityMessageListBindingImpl extends ActivityMessageListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id-only views: all five slots come from bound views.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.FrameLayout controlsFrame;
    /**
     * Slot 3 view, shown only when the paged list is empty or unavailable. listView always gets
     * the opposite visibility.
     */
    private final android.widget.TextView statusText;
    // variables
    private long dirtyFlags = -1L;

    /**
     * mapBindings fills five slots: 0 controlsFrame, 1 titleView, 2 listView, 3 statusText, 4
     * toggleButton.
     */
    public ActivityMessageListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityMessageListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observed slots: 0 waiting, 1 busy, 2 paged list, 3 onlyDeleted. onFieldChange must
        // keep the same numbering.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[1]
            , (RecyclerView) bindings[2]
            , (android.widget.ImageButton) bindings[4]
            );
        // Clears the binding tags mapBindings used to locate each view.
        this.titleView.setTag(null);
        this.controlsFrame = (android.widget.FrameLayout) bindings[0];
        this.controlsFrame.setTag(null);
        this.statusText = (android.widget.TextView) bindings[3];
        this.statusText.setTag(null);
        this.listView.setTag(null);
        this.toggleButton.setTag(null);
        setRootTag(root);
        // Sets 0x40 and requests the first pass, which registers all four slots and sets the
        // adapter.
        invalidateAll();
    }
    /**
     * True while any bit is set, including the initial -1.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    public void invalidateAll() {
        synchronized(this) {
            // 0x40 is in every mask executeBindings tests, so assigning it alone rebinds
            // everything.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }
    private boolean onWaitingChanged(MutableLiveData<Boolean> ChatItem, int fieldId) {
        // Only fieldId 0 counts as a change. The other three handlers follow the same rule.
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                            // 0x1 is only in mask 0x61, so only the waiting block reruns and only
                            // titleView's visibility is updated.
                            dirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }
    private boolean onBusyChanged(MutableLiveData<Boolean> ChatItem, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                            // 0x2 is only in mask 0x62, which covers the busy block and
                            // toggleButton.
                            dirtyFlags |= 0x2L;
                    }
                    return true;
                }
        }
        return false;
    }
    private boolean onPagedListChanged(LiveData<PagedList<MessageItem>> ChatItem, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                            // 0x4 is only in mask 0x64. The list size is re-read, and statusText
                            // and listView swap visibility.
                            dirtyFlags |= 0x4L;
                    }
                    return true;
                }
        }
        return false;
    }
    private boolean onOnlyDeletedChanged(MutableLiveData<Boolean> ChatItem, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                            // 0x8 is only in mask 0x68, which recomputes and sets the title text.
                            dirtyFlags |= 0x8L;
                    }
                    return true;
                }
        }
        return false;
    }

    @Override
    public void setViewModel(ChatAdapter ViewModel) {
        // 0x10 is only in mask 0x50, so a new adapter resets listView's adapter without re-reading
        // any LiveData.
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setItem(MessagesViewModel Item) {
        // 0x20 is in all four LiveData masks (0x61, 0x62, 0x64, 0x68) but not in 0x50. A new item
        // therefore moves every registration and recomputes every view except the adapter.
        this.chatItem = Item;
        synchronized(this) {
            dirtyFlags |= 0x20L;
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
                setViewModel((ChatAdapter) variable);
                return true;
            case 23:
                setItem((MessagesViewModel) variable);
                return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case casts to the type registered in that slot. Any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onWaitingChanged((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onBusyChanged((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onPagedListChanged((LiveData<PagedList<MessageItem>>) object, fieldId);
            case 3 :
                return onOnlyDeletedChanged((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copy and clear under the lock. Changes made during the pass set new bits and request
        // another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // field viewModel
        ChatAdapter viewModel = this.viewModel;
        // field chatItem
        MessagesViewModel chatItem = this.chatItem;
        // read chatItem.waiting.getValue() ? View.VISIBLE : View.GONE
        int chatItemWaitingValueViewVISIBLEViewGONE0 = 0;
        // read chatItem.busy.getValue() ? View.VISIBLE : View.GONE
        int chatItemBusyValueViewVISIBLEViewGONE0 = 0;
        // read chatItem.pagedList.size() > 0 ? View.GONE : View.VISIBLE
        int chatItemPagedListInt0ViewGONEViewVISIBLE0 = 0;
        // read chatItem.pagedList.size() > 0 ? View.VISIBLE : View.GONE
        int chatItemPagedListInt0ViewVISIBLEViewGONE0 = 0;
        // read chatItem.onlyDeleted.getValue() ? @string/only_deleted_shown : @string/all_chat_shown
        java.lang.String chatItemOnlyDeletedText = null;
        // Each block re-points its own slot at the current item's LiveData, so replacing the item
        // moves all four registrations.
        if ((dirtyFlags & 0x61L) != 0) {

                LiveData<Boolean> chatItemWaitingGet = null;
                if (chatItem != null) {
                    // read chatItem.waiting
                    chatItemWaitingGet = chatItem.getWaiting();
                }
                // Called even with null, so setting a null item releases the earlier waiting
                // LiveData.
                updateLiveDataRegistration(0, chatItemWaitingGet);


                // read chatItem.waiting.getValue()
                boolean chatItemWaitingValue = safeUnbox(chatItemWaitingGet != null ? chatItemWaitingGet.getValue() : null);
                if (chatItemWaitingValue) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }


                // Example: waiting true gives VISIBLE (0), and false or null gives GONE (8).
                chatItemWaitingValueViewVISIBLEViewGONE0 = ((chatItemWaitingValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // toggleButton follows busy: true shows it, while false or null hides it.
        if ((dirtyFlags & 0x62L) != 0) {

                LiveData<Boolean> chatItemBusyGet = null;
                if (chatItem != null) {
                    // read chatItem.busy
                    chatItemBusyGet = chatItem.getBusy();
                }
                updateLiveDataRegistration(1, chatItemBusyGet);


                // read chatItem.busy.getValue()
                boolean chatItemBusyValue = safeUnbox(chatItemBusyGet != null ? chatItemBusyGet.getValue() : null);
                if (chatItemBusyValue) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }


                chatItemBusyValueViewVISIBLEViewGONE0 = ((chatItemBusyValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: 5 messages show listView and hide statusText. A size of 0, or any null along
        // the way, hides the list and shows the status text.
        if ((dirtyFlags & 0x64L) != 0) {

                LiveData<PagedList<MessageItem>> chatItemPagedList = null;
                PagedList<MessageItem> chatItemPagedListValue = null;
                int chatItemPagedListInt0 = 0;
                if (chatItem != null) {
                    // read chatItem.pagedList
                    chatItemPagedList = chatItem.getPagedList();
                }
                // Re-registering slot 2 here means a replaced item's list stops triggering
                // rebinds.
                updateLiveDataRegistration(2, chatItemPagedList);


                if (chatItemPagedList != null) {
                    // read chatItem.pagedList.getValue()
                    chatItemPagedListValue = chatItemPagedList.getValue();
                }


                if (chatItemPagedListValue != null) {
                    // read chatItem.pagedList.size()
                    chatItemPagedListInt0 = chatItemPagedListValue.size();
                }


                // read chatItem.pagedList.size() > 0
                boolean chatItemPagedListInt0Boolean0 = (chatItemPagedListInt0) > (0);
                if(chatItemPagedListInt0Boolean0) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }


                chatItemPagedListInt0ViewGONEViewVISIBLE0 = ((chatItemPagedListInt0Boolean0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                chatItemPagedListInt0ViewVISIBLEViewGONE0 = ((chatItemPagedListInt0Boolean0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // True selects only_deleted_shown, and false or null selects all_chat_shown. Both strings
        // are read from titleView's resources on each pass.
        if ((dirtyFlags & 0x68L) != 0) {

                LiveData<Boolean> chatItemOnlyDeletedGet = null;
                if (chatItem != null) {
                    // read chatItem.onlyDeleted
                    chatItemOnlyDeletedGet = chatItem.getOnlyDeleted();
                }
                // Slot 3 follows the current item's onlyDeleted.
                updateLiveDataRegistration(3, chatItemOnlyDeletedGet);


                // read chatItem.onlyDeleted.getValue()
                boolean chatItemOnlyDeletedValue = safeUnbox(chatItemOnlyDeletedGet != null ? chatItemOnlyDeletedGet.getValue() : null);
                if (chatItemOnlyDeletedValue) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }


                chatItemOnlyDeletedText = ((chatItemOnlyDeletedValue) ? (this.titleView.getResources().getString(R.string.only_deleted_shown)) : (this.titleView.getResources().getString(R.string.all_chat_shown)));
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // The text is null only when the 0x68 block was skipped. This check uses the same
            // mask, so it is skipped too and a null is never written.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, chatItemOnlyDeletedText);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // waiting drives titleView's visibility while onlyDeleted drives its text, so the two
            // change independently.
            this.titleView.setVisibility(chatItemWaitingValueViewVISIBLEViewGONE0);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            this.statusText.setVisibility(chatItemPagedListInt0ViewGONEViewVISIBLE0);
            this.listView.setVisibility(chatItemPagedListInt0ViewVISIBLEViewGONE0);
        }
        // The adapter is reset only when a new adapter is set or on full invalidation, not when
        // list contents change.
        if ((dirtyFlags & 0x50L) != 0) {

            this.listView.setAdapter(viewModel);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // The local default of 0 is VISIBLE. It is never applied by mistake, because this
            // check shares mask 0x62 with the block that computes the value.
            this.toggleButton.setVisibility(chatItemBusyValueViewVISIBLEViewGONE0);
        }
    }
}

/*
 * Shows a sectioned media list or an empty-state text, depending on whether the chat view model's
 * LiveData holds any items. Each pass registers that LiveData in observable slot 0. A later value
 * change reaches onFieldChange, sets bit 0x1 and triggers another pass. Bits: 0x1 LiveData value,
 * 0x2 adapter, 0x4 chat, 0x8 full rebind.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SectionedMediaAdapter;
import app.adapter.items.SectionedMediaItem;

import com.quarevan.whatshelper.database.chats.ChatListViewModel;

import java.util.List;

public class FragmentMediaBindingImpl extends FragmentMediaBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    /**
     * Starts at -1, so all bits are set until the constructor's invalidateAll resets it to 0x8.
     */
    private long dirtyFlags = -1;
    private final FrameLayout emptyContainer;
    private final TextView emptyText;

    public FragmentMediaBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private FragmentMediaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observable slot, used for the LiveData. Mapped view index 1 is the list and
        // index 0 is the root FrameLayout.
        super(bindingComponent, root, 1
                , (RecyclerView) bindings[1]
        );
        this.chatList.setTag(null);
        this.emptyContainer = (FrameLayout) bindings[0];
        this.emptyContainer.setTag(null);
        this.emptyText = (TextView) bindings[2];
        this.emptyText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 22:
                setAdapter((SectionedMediaAdapter) variable);
                return true;
            case 29:
                setChat((ChatListViewModel) variable);
                return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the only slot registered in executeBindings, and the cast relies on
                // the object being the LiveData from that call.
                return onChatsChanged((androidx.lifecycle.MutableLiveData<List<SectionedMediaItem>>) object, fieldId);
        }
        return false;
    }

    private boolean onChatsChanged(androidx.lifecycle.MutableLiveData<List<SectionedMediaItem>> chatChats, int fieldId) {
        // Only fieldId 0, a change of the whole value, marks the data dirty. Returning true tells
        // the framework to rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setAdapter(SectionedMediaAdapter adapter) {
        this.adapter = adapter;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setChat(ChatListViewModel chat) {
        this.chat = chat;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SectionedMediaAdapter adapter = this.adapter;
        ChatListViewModel chat = this.chat;
        // 0 is View.VISIBLE, so the empty text shows unless the list turns out to have items.
        int emptyTextVisibility = 0;
        int chatListVisibility;

        // 0xd covers the LiveData value, the chat or a full rebind, so a change to the adapter
        // alone skips this block.
        if ((dirtyFlags & 0xdL) != 0) {
            LiveData<List<SectionedMediaItem>> chatChats = null;
            List<SectionedMediaItem> chatChatsValue = null;

            if (chat != null) {
                // read chat.getChats()
                chatChats = chat.getDeletedItems();
            }
            // Registering again on every pass follows the current chat's LiveData. A null chat
            // passes null here.
            updateLiveDataRegistration(0, chatChats);

            if (chatChats != null) {
                chatChatsValue = chatChats.getValue();
            }

            // (chat.getChats().getValue() != null ? chat.getChats().getValue().size() : 0) <= 0
            boolean chatsEmpty = ((chatChatsValue) != (null) ? (chatChatsValue.size()) : (0)) <= 0;

            if ((dirtyFlags & 0xdL) != 0) {
                if (chatsEmpty) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                }
            }

            // Example: a null value or an empty list makes chatsEmpty true, so the list is GONE
            // and the empty text stays VISIBLE. A list of 2 items gives the reverse.
            chatListVisibility = chatsEmpty ? View.GONE : View.VISIBLE;
            if (!chatsEmpty) {
                emptyTextVisibility = View.GONE;
            }
        } else {
            // This value is never applied, because visibility is written only under the same 0xd
            // mask.
            chatListVisibility = 0;
        }
        // 0xa is the adapter bit 0x2 or a full rebind, so the adapter is replaced only when
        // setAdapter ran or on a full pass.
        if ((dirtyFlags & 0xaL) != 0) {
            this.chatList.setAdapter(adapter);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.chatList.setVisibility(chatListVisibility);
            this.emptyText.setVisibility(emptyTextVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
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
            // 0x8 alone is the full-rebind bit, and it is included in every mask in
            // executeBindings.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }
}

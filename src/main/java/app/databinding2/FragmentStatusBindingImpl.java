/*
 * Keeps two RecyclerViews and their header texts in step with two LiveData lists from a chat view
 * model. Setters and LiveData callbacks only set dirty bits and request a rebind. executeBindings
 * reads the chat's LiveData, registers them again in slots 0 and 1, and writes visibilities and
 * adapters under masks that pair a source bit with the full-rebind bit. Setting a new chat
 * therefore swaps both observed LiveData on the next pass.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapter.StatusAdapter;
import com.quarevan.whatshelper.database.chats.ChatListViewModel;

/**
 * Binds a chat's two name lists to a title/list pair and a subtitle/list pair; each pair's
 * visibility follows whether its list is empty. Bits: 0x1 pendingNames, 0x2 names, 0x4 primary
 * adapter, 0x8 secondary adapter, 0x10 chat, 0x20 full rebind.
 */
public class FragmentStatusBindingImpl extends FragmentStatusBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout mLayoutRoot;
    /**
     * Starts at -1, with every bit set, until the constructor's invalidateAll sets it to 32. It is
     * read and written only under this object's lock.
     */
    private long mDirtyFlags = -1;

    public FragmentStatusBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five tagged views; index 0 is the root and indices 1 to 4 match the casts below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentStatusBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: slot 0 holds pendingNames and slot 1 holds names. They must match
        // onFieldChange and the updateLiveDataRegistration calls.
        super(bindingComponent, root, 2
            , (TextView) bindings[2]
            , (RecyclerView) bindings[1]
            , (TextView) bindings[3]
            , (RecyclerView) bindings[4]
        );
        // Clearing the binding tags after mapBindings keeps the views from being mapped a second
        // time; setRootTag then attaches this binding to the root view.
        this.titleView.setTag(null);
        this.primaryList.setTag(null);
        this.subtitleView.setTag(null);
        this.secondaryList.setTag(null);
        this.mLayoutRoot = (LinearLayout) bindings[0];
        this.mLayoutRoot.setTag(null);
        setRootTag(root);
        // Called after every view is assigned, so the first pass sees non-null views.
        invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        // Returns true from construction until the first pass, because invalidateAll sets 32.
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
            // 32 is 0x20, the full-rebind bit. Every mask in executeBindings includes it, so a
            // full pass writes every view and adapter.
            mDirtyFlags = 32;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 11, 15 and 29 are the property ids the setters notify. Any other id returns false and
        // changes nothing, and a value of the wrong type throws ClassCastException.
        switch (variableId) {
            case 11:
                setPrimaryAdapter((StatusAdapter) variable);
                return true;
            case 15:
                setSecondaryAdapter((StatusAdapter) variable);
                return true;
            case 29:
                setChat((ChatListViewModel) variable);
                return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 sets bit 0x1 and 1 sets
        // bit 0x2.
        switch (localFieldId) {
            case 0 :
                return onChangePendingNames((MutableLiveData<List<String>>) object, fieldId);
            case 1 :
                return onChangeNames((MutableLiveData<List<String>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePendingNames(MutableLiveData<List<String>> PendingNames, int fieldId) {
        // Only fieldId 0, a change of the whole value, marks the field dirty and asks for a
        // rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Follows the same rule as onChangePendingNames, for slot 1 and bit 0x2.
     */
    private boolean onChangeNames(MutableLiveData<List<String>> Names, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    @Override
    public void setPrimaryAdapter(StatusAdapter PrimaryAdapter) {
        // The list keeps its old adapter until the next pass runs the 0x24 block.
        this.primaryAdapter = PrimaryAdapter;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setSecondaryAdapter(StatusAdapter SecondaryAdapter) {
        this.secondaryAdapter = SecondaryAdapter;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setChat(ChatListViewModel Chat) {
        // The chat itself is not observed. Its LiveData are looked up again on the next pass under
        // masks 0x31 and 0x32, and both masks contain 0x10.
        this.chat = Chat;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock. A change that arrives during the
            // bind sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StatusAdapter primaryAdapter = this.primaryAdapter;

        StatusAdapter secondaryAdapter = this.secondaryAdapter;

        ChatListViewModel chat = this.chat;

        int titleVisibility = 0;
        int primaryListVisibility;
        int subtitleVisibility;
        int secondaryListVisibility;

        // 0x33 covers either list, the chat, or a full rebind.
        if ((dirtyFlags & 0x33L) != 0) {
            // Starts true, so a null chat, null LiveData or null value hides the primary list and
            // shows the title.
            boolean namesEmpty = true;
            List<String> namesGetValue = null;
            // 0x31 covers pendingNames, the chat or a full rebind.
            if ((dirtyFlags & 0x31L) != 0) {
                LiveData<List<String>> namesGet = null;
                if (chat != null) {
                    // read chat.pendingNames
                    namesGet = chat.getPendingNames();
                }
                // Registration is redone on every pass, so the observer follows the current chat's
                // LiveData. A null chat passes null here.
                updateLiveDataRegistration(0, namesGet);

                List<String> namesGetSize = null;
                if (namesGet != null) {
                    namesGetSize = namesGet.getValue();
                }

                // read chat.pendingNames.size() <= 0
                boolean namesGetSize2 = (namesGetSize != null ? namesGetSize.size() : 0) <= 0;
                if ((dirtyFlags & 0x31L) != 0) {
                    if (namesGetSize2) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x2000L;
                    }
                    else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x1000L;
                    }
                }
                // An empty pending list shows the subtitle and hides the secondary list; a
                // non-empty one does the reverse. A null LiveData or null value counts as empty.
                subtitleVisibility = namesGetSize2 ? View.VISIBLE : View.GONE;
                secondaryListVisibility = namesGetSize2 ? View.GONE : View.VISIBLE;
            } else {
                // These defaults are never applied, because the views are written only under the
                // same 0x31 mask.
                secondaryListVisibility = 0;
                subtitleVisibility = 0;
            }
            // 0x32 covers names, the chat or a full rebind. A change to pendingNames alone leaves
            // this block and slot 1 untouched.
            if ((dirtyFlags & 0x32L) != 0) {
                LiveData<List<String>> namesGet2 = null;
                if (chat != null) {
                    // read chat.names
                    namesGet2 = chat.getNames();
                }
                updateLiveDataRegistration(1, namesGet2);

                if (namesGet2 != null) {
                    namesGetValue = namesGet2.getValue();
                }

                // read chat.names.size() > 0
                if ((namesGetValue != null ? namesGetValue.size() : 0) > 0) {
                    namesEmpty = false;
                }
                if ((dirtyFlags & 0x32L) != 0) {
                    if (namesEmpty) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                    }
                    else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                    }
                }
                // Example: names holding 3 entries makes namesEmpty false, so the primary list is
                // VISIBLE and the title is GONE. An empty list gives the opposite.
                primaryListVisibility = namesEmpty ? View.GONE : View.VISIBLE;
                // The title stays VISIBLE (0) unless names has at least one entry.
                if (!namesEmpty) {
                    titleVisibility = View.GONE;
                }
            } else {
                // This value is never applied, because the title and primary list are written only
                // under the same 0x32 mask.
                primaryListVisibility = 0;
            }
        } else {
            // Reached only when the flags hold just 0x4 or 0x8. In that case no visibility block
            // runs, only the matching adapter block.
            primaryListVisibility = 0;
            secondaryListVisibility = 0;
            subtitleVisibility = 0;
        }

        // Title and primary list visibility are written under the same mask that computed them.
        if ((dirtyFlags & 0x32L) != 0) {
            this.titleView.setVisibility(titleVisibility);
            this.primaryList.setVisibility(primaryListVisibility);
        }
        // An adapter is replaced only when its setter ran or on a full rebind.
        if ((dirtyFlags & 0x24L) != 0) {
            this.primaryList.setAdapter(primaryAdapter);
        }
        // Example: after pendingNames changes, the flags are 0x1, so only this block runs. The
        // title, the primary list and both adapters stay as they were.
        if ((dirtyFlags & 0x31L) != 0) {
            this.subtitleView.setVisibility(subtitleVisibility);
            this.secondaryList.setVisibility(secondaryListVisibility);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.secondaryList.setAdapter(secondaryAdapter);
        }
    }
}

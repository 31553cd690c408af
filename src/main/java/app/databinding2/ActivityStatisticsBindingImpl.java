/*
 * Fills the statistics views from one ChatRowState. setContact registers the object and marks bit
 * 0x1. Later property changes arrive through onFieldChange and onChangeContact, each of which ORs
 * in one bit. executeBindings swaps out the accumulated bits under the lock, derives only the
 * values whose mask overlaps them, and writes only those views. All pending state lives in
 * dirtyFlags, which is guarded by synchronizing on the binding. invalidateAll seeds dirtyFlags
 * with 0x400 so the first pass writes every view.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.database.chats.ChatRowState;

/**
 * Binds a ChatRowState observed in local slot 0. Each observed property id maps to its own dirty
 * bit, so only the affected views are rewritten.
 */
public class ActivityStatisticsBindingImpl extends ActivityStatisticsBinding {

    /**
     * Null, because this layout includes no other bound layouts for mapBindings to handle.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views

    private long dirtyFlags = -1L;

    static {
        // These two ids have no expressions. The numbers are their positions in the 13-slot
        // bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.media_storage_row, 11);
        sViewsWithIds.put(R.id.status_storage_row, 12);
    }

    /**
     * This is slot 0 of the bindings array. It carries no expression, and the only thing done to
     * it is clearing its tag in the constructor.
     */
    @NonNull
    private final FrameLayout rootLayout;
    /**
     * Its visibility is rewritten whenever the dirty bits overlap mask 0x501 (full rebind, new
     * contact or bit 0x100).
     */
    @NonNull
    private final LinearLayout statusStorageRow;

    /**
     * Hidden only when the message count is exactly -1. It is written under mask 0x403, together
     * with the title text and the progress bar.
     */
    @NonNull
    private final LinearLayout mediaStorageRow;

    public ActivityStatisticsBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots, 0 to 12, including 11 and 12 from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ActivityStatisticsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices do not follow the parameter order: count text is slot 9, progress bar 10, media
        // row 11, status row 12. Slots 1 and 8 are kept separately as mediaStorageRow and
        // statusStorageRow, and those two are the ones whose visibility is set.
        super(bindingComponent, root, 1
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[9]
                , (LinearLayout) bindings[11]
                , (ProgressBar) bindings[10]
                , (LinearLayout) bindings[12]
                );
        // Clears the binding tags that mapBindings used to locate each view, now that the
        // references are held in fields.
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.timeText.setTag(null);
        this.lastMessageText.setTag(null);
        this.unreadText.setTag(null);
        this.statusText.setTag(null);
        this.countText.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mediaStorageRow = (LinearLayout) bindings[1];
        this.mediaStorageRow.setTag(null);
        this.statusStorageRow = (LinearLayout) bindings[8];
        this.statusStorageRow.setTag(null);
        this.progressBar.setTag(null);
        // Links the root view back to this binding so the binding can be looked up from the view.
        setRootTag(root);
        // This must come last. It requests the first pass, and that pass reads every final field
        // assigned above.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true right after construction, because invalidateAll has stored 0x400, and it
        // stays true until executeBindings clears the bits.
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
            // 0x400 is the full-rebind bit, and every mask in executeBindings includes it.
            dirtyFlags = 0x400L;
        }
        // Called outside the lock, so the binding's monitor is not held while the rebind is
        // scheduled.
        requestRebind();
    }

    /**
     * Property id to bit: 0→0x1, 19→0x2, 46→0x4, 16→0x8, 48→0x10, 50→0x20, 26→0x40, 13→0x80,
     * 57→0x100, 31→0x200. Any other id returns false and triggers no rebind.
     */
    private boolean onChangeContact(@NonNull ChatRowState Contact, int fieldId) {
        // Each case ORs in its bit, so changes accumulate until the next pass clears them.
        // Returning true marks the change as handled. Example: ids 46 and then 31 before a pass
        // leave 0x204. That value matches only masks 0x405 and 0x601, so only subtitleText and
        // countText are rewritten.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 19: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            case 46: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
            case 16: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
            case 48: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
            case 50: {
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
            case 26: {
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            }
            case 13: {
                synchronized (this) {
                    dirtyFlags |= 0x80L;
                }
                return true;
            }
            case 57: {
                synchronized (this) {
                    dirtyFlags |= 0x100L;
                }
                return true;
            }
            case 31: {
                synchronized (this) {
                    dirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setContact(@Nullable ChatRowState Contact) {
        // The listener is registered before the field is assigned, so it moves to the new object;
        // null leaves the slot observing nothing.
        updateRegistration(0, Contact);
        this.contact = Contact;
        synchronized (this) {
            // 0x1 is part of every mask below, so a new contact refreshes every view.
            dirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding under id 10, the same variable id that setVariable
        // routes here.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 10 is recognised. Any other id is ignored and returns false.
        switch (variableId) {
            case 10:
                setContact((ChatRowState) variable);
                return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the only slot registered, and setContact registers it. So the object
                // here is the contact it registered.
                return onChangeContact((ChatRowState) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and zeroed in one locked step. A change that arrives during the pass
        // therefore sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once into a local so the whole pass works on one object, even if setContact runs
        // meanwhile.
        ChatRowState contact = this.contact;
        String contactTitle;
        String messageCountText;
        int mediaStorageRowVisibility;
        int progressBarVisibility;
        String unreadCountText;
        String countValueText;
        String accentColorText;
        String timestamp;
        String subtitle;
        boolean blocked;
        int statusStorageRowVisibility;

        // 0x7ff covers all eleven bits from 0x1 to 0x400.
        if ((dirtyFlags & 0x7ffL) != 0) {
            // getTitle is read only when bit 0x40, 0x1 or 0x400 is set. The result is written to
            // unreadText further down.
            contactTitle = (dirtyFlags & 0x441L) != 0 && contact != null ? contact.getTitle() : null;

            // All three outputs here (the count text and both visibilities) come from getPosition,
            // so bit 0x2 or a new contact recomputes them together.
            if ((dirtyFlags & 0x403L) != 0) {
                int messageCount = 0;
                if (contact != null) {
                    messageCount = contact.getPosition();
                }
                // -1 hides the row; any negative count keeps the progress bar shown
                boolean countMissing = messageCount == -1;
                boolean countKnown = messageCount >= 0;

                this.titleText.getResources()
                        .getQuantityString(R.plurals.plural_message, messageCount, messageCount, messageCount);
                this.titleText.getResources()
                        .getQuantityString(R.plurals.plural_message, messageCount, messageCount, messageCount);
                // The message count selects the plural form and fills the format arguments. With
                // no contact it is 0.
                messageCountText = this.titleText.getResources()
                        .getQuantityString(R.plurals.plural_message, messageCount, messageCount, messageCount);

                if ((dirtyFlags & 0x403L) != 0) {
                    if (countMissing) {
                        dirtyFlags |= 0x10000L;
                    }
                    else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                if ((dirtyFlags & 0x403L) != 0) {
                    if (countKnown) {
                        dirtyFlags |= 0x1000L;
                    }
                    else {
                        dirtyFlags |= 0x800L;
                    }
                }
                // Example: -1 gives media row GONE and progress VISIBLE; -2 gives both VISIBLE; 5
                // gives row VISIBLE and progress GONE.
                mediaStorageRowVisibility = countMissing ? View.GONE : View.VISIBLE;
                progressBarVisibility = countKnown ? View.GONE : View.VISIBLE;
            }
            else {
                // These defaults are never written to a view, because the same 0x403 mask guards
                // the writes below.
                messageCountText = null;
                mediaStorageRowVisibility = 0;
                progressBarVisibility = 0;
            }

            if ((dirtyFlags & 0x405L) != 0) {
                int unreadCount = 0;
                if (contact != null) {
                    unreadCount = contact.getUnreadCount();
                }
                this.subtitleText.getResources()
                        .getQuantityString(R.plurals.plural_message, unreadCount, unreadCount, unreadCount);
                this.subtitleText.getResources()
                        .getQuantityString(R.plurals.plural_message, unreadCount, unreadCount, unreadCount);
                // Same plural resource as the title, driven by the unread count (bit 0x4); with no
                // contact it is 0.
                unreadCountText = this.subtitleText.getResources()
                        .getQuantityString(R.plurals.plural_message, unreadCount, unreadCount, unreadCount);
            }
            else {
                // Not written to a view, because the subtitleText write is guarded by the same
                // 0x405 mask.
                unreadCountText = null;
            }

            if ((dirtyFlags & 0x501L) != 0) {
                boolean statusStorageVisible = false;
                if (contact != null) {
                    statusStorageVisible = contact.isPinned();
                }
                if ((dirtyFlags & 0x501L) != 0) {
                    if (statusStorageVisible) {
                        dirtyFlags |= 0x4000L;
                    }
                    else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                // Visible only when the contact reports it; with no contact the row is GONE.
                statusStorageRowVisibility = statusStorageVisible ? View.VISIBLE : View.GONE;
            }
            else {
                // Not applied to a view, because the statusStorageRow write checks the same 0x501
                // mask.
                statusStorageRowVisibility = 0;
            }

            // With no contact, the count and accent colour still render as "0", while the title,
            // timestamp and subtitle become null.
            countValueText = (dirtyFlags & 0x411L) != 0 ? String.valueOf(contact != null ? contact.getTextColor() : 0) : null;
            // The timestamp is null when there is no contact, and that null clears countText.
            timestamp = (dirtyFlags & 0x601L) != 0 && contact != null ? contact.getTimestamp() : null;
            // The accent colour is shown as its decimal string in timeText.
            accentColorText = (dirtyFlags & 0x409L) != 0 ? String.valueOf(contact != null ? contact.getAccentColor() : 0) : null;
            // Without a contact, blocked stays false, so setInfoIcon receives false.
            blocked = (dirtyFlags & 0x421L) != 0 && contact != null ? contact.isBlocked() : false;
            // The subtitle is written to statusText. Bit 0x80 (id 13) or a new contact rereads it.
            subtitle = (dirtyFlags & 0x481L) != 0 && contact != null ? contact.getSubtitle() : null;
        }
        else {
            // No bit is set, so every value keeps a default. None of the writes below runs,
            // because every write mask lies inside 0x7ff.
            unreadCountText = null;
            countValueText = null;
            contactTitle = null;
            subtitle = null;
            messageCountText = null;
            timestamp = null;
            accentColorText = null;
            blocked = false;
            mediaStorageRowVisibility = 0;
            statusStorageRowVisibility = 0;
            progressBarVisibility = 0;
        }

        // Example: when only id 19 has fired, the bits are 0x2. That matches only this mask, so
        // the title text and the two visibilities are rewritten and every other view is left as it
        // is.
        if ((dirtyFlags & 0x403L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, messageCountText);
            this.mediaStorageRow.setVisibility(mediaStorageRowVisibility);
            this.progressBar.setVisibility(progressBarVisibility);
        }
        if ((dirtyFlags & 0x405L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, unreadCountText);
        }
        // Bit 0x8, from id 16, rewrites the accent colour text.
        if ((dirtyFlags & 0x409L) != 0) {
            TextViewBindingAdapter.setText(this.timeText, accentColorText);
        }
        // Bit 0x10, from id 48, writes the decimal getTextColor value here.
        if ((dirtyFlags & 0x411L) != 0) {
            TextViewBindingAdapter.setText(this.lastMessageText, countValueText);
        }
        if ((dirtyFlags & 0x421L) != 0) {
            // The info icon and, below, the contact title both land on unreadText. Each has its
            // own bit, so either can change alone.
            ChatRowState.setInfoIcon(this.unreadText, blocked);
        }
        // This runs after setInfoIcon. When both masks match, the title text is therefore set last
        // on unreadText.
        if ((dirtyFlags & 0x441L) != 0) {
            TextViewBindingAdapter.setText(this.unreadText, contactTitle);
        }
        if ((dirtyFlags & 0x481L) != 0) {
            TextViewBindingAdapter.setText(this.statusText, subtitle);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            // The timestamp is shown in countText (bit 0x200).
            TextViewBindingAdapter.setText(this.countText, timestamp);
        }
        if ((dirtyFlags & 0x501L) != 0) {
            // Bit 0x100 or a new contact drives this.
            this.statusStorageRow.setVisibility(statusStorageRowVisibility);
        }
    }

}

/*
 * Binds one ChatItemModel to a form of text fields, a chip, a spinner and a divider, keeping the
 * views in step as the model changes. A dirtyFlags bit mask records what changed: setPhoneItem and
 * property-change callbacks from the registered model set bits, invalidateAll sets a catch-all
 * bit, and requestRebind schedules executeBindings. executeBindings takes and clears the mask
 * under the lock, reads only the model properties whose bits are set, then pushes the results into
 * the matching views.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.database.chats.ChatItemModel;

public class PhoneFormBinding extends PhoneFormBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots in the bindings array, so slots 8 and 9 are found by id rather than
     * by a binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.quarevan.whatshelper.R.id.phone_container, 8);
        sViewsWithIds.put(com.quarevan.whatshelper.R.id.hint2, 9);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private final View divider;
    // variables
    private long dirtyFlags = -1L;

    public PhoneFormBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree under root and fills the 10 slots that the private
        // constructor reads by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private PhoneFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the count of observed objects, matching the single slot 0 that setPhoneItem
        // registers the model in.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.EditText) bindings[5]
            , (com.google.android.material.chip.Chip) bindings[6]
            , (android.widget.Spinner) bindings[4]
            , (android.widget.EditText) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            );
        // Clears the view tags that located slots 0 to 7, so those views no longer carry binding
        // markers.
        this.hintText.setTag(null);
        this.dialingCodeText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.divider = (View) bindings[3];
        this.divider.setTag(null);
        this.phoneEdit.setTag(null);
        this.countryChip.setTag(null);
        this.countrySpinner.setTag(null);
        this.nameEdit.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial 0x40, means executeBindings still has work.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }
    // field ids of the bound model's properties
    private boolean onPhoneChanged(ChatItemModel PhoneItem, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                            dirtyFlags |= 0x1L;
                    }
                    return true;
                }
            case 42 :
                {
                    synchronized(this) {
                            dirtyFlags |= 0x2L;
                    }
                    return true;
                }
            case 27 :
                {
                    synchronized(this) {
                            dirtyFlags |= 0x4L;
                    }
                    return true;
                }
            case 17 :
                {
                    synchronized(this) {
                            dirtyFlags |= 0x8L;
                    }
                    return true;
                }
            case 24 :
                {
                    synchronized(this) {
                            dirtyFlags |= 0x10L;
                    }
                    return true;
                }
            case 51 :
                {
                    synchronized(this) {
                            dirtyFlags |= 0x20L;
                    }
                    return true;
                }
        }
        return false;
    }

    @Override
    public void setPhoneItem(ChatItemModel PhoneItem) {
        // Registers the model as observed object 0, so its property changes reach onFieldChange
        // through slot 0.
        updateRegistration(0, PhoneItem);
        this.phoneModel = PhoneItem;
        synchronized(this) {
            // Bit 0x1 is part of every mask in executeBindings, so a new model refreshes all
            // views.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 10 is handled, and the value must be a ChatItemModel or the cast
        // throws; any other id returns false.
        switch (variableId) {
            case 10:
                setPhoneItem((ChatItemModel) variable);
                return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onPhoneChanged((ChatItemModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a change that arrives while views are
        // being set marks a fresh pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String phoneEditPhoneItemTitle = null;
        java.lang.String stringFormatPhoneItemTitle = null;
        float phoneEditPhoneItemArchivedViewR1Dimen1Dimen = 0f;
        java.lang.String phoneEditPhoneItemLastSeen = null;
        // field phoneModel
        ChatItemModel phoneModel = this.phoneModel;
        java.lang.String phoneEditPhoneItemSubtitle = null;
        int phoneEditPhoneItemArchivedViewVISIBLEViewGONE0 = 0;
        int divPhoneItemSelectedViewVISIBLEViewGONE0 = 0;
        boolean phoneEditPhoneItemArchivedBoolean0 = false;
        boolean phoneItemSelected = false;
        // Mask 0x61 combines 0x1 (new model), 0x20 (field id 51) and 0x40 (invalidate all). Each
        // block below uses the same pattern with its own property bit. With a null model the
        // locals keep their defaults: null text and false flags.
        if ((dirtyFlags & 0x61L) != 0) {

                if (phoneModel != null) {
                    // read phoneItem.lastMessage
                    phoneEditPhoneItemLastSeen = phoneModel.getLastMessage();
                }
        }
        if ((dirtyFlags & 0x45L) != 0) {

                if (phoneModel != null) {
                    // read phoneItem.subtitle
                    phoneEditPhoneItemSubtitle = phoneModel.getSubtitle();
                }
        }
        // One archived value drives two views. True gives the chip VISIBLE and phoneEdit the
        // msg_padding end padding; false, which is also the result for a null model, gives GONE
        // and normal_padding.
        if ((dirtyFlags & 0x51L) != 0) {


                if (phoneModel != null) {
                    // read phoneItem.archived
                    phoneEditPhoneItemArchivedBoolean0 = phoneModel.isArchived();
                }
            if((dirtyFlags & 0x51L) != 0) {
                if(phoneEditPhoneItemArchivedBoolean0) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                }
            }


                // read phoneItem.archived ? View.VISIBLE : View.GONE
                phoneEditPhoneItemArchivedViewVISIBLEViewGONE0 = ((phoneEditPhoneItemArchivedBoolean0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                // read phoneItem.archived ? @dimen/msg_padding : @dimen/normal_padding
                phoneEditPhoneItemArchivedViewR1Dimen1Dimen = ((phoneEditPhoneItemArchivedBoolean0) ? (this.phoneEdit.getResources().getDimension(R.dimen.msg_padding)) : (this.phoneEdit.getResources().getDimension(R.dimen.normal_padding)));
        }
        // One title value feeds both hintText directly and dialingCodeText through the
        // select_dialing_code_hint format string. The string is formatted even when the model is
        // null.
        if ((dirtyFlags & 0x43L) != 0) {

                if (phoneModel != null) {
                    // read phoneItem.title
                    phoneEditPhoneItemTitle = phoneModel.getTitle();
                }


                // read String.format(@string/select_dialing_code_hint, phoneItem.title)
                stringFormatPhoneItemTitle = java.lang.String.format(this.dialingCodeText.getResources().getString(R.string.select_dialing_code_hint), phoneEditPhoneItemTitle);
        }
        // For example, if only field id 17 changes, the flags are 0x8. Among the masks only 0x49
        // matches, so only selected is read and only the divider and spinner visibility is reset.
        if ((dirtyFlags & 0x49L) != 0) {

                if (phoneModel != null) {
                    // read phoneItem.selected
                    phoneItemSelected = phoneModel.isSelected();
                }
            if((dirtyFlags & 0x49L) != 0) {
                if(phoneItemSelected) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read phoneItem.selected ? View.VISIBLE : View.GONE
                divPhoneItemSelectedViewVISIBLEViewGONE0 = ((phoneItemSelected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Views are written only after all reads, each under the same mask that guarded its value,
        // so no view is set from a default left by a skipped read.
        if ((dirtyFlags & 0x43L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hintText, phoneEditPhoneItemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dialingCodeText, stringFormatPhoneItemTitle);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            this.divider.setVisibility(divPhoneItemSelectedViewVISIBLEViewGONE0);
            this.countrySpinner.setVisibility(divPhoneItemSelectedViewVISIBLEViewGONE0);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            // getDimension has already turned the resource into pixels for the current display.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingEnd(this.phoneEdit, phoneEditPhoneItemArchivedViewR1Dimen1Dimen);
            this.countryChip.setVisibility(phoneEditPhoneItemArchivedViewVISIBLEViewGONE0);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // The lastMessage value goes into this edit field, gated by bit 0x20 for field id 51.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneEdit, phoneEditPhoneItemLastSeen);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameEdit, phoneEditPhoneItemSubtitle);
        }
    }
}

/*
 * Binds an AttachmentState to the feedback layout. Setting a state, or a change in one of its
 * observed properties, ORs a bit into mDirtyFlags and requests a rebind. executeBindings later
 * snapshots those bits and refreshes only the chip text, chip close icon, error text or text
 * colours whose mask matches. Every access to mDirtyFlags is synchronized, because property
 * changes and the rebind pass may run on different threads.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.feedback.AttachmentState;
import app.feedback.BR;
import app.feedback.ViewIds;

public class FeedbackBindingImpl extends FeedbackBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The views with plain ids take slots 4 to 8 of the nine-slot bindings array; slots 0 to 3
        // (root, submitButton, chip, errorView) are located through their layout tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.appbar, 4);
        sViewsWithIds.put(ViewIds.title, 5);
        sViewsWithIds.put(ViewIds.close, 6);
        sViewsWithIds.put(ViewIds.feedback_label, 7);
        sViewsWithIds.put(ViewIds.message, 8);
    }
    private final ConstraintLayout mboundView0;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with the
     * full-invalidation bit.
     */
    private long mDirtyFlags = -1L;

    public FeedbackBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FeedbackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[4]
            , (com.google.android.material.chip.Chip) bindings[2]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.EditText) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        // The binding tags used by mapBindings to find these views are cleared once the views are
        // held.
        this.chip.setTag(null);
        this.errorView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.submitButton.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so every view gets its initial value even before a state
        // is set.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is included in every mask tested by executeBindings, so this refreshes all
                // bound views.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(AttachmentState ViewModel) {
        // Registers the state as observed field 0, so its property changes arrive at onFieldChange
        // with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports the variable change to anything observing this binding itself, then the rebind
        // is scheduled.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id is rejected with false, leaving the binding unchanged.
        if (BR.viewModel == variableId) {
            setViewModel((AttachmentState) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field 0, the view model, is observed; any other id causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((AttachmentState) object, fieldId);
        }
        return false;
    }
    /**
     * Bits are 0x1 whole state, 0x2 attachmentName, 0x4 attached and 0x8 errorText. Any other
     * property returns false, so a change to the button colour alone does not rebind.
     */
    private boolean onChangeViewModel(AttachmentState ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.attachmentName) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.attached) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.errorText) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits are read and cleared under the lock, so a change arriving during this pass sets
        // fresh bits and triggers a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelAttachmentNameGet = null;
        int viewModelPrimaryColorGet = 0;
        java.lang.String viewModelErrorMessageGet = null;
        boolean viewModelShowDeleteGet = false;
        // Read once so the whole pass uses one state even if setViewModel runs meanwhile.
        AttachmentState viewModel = mViewModel;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x13 is attachmentName (0x2) or a new state (0x1) or full invalidation (0x10).
            if ((dirtyFlags & 0x13L) != 0) {
                    // With a null state the locals keep their defaults: null text, colour 0 and a
                    // hidden close icon.
                    if (viewModel != null) {
                        viewModelAttachmentNameGet = viewModel.getAttachmentName();
                    }
            }
            // Primary colour has no property bit, so it is reread only on a new state or full
            // invalidation.
            if ((dirtyFlags & 0x11L) != 0) {
                    if (viewModel != null) {
                        viewModelPrimaryColorGet = viewModel.getPrimaryColor();
                    }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModel != null) {
                        viewModelErrorMessageGet = viewModel.getErrorText();
                    }
            }
            // Example: an attached change alone sets 0x4; 0x4 & 0x15 is nonzero, so isAttached is
            // read, while 0x13, 0x11 and 0x19 give zero and their views are left alone.
            if ((dirtyFlags & 0x15L) != 0) {
                    if (viewModel != null) {
                        viewModelShowDeleteGet = viewModel.isAttached();
                    }
            }
        }
        // One colour is applied to both the chip and the submit button text.
        if ((dirtyFlags & 0x11L) != 0) {

            this.chip.setTextColor(viewModelPrimaryColorGet);
            this.submitButton.setTextColor(viewModelPrimaryColorGet);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // The data binding adapter leaves the view untouched when the new text equals the
            // current text.
            TextViewBindingAdapter.setText(this.chip, viewModelAttachmentNameGet);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            this.chip.setCloseIconVisible(viewModelShowDeleteGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.errorView, viewModelErrorMessageGet);
        }
    }
}

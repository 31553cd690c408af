/*
 * Binds a RatingState to the rating layout. A new state or a change in one of its observed
 * properties sets a bit in mDirtyFlags and requests a rebind. executeBindings snapshots the bits
 * and updates only the matching views: button text colours and rating bar tint, the first button's
 * visibility, the other three buttons' visibility, and the title text. Access to mDirtyFlags is
 * synchronized because changes and the rebind pass may come from different threads.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;

import app.feedback.BR;
import app.feedback.RatingState;
import app.feedback.ViewIds;

public class RatingBindingImpl extends RatingBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 7 to 9 of the ten-slot bindings array come from these ids; slots 0 to 6 (root,
        // titleView, ratingBar and the four buttons) are found through their layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.appbar, 7);
        sViewsWithIds.put(ViewIds.textView, 8);
        sViewsWithIds.put(ViewIds.close, 9);
    }
    private final ConstraintLayout mboundView0;
    /**
     * Every bit starts set; the constructor's invalidateAll narrows this to the full-invalidation
     * bit 0x10.
     */
    private long mDirtyFlags = -1L;

    public RatingBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private RatingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.RatingBar) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the binding tags that mapBindings relied on to locate these views.
        this.buttonFirst.setTag(null);
        this.buttonSecond.setTag(null);
        this.buttonThird.setTag(null);
        this.buttonFourth.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ratingBar.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Forces an initial full bind so every bound view is set before any state arrives.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Each mask in executeBindings includes 0x10, so this marks every bound view for
                // refresh.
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
    public void setViewModel(RatingState ViewModel) {
        // Observes the state as local field 0, routing its property changes through onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            // Unknown variable ids fall through and return false.
            setViewModel((RatingState) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the only observed object; other ids trigger no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((RatingState) object, fieldId);
        }
        return false;
    }
    /**
     * Bits are 0x1 whole state, 0x2 dialogTextRes, 0x4 positive and 0x8 negative. Other
     * properties, primaryColor included, return false and cause no rebind.
     */
    private boolean onChangeViewModel(RatingState ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.dialogTextRes) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.positive) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.negative) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so a change during the pass schedules another pass
        // rather than being dropped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelPrimaryColorGet = 0;
        int viewModelButtonGoogleSpaceVisibilityGet = 0;
        int viewModelFeedbackTextGet = 0;
        // One read keeps the pass consistent if setViewModel replaces the state meanwhile.
        RatingState viewModel = mViewModel;
        boolean viewModelShowBeforeOrGoalGet = false;
        int viewModelShowBeforeOrGoalViewModelShowBeforeGoalGet = 0;
        boolean viewModelShowGoalGet = false;

        // Each mask pairs a property's bit with 0x1 and 0x10. For example, 0x19 covers a negative
        // change, a new state or full invalidation.
        if ((dirtyFlags & 0x1fL) != 0) {
            // With a null state, negative and positive stay false, so all four buttons become
            // GONE.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModel != null) {
                        viewModelShowGoalGet = viewModel.isNegative();
                    }
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelShowGoalGet) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // negative ? View.VISIBLE : View.GONE
                    viewModelButtonGoogleSpaceVisibilityGet = ((viewModelShowGoalGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Colour has no property bit, so it is reread only for a new state (0x1) or full
            // invalidation (0x10).
            if ((dirtyFlags & 0x11L) != 0) {
                    if (viewModel != null) {
                        viewModelPrimaryColorGet = viewModel.getPrimaryColor();
                    }
            }
            // The value is a string resource id, later passed to setText(int).
            if ((dirtyFlags & 0x13L) != 0) {
                    if (viewModel != null) {
                        viewModelFeedbackTextGet = viewModel.getDialogTextRes();
                    }
            }
            // Example: a positive change sets 0x4; 0x4 & 0x15 is nonzero, so isPositive is read
            // and buttons two to four get VISIBLE or GONE, while 0x19 and 0x13 give zero and
            // buttonFirst and the title stay as they were.
            if ((dirtyFlags & 0x15L) != 0) {
                    if (viewModel != null) {
                        viewModelShowBeforeOrGoalGet = viewModel.isPositive();
                    }
                if((dirtyFlags & 0x15L) != 0) {
                    if(viewModelShowBeforeOrGoalGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // positive ? View.VISIBLE : View.GONE
                    viewModelShowBeforeOrGoalViewModelShowBeforeGoalGet = ((viewModelShowBeforeOrGoalGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // One colour drives all four button texts and the rating bar tints.
        if ((dirtyFlags & 0x11L) != 0) {

            this.buttonFirst.setTextColor(viewModelPrimaryColorGet);
            this.buttonSecond.setTextColor(viewModelPrimaryColorGet);
            this.buttonThird.setTextColor(viewModelPrimaryColorGet);
            this.buttonFourth.setTextColor(viewModelPrimaryColorGet);
            // Progress tint lists exist only from API 21, so older devices keep the rating bar's
            // default colours.
            if (getBuildSdkInt() >= 21) {

                this.ratingBar.setProgressTintList(Converters.convertColorToColorStateList(viewModelPrimaryColorGet));
                this.ratingBar.setSecondaryProgressTintList(Converters.convertColorToColorStateList(viewModelPrimaryColorGet));
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // buttonFirst follows negative alone, while the other three buttons follow
            // positive.
            this.buttonFirst.setVisibility(viewModelButtonGoogleSpaceVisibilityGet);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // The three buttons always share one visibility value.
            this.buttonSecond.setVisibility(viewModelShowBeforeOrGoalViewModelShowBeforeGoalGet);
            this.buttonThird.setVisibility(viewModelShowBeforeOrGoalViewModelShowBeforeGoalGet);
            this.buttonFourth.setVisibility(viewModelShowBeforeOrGoalViewModelShowBeforeGoalGet);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // The int overload loads the text from string resources rather than showing the
            // number.
            this.titleView.setText(viewModelFeedbackTextGet);
        }
    }
}

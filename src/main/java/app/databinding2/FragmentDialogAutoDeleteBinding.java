/*
 * Binds an AutoDeleteOptions object to the dialog. setOptions registers the object in slot 0, and
 * its threshold and selected-option changes arrive as bits through onFieldChange. executeBindings
 * attaches the two listeners only on a full rebind. It then pushes the threshold into the bar and
 * the selected count into the plural days text. The listeners read mOptions when they fire, so
 * user input goes to the current options object and is dropped while that object is null.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.ui.AutoDeleteDialogFragment;

/**
 * Binds the auto-delete dialog. The bar writes its progress into options.threshold, which snaps
 * it to 1, 2, 5, 10 or 15 and so moves the bar back; the text shows the selected number of days.
 * The switch writes the delete-recovered flag. Bits: 0x1 options, 0x2 threshold (54),
 * 0x4 selectedOption (32), 0x8 full rebind.
 */
public class FragmentDialogAutoDeleteBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final Button applyButton;
    private final TextView mDaysText;
    private final SeekBar mThresholdBar;
    /**
     * Its checked state goes out through mRecoveredChanged. executeBindings never writes a value
     * back to this switch.
     */
    private final CompoundButton mRecoveredSwitch;
    // variables
    private AutoDeleteDialogFragment.AutoDeleteOptions mOptions;
    // listeners
    private final InverseBindingListener mThresholdChanged;
    private final CompoundButton.OnCheckedChangeListener mRecoveredChanged;
    /**
     * Stays -1 until invalidateAll in the constructor replaces it with 0x8.
     */
    private long mDirtyFlags = -1;

    public FragmentDialogAutoDeleteBinding(DataBindingComponent bindingComponent, View root) {
        // Five tagged views; index 0 is the root layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentDialogAutoDeleteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed slot, 0, for the options.
        super(bindingComponent, root, 1);
        ((View) bindings[0]).setTag(null);
        this.mDaysText = (TextView) bindings[1];
        this.mDaysText.setTag(null);
        this.mThresholdBar = (SeekBar) bindings[2];
        this.mThresholdBar.setTag(null);
        this.mRecoveredSwitch = (CompoundButton) bindings[3];
        this.mRecoveredSwitch.setTag(null);
        this.applyButton = (Button) bindings[4];
        this.applyButton.setTag(null);
        setRootTag(root);
        // listeners
        this.mThresholdChanged = () -> {
            AutoDeleteDialogFragment.AutoDeleteOptions options = mOptions;
            if (options != null) {
                options.setThreshold(mThresholdBar.getProgress());
            }
        };
        this.mRecoveredChanged = (buttonView, isChecked) -> {
            AutoDeleteDialogFragment.AutoDeleteOptions options = mOptions;
            if (options != null) {
                options.setDeleteRecovered(isChecked);
            }
        };
        // This must follow the listener assignments, because the first pass attaches those final
        // listeners.
        invalidateAll();
    }
    public void setOptions(AutoDeleteDialogFragment.AutoDeleteOptions Options) {
        // Registers before storing, so property changes on the new object report through slot 0
        // and the previous object stops reporting.
        updateRegistration(0, Options);
        this.mOptions = Options;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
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
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 6) {
            setOptions((AutoDeleteDialogFragment.AutoDeleteOptions) variable);
            return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            // Example: fieldId 54 gives 0x2, which later rewrites only the bar. An unknown id
            // gives 0 and returns false.
            long bit = fieldId == 0 ? 0x1L : fieldId == 54 ? 0x2L : fieldId == 32 ? 0x4L : 0;
            if (bit != 0) {
                synchronized (this) {
                    mDirtyFlags |= bit;
                }
                return true;
            }
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AutoDeleteDialogFragment.AutoDeleteOptions options = mOptions;
        // Both values fall back to 0 without options, so the bar is set to 0 and the text is
        // formatted for 0.
        int threshold = 0;
        int selectedOption = 0;
        if (options != null) {
            threshold = options.getThreshold();
            selectedOption = options.getSelectedOption();
        }

        // Only the full-rebind bit attaches the listeners, so they are set once per invalidateAll
        // rather than on every value change.
        if ((dirtyFlags & 0x8L) != 0) {
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.mThresholdBar, null, null, null, mThresholdChanged);
            CompoundButtonBindingAdapter.setListeners(this.mRecoveredSwitch, mRecoveredChanged, null);
        }
        // Mask 0xb combines the full-rebind bit, the options bit and the threshold bit.
        if ((dirtyFlags & 0xbL) != 0) {
            // SeekBarBindingAdapter.setProgress skips the call when the bar already shows this
            // value. That keeps the listener from writing the same threshold back.
            SeekBarBindingAdapter.setProgress(this.mThresholdBar, threshold);
        }
        // Mask 0xd leaves out the threshold bit, so a threshold change alone does not touch the
        // days text. The text follows selectedOption, not the bar.
        if ((dirtyFlags & 0xdL) != 0) {
            // selectedOption both picks the plural form and fills the single format argument. For
            // example, 5 gives the form for 5 with 5 inserted.
            TextViewBindingAdapter.setText(this.mDaysText, this.mDaysText.getResources()
                    .getQuantityString(R.plurals.auto_delete_days, selectedOption, selectedOption));
        }
    }
}

/*
 * Binds string labels, a listener and a fragment to a dialog layout through the data binding
 * framework. Each setter stores its value, sets one dirty bit under the object lock, notifies its
 * property id and requests a rebind. executeBindings later takes and clears the bits and writes
 * only the views whose mask overlaps them. Button clicks come back through onClick, which reads
 * the current listener and fragment at that moment, so the order in which the setters are called
 * does not matter.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.callback.ClickListener;
import com.quarevan.whatshelper.ui.GenericDialogFragment;

/**
 * Binds the generic dialog: a title, a body and two buttons, each button GONE while its label is
 * null. A click hands the fragment to the listener. Bits: 0x1 title, 0x2 body, 0x4 positive,
 * 0x8 negative, 0x10 listener, 0x20 fragment, 0x40 full rebind.
 */
public class FragmentDialogGenericBinding extends ViewDataBinding implements ClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final TextView mTitleView;
    private final TextView mBodyView;
    private final Button mNegativeButton;
    private final Button mPositiveButton;
    // variables
    private String mTitle;
    private String mBody;
    private String mPositive;
    private String mNegative;
    private GenericDialogFragment.DialogInteractionListener mListener;
    private GenericDialogFragment mFragment;
    // listeners
    private final View.OnClickListener mPositiveClick;
    private final View.OnClickListener mNegativeClick;
    /**
     * Starts at -1, so every bit is set until the constructor's invalidateAll narrows it to 0x40.
     * It is read and written only under this object's lock.
     */
    private long mDirtyFlags = -1;

    public FragmentDialogGenericBinding(DataBindingComponent bindingComponent, View root) {
        // Five tagged views; index 0 is the root layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * The bindings array comes from mapBindings, so indices 1 to 4 must match the layout's tagged
     * views in the order they are cast here.
     */
    private FragmentDialogGenericBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        // Each view's binding tag is cleared once the view is cast, so it is not mapped again;
        // setRootTag then ties the root view to this binding.
        this.mTitleView = (TextView) bindings[1];
        this.mTitleView.setTag(null);
        this.mBodyView = (TextView) bindings[2];
        this.mBodyView.setTag(null);
        this.mNegativeButton = (Button) bindings[3];
        this.mNegativeButton.setTag(null);
        this.mPositiveButton = (Button) bindings[4];
        this.mPositiveButton.setTag(null);
        setRootTag(root);
        // listeners
        this.mPositiveClick = new ClickListener(this, 1);
        // The positive button passes 1 and this one passes 2; these are the sourceId values that
        // onClick branches on.
        this.mNegativeClick = new ClickListener(this, 2);
        // Runs last, after every final field is set, so the first pass finds the views and click
        // listeners in place.
        invalidateAll();
    }
    /**
     * Setting the same value again still sets the bit and requests a rebind, because no equality
     * check is made. The same holds for every setter below.
     */
    public void setTitle(String Title) {
        this.mTitle = Title;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 21 is the property id that setVariable also maps to this setter.
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    public void setBody(String Body) {
        this.mBody = Body;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setPositive(String Positive) {
        this.mPositive = Positive;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setNegative(String Negative) {
        this.mNegative = Negative;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setListener(GenericDialogFragment.DialogInteractionListener Listener) {
        this.mListener = Listener;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setFragment(GenericDialogFragment Fragment) {
        this.mFragment = Fragment;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Source 1 is the positive button, 2 the negative one. Without a listener the click does
     * nothing.
     */
    @Override
    public final void onClick(int sourceId, View v) {
        // Copied to locals once, so the listener that is tested for null is the same one that gets
        // called.
        GenericDialogFragment.DialogInteractionListener listener = mListener;
        GenericDialogFragment fragment = mFragment;
        if (listener != null) {
            if (sourceId == 1) {
                // The fragment is passed on as it is, including null when setFragment never ran.
                listener.onPositiveClick(fragment);
            } else {
                // Any sourceId other than 1 is treated as the negative button.
                listener.onNegativeClick(fragment);
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction until the first executeBindings, because
            // invalidateAll leaves 0x40 set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is the full-rebind bit; it alone attaches the click listeners.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Maps property ids to setters. An unknown id returns false and changes nothing, and a
        // value of the wrong type throws ClassCastException from the cast.
        switch (variableId) {
            case 21:
                setTitle((String) variable);
                return true;
            case 1:
                setBody((String) variable);
                return true;
            case 2:
                setPositive((String) variable);
                return true;
            case 3:
                setNegative((String) variable);
                return true;
            case 4:
                setListener((GenericDialogFragment.DialogInteractionListener) variable);
                return true;
            case 5:
                setFragment((GenericDialogFragment) variable);
                return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a change to report.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copied and cleared under the lock, so a setter that runs during the pass sets fresh
            // bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String title = mTitle;
        String body = mBody;
        String positive = mPositive;
        String negative = mNegative;

        if ((dirtyFlags & 0x40L) != 0) {
            // The handler reads listener and fragment at click time, so setting them needs no
            // reattach.
            this.mPositiveButton.setOnClickListener(mPositiveClick);
            this.mNegativeButton.setOnClickListener(mNegativeClick);
        }
        // Each mask pairs the field's own bit with 0x40. Example: after setPositive("OK") the
        // flags are 0x4, so only the 0x44 block runs. The button text becomes OK and the button
        // becomes VISIBLE, while the title and body keep their text.
        if ((dirtyFlags & 0x41L) != 0) {
            TextViewBindingAdapter.setText(this.mTitleView, title);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            TextViewBindingAdapter.setText(this.mBodyView, body);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            // A null label hides its button, e.g. a dialog that only informs has no negative one.
            TextViewBindingAdapter.setText(this.mPositiveButton, positive);
            this.mPositiveButton.setVisibility(positive == null ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            TextViewBindingAdapter.setText(this.mNegativeButton, negative);
            this.mNegativeButton.setVisibility(negative == null ? View.GONE : View.VISIBLE);
        }
    }
}

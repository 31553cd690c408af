/*
 * Binds a titles array to two text views and hands the second title to the presenter when the root
 * is clicked. Each setter stores its value, ORs its bit into mDirtyFlags under the lock, notifies
 * observers and requests a rebind. executeBindings later takes and clears the bits and touches
 * only the views whose mask matches. The click handler reads the fields itself at click time, so
 * it uses whatever values were set last, even before a rebind has run.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.adapter.CountryCodeAdapter;
import app.binding.callback.ClickListener;

/**
 * Shows titles[0] and titles[1] in two text views. A click on the root hands titles[1] to the
 * presenter. Bits: 0x1 titles, 0x2 presenter, 0x4 full rebind.
 */
public class ItemCountryCodeBindingImpl extends ItemCountryCodeBinding implements ClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout mLayoutRoot;
    private final TextView mTextFirst;
    private final TextView mTextSecond;
    /**
     * Fields are read once into locals. Nothing happens unless both presenter and titles are
     * non-null. getFromArray gives null for an index out of range, so a one-element array yields
     * null.
     */
    @Override
    public final void onClick(int index, View v) {
        // localize variables for thread safety
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // titles != null
        boolean titlesJavaLangObjectNull = false;
        // presenter
        CountryCodeAdapter.OnCountrySelectedListener presenter = mPresenter;
        // titles
        String[] titles = mTitles;



        presenterJavaLangObjectNull = (presenter) != (null);
        titlesJavaLangObjectNull = (titles) != (null);
        if (((presenterJavaLangObjectNull)) && ((titlesJavaLangObjectNull))) {



            // Example: titles {"A", "B"} hands "B" to onCountrySelected, and titles[0] is never
            // passed on.
            presenter.onCountrySelected(ViewDataBinding.getFromArray(titles, 1));
        }
    }
    // listeners
    private final View.OnClickListener mClickListener;
    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces this with the
     * full-rebind bit alone, so the first pass attaches the listener and sets both texts.
     */
    private long mDirtyFlags = -1;

    public ItemCountryCodeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three tagged views are mapped: index 0 is the root layout, 1 the first text and 2 the
        // second text.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemCountryCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.mLayoutRoot = (LinearLayout) bindings[0];
        this.mLayoutRoot.setTag(null);
        this.mTextFirst = (TextView) bindings[1];
        this.mTextFirst.setTag(null);
        this.mTextSecond = (TextView) bindings[2];
        this.mTextSecond.setTag(null);
        // Links this binding to the root view.
        setRootTag(root);
        // listeners
        this.mClickListener = new ClickListener(this, 1);
        // Runs last so the first pass finds the views and the listener in place.
        invalidateAll();
    }
    @Override
    public void setPresenter(CountryCodeAdapter.OnCountrySelectedListener Presenter) {
        this.mPresenter = Presenter;
        // The bit is set under the same lock that executeBindings uses to take and clear the
        // flags. A setter that races a pass therefore leaves its bit for the next pass.
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of this binding with the same id that setVariable maps to the
        // presenter.
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setTitles(String[] Titles) {
        this.mTitles = Titles;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit left set, including the full-rebind bit, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is 0x4, the full-rebind bit; it alone attaches the click listener.
            mDirtyFlags = 4;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Each id matches the one its setter passes to notifyPropertyChanged. An unknown id
        // returns false and changes nothing.
        switch (variableId) {
            case 12:
                setPresenter((CountryCodeAdapter.OnCountrySelectedListener) variable);
                return true;
            case 9:
                setTitles((String[]) variable);
                return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, since the local field count passed to super is 0.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a setter called during the pass
        // marks the next pass dirty.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String[] titles = mTitles;

        CountryCodeAdapter.OnCountrySelectedListener presenter = mPresenter;

        String titlesJavaLangObjectNullTextFirstJa;
        String titlesJavaLangObjectNullTextSecondJ = null;

        // A null titles array clears both texts.
        if ((dirtyFlags & 0x5L) != 0 && titles != null) {
                // read titles[1]
                titlesJavaLangObjectNullTextSecondJ = ViewDataBinding.getFromArray(titles, 1);
                // read titles[0]
                titlesJavaLangObjectNullTextFirstJa = ViewDataBinding.getFromArray(titles, 0);
        } else {
            // This branch is also taken when only the presenter bit is set. The nulls are then
            // never used, because the text update below also needs mask 0x5.
            titlesJavaLangObjectNullTextFirstJa = null;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener reads presenter and titles at click time, so setting them needs no
            // reattach. The presenter bit 0x2 is in no mask.
            this.mLayoutRoot.setOnClickListener(mClickListener);
        }
        // Example: setTitles alone gives flags 0x1, which matches 0x5. Both texts are rewritten,
        // while the listener step above is skipped.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.mTextFirst, titlesJavaLangObjectNullTextFirstJa);
            TextViewBindingAdapter.setText(this.mTextSecond, titlesJavaLangObjectNullTextSecondJ);
        }
    }
}

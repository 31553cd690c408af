/*
 * Shows a media thumbnail: the item's location is loaded as the image, the text goes into the
 * label, and click and long click pass the current item to the presenter. The views and variable
 * fields come from MediaThumbItemBinding. This class maps the three tagged views, sets the
 * variables through bit-marking setters and applies them in executeBindings. The handlers read
 * mPresenter and mItem at event time, so the listeners attached on the full rebind never need
 * replacing.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.adapter.ViewBindings;
import app.binding.callback.ClickListener;
import app.binding.callback.LongClickListener;
import com.quarevan.whatshelper.database.models.MediaItem;
import com.quarevan.whatshelper.util.ItemActionListener;

/**
 * Binds a media thumbnail: the item's file as the image, the text as its label, and click and long
 * click forwarded to the presenter. Bits: 0x1 text, 0x2 item, 0x4 presenter, 0x8 full rebind.
 */
public class ItemMediaThumbBinding extends MediaThumbItemBinding implements ClickListener.ClickHandler, LongClickListener.LongClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // listeners
    private final View.OnClickListener mClickListener;
    private final View.OnLongClickListener mLongClickListener;
    /**
     * Starts with every bit set. The constructor's invalidateAll narrows this to the full-rebind
     * bit 0x8.
     */
    private long mDirtyFlags = -1;

    public ItemMediaThumbBinding(DataBindingComponent bindingComponent, View root) {
        // Three tagged views; index 0 is the root layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemMediaThumbBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes map as 0 root layout, 1 image and 2 label, in the order the superclass
        // constructor takes them.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[0]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
        );
        this.mRootLayout.setTag(null);
        this.mIconView.setTag(null);
        this.mLabelView.setTag(null);
        setRootTag(root);
        // listeners
        this.mClickListener = new ClickListener(this, 1);
        this.mLongClickListener = new LongClickListener(this, 2);
        // Runs after the views and listeners are set, so the first pass can attach and fill them.
        invalidateAll();
    }
    @Override
    public void setText(String Text) {
        this.mText = Text;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    @Override
    public void setItem(MediaItem Item) {
        this.mItem = Item;
        synchronized (this) {
            // Example: setItem alone gives 0x2, which matches mask 0xa, so only the image reloads.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Override
    public void setPresenter(ItemActionListener Presenter) {
        this.mPresenter = Presenter;
        synchronized (this) {
            // Bit 0x4 is in no mask, so a new presenter triggers a pass that updates no view. The
            // handlers pick up the new presenter directly.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    /**
     * The current item is forwarded even when it is null; without a presenter the click does
     * nothing.
     */
    @Override
    public final void onClick(int sourceId, View v) {
        ItemActionListener presenter = mPresenter;
        if (presenter != null) {
            presenter.onItemClick(mItem);
        }
    }
    /**
     * Without a presenter this returns false, so the long click is not consumed.
     */
    @Override
    public final boolean onLongClick(int sourceId, View v) {
        ItemActionListener presenter = mPresenter;
        return presenter != null && presenter.onItemLongClick(mItem);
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
        // Each id matches the one its setter passes to notifyPropertyChanged. An unknown id
        // returns false.
        switch (variableId) {
            case 55:
                setText((String) variable);
                return true;
            case 33:
                setItem((MediaItem) variable);
                return true;
            case 12:
                setPresenter((ItemActionListener) variable);
                return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, as the local field count passed to super is 0.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and cleared under the lock, so a setter called during the pass keeps its
        // bit for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String text = mText;
        MediaItem item = mItem;

        if ((dirtyFlags & 0x8L) != 0) {
            this.mRootLayout.setOnClickListener(mClickListener);
            this.mRootLayout.setOnLongClickListener(mLongClickListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // A null item hides the image, as loadImage does for a null path.
            ViewBindings.loadImage(this.mIconView, item != null ? item.getLocation() : null);
        }
        // Mask 0x9 means text or full rebind. A null text is still passed to setText.
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.mLabelView, text);
        }
    }
}

package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapter.ViewBindings;
import app.adapter.items.SectionedMediaItem;
import app.binding.callback.ClickListener;
import com.quarevan.whatshelper.util.MediaActions;

/**
 * Binds one media section as two file names: its title, the two latest files (a missing one is
 * hidden) and a "more" button. A file click opens that file, "more" opens the section's whole
 * list. Bits: 0x1 item, 0x2 listener, 0x4 full rebind.
 */
public class ItemSectionedMediaListBinding extends SectionedMediaListItemBinding implements ClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final TextView mTitleView;
    private final TextView mFirstView;
    private final TextView mSecondView;
    private final View mMoreView;
    private long mDirtyFlags = -1;

    public ItemSectionedMediaListBinding(DataBindingComponent bindingComponent, View root) {
        // Five tagged views; index 0 is the root layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemSectionedMediaListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.mTitleView = (TextView) bindings[1];
        this.mTitleView.setTag(null);
        this.mFirstView = (TextView) bindings[2];
        this.mFirstView.setTag(null);
        this.mSecondView = (TextView) bindings[3];
        this.mSecondView.setTag(null);
        this.mMoreView = (View) bindings[4];
        this.mMoreView.setTag(null);
        setRootTag(root);
        // listeners
        this.mFirstView.setOnClickListener(new ClickListener(this, 1));
        this.mSecondView.setOnClickListener(new ClickListener(this, 2));
        this.mMoreView.setOnClickListener(new ClickListener(this, 3));
        invalidateAll();
    }
    @Override
    public void setItem(SectionedMediaItem Item) {
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Override
    public void setListener(MediaActions Listener) {
        this.mListener = Listener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Sources 1 and 2 are the two files, 3 is "more". Without a listener or an item the click
     * does nothing.
     */
    @Override
    public final void onClick(int sourceId, View v) {
        MediaActions listener = mListener;
        SectionedMediaItem item = mItem;
        if (listener != null && item != null) {
            if (sourceId == 3) {
                listener.openMediaActivity(item.getType());
            } else {
                listener.showMediaItem(sourceId == 1 ? item.getFirstLocation() : item.getSecondLocation(), item.getType());
            }
        }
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
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 33:
                setItem((SectionedMediaItem) variable);
                return true;
            case 4:
                setListener((MediaActions) variable);
                return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SectionedMediaItem item = mItem;

        if ((dirtyFlags & 0x5L) != 0 && item != null) {
            ViewBindings.setSectionTitle(this.mTitleView, item.getType());
            ViewBindings.setFileName(this.mFirstView, item.getFirstLocation());
            ViewBindings.setFileName(this.mSecondView, item.getSecondLocation());
        }
    }
}

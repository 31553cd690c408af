/*
 * Loads the path into the TouchImageView and installs the gesture callback as its double-tap
 * handler. Each setter stores a value, marks its bit and requests a rebind. executeBindings takes
 * and clears the bits, then calls ViewBindings for each part whose own bit or the full-rebind bit
 * is set. The two parts are independent, so changing the path never reinstalls the listener.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapter.ViewBindings;
import com.quarevan.whatshelper.util.GestureCallback;
import com.quarevan.whatshelper.views.TouchImageView;

public class ItemImageViewerBindingImpl extends ItemImageViewerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts with every bit set. The constructor's invalidateAll narrows this to the full-rebind
     * bit, so the first pass installs the listener and loads the image.
     */
    private long mDirtyFlags = -1;

    public ItemImageViewerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // One tagged view: the root is the TouchImageView itself.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemImageViewerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TouchImageView) bindings[0]
        );
        // The image view was stored by the super constructor, so it can be used from here on.
        this.mImageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void setPath(String Path) {
        this.mPath = Path;
        synchronized (this) {
            // Example: setPath alone gives 0x1, which matches only mask 0x5, so just the image is
            // reloaded.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setImageSource(GestureCallback Source) {
        // The source goes into mPresenter with bit 0x2 and later becomes the double-tap listener.
        this.mPresenter = Source;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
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
            // 4 is 0x4, the full-rebind bit. Mask 0x6 means source or full rebind; mask 0x5 means
            // path or full rebind.
            mDirtyFlags = 4;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // An unknown id returns false and changes nothing. The known ids are the ones the setters
        // pass to notifyPropertyChanged.
        switch (variableId) {
            case 21:
                setPath((String) variable);
                return true;
            case 12:
                setImageSource((GestureCallback) variable);
                return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, as the local field count passed to super is 0.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under one lock keeps any bit that a setter adds mid-pass
        // for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String path = mPath;

        GestureCallback presenter = mPresenter;




        // The callback is passed on even when it is null, so clearing the source also reaches
        // ViewBindings.
        if ((dirtyFlags & 0x6L) != 0) {
            ViewBindings.setDoubleTapListener(this.mImageView, presenter);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The path is passed to loadFullImage, even when it is null.
            ViewBindings.loadFullImage(this.mImageView, path);
        }
    }
}

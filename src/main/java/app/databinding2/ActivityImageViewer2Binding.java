/*
 * Pushes five plain variables into the media viewer: the pager's adapter, the file name and
 * details texts, and the play button's visibility. Each setter stores its value, sets its own bit
 * and requests a rebind. executeBindings then updates only the views whose bit, or the full-rebind
 * bit 0x20, is set. No variable is observed, so changes inside an adapter reach the views only
 * when a setter is called again.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.ImageViewerAdapter;
import com.quarevan.whatshelper.database.chats.MediaListViewModel;

/**
 * Binds the media pager and the overlay above it: the file's name and details, and a play button
 * shown only for videos. Bits: 0x1 adapter, 0x2 view model, 0x4 name, 0x8 video, 0x10 details,
 * 0x20 full rebind.
 */
public class ActivityImageViewer2Binding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final ViewPager2 viewPager;
    /**
     * Exposed to callers; this binding does nothing with it except clear its tag.
     */
    public final View overlay;
    private final TextView mNameView;
    private final TextView mDetailsView;
    private final View mPlayButton;
    // variables
    private ImageViewerAdapter mAdapter;
    private MediaListViewModel mViewModel;
    private String mName;
    private boolean mVideo;
    private String mDetails;
    private long mDirtyFlags = -1;

    public ActivityImageViewer2Binding(DataBindingComponent bindingComponent, View root) {
        // Six tagged views; index 0 is the root layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityImageViewer2Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields, so nothing ever reaches onFieldChange with a slot, and it always
        // returns false.
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.viewPager = (ViewPager2) bindings[1];
        this.viewPager.setTag(null);
        this.overlay = (View) bindings[2];
        this.overlay.setTag(null);
        this.mNameView = (TextView) bindings[3];
        this.mNameView.setTag(null);
        this.mDetailsView = (TextView) bindings[4];
        this.mDetailsView.setTag(null);
        this.mPlayButton = (View) bindings[5];
        this.mPlayButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void setAdapter(ImageViewerAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized (this) {
            // The bit is set even when the same adapter is passed again, so the next pass calls
            // setAdapter on the pager again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    public ImageViewerAdapter getAdapter() {
        return mAdapter;
    }
    public void setViewModel(MediaListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    public void setName(String Name) {
        this.mName = Name;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    public void setVideo(boolean Video) {
        this.mVideo = Video;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public void setDetails(String Details) {
        this.mDetails = Details;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(14);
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
            // 0x20 appears in all four masks in executeBindings, so a full rebind rewrites the
            // pager adapter, both texts and the play button.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // These ids are the same numbers the setters pass to notifyPropertyChanged. An unknown id
        // returns false and changes nothing.
        switch (variableId) {
            case 22:
                setAdapter((ImageViewerAdapter) variable);
                return true;
            case 29:
                setViewModel((MediaListViewModel) variable);
                return true;
            case 55:
                setName((String) variable);
                return true;
            case 8:
                setVideo((Boolean) variable);
                return true;
            case 14:
                setDetails((String) variable);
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
        // The fields are read after the flags are taken. A setter that runs during the pass sets a
        // new bit, so its value is applied in the next pass at the latest.
        ImageViewerAdapter adapter = mAdapter;
        String name = mName;
        boolean video = mVideo;
        String details = mDetails;

        // Example: setName and then setDetails before a pass give flags 0x14. 0x14 & 0x24 and 0x14
        // & 0x30 are non-zero, so both texts are set, while 0x14 & 0x21 and 0x14 & 0x28 are zero,
        // so the pager and the play button are left alone.
        if ((dirtyFlags & 0x21L) != 0) {
            this.viewPager.setAdapter(adapter);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            TextViewBindingAdapter.setText(this.mNameView, name);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // Until setVideo is called, mVideo is false, so after the first pass the play button
            // is GONE.
            this.mPlayButton.setVisibility(video ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            TextViewBindingAdapter.setText(this.mDetailsView, details);
        }
    }
}

/*
 * Fills one chat row from a ChatListItem, a files path and a date label. Each setter stores its
 * value, sets its bit under the lock, notifies its property id and requests a rebind.
 * executeBindings takes and clears the bits, reads only the item fields a dirty mask needs, and
 * writes each view group under a mask that also holds the full-rebind bit 0x8. The thumbnail
 * depends on both the item and the files path, so it reloads when either one changes.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.adapter.ViewBindings;
import app.adapter.items.ChatListItem;

/**
 * Binds a ChatListItem and two strings to a row. Bits: 0x1 item, 0x2 date label, 0x4 files path,
 * 0x8 full rebind.
 */
public class ItemChatsListBindingImpl extends ItemChatsListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final ConstraintLayout mRootLayout;
    /**
     * Starts at -1, so every bit is set until the constructor's invalidateAll resets it to 8.
     */
    private long mDirtyFlags = -1;

    public ItemChatsListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six tagged views; index 0 is the root layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemChatsListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are no observable slots, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
        );
        // Bindings indices 5, 1, 3, 4 and 2 feed iconView, thumbnailView, titleView, countView and
        // subtitleView in that order. Clearing their tags after mapBindings keeps them from being
        // mapped again.
        this.iconView.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.thumbnailView.setTag(null);
        this.titleView.setTag(null);
        this.countView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        // Runs after every view is assigned, so the first pass has all the views.
        invalidateAll();
    }
    @Override
    public void setItem(ChatListItem Item) {
        // Each setter requests a rebind even when the value is unchanged, because no equality
        // check is made.
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }
    @Override
    public void setDateLabel(String DateLabel) {
        this.mDateLabel = DateLabel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    @Override
    public void setFilesPath(String FilesPath) {
        this.mFilesPath = FilesPath;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction until the first pass, because invalidateAll leaves
            // bit 8 set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 is 0x8, the full-rebind bit included in every mask below.
            mDirtyFlags = 8;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 56, 55 and 49 are the ids the setters notify. An unknown id returns false, and a value
        // of the wrong type throws ClassCastException.
        switch (variableId) {
            case 56:
                setItem((ChatListItem) variable);
                return true;
            case 55:
                setDateLabel((String) variable);
                return true;
            case 49:
                setFilesPath((String) variable);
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
        ChatListItem item = mItem;

        String dateLabel = mDateLabel;

        String filesPath = mFilesPath;

        String itemGetTitle = null;
        String itemGetLongTitle = null;
        String itemGetImagePath = null;
        // The default is 0 (VISIBLE); only a count of 0 hides the icon.
        int itemGetCountDetailsVisibilityGone = 0;

        // 0xd is item, files path or full rebind. The image path feeds loadImageFromPath together
        // with the files path, so it is read when either changes.
        if ((dirtyFlags & 0xdL) != 0) {
            // read item.imagePath
            itemGetImagePath = item != null ? item.getImagePath() : null;
            // 0x9 covers the item or a full rebind, so a change to the files path alone skips the
            // titles and the count.
            if ((dirtyFlags & 0x9L) != 0) {
                int itemGetCount = 0;

                // A null item leaves both titles null and the count at 0, which hides the icon.
                if (item != null) {
                    // read item.longTitle
                    itemGetLongTitle = item.getLongTitle();
                    // read item.title
                    itemGetTitle = item.getTitle();
                    // read item.count
                    itemGetCount = item.getCount();
                }

                // read item.count == 0
                boolean itemGetCount2 = itemGetCount == 0;
                if ((dirtyFlags & 0x9L) != 0) {
                    if (itemGetCount2) {
                        dirtyFlags |= 0x20L;
                    }
                    else {
                        dirtyFlags |= 0x10L;
                    }
                }
                // read item.count == 0 ? View.GONE : View.VISIBLE
                if (itemGetCount2) {
                    itemGetCountDetailsVisibilityGone = View.GONE;
                }
            }
        }
        // Example: an item with count 4 leaves the icon VISIBLE, and one with count 0 makes it
        // GONE. A setDateLabel call alone sets only 0x2 and skips this block.
        if ((dirtyFlags & 0x9L) != 0) {
            // countView shows the date label, not item.count; the count only decides the icon's
            // visibility.
            this.iconView.setVisibility(itemGetCountDetailsVisibilityGone);
            TextViewBindingAdapter.setText(this.titleView, itemGetTitle);
            TextViewBindingAdapter.setText(this.subtitleView, itemGetLongTitle);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Example: with a null item the image path passed is null, and the files path is still
            // passed.
            ViewBindings.loadImageFromPath(this.thumbnailView, filesPath, itemGetImagePath);
        }
        // 0xa is the date label bit 0x2 or a full rebind, so a new item alone leaves countView
        // unchanged.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.countView, dateLabel);
        }
    }
}

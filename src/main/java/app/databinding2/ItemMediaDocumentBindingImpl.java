/*
 * Fills a media row from a MediaItem, a text, a position and a presenter. Each setter stores its
 * value, ORs its bit into mDirtyFlags under the lock and requests a rebind. executeBindings takes
 * and clears the bits and updates only the views whose mask includes a set bit or the full-rebind
 * bit. The item drives the formatted title and the visibility of the second icon, the position
 * picks the first icon's image, and the text fills the subtitle. Click and long click go through
 * listeners attached once, whose handlers read mItem and mPresenter at event time.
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
import app.binding.callback.ClickListener;
import app.binding.callback.LongClickListener;
import com.quarevan.whatshelper.database.models.MediaItem;
import com.quarevan.whatshelper.util.ItemActionListener;
import com.quarevan.whatshelper.util.TextFormatter;

/**
 * Binds a MediaItem row and forwards click and long click to the presenter. Bits: 0x1 position,
 * 0x2 item, 0x4 presenter, 0x8 text, 0x10 full rebind.
 */
public class ItemMediaDocumentBindingImpl extends ItemMediaDocumentBinding implements ClickListener.ClickHandler, LongClickListener.LongClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final ImageView mIconView2;
    /**
     * The current item is forwarded even when it is null; without a presenter the click does
     * nothing.
     */
    @Override
    public final void onClick(int index, View v) {
        // localize variables for thread safety
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // item
        MediaItem item = mItem;
        // presenter
        ItemActionListener presenter = mPresenter;



        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {


            // The item is read from mItem at click time, so a click before the next rebind already
            // sees a newly set item.
            presenter.onItemClick(item);
        }
    }
    // listeners
    private final View.OnClickListener mClickListener;
    /**
     * Without a presenter this returns false, so the long click is not consumed.
     */
    @Override
    public final boolean onLongClick(int index, View v) {
        // localize variables for thread safety
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // item
        MediaItem item = mItem;
        // presenter
        ItemActionListener presenter = mPresenter;



        presenterJavaLangObjectNull = (presenter) != (null);
        // The presenter's answer decides whether the long click is consumed.
        return presenterJavaLangObjectNull ? presenter.onItemLongClick(item) : false;
    }
    private final View.OnLongClickListener mLongClickListener;
    /**
     * Starts with all bits set until the constructor's invalidateAll narrows it to the full-rebind
     * bit.
     */
    private long mDirtyFlags = -1;

    public ItemMediaDocumentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five tagged views; index 0 is the root layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemMediaDocumentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Binding indexes map as 0 root, 1 icon, 2 title and 3 subtitle. Index 4 is taken below.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (ImageView) bindings[1]
        );
        this.mIconView2 = (ImageView) bindings[4];
        this.mIconView2.setTag(null);
        this.mRootLayout.setTag(null);
        this.mTitleView.setTag(null);
        this.mSubtitleView.setTag(null);
        this.mIconView.setTag(null);
        setRootTag(root);
        // listeners
        this.mClickListener = new ClickListener(this, 1);
        this.mLongClickListener = new LongClickListener(this, 2);
        // Runs last so the first pass finds every view and listener in place.
        invalidateAll();
    }
    @Override
    public void setItem(MediaItem Item) {
        this.mItem = Item;
        synchronized (this) {
            // Example: setItem alone gives 0x2, which matches mask 0x12. The title and the second
            // icon update, while the subtitle and the first icon are left alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Override
    public void setPresenter(ItemActionListener Presenter) {
        this.mPresenter = Presenter;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setPosition(Integer Position) {
        this.mPosition = Position;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    @Override
    public void setText(String Text) {
        this.mText = Text;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }


    @Override
    public boolean hasPendingBindings() {
        // Any bit left set, including the full-rebind bit, counts as pending.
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
            // 16 is 0x10, the full-rebind bit. The presenter bit 0x4 is in no mask because the
            // handlers read mPresenter at event time.
            mDirtyFlags = 16;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Each id matches the one its setter passes to notifyPropertyChanged. An unknown id
        // returns false and changes nothing.
        switch (variableId) {
            case 33:
                setItem((MediaItem) variable);
                return true;
            case 12:
                setPresenter((ItemActionListener) variable);
                return true;
            case 52:
                setPosition((Integer) variable);
                return true;
            case 55:
                setText((String) variable);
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
        // Taking and clearing the bits in one locked step keeps any bit a setter adds during the
        // pass for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer position = mPosition;

        MediaItem item = mItem;

        ItemActionListener presenter = mPresenter;

        String text = mText;



        // Starts at 0, which is View.VISIBLE, and becomes View.GONE only below. It is applied only
        // under mask 0x12, where it has been computed.
        int itemGetDeletedNullIconView2VisibilityGo = 0;
        int positionBoxed = 0;
        String itemGetLabelFormatted = null;
        if ((dirtyFlags & 0x11L) != 0) {
            // safeUnbox turns a null position into 0.
            positionBoxed = ViewDataBinding.safeUnbox(position);
        }

        if ((dirtyFlags & 0x12L) != 0) {
            Object itemGetDeleted = null;
            String itemGetLabel;
            if (item != null) {
                // read item.deleted
                itemGetDeleted = item.getDeleted();
                // read item.label
                itemGetLabel = item.getLocation();
            } else {
                itemGetLabel = null;
            }
            // A null item leaves deleted null, which hides the second icon.
            boolean itemGetDeletedNull2 = (itemGetDeleted) == (null);
            // The title text is the item's location run through TextFormatter.format. A null item
            // passes null to it.
            itemGetLabelFormatted = TextFormatter.format(itemGetLabel);
            if ((dirtyFlags & 0x12L) != 0) {
                if(itemGetDeletedNull2) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // read item.deleted == null ? View.GONE : View.VISIBLE
            if (itemGetDeletedNull2) {
                itemGetDeletedNullIconView2VisibilityGo = View.GONE;
            }
        }

        if ((dirtyFlags & 0x12L) != 0) {
            this.mIconView2.setVisibility(itemGetDeletedNullIconView2VisibilityGo);
            TextViewBindingAdapter.setText(this.mTitleView, itemGetLabelFormatted);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The listeners are attached only on a full rebind and stay for the life of the
            // binding.
            this.mRootLayout.setOnClickListener(mClickListener);
            this.mRootLayout.setOnLongClickListener(mLongClickListener);
        }
        // Mask 0x18 means text or full rebind. Example: setText alone gives 0x8, and only the
        // subtitle changes.
        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(this.mSubtitleView, text);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // Example: a null position loads resource index 0 through loadImageRes.
            ViewBindings.loadImageRes(this.mIconView, positionBoxed);
        }
    }
}

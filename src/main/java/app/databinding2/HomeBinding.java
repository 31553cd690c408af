/*
 * Binds the home screen views to a ChatListViewModel and a SectionsPagerAdapter through a bitmask
 * of dirty flags. Setters, LiveData change callbacks and invalidateAll each put a bit into
 * dirtyFlags and request a rebind. executeBindings then takes and clears the mask, recomputes only
 * values whose inputs changed, observes the view model's three LiveData fields and pushes results
 * into the views. Bits 0x1, 0x2 and 0x4 track the private-only, tab index and expanded LiveData,
 * 0x8 the adapter, 0x10 the view model and 0x20 a full refresh. A primary fab click toggles
 * expanded in the view model, which returns here through the expanded LiveData.
 */
package app.databinding2;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.ViewPager;

import app.adapter.SectionsPagerAdapter;
import app.adapter.ViewBindings;
import app.binding.callback.ClickListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.database.chats.ChatListViewModel;
import com.quarevan.whatshelper.views.CustomSwipeRefreshLayout;

public class HomeBinding extends BaseHomeBinding implements ClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @Nullable
    private final View.OnClickListener fabClickListener;
    @NonNull
    private final CoordinatorLayout rootLayout;

    /**
     * All bits are set until the constructor's invalidateAll replaces the value with 0x20.
     */
    private long dirtyFlags = -1;

    static {
        // The swipe refresh layout is found by id instead of by tag and lands in slot 7 of the
        // bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipe_refresh, 7);
    }

    public HomeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an eight-slot array. Slot 0 is the root CoordinatorLayout, slots 1 to
        // 6 are the toolbar, tabs, pager and three fabs, and slot 7 is the swipe refresh layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private HomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 matches the LiveData slots 0, 1 and 2 registered in executeBindings.
        super(bindingComponent, root, 3
                , (FloatingActionButton) bindings[6]
                , (FloatingActionButton) bindings[5]
                , (FloatingActionButton) bindings[4]
                , (ViewPager) bindings[3]
                , (CustomSwipeRefreshLayout) bindings[7]
                , (TabLayout) bindings[2]
                , (Toolbar) bindings[1]
                );
        // Tags are cleared once mapping is done; the swipe refresh layout is left alone because it
        // was located by id.
        this.primaryFab.setTag(null);
        this.secondaryFab.setTag(null);
        this.tertiaryFab.setTag(null);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.viewPager.setTag(null);
        this.tabLayout.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Callback id 1 reaches onClick, which ignores the id because this is the only listener.
        this.fabClickListener = new ClickListener(this, 1);
        // Sets 0x20 so the first pass computes every value and attaches the click listener.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x20 sits inside every mask tested in executeBindings, so
            // it alone drives every branch.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    private boolean onChangeTabIndex(androidx.lifecycle.MutableLiveData<Integer> TabIndex, int fieldId) {
        // Only fieldId 0 marks the tab index dirty (0x2); any other id returns false and requests
        // no rebind.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeIsPrivate(androidx.lifecycle.MutableLiveData<Boolean> IsPrivate, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeExpanded(androidx.lifecycle.MutableLiveData<Boolean> Expanded, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPagerAdapter(@Nullable SectionsPagerAdapter PagerAdapter) {
        this.pagerAdapter = PagerAdapter;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        // 22 is the id that setVariable routes to this setter.
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable ChatListViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false; a value of the wrong type fails with ClassCastException at the
        // cast.
        switch (variableId) {
            case 22:
                setPagerAdapter((SectionsPagerAdapter) variable);
                return true;
            case 29:
                setViewModel((ChatListViewModel) variable);
                return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the slots given to updateLiveDataRegistration: 0 private-only, 1 tab
        // index, 2 expanded.
        switch (localFieldId) {
            case 0 :
                return onChangeIsPrivate((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeTabIndex((androidx.lifecycle.MutableLiveData<Integer>) object, fieldId);
            case 2 :
                return onChangeExpanded((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    public final void onClick(int callbackId, View __internalObject) {
        boolean viewModelNull = false;
        ChatListViewModel viewModel = this.viewModel;

        // True when a view model is present; with none the click does nothing.
        viewModelNull = (viewModel) != (null);
        if (viewModelNull) {
            viewModel.toggleExpanded();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared under the lock, so a change arriving mid-pass sets fresh
        // bits and triggers another pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SectionsPagerAdapter pagerAdapter = this.pagerAdapter;
        ChatListViewModel viewModel = this.viewModel;
        Drawable fabIcon;
        int fabMenuVisibility;
        boolean expanded;
        String title;
        int tabLayoutVisibility;

        // 0x37 covers every input except the adapter bit 0x8, so an adapter-only change skips
        // these lookups.
        if ((dirtyFlags & 0x37L) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                LiveData<Boolean> isPrivate = null;
                if (viewModel != null) {
                    isPrivate = viewModel.getPrivateOnly();
                }
                // Re-points slot 0 at the current view model's LiveData, or clears it when there
                // is none.
                updateLiveDataRegistration(0, isPrivate);

                // A missing LiveData or a null value unboxes to false.
                boolean isPrivateValue = ViewDataBinding.safeUnbox(isPrivate != null ? isPrivate.getValue() : null);
                if ((dirtyFlags & 0x31L) != 0) {
                    // Bits 0x40 to 0x8000 go only into the local copy and record which branch was
                    // taken.
                    if (isPrivateValue) {
                        dirtyFlags |= 0x80L | 0x200L;
                    }
                    else {
                        dirtyFlags |= 0x40L | 0x100L;
                    }
                }
                // Private-only true gives the close icon and shows the secondary and tertiary
                // fabs; false gives the chat icon and hides both.
                fabIcon = ViewDataBinding.getDrawableFromResource(this.primaryFab,
                        isPrivateValue ? R.drawable.ic_close_white_24dp : R.drawable.ic_chat_white_24dp);
                fabMenuVisibility = isPrivateValue ? View.VISIBLE : View.GONE;
            }
            else {
                fabIcon = null;
                fabMenuVisibility = 0;
            }

            // 0x36 includes the tab index bit because the primary fab's shown state depends on
            // expanded and tab index together.
            if ((dirtyFlags & 0x36L) != 0) {
                LiveData<Boolean> expandedData = null;
                if (viewModel != null) {
                    expandedData = viewModel.getExpanded();
                }
                updateLiveDataRegistration(2, expandedData);

                expanded = ViewDataBinding.safeUnbox(expandedData != null ? expandedData.getValue() : null);
                // 0x34 leaves out the tab index bit because title, tab visibility and scroll flags
                // depend only on expanded.
                if ((dirtyFlags & 0x34L) != 0) {
                    if (expanded) {
                        dirtyFlags |= 0x800L | 0x8000L;
                    }
                    else {
                        dirtyFlags |= 0x400L | 0x4000L;
                    }
                }
                if ((dirtyFlags & 0x36L) != 0) {
                    if (expanded) {
                        // 0x1000 marks "not expanded" and is the only path to reading the tab
                        // index below.
                        dirtyFlags |= 0x2000L;
                    }
                    else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                if ((dirtyFlags & 0x34L) != 0) {
                    Resources resources = this.toolbar.getResources();
                    // Expanded shows the private chat heading and hides the tabs; collapsed shows
                    // the app name with tabs visible.
                    title = resources.getString(expanded ? R.string.private_chat_head : R.string.app_name);
                    tabLayoutVisibility = expanded ? View.GONE : View.VISIBLE;
                }
                else {
                    title = null;
                    tabLayoutVisibility = 0;
                }
            }
            else {
                title = null;
                expanded = false;
                tabLayoutVisibility = 0;
            }
        }
        else {
            fabIcon = null;
            title = null;
            expanded = false;
            fabMenuVisibility = 0;
            tabLayoutVisibility = 0;
        }

        // the tab index is only read while not expanded
        boolean fabShown;
        if ((dirtyFlags & 0x1000L) != 0) {
            LiveData<Integer> tabIndex = null;
            if (viewModel != null) {
                tabIndex = viewModel.getTabIndex();
            }
            updateLiveDataRegistration(1, tabIndex);
            // Tab 0, or a missing value that unboxes to 0, hides the fab; tab 2 shows it.
            fabShown = ViewDataBinding.safeUnbox(tabIndex != null ? tabIndex.getValue() : null) != 0;
        }
        else {
            fabShown = false;
        }
        // When expanded or tab index may have changed, expanded overrides the tab result. Expanded
        // on tab 0 shows the fab, collapsed on tab 0 hides it.
        long fabShownFlags = dirtyFlags & 0x36L;
        if (fabShownFlags != 0) {
            if (expanded) {
                fabShown = true;
            }
        }
        else {
            fabShown = false;
        }

        // The listener is attached only on a full refresh, which the constructor triggers.
        if ((dirtyFlags & 0x20L) != 0) {
            this.primaryFab.setOnClickListener(this.fabClickListener);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.primaryFab, fabIcon);
            this.secondaryFab.setVisibility(fabMenuVisibility);
            this.tertiaryFab.setVisibility(fabMenuVisibility);
        }
        if (fabShownFlags != 0) {
            ViewBindings.setFabShown(this.primaryFab, fabShown);
        }
        // The pager gets a new adapter when one is set or on a full refresh.
        if ((dirtyFlags & 0x28L) != 0) {
            this.viewPager.setAdapter(pagerAdapter);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.tabLayout.setVisibility(tabLayoutVisibility);
            // Receives the same expanded value that hides the tabs.
            ViewBindings.setScrollFlags(this.toolbar, expanded);
            this.toolbar.setTitle(title);
        }
    }

}

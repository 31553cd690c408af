/*
 * Declares the views and the two bindable variables of the home screen binding. The constructor
 * stores seven views passed in by a subclass. The subclass, such as HomeBinding, implements the
 * two setters, which store the pager adapter or chat list view model and schedule a rebind.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.adapter.SectionsPagerAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.quarevan.whatshelper.database.chats.ChatListViewModel;
import com.quarevan.whatshelper.views.CustomSwipeRefreshLayout;

public abstract class BaseHomeBinding extends ViewDataBinding {

    @NonNull
    public final FloatingActionButton primaryFab;
    @NonNull
    public final FloatingActionButton secondaryFab;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final FloatingActionButton tertiaryFab;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final CustomSwipeRefreshLayout swipeRefresh;
    @NonNull
    public final ViewPager viewPager;
    /**
     * Written by the subclass's setPagerAdapter and read when bindings execute; may be null.
     */
    protected SectionsPagerAdapter pagerAdapter;
    protected ChatListViewModel viewModel;

    /**
     * localFieldCount passes through to ViewDataBinding as the number of observable slots the
     * subclass may register; HomeBinding passes 3.
     */
    protected BaseHomeBinding(Object bindingComponent, View root, int localFieldCount
            , FloatingActionButton primaryFab
            , FloatingActionButton secondaryFab
            , FloatingActionButton tertiaryFab
            , ViewPager viewPager
            , CustomSwipeRefreshLayout swipeRefresh
            , TabLayout tabLayout
            , Toolbar toolbar
            ) {
        super(bindingComponent, root, localFieldCount);
        this.primaryFab = primaryFab;
        this.secondaryFab = secondaryFab;
        this.tertiaryFab = tertiaryFab;
        this.viewPager = viewPager;
        this.swipeRefresh = swipeRefresh;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
    }

    /**
     * Null is accepted; implementations store the value and request a rebind rather than updating
     * views directly.
     */
    public abstract void setPagerAdapter(@Nullable SectionsPagerAdapter PagerAdapter);
    public abstract void setViewModel(@Nullable ChatListViewModel ViewModel);

}

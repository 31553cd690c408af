/*
 * Binds the home screen's root layout, which has no variables of its own and only holds the
 * included app_bar_main binding. Every operation here passes state or work on to that child:
 * pending checks, invalidation, the lifecycle owner and execution.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.quarevan.whatshelper.R;

/**
 * Binds the home screen's root, which includes app_bar_main; that part's own binding is
 * appBarMain, and rebinds, invalidation and the lifecycle owner are passed on to it.
 */
public class ActivityMainBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds = null;
    static {
        // The root, slot 0, includes app_bar_main as slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, new String[] {"app_bar_main"}, new int[] {1}, new int[] {R.layout.app_bar_main});
    }
    public final BaseHomeBinding appBarMain;
    private long mDirtyFlags = -1;

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivityMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slot 1 already holds the included layout's binding. Registering it as contained routes
        // its rebind requests through this binding.
        this.appBarMain = (BaseHomeBinding) bindings[1];
        setContainedBinding(this.appBarMain);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts too, so this returns true until both have
        // run.
        return appBarMain.hasPendingBindings();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Invalidates the child as well, so a full rebind of this screen also redraws
        // app_bar_main.
        appBarMain.invalidateAll();
        requestRebind();
    }
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        appBarMain.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound here directly. The pass only clears the flag and runs the included
            // binding's pending bindings.
            mDirtyFlags = 0;
        }
        executeBindingsOn(appBarMain);
    }
}

/*
 * Declares the two variables of a row that shows a pair of titles and reports a selection.
 * Subclasses store them through the abstract setters.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.adapter.CountryCodeAdapter;

/**
 * Holds the presenter and titles variables for a two-title layout.
 */
public abstract class ItemCountryCodeBinding extends ViewDataBinding {

    protected CountryCodeAdapter.OnCountrySelectedListener mPresenter ;
    protected String[] mTitles ;

    /**
     * The binding component, root and local field count pass straight to ViewDataBinding.
     */
    protected ItemCountryCodeBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setPresenter(CountryCodeAdapter.OnCountrySelectedListener Presenter);
    public abstract void setTitles(String[] Titles);

}

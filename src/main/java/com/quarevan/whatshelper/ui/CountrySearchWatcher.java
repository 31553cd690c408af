package com.quarevan.whatshelper.ui;

import android.text.Editable;
import android.text.TextWatcher;

import app.adapter.CountryCodeAdapter;

/**
 * Filters the country list by the text typed in the search box.
 */
class CountrySearchWatcher implements TextWatcher {
    final CountryCodeAdapter adapter;

    CountrySearchWatcher(CountriesDialogFragment fragment, CountryCodeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        adapter.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) { }
}

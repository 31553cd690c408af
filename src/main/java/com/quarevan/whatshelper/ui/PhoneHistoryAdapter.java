/*
 * Adapter for the phone history spinner that hides each item's collapsed view, so the spinner
 * shows nothing in its closed state while the drop-down rows, built by the inherited
 * getDropDownView, stay visible.
 */
package com.quarevan.whatshelper.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

class PhoneHistoryAdapter extends ArrayAdapter<String> {
    final NewChatActivity activity;
    PhoneHistoryAdapter(NewChatActivity activity, Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        this.activity = activity;
    }

    @SuppressWarnings ("ConstantConditions")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.setVisibility(View.GONE);
        return view;
    }
}

/*
 * Copies the number picked in the history spinner into the view model's phone field. The first
 * callback, which the spinner fires for the empty entry at position 0 once it gets its adapter, is
 * skipped through the activity's firstSelection flag.
 */
package com.quarevan.whatshelper.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class PhoneSelectionListener implements AdapterView.OnItemSelectedListener {
    final NewChatActivity activity;
    final ArrayList<String> phones;
    PhoneSelectionListener(NewChatActivity activity, ArrayList<String> phones) {
        this.activity = activity;
        this.phones = phones;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        if (!activity.firstSelection)
            activity.viewModel.setSubtitle(phones.get(pos));
        activity.firstSelection = false;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }
}

package com.quarevan.whatshelper.ui;

import com.quarevan.whatshelper.util.StickyHeaderDecoration;

/**
 * Passes date-header queries to activity.adapter by adapter position. It reads the field on each
 * call, so it follows whichever adapter the activity holds.
 */
class DateHeaderCallback implements StickyHeaderDecoration.Callback {
    final MessageListActivity activity;

    DateHeaderCallback(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean hasHeader(int position) {
        return activity.adapter.isLastOfDay(position);
    }

    @Override
    public String getHeaderText(int position) {
        return activity.adapter.getDateLabel(position);
    }
}

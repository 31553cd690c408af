/*
 * Observable display state for one chat row, holding texts, colors, the unread count, pinned and
 * blocked flags and the row's list position. A static helper shows or hides an info icon on a
 * TextView.
 */
package com.quarevan.whatshelper.database.chats;

import android.widget.TextView;

import androidx.databinding.BaseObservable;

import com.quarevan.whatshelper.R;

/**
 * Row display state. Each setter stores its value and calls notifyPropertyChanged() with a fixed number of its own.
 */
public class ChatRowState extends BaseObservable {
    private boolean pinned, blocked;
    private String title, subtitle, timestamp;
    private int textColor, accentColor, unreadCount;
    /**
     * Starts at -1, so getPosition() returns -1 until setPosition() has been called.
     */
    private int position = -1;

    /**
     * Sets only the end drawable, which is the right side in left-to-right layouts and the left
     * side in right-to-left ones. The start, top and bottom drawables are replaced with null, so
     * any the view already had are removed.
     */
    public static void setInfoIcon(TextView view, boolean visible) {
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                visible ? view.getContext().getDrawable(R.drawable.ic_info_colored) : null, null);
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        notifyPropertyChanged(31);
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
        notifyPropertyChanged(57);
    }

    public int getAccentColor() {
        return accentColor;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(26);
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
        notifyPropertyChanged(50);
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
        notifyPropertyChanged(16);
    }

    public int getTextColor() {
        return textColor;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        notifyPropertyChanged(13);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        notifyPropertyChanged(48);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Like every setter here, this notifies even when the value is unchanged, so bound views
     * rebind on each call.
     */
    public void setPosition(int position) {
        this.position = position;
        notifyPropertyChanged(19);
    }

    public int getPosition() {
        return position;
    }

    public void setUnreadCount(int count) {
        this.unreadCount = count;
        notifyPropertyChanged(46);
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isBlocked() {
        return blocked;
    }
}

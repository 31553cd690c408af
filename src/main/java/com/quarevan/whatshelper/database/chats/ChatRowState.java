package com.quarevan.whatshelper.database.chats;

import android.widget.TextView;

import androidx.databinding.a_2;

import com.quarevan.whatshelper.R;

/**
 * Row display state. Each setter stores its value and calls a() with a fixed number of its own.
 */
public class ChatRowState extends a_2 {
    private boolean pinned, blocked;
    private String title, subtitle, timestamp;
    private int textColor, accentColor, unreadCount;
    /**
     * -1 until setPosition is called.
     */
    private int position = -1;

    /**
     * Sets only the end-side drawable and clears start, top and bottom. Context.getDrawable needs
     * API 21 or higher.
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
        a(31);
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
        a(57);
    }

    public int getAccentColor() {
        return accentColor;
    }

    public void setTitle(String title) {
        this.title = title;
        a(26);
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
        a(50);
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
        a(16);
    }

    public int getTextColor() {
        return textColor;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        a(13);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        a(48);
    }

    public String getTitle() {
        return title;
    }

    public void setPosition(int position) {
        this.position = position;
        a(19);
    }

    public int getPosition() {
        return position;
    }

    public void setUnreadCount(int count) {
        this.unreadCount = count;
        a(46);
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

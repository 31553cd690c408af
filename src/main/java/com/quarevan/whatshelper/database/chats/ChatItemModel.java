package com.quarevan.whatshelper.database.chats;

import androidx.databinding.a_2;

/**
 * Each setter stores its value and then calls a() with its own fixed number. Keep those numbers
 * distinct per field.
 */
public class ChatItemModel extends a_2 {
    private boolean selected, archived;
    private String title, subtitle, lastMessage;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        a(42);
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
        a(24);
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
        a(51);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        a(17);
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        a(27);
    }

    public boolean isArchived() {
        return archived;
    }

    public boolean isSelected() {
        return selected;
    }
}

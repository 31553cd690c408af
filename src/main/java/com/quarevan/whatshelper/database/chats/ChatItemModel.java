/*
 * Observable holder for one chat item's title, subtitle, last message, and selected and archived
 * flags, for use with data binding.
 */
package com.quarevan.whatshelper.database.chats;

import androidx.databinding.BaseObservable;

/**
 * Each setter stores its value and then calls notifyPropertyChanged() with its own fixed number. Keep those numbers
 * distinct per field.
 */
public class ChatItemModel extends BaseObservable {
    /**
     * These fields must change only through their setters; writing them directly skips
     * notifyPropertyChanged, and bound views keep the old value.
     */
    private boolean selected, archived;
    private String title, subtitle, lastMessage;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(42);
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
        notifyPropertyChanged(24);
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
        notifyPropertyChanged(51);
    }

    /**
     * Each setter notifies even when the new value equals the old one, so observers are told on
     * every call.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        notifyPropertyChanged(17);
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        notifyPropertyChanged(27);
    }

    public boolean isArchived() {
        return archived;
    }

    public boolean isSelected() {
        return selected;
    }
}

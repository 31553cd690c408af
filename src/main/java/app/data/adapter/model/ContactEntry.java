/*
 * Holds an immutable triple of a chat id, a jid and an active flag, all set in the constructor and
 * read through getters.
 */
package app.data.adapter.model;

public class ContactEntry {
    private final String chatId;
    private final String jid;
    private final boolean active;

    public ContactEntry(String chatId, String jid, boolean active) {
        this.chatId = chatId;
        this.jid = jid;
        this.active = active;
    }

    public String getChatId() {
        return chatId;
    }
    public String getJid() {
        return jid;
    }
    public boolean isActive() {
        return active;
    }
}

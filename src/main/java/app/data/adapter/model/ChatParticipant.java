/*
 * Keeps a jid together with a growing list of flags. The constructor adds the first flag, and each
 * setActive call appends another one instead of replacing it.
 */
package app.data.adapter.model;

import java.util.ArrayList;
import java.util.List;

public class ChatParticipant {
    private final String jid;
    private final List<Boolean> receivedFlags = new ArrayList<>();

    public ChatParticipant(String jid, boolean active) {
        this.jid = jid;
        receivedFlags.add(active);
    }

    public String getJid() {
        return jid;
    }
    public String getSender() {
        return jid;
    }
    public void setActive(Boolean active) {
        receivedFlags.add(active);
    }
    /**
     * Returns the live list, so a caller's changes show up here.
     */
    public List<Boolean> getReceivedFlags() {
        return receivedFlags;
    }
}

/*
 * Holds an immutable pair of a jid and an active flag, set once in the constructor.
 */
package app.data.adapter.model;

public class ParticipantEntry {
    private final String jid;
    private final boolean active;

    public ParticipantEntry(String jid, boolean active) {
        this.jid = jid;
        this.active = active;
    }

    public String getJid() {
        return jid;
    }
    public boolean isActive() {
        return active;
    }
}

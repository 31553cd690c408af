package com.quarevan.whatshelper.database.models;

public class ChatMessage {
    private int type;
    private final String jid;
    private final String name;
    private final Long deleted;
    private final long timestamp;

    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }

    public Long getDeleted() {
        return deleted;
    }
    public long getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public String getJid() {
        return jid;
    }
    public long getTimestamp() {
        return timestamp;
    }
    public String getText() {
        return text;
    }

    private long id;
    private final String text;

    public ChatMessage(int type, String jid, String name, Long deleted, long timestamp, String text) {
        this.type = type;
        this.jid = jid;
        this.name = name;
        this.deleted = deleted;
        this.timestamp = timestamp;
        this.text = text;
    }
    public ChatMessage(Integer type, String name, long timestamp, String text) {
        this(type, null, name, timestamp, text);
    }
    public ChatMessage(Integer type, String jid, String name, long timestamp, String text) {
        this(type, jid, name, null, timestamp, text);
    }
}

/*
 * Holds one chat message's type, sender, text, deletion value, timestamp and file location; the
 * shorter constructors chain into the six-argument one, filling the omitted sender and deleted
 * with null.
 */
package com.quarevan.whatshelper.database.models;

public class ChatMessage {
    private int type;
    private final String sender;
    private final String lineText;
    private final Long deleted;
    private final long timestamp;

    public int getType() {
        return type;
    }
    /**
     * Type is the only field with a setter; every other field except id is final.
     */
    public void setType(int type) {
        this.type = type;
    }

    public Long getDeleted() {
        return deleted;
    }
    public long getId() {
        return id;
    }
    public String getLineText() {
        return lineText;
    }
    public String getSender() {
        return sender;
    }
    public long getTimestamp() {
        return timestamp;
    }
    public String getFileLocation() {
        return fileLocation;
    }

    private long id;
    private final String fileLocation;

    public ChatMessage(int type, String sender, String lineText, Long deleted, long timestamp, String fileLocation) {
        this.type = type;
        this.sender = sender;
        this.lineText = lineText;
        this.deleted = deleted;
        this.timestamp = timestamp;
        this.fileLocation = fileLocation;
    }
    /**
     * Sender and deleted both become null here; the Integer type is unboxed on the way, so a null
     * type throws NullPointerException.
     */
    public ChatMessage(Integer type, String lineText, long timestamp, String fileLocation) {
        this(type, null, lineText, timestamp, fileLocation);
    }
    /**
     * Deleted stays null here, so getDeleted returns null rather than a number.
     */
    public ChatMessage(Integer type, String sender, String lineText, long timestamp, String fileLocation) {
        this(type, sender, lineText, null, timestamp, fileLocation);
    }
}

/*
 * Holds a sent chat value with its id, timestamp and type; the three-argument constructor
 * delegates to the full one.
 */
package com.quarevan.whatshelper.database.models;

public class SentChat {

    private long id;
    private final long timestamp;
    private final String value;
    private final int type;

    /**
     * Id is fixed to 0 here; timestamp comes before type, unlike ChatMessage's argument order.
     */
    public SentChat(long timestamp, int type, String value) {
        this(0, timestamp, type, value);
    }

    public SentChat(long id, long timestamp, int type, String value) {
        this.id = id;
        this.timestamp = timestamp;
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public long getTimestamp() {
        return timestamp;
    }
}

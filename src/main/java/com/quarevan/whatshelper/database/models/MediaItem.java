/*
 * Carries one media row's id and file location, plus optional type, timestamp and deletion marker;
 * instances cannot be changed after construction.
 */
package com.quarevan.whatshelper.database.models;

public class MediaItem {
    private final long id;
    private final String location;
    private final int type;
    private final long timestamp;
    private final Long deleted;

    /**
     * Used when only id and location are queried; type and timestamp default to 0 and deleted to
     * null.
     */
    public MediaItem(long id, String location) {
        this(id, location, 0, 0, null);
    }

    public MediaItem(long id, String location, int type, long timestamp, Long deleted) {
        this.id = id;
        this.location = location;
        this.type = type;
        this.timestamp = timestamp;
        this.deleted = deleted;
    }

    public Long getDeleted() {
        return deleted;
    }
    public int getType() {
        return type;
    }
    /**
     * Returns the primitive long id boxed as a Long, so it is never null.
     */
    public Long getId() {
        return id;
    }
    public String getLocation() {
        return location;
    }
    public long getTimestamp() {
        return timestamp;
    }
}

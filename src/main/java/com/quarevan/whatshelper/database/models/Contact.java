/*
 * Holds one contact's row as read from the masters table, with name, phone, last message and
 * flags. The identity fields and flags are fixed at construction, while status and testMessageId
 * can be changed afterwards through their setters. Flags are kept as ints rather than booleans, so
 * callers compare against 0 and 1.
 */
package com.quarevan.whatshelper.database.models;

public class Contact {

    private final long lastReceived;
    private final String phoneNum;
    private final String userName;
    private final int userId;
    private final int blocked;
    /**
     * Stored as an int; the short constructor turns its boolean into 1 for true and 0 for false.
     */
    private final int single;

    /**
     * Boxes the primitive int field into an Integer on every call, so the result is never null.
     */
    public Integer getUserId() {
        return userId;
    }

    private int sequence;

    public void setTestMessageId(Long testMessageId) {
        this.testMessageId = testMessageId;
    }

    private String lastMessage;
    private int unreadCount;

    public void setStatus(String status) {
        this.status = status;
    }

    private String status;

    public int getBlocked() {
        return blocked;
    }
    public int getSingle() {
        return single;
    }
    public int getSequence() {
        return sequence;
    }

    private Long testMessageId;
    public String getStatus() {
        return status;
    }
    public Long getTestMessageId() {
        return testMessageId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }
    public long getLastReceived() {
        return lastReceived;
    }
    public String getLastMessage() {
        return lastMessage;
    }
    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Takes every field directly with no checks, so null strings and any int values for blocked
     * and single are kept as given.
     */
    public Contact(String phoneNum, String userName, long lastReceived, String lastMessage, String status, int userId, Long testMessageId, int blocked, int single) {
        this.lastReceived = lastReceived;
        this.phoneNum = phoneNum;
        this.userName = userName;
        this.lastMessage = lastMessage;
        this.status = status;
        this.userId = userId;
        this.testMessageId = testMessageId;
        this.blocked = blocked;
        this.single = single;
    }

    /**
     * Short form for a contact without server-side details: status and testMessageId become null,
     * userId and blocked become 0, and single is mapped to 1 or 0.
     */
    public Contact(String phoneNum, String userName, long lastReceived, String lastMessage, boolean single) {
        this(phoneNum, userName, lastReceived, lastMessage, null, 0, null, 0, (single ? 1 : 0));
    }
}

/*
 * Holds one immutable message: id, sender, text, a nullable deletion value, the receive time and a
 * file location. The deletion value is returned by both getDeletedId and getDeletedTime, and the
 * file location by both getThumbnail and getFileName, so each pair always yields the same object.
 */
package app.adapter.items;

public class MessageItem {
    private final long id;
    private final String sender;
    private final String text;
    /**
     * Boxed, so it can be null.
     */
    private final Long deleted;
    private final long received;
    private final String fileLocation;

    public MessageItem(long id, String sender, String text, Long deleted, long received, String fileLocation) {
        this.id = id;
        this.sender = sender;
        this.text = text;
        this.deleted = deleted;
        this.received = received;
        this.fileLocation = fileLocation;
    }

    public long getId() {
        return id;
    }
    public String getSender() {
        return sender;
    }
    public String getText() {
        return text;
    }
    public long getTimestamp() {
        return received;
    }
    public Long getDeletedId() {
        return deleted;
    }
    public Long getDeletedTime() {
        return deleted;
    }
    public String getThumbnail() {
        return fileLocation;
    }
    public String getFileName() {
        return fileLocation;
    }
}

/*
 * Holds an immutable chat line: the name it is shown under, its message text and a numeric
 * timestamp, all set in the constructor.
 */
package app.core.adapter.models;

public class ChatItem {
    private final String name;
    private final String message;
    private final long timestamp;

    public ChatItem(String name, String message, long timestamp) {
        this.name = name;
        this.message = message;
        this.timestamp = timestamp;
    }

    public String getName() {
        return name;
    }
    public String getMessage() {
        return message;
    }
    public long getTimestamp() {
        return timestamp;
    }
}

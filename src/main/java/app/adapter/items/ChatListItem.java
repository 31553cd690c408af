/*
 * Holds one row of a chat list: user id, phone number, name, last message, time of the last
 * receipt, a block flag and a chat type. Getters expose these fields, some under more than one
 * name, and only the block flag can change after construction.
 */
package app.adapter.items;

public class ChatListItem {
    private final int userId;
    private final String phoneNum;
    private final String name;
    private final String lastMsg;
    private final long lastReceived;
    private int blocked;
    private final int single;

    public ChatListItem(int userId, String phoneNum, String name, String lastMsg, long lastReceived, int blocked, int single) {
        this.userId = userId;
        this.phoneNum = phoneNum;
        this.name = name;
        this.lastMsg = lastMsg;
        this.lastReceived = lastReceived;
        this.blocked = blocked;
        this.single = single;
    }

    public int getId() {
        return userId;
    }
    public String getName() {
        return name;
    }
    public String getTitle() {
        return name;
    }
    public String getImagePath() {
        return phoneNum;
    }
    public String getLongTitle() {
        return lastMsg;
    }
    public long getDate() {
        return lastReceived;
    }
    public int getCount() {
        return blocked;
    }
    public int getState() {
        return blocked;
    }
    public int getChatType() {
        return single;
    }
    // The block flag of this chat was toggled in the database.
    public void markUpdated() {
        // 1 becomes 0, and any other value, such as 0 or 2, becomes 1.
        blocked = blocked == 1 ? 0 : 1;
    }
}

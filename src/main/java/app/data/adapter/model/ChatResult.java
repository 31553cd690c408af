/*
 * Holds a user id and a privacy value, both fixed, plus a chat name that stays null until
 * setChatName is called. getUserId and getId return the same id.
 */
package app.data.adapter.model;

public class ChatResult {
    private final int userId;
    private final int privacy;
    private String chatName;

    public ChatResult(int userId, int privacy) {
        this.userId = userId;
        this.privacy = privacy;
    }

    public int getUserId() {
        return userId;
    }
    public int getId() {
        return userId;
    }
    public int getPrivacy() {
        return privacy;
    }
    public String getName() {
        return chatName;
    }
    public void setChatName(String chatName) {
        this.chatName = chatName;
    }
}

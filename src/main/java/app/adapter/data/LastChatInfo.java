/*
 * Holds an immutable record of a chat's last entry: a numeric id, a file location and a line of
 * text, set once in the constructor and only read afterwards.
 */
package app.adapter.data;

public class LastChatInfo {
    private final long id;
    private final String fileLocation;
    private final String lineText;

    public LastChatInfo(long id, String fileLocation, String lineText) {
        this.id = id;
        this.fileLocation = fileLocation;
        this.lineText = lineText;
    }

    public long getId() {
        return id;
    }
    public String getFileLocation() {
        return fileLocation;
    }
    public String getLineText() {
        return lineText;
    }
}

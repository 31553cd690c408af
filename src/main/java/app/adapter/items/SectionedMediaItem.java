/*
 * Holds a list entry whose type is fixed at construction. Its two locations start as null and are
 * filled in later through their setters, so readers must allow for null.
 */
package app.adapter.items;

public class SectionedMediaItem {
    private final int type;
    private String firstLocation;
    private String secondLocation;

    public SectionedMediaItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
    public String getFirstLocation() {
        return firstLocation;
    }
    public void setFirstLocation(String firstLocation) {
        this.firstLocation = firstLocation;
    }
    public String getSecondLocation() {
        return secondLocation;
    }
    public void setSecondLocation(String secondLocation) {
        this.secondLocation = secondLocation;
    }
}

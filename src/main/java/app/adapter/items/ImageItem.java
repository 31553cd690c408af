/*
 * Holds an immutable media entry with an id, a path, and boxed date and size values that may be
 * null. getPath and getContent return the same path.
 */
package app.adapter.items;

public class ImageItem {
    private final long id;
    private final String path;
    private final Long date;
    private final Long size;

    public ImageItem(long id, String path, Long date, Long size) {
        this.id = id;
        this.path = path;
        this.date = date;
        this.size = size;
    }

    public long getId() {
        return id;
    }
    public String getPath() {
        return path;
    }
    public String getContent() {
        return path;
    }
    public Long getDate() {
        return date;
    }
    public Long getSize() {
        return size;
    }
}

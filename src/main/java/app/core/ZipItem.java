package app.core;

/**
 * A file to store in a ZIP archive, under name, or under its path when name is null.
 */
public final class ZipItem {
    public final String name;
    public final FileHandle source;

    public ZipItem(String name, FileHandle source) {
        this.name = name;
        this.source = source;
    }
}

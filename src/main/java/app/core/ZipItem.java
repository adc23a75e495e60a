/*
 * Pairs an entry name with its source file; both fields are final and set once.
 */
package app.core;

/**
 * A file to store in a zip, under name (null: its path relative to the first item's folder).
 */
public final class ZipItem {
    public final String name;
    public final FileHandle source;

    public ZipItem(String name, FileHandle source) {
        this.name = name;
        this.source = source;
    }
}

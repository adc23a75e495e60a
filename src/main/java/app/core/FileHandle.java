package app.core;

/**
 * A file as the app sees it, whatever stores it.
 */
public interface FileHandle {
    String getName();

    long length();

    String getMimeType();
}

package app.core;

import java.io.OutputStream;

/**
 * A file as the app sees it, whatever stores it.
 */
public interface FileHandle {
    String getName();

    long length();

    String getMimeType();

    boolean exists();

    String getPath();

    /** A stream writing the file from its start, or null when it can't be opened. */
    OutputStream getOutputStream();

    /** The path quoted for a shell command line. */
    String getShellPath();

    boolean isReadable();

    /** The folder holding this file, or null at the root. */
    FileHandle getParentFile();

    boolean delete();
}

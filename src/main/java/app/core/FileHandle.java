/*
 * Interface for files that the app's choosers and tasks use without knowing how each one is
 * stored. Paths come in several forms: the plain path, the absolute path, the canonical path, the
 * link target and a form quoted for the shell. Reading and writing go through streams that are
 * null on failure, so callers must check them.
 */
package app.core;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file as the app sees it, whatever stores it.
 */
public interface FileHandle {
    String getName();

    /**
     * Size of the file, as a long.
     */
    long length();

    String getMimeType();

    /**
     * The path as the handle holds it; getAbsolutePath and getCanonicalPath give the resolved
     * forms.
     */
    String getPath();

    String getAbsolutePath();

    /** The path with links resolved; the plain path when it cannot be resolved. */
    String getCanonicalPath();

    /** The path a symbolic link leads to, or the file's own absolute path when it is no link. */
    String getTargetPath();

    /** The file at getTargetPath(). */
    FileHandle getLinkTarget();

    /** The folder holding this file, or null at the top. */
    FileHandle getParentFile();

    /**
     * Differs from isValid: a valid handle may still name a file that does not exist yet.
     */
    boolean exists();

    /** False when the handle points to no file at all. */
    boolean isValid();

    /** True when the file lives in the device's file system, where root shell commands reach it. */
    boolean isRooted();

    /** True when both handles lead to the same file once links are resolved. */
    boolean isSameAs(FileHandle other);

    boolean delete();

    /** The path quoted for a shell command line. */
    String getShellPath();

    boolean isReadable();

    /** Creates the folder and its parents; withRoot tries through the root shell when that fails. */
    boolean mkdirs(boolean withRoot);

    /** The file's content, or null when it cannot be read. */
    InputStream getInputStream();

    /** A stream replacing the file's content, or null when it cannot be written. */
    OutputStream getOutputStream();
}

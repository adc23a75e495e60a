/*
 * Small path utilities: a File wrapper that gives its canonical path, and a static concatenation
 * of two strings.
 */
package app.core;

import java.io.File;
import java.io.IOException;

/**
 * Paths for StorageMounts: a file's resolved path, and a text put in front of another.
 */
public final class PathHelper {
    public final File file;

    public PathHelper(File file) {
        this.file = file;
    }

    public static PathHelper fileOf(String path) {
        return new PathHelper(new File(path));
    }

    /** The path with symbolic links resolved, or the plain path when that fails. */
    public String canonicalPath() {
        try {
            // getCanonicalPath reads the file system; on IOException the unresolved path is
            // returned, so callers never see that exception.
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getPath();
        }
    }

    /** head followed by tail: ("//host/", "http:") gives "http://host/". */
    public static String concat(String tail, String head) {
        return head + tail;
    }
}

/*
 * Finds the app's folders on the external storage volumes and picks a cache folder for temporary
 * files made through FileFactory.
 */
package app.core;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's folders on the shared storage volumes.
 */
public final class DocumentFiles {
    private DocumentFiles() {
    }

    /**
     * The app's files folder on each available external volume, primary first; without
     * withAppFolder the "/Android/data/&lt;package&gt;/files" part is cut, giving the volumes'
     * roots. Volumes that are not available are left out.
     */
    public static String[] getFilesDirs(Context context, boolean withAppFolder) {
        ArrayList<String> dirs = new ArrayList<>();
        String appFolder = "/Android/data/" + context.getPackageName() + "/files";
        // getExternalFilesDirs gives null for a volume that is not available, and those entries
        // are skipped.
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null) {
                // Cutting the suffix turns "/storage/sdcard1/Android/data/<package>/files" into
                // "/storage/sdcard1"; replace removes every occurrence, not only a trailing one.
                dirs.add(withAppFolder ? dir.getPath() : dir.getPath().replace(appFolder, ""));
            }
        }
        return dirs.toArray(new String[0]);
    }

    /**
     * A temporary file named after file, in the app's cache folder on the storage of near (the
     * external cache when near is outside /data and that cache is there, the internal one
     * otherwise), for data the app reads or writes there before it is moved into place with root.
     */
    public static BaseFileNode createTemporary(Context context, FileHandle file, FileHandle near) {
        // A near path under /data skips the external cache; getExternalCacheDir may also be null
        // when shared storage is unavailable, and both cases fall back to the internal cache.
        File dir = near.getPath().startsWith("/data") ? null : context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // Only file's name is kept, so two files with the same name map to the same temporary
        // path.
        return FileFactory.getFile(dir.getPath() + "/" + file.getName());
    }
}

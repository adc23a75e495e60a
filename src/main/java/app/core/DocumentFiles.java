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
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null) {
                dirs.add(withAppFolder ? dir.getPath() : dir.getPath().replace(appFolder, ""));
            }
        }
        return dirs.toArray(new String[0]);
    }
}

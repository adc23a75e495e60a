/*
 * A concrete AbstractConfigStore that passes its context, file names and key alias unchanged to
 * the parent constructor.
 */
package dramerex;

import android.content.Context;

public final class DatabaseHelper extends AbstractConfigStore {
    /**
     * A static slot for a shared instance. This class neither sets it nor reads it.
     */
    public static DatabaseHelper instance;

    public DatabaseHelper(
            Context context,
            String filename,
            String assetFilename,
            String encryptionKeyAlias) {
        super(context, filename, assetFilename, encryptionKeyAlias);
    }
}

/*
 * Groups a data file with its temp and backup companions, its FileMetadata and an optional byte
 * array. Only bytes can be replaced later. Note the constructor order: metadata, data file, temp
 * file, then backup file.
 */
package dramerex;

import java.io.File;

public final class FileBundle {
    public byte[] bytes;
    public final File dataFile;
    public final FileMetadata metadata;

    public final File backupFile, tempFile;

    public FileBundle( FileMetadata fileMetadata,  File file, File tempFile, File backupFile) {
        this.metadata = fileMetadata;
        dataFile = file;
        this.backupFile = backupFile;
        this.tempFile = tempFile;
    }
}

/*
 * Extracts the given native library entries of a split into one folder, telling the extractor for
 * each whether the existing file already matches.
 */
package app.core;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's native-library extraction role.
public final class ExtractorHost {
    public final File libDir;

    public ExtractorHost(File libDir) {
        this.libDir = libDir;
    }

    /**
     * Each library goes to libDir under its own name; a file already there with the entry's size
     * counts as up to date.
     */
    public void extract(SplitInfo split, HashSet entries, LibraryExtractor extractor) throws IOException {
        // mkdirs creates the folder and any missing parents; its false result when the folder
        // already exists is ignored.
        libDir.mkdirs();
        for (Object item : entries) {
            LibraryEntry entry = (LibraryEntry) item;
            File target = new File(libDir, entry.libraryName);
            // The third argument is true when the file exists with the same byte count as the
            // entry's getSize(), for example 40960 and 40960; contents are not compared.
            extractor.extractLibrary(entry, target, target.exists() && target.length() == entry.entry.getSize());
        }
    }
}

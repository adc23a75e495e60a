/*
 * Pairs a native library's name with the archive entry it is extracted from; both are fixed at
 * construction.
 */
package app.core;

import java.util.zip.ZipEntry;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's native-library extraction role.
public final class LibraryEntry {
    public final String libraryName;
    public final ZipEntry entry;

    public LibraryEntry(String libraryName, ZipEntry entry) {
        this.libraryName = libraryName;
        this.entry = entry;
    }
}
